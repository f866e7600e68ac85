/*
 * Shows the products of a gift as list rows, each with the product's image, title and count,
 * reusing a recycled row when the list view supplies one and inflating
 * activity_gift_page_detail_list otherwise.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.ImageUtils;

import java.util.List;

public class GiftPageDetailAdapter extends BaseAdapter {

	private Context context;
	private List<Product> pList;
	
	/**
	 * Created once from the constructor's context, so getView does not look it up for each row.
	 */
	private LayoutInflater inflater ; 
	
	public GiftPageDetailAdapter(Context context , List<Product> pList){
		this.context = context;
		this.pList = pList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null){
			view = inflater.inflate(R.layout.activity_gift_page_detail_list, null);
		}
		
		ImageView iv_gift_pic = BaseViewHolder.get(view, R.id.iv_gift_list);
		TextView tv_gift_first = BaseViewHolder.get(view, R.id.tv_gift_first);
		TextView tv_gift_last = BaseViewHolder.get(view, R.id.tv_gift_second);
		TextView tv_gift_num = BaseViewHolder.get(view, R.id.tv_gift_num);
		
		
		tv_gift_first.setText(pList.get(position).getTitle());
		// The empty-string prefix turns the numeric count into text; passing the int straight to
		// setText would be read as a string resource id.
		tv_gift_num.setText(""+pList.get(position).getCount());
		
		// Concatenation hands the loader the text "null" instead of a null URL when the product
		// has no avatar.
		ImageUtils.disPlay(context, iv_gift_pic, ""+pList.get(position).getAvatar_url());
		
		
		return view;
	}



}
