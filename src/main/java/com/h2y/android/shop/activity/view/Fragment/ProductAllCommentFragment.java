package com.h2y.android.shop.activity.view.Fragment;

/**
 * Comment tab 全部评价 (level 0). BaseCommentFragment picks the level from the subclass, so this class only
 * names the tab.
 */
public class ProductAllCommentFragment extends BaseCommentFragment {
}
