/*
 * Lists the goods of one completed order, each row with its image, title and a button whose label
 * and action depend on whether the item has been reviewed. Unreviewed items (is_comment 0) open
 * ProductCommentActivity for a result with request code 1001, passing the order id, product id and
 * image URL. Reviewed items (is_comment 1) open ProductCommentDetailActivity with the comment id.
 * change swaps in a new list and redraws the rows.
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
import com.h2y.android.shop.activity.model.CommentProductList;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.view.OrderCommentActivity;
import com.h2y.android.shop.activity.view.ProductCommentActivity;
import com.h2y.android.shop.activity.view.ProductCommentDetailActivity;

import java.util.List;

public class OrderCommentAdapter extends BaseAdapter {
    /**
     * Typed as OrderCommentActivity rather than Context because startActivityForResult needs an
     * Activity, and the result is delivered back to that screen.
     */
    private OrderCommentActivity context;
    private List<CommentProductList.OrderGoodsEntity> lists;
    private String completeOrderId;

    public void change(List<CommentProductList.OrderGoodsEntity> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public OrderCommentAdapter(OrderCommentActivity context, List<CommentProductList.OrderGoodsEntity> lists , String completeOrderId) {
        this.context = context;
        this.lists = lists;
        this.completeOrderId = completeOrderId;

    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so getView and getItem are not reached before
        // data is set.
        if (lists == null || lists.size() == 0) {
            return 0;
        }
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
        // Child views are looked up through BaseViewHolder on each bind, since this adapter keeps
        // no holder of its own.
        ImageView imageView = (ImageView) BaseViewHolder.get(view, R.id.imageView);
        TextView title = (TextView) BaseViewHolder.get(view, R.id.title);
        TextView viewComment = (TextView) BaseViewHolder.get(view, R.id.view_comment);

        ImageUtils.disPlay(context, imageView, lists.get(position).getAvatar_url());
        title.setText(lists.get(position).getTitle());

        if (lists.get(position).getIs_comment() == 0) {
            viewComment.setText("评价晒单");
            viewComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ProductCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("completeOrderId", completeOrderId);
                    bundle.putString("product_id", lists.get(position).getProduct_id());
                    bundle.putString("product_img_url", lists.get(position).getAvatar_url());
                    intent.putExtras(bundle);
                    // Request code 1001 is the code OrderCommentActivity receives in its result
                    // callback when the review screen finishes.
                    context.startActivityForResult(intent, 1001);
                }
            });
        } else if (1 == lists.get(position).getIs_comment()) {
            viewComment.setText("查看评价");
            viewComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ProductCommentDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("comment_id", lists.get(position).getComment_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

        return view;
    }
}
