package com.h2y.android.shop.activity.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用的ViewHolder
 * <p>
 * The child views of an item view are looked up once and kept in a SparseArray stored as the
 * item view's tag, keyed by view id. A recycled convertView therefore finds its children again
 * without findViewById. The item view's tag must not be used for anything else.
 */
public class BaseViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
