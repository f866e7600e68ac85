package com.h2y.android.shop.activity.view.Fragment;

/**
 * Comment tab 差评 (level 3). BaseCommentFragment picks the level from the subclass, so this class only
 * names the tab.
 */
public class ProductBadCommentFragment extends BaseCommentFragment {
}
