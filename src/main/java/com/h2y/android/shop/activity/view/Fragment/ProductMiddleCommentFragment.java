package com.h2y.android.shop.activity.view.Fragment;

/**
 * Comment tab 中评 (level 2). BaseCommentFragment picks the level from the subclass, so this class only
 * names the tab.
 */
public class ProductMiddleCommentFragment extends BaseCommentFragment {
}
