/*
 * Lists order items open for comment with image, title and a button whose text and target depend
 * on is_comment. Value 0 opens ProductCommentActivity for result 1002 with the completed-order id,
 * product id and image URL. Value 1 opens ProductCommentListActivity with the product id. change
 * swaps the list and redraws.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.ProductWaitComment;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.view.ProductCommentActivity;
import com.h2y.android.shop.activity.view.ProductCommentCenterActivity;
import com.h2y.android.shop.activity.view.ProductCommentListActivity;

import java.util.List;

/**
 * 商城订单允许评论的adapter
 */
public class ProductWaitCommentAdapter extends BaseAdapter {
    private List<ProductWaitComment> lists;
    /**
     * Typed as ProductCommentCenterActivity, which is the activity that receives the result of
     * request 1002.
     */
    private ProductCommentCenterActivity context;

    public void change(List<ProductWaitComment> lists){
        this.lists=lists;
        notifyDataSetChanged();
    }

    public ProductWaitCommentAdapter(ProductCommentCenterActivity context, List<ProductWaitComment> lists) {
        this.context=context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null or empty list yields no rows, so change(null) does not break getCount.
        if (lists == null || lists.size() == 0)
            return 0;
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_ping_jia_shai_dan, null);
        }
        ImageView imageView = (ImageView) BaseViewHolder.get(view, R.id.imageView);
        TextView title = (TextView) BaseViewHolder.get(view, R.id.title);
        TextView viewComment = (TextView) BaseViewHolder.get(view, R.id.view_comment);
        ImageUtils.disPlay(context, imageView, lists.get(position).getAvatar_url());
        title.setText(lists.get(position).getTitle());
        // Only values 0 and 1 are handled; any other value leaves the button text and click
        // listener as the recycled row had them.
        if (lists.get(position).getIs_comment() == 0) {
            //等待评价
            viewComment.setText("评价晒单");
            viewComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is read from lists at click time, so a tap after change() uses the
                    // list the adapter then holds.
                    Intent intent1 = new Intent(context, ProductCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("completeOrderId", lists.get(position).getOrder_completed_id());
                    bundle.putString("product_id", lists.get(position).getProduct_id());
                    bundle.putString("product_img_url", lists.get(position).getAvatar_url());
                    intent1.putExtras(bundle);
                    // Request code 1002 lets the host activity tell this result apart from others.
                    context.startActivityForResult(intent1, 1002);
                }
            });
        } else if (1 == lists.get(position).getIs_comment()) {
            //已评论
            viewComment.setText("查看评价");
            viewComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Viewing existing comments needs no result, so this one uses plain
                    // startActivity.
                    Intent intent = new Intent(context, ProductCommentListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", lists.get(position).getProduct_id());
                    intent.putExtras(bundle);

                    context.startActivity(intent);
                }
            });
        }
        return view;
    }


}
