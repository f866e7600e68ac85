/*
 * Shows the comments for one phone-book entry, each with avatar, name, time, text, like count and
 * reply count, and handles taps on the like area and on the row. Both tapped views carry their row
 * position as a tag, so one onClick can find the comment. A like goes through DataProxy for the
 * logged-in user, and the reply lands in onhits_or_cancel, which updates the flag and count and
 * redraws. A row tap opens BusinessCommentActivity with the comment's fields plus the entry and
 * share values given to the constructor. With no logged-in user, either tap opens LoginActivity
 * instead.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.CommentList;
import com.h2y.android.shop.activity.model.User;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DataTools;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.BusinessCommentActivity;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.widget.CircleImageView;

import java.util.List;

public class SpeakPhoneAdapter extends BaseAdapter implements View.OnClickListener, DataProxy.hits_or_cancelListener {
	private Context context;
	List<CommentList> list_comment;

	/**
	 * These fields and the share fields are never drawn in rows. They are only forwarded as extras
	 * when a row is tapped.
	 */
	String icon;
	String names;
	String phone;
	String phone_book_id;
	private DataProxy dataProxy;
	String share_title,share_url,share_logo,share_content;

	public SpeakPhoneAdapter(Context context, List<CommentList> list_comment,
			String icon, String names, String phone,String share_title,String share_url,String share_logo,String share_content,String phone_book_id) {
		super();
		this.context = context;
		this.list_comment = list_comment;
		this.icon = icon;
		this.names = names;
		this.phone = phone;
		this.share_title=share_title;
		this.share_url=share_url;
		this.share_logo=share_logo;
		this.share_content=share_content;
		this.phone_book_id=phone_book_id;
		dataProxy = new DataProxy(context);
	}

	@Override
	public int getCount() {
		return list_comment.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the comment object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row views are reused, but there is no holder, so every child view is looked up again on
		// each bind.
		View view = null;
		if (convertView == null) {

			view = View.inflate(context, R.layout.activity_speak_phone_adapter, null);
		} else {
			view = convertView;
		}

		CircleImageView icon = (CircleImageView) view
				.findViewById(R.id.speak_icon);
		TextView name = (TextView) view.findViewById(R.id.speak_name);
		TextView time = (TextView) view.findViewById(R.id.time_speak);
		TextView speak = (TextView) view.findViewById(R.id.speak);
		TextView spenk_zan_num = (TextView) view.findViewById(R.id.spenk_zan_num);
		TextView speak_xinxi_num = (TextView) view.findViewById(R.id.speak_xinxi_num); // 留言数
		ImageView zan_img = (ImageView) view.findViewById(R.id.zan); // 点赞图片
		LinearLayout ll_zan = (LinearLayout) view.findViewById(R.id.zan_lay); // 点赞LL
		LinearLayout ll_xinxi = (LinearLayout) view.findViewById(R.id.xinxi_lay); //留言LL
		LinearLayout ll_business_rootview = (LinearLayout) view.findViewById(R.id.ll_business_rootview);
		ImageView xinxi_img = (ImageView) view.findViewById(R.id.xinxi); // 留言图片
		// Both views use this adapter as their listener; onClick tells them apart by view id.
		ll_zan.setOnClickListener(this);
		ll_business_rootview.setOnClickListener(this);
		// The tag is a boxed Integer, which onClick checks with instanceof before using it.
		ll_zan.setTag(position);
		ll_business_rootview.setTag(position);
		ll_xinxi.setTag(position);
		// A flag of "0" means not yet liked and shows the normal icon. Any other value shows the
		// selected icon. A null flag throws here.
		if (list_comment.get(position).getIs_hits_flag().equalsIgnoreCase("0") ) {
			// Decodes the bitmap from the resource again on every bind.
			Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zan_normal);
			zan_img.setImageBitmap(bitmap);
		} else {
			Bitmap bitmap1=BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zan_select);
			zan_img.setImageBitmap(bitmap1);

		}


		String imgBean = list_comment.get(position).getAvatar_url();
		if (imgBean != null && !imgBean.startsWith("http")) {
			// A relative avatar path gets the site base prepended. Absolute http or https URLs
			// pass through unchanged.
			imgBean = "https://www.shop.example/" + imgBean;
		}

		ImageUtils.disPlay(context, icon, imgBean);
		name.setText(list_comment.get(position).getName());
		time.setText(list_comment.get(position).getCreated_at_str());
		speak.setText(DataTools.trimStr(list_comment.get(position).getContent()));
		spenk_zan_num.setText(list_comment.get(position).getHits()); //点赞数量
		speak_xinxi_num.setText(list_comment.get(position).getReply_count()); //留言数量

		return view;
	}

	@Override
	public void onClick(View view) {

		Object tag = view.getTag();
		if (tag instanceof Integer) {

			Integer position = (Integer) tag;
			switch (view.getId()) {
				case R.id.zan_lay:
					// A flag of "1" only shows a toast, and no request is sent.
					if (list_comment.get(position).getIs_hits_flag().equals("1")) {
						Toast.makeText(context, "您已经点过赞了! ", Toast.LENGTH_SHORT).show();
					} else {
						User currentUser = SPUtils.getCurrentUser(context);
						if (currentUser != null) {

							// The new status is "1" when the flag is "0" and "0" otherwise. The
							// position is passed through so the callback can update the right
							// comment.
							dataProxy.hits_or_cancelListener(this, currentUser.getId(),
									list_comment.get(position).getId(), list_comment.get(position).getIs_hits_flag().equalsIgnoreCase("0") ? "1" : "0", position);
						} else {
							Intent intent = new Intent(context, LoginActivity.class);
							context.startActivity(intent);

						}


					}
					break;
				case R.id.ll_business_rootview:
					User currentUser = SPUtils.getCurrentUser(context);
					if (currentUser != null) {
						Intent busintent = new Intent(context, BusinessCommentActivity.class);
						busintent.putExtra("avatar_url", list_comment.get(position).getAvatar_url());
						busintent.putExtra("name", list_comment.get(position).getName());
						busintent.putExtra("created_at_str", list_comment.get(position).getCreated_at_str());
						busintent.putExtra("contents", list_comment.get(position).getContent());
						busintent.putExtra("Hits", list_comment.get(position).getHits());
						busintent.putExtra("is_hits_flag", list_comment.get(position).getIs_hits_flag());
						busintent.putExtra("reply_count", list_comment.get(position).getReply_count());
						busintent.putExtra("id", list_comment.get(position).getId());
						// In this method, icon refers to the String field given to the
						// constructor, not the avatar view from getView.
						busintent.putExtra("icon", icon);
						busintent.putExtra("phone_book_id", phone_book_id);
						busintent.putExtra("names", names);
						busintent.putExtra("phone", phone);
						busintent.putExtra("title", share_title);
						busintent.putExtra("url",share_url);
						busintent.putExtra("logo", share_logo);
						busintent.putExtra("content", share_content);
						context.startActivity(busintent);


					} else {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);

					}

					break;
				default:
					break;

			}
		}


	}

	@Override
	public void onhits_or_cancel(int code, Integer position, String status, String name) {

		// Only code 201 changes local state. For example, hits "7" with status "1" becomes "8",
		// and with status "0" becomes "6".
		if (code == 201) {
			list_comment.get(position).setIs_hits_flag(status);
			if (status.equalsIgnoreCase("0")) {
				list_comment.get(position).setHits(Integer.valueOf(list_comment.get(position).getHits()) - 1 + "");
			} else {
				list_comment.get(position).setHits(Integer.valueOf(list_comment.get(position).getHits()) + 1 + "");
			}
			notifyDataSetChanged();

		}
		// The message from the reply is shown for every code, including failures.
		Toast.makeText(context, name, Toast.LENGTH_SHORT).show();

	}
}
