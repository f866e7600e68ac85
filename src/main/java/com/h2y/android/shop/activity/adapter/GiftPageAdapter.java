/*
 * Binds a list of GiftPage records to list rows, inflating item_giftpage only when no recycled row
 * is supplied and then refilling every field from the record at that position. Each row shows the
 * wish text, the sender's avatar, the created and expiry times, and a status badge and background
 * chosen from the record's sign status. refresh swaps in a new list and redraws.
 */
package com.h2y.android.shop.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.GiftPage;
import com.h2y.android.shop.activity.utils.ImageUtils;

import java.util.List;

public class GiftPageAdapter extends BaseAdapter{

	private Activity mContext;
	/**
	 * Package-private and replaced wholesale by refresh; it must not be null, because getCount
	 * calls size() on it directly.
	 */
	List<GiftPage> mList;
	
	public GiftPageAdapter(Activity context,List<GiftPage> gList){
		this.mContext = context;
		this.mList = gList;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View view = convertView ;
		
		if(view == null){
			view = View.inflate(mContext, R.layout.item_giftpage, null);	
		}
		
		TextView tv_wish = BaseViewHolder.get(view, R.id.tv_wish);
		ImageView iv_head = BaseViewHolder.get(view, R.id.iv_pic);
		ImageView iv_status = BaseViewHolder.get(view, R.id.status_image);
		View parent = BaseViewHolder.get(view, R.id.parent);
		TextView tv_created = BaseViewHolder.get(view, R.id.created_at);
		TextView tv_expire = BaseViewHolder.get(view, R.id.expiry_time);
		
		
		// Rows are recycled, so each known status sets both the badge visibility and the
		// background. A value other than -1, 0 or 1 leaves whatever the reused row showed before.
		int sign = mList.get(position).getSign_status();
		 
		//0:没领过。1： 已领过   -1：已过期
		switch (sign) {
		case -1:
			iv_status.setVisibility(View.VISIBLE);
			iv_status.setImageResource(R.drawable.out_of_date);	
			parent.setBackgroundResource(R.drawable.giftbg_take);
			break;
		case 0:
			iv_status.setVisibility(View.GONE);
			parent.setBackgroundResource(R.drawable.giftbg);
			break;
		case 1:
			iv_status.setVisibility(View.VISIBLE);
			iv_status.setImageResource(R.drawable.gift_receive);
			parent.setBackgroundResource(R.drawable.giftbg);
			break;
		}
		
		tv_wish.setText(mList.get(position).getContent());
		// getCustomer_info() must return non-null here, or binding the row throws.
		ImageUtils.disPlay(mContext, iv_head, mList.get(position).getCustomer_info().getAvatar_url());
		tv_created.setText(mList.get(position).getCreated_at());
		tv_expire.setText(mList.get(position).getExpiry_time());
		return view;
	}
	
	/**
	 * Replaces the list reference rather than merging into it, then asks the list view to rebind
	 * every visible row.
	 */
	public void refresh(List<GiftPage> hotDrinkList) {
		this.mList = hotDrinkList;
		notifyDataSetChanged() ;
	}

}
