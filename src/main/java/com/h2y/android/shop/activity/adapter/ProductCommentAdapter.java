/*
 * Shows product reviews, one row per comment, with avatar, name, time, star rating, trimmed text,
 * specification, purchase date and a strip of attached pictures. The adapter itself is the click
 * listener for every picture. Each picture carries its row position and its index within that
 * comment as view tags. A click opens PicActivity with a one-comment list, that index and the
 * product ID, using startActivityForResult. change swaps the whole list and rebinds.
 */
package com.h2y.android.shop.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.ProductCommentOfPicture;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.DataTools;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.view.PicActivity;
import com.h2y.android.shop.activity.view.widget.RatingBarE;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentAdapter extends BaseAdapter implements View.OnClickListener {
	private String productId;
	private Activity context;
	private List<ProductCommentOfPicture.CommentListEntity> lists;

	/**
	 * Takes the caller's list by reference; getCount treats null as no rows.
	 */
	public void change(List<ProductCommentOfPicture.CommentListEntity> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	public ProductCommentAdapter(Activity context, List<ProductCommentOfPicture.CommentListEntity> commentListEntities, String productId) {
		this.productId = productId;
		this.context = context;
		this.lists = commentListEntities;
	}

	@Override
	public int getCount() {
		return (lists != null && lists.size() != 0) ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_product_comment_all, null);
		}
		ImageView photo = (ImageView) BaseViewHolder.get(convertView, R.id.photo);
		TextView username = (TextView) BaseViewHolder.get(convertView, R.id.username);
		TextView created_at_str = (TextView) BaseViewHolder.get(convertView, R.id.created_at_str);
		RatingBarE star = (RatingBarE) BaseViewHolder.get(convertView, R.id.star);
		TextView content = (TextView) BaseViewHolder.get(convertView, R.id.content);
		LinearLayout imageGroup = (LinearLayout) BaseViewHolder.get(convertView, R.id.image_group);
		TextView specification = (TextView) BaseViewHolder.get(convertView, R.id.specification);
		TextView order_completed_time = (TextView) BaseViewHolder.get(convertView, R.id.order_completed_time);

		ImageUtils.disPlay(context, photo, lists.get(position).getAvatar_url());
		username.setText(lists.get(position).getName());
		created_at_str.setText(lists.get(position).getCreated_at_str());

		star.setRating(lists.get(position).getStar());

		content.setText(DataTools.trimStr(lists.get(position).getContent()));
		// The specification and purchase date go into fixed labels through String.format, so a
		// null value prints as "null".
		specification.setText(String.format("规格: %s", lists.get(position).getSpecification()));
		order_completed_time.setText(String.format("购买日期:%s", lists.get(position).getOrder_completed_time()));

		List<String> imageUrls = lists.get(position).getPic_path();
		// Removing all pictures first is needed because rows are recycled. Without it, pictures
		// from a previous comment would stay and new ones would be appended after them.
		imageGroup.removeAllViews();//先移出所有图片
		// The picture list is read with size(), so it must not be null. An empty list hides the
		// strip.
		if (imageUrls.size() > 0) {
			imageGroup.setVisibility(View.VISIBLE);
			for (int i = 0, length = imageUrls.size(); i < length; i++) {
				String imagUrl = imageUrls.get(i);
				ImageView imageView = new ImageView(context);
				// The default square image shows until ImageUtils displays the real picture.
				imageView.setImageResource(R.drawable.icon_default_square);
				ImageUtils.disPlay(context, imageView, "" + imagUrl);
				// Each picture is 90 dp wide, fills the strip's height and has a 5 dp left margin.
				// Both values are converted to pixels with ActivityUtil.dip2px.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ActivityUtil.dip2px(context, 90), LinearLayout.LayoutParams.MATCH_PARENT);
				params.setMargins(ActivityUtil.dip2px(context, 5), 0, 0, 0);
				imageView.setLayoutParams(params);
				imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_rectangle_3corners));
				imageGroup.addView(imageView);
				// The two tags let the single shared onClick recover which comment and which
				// picture were tapped, for example row 4 and picture 2.
				imageView.setTag(R.id.item_tag, position);
				imageView.setTag(R.id.ibMLLocate, i);
				imageView.setOnClickListener(this);
			}
		} else {
			imageGroup.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Reads back the comment position and picture index set in getView. The comment is looked
		// up in the list current at click time.
		Integer item = ((Integer) v.getTag(R.id.item_tag));
		Integer position = ((Integer) v.getTag(R.id.ibMLLocate));//当前图片点击位置
		Intent intent = new Intent(context, PicActivity.class);
		Bundle bundle = new Bundle();
		// Only the tapped comment is sent, wrapped as a one-item list, so "position" indexes into
		// that comment's pictures.
		ArrayList<ProductCommentOfPicture.CommentListEntity> tempList = new ArrayList<>();
		tempList.add(lists.get(item));
		bundle.putParcelableArrayList("list", tempList);
		bundle.putInt("position", position);
		bundle.putString("productId", productId);
		intent.putExtras(bundle);
		// The request code 10010 identifies this launch when the result comes back to the hosting
		// Activity.
		context.startActivityForResult(intent, 10010);
	}
}
