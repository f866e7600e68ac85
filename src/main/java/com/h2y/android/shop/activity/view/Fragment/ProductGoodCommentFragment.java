package com.h2y.android.shop.activity.view.Fragment;

/**
 * Comment tab 好评 (level 1). BaseCommentFragment picks the level from the subclass, so this class only
 * names the tab.
 */
public class ProductGoodCommentFragment extends BaseCommentFragment {
}
