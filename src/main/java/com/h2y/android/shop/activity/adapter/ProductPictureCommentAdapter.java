/*
 * Shows comment photos as square thumbnails, each one third of the display width, using the first
 * thumbnail path of each comment entry. The adapter is its own click listener. Each ImageView
 * stores its position as a tag, and onClick reads it back to open PicActivity with the full list,
 * that position and the product id, asking for a result under request code 10011.
 */
package com.h2y.android.shop.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.ProductCommentOfPicture;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.view.PicActivity;

import java.util.ArrayList;

/**
 * 图片评论
 */
public class ProductPictureCommentAdapter extends BaseAdapter implements View.OnClickListener {
    private ArrayList<ProductCommentOfPicture.CommentListEntity> lists;

    private Activity context;

    /**
     * Read once in the constructor; getView divides its width by three for each thumbnail.
     */
    private final Display defaultDisplay;
    private String productId;

    public ProductPictureCommentAdapter(Activity context, ArrayList<ProductCommentOfPicture.CommentListEntity> lists,String productId) {
        this.lists = lists;
        this.context = context;
        this.productId=productId;

        defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    @Override
    public int getCount() {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Example: a 1080-pixel-wide display gives 360 by 360 thumbnails, applied on every bind to
        // new and recycled rows alike.
        int temp= defaultDisplay.getWidth() / 3;

        if (view == null) {
            viewHolder=new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.item_product_picture_comment,null);
            viewHolder.imageView= (ImageView) view.findViewById(R.id.imageView);
            view.setTag(viewHolder);
        } else {
            viewHolder= (ViewHolder) view.getTag();
        }
        ViewGroup.LayoutParams layoutParams=viewHolder.imageView.getLayoutParams();
        layoutParams.height=temp;
        layoutParams.width=temp;
        viewHolder.imageView.setLayoutParams(layoutParams);

        ProductCommentOfPicture.CommentListEntity commentListEntity=lists.get(i);
        // Each entry must have at least one thumbnail path; only the one at index 0 is shown.
        final String imgUrl=commentListEntity.getPic_thumb_path().get(0);

        // Reset on every bind because a recycled ImageView still carries the position of its
        // previous row.
        viewHolder.imageView.setTag(R.id.imageView,i);
        viewHolder.imageView.setOnClickListener(this);
        ImageUtils.disPlay(context, viewHolder.imageView, imgUrl);
        return view;
    }


    @Override
    public void onClick(View view) {
        int index= (Integer) view.getTag(R.id.imageView);
        Intent intent = new Intent(context, PicActivity.class);
        Bundle bundle = new Bundle();
        // The whole list is sent, with the tapped index, so the viewer can start at that picture.
        bundle.putParcelableArrayList("list", lists);
        bundle.putInt("position", index);
        bundle.putString("productId", productId);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 10011);
    }

    class ViewHolder{
        ImageView imageView;
    }
}
