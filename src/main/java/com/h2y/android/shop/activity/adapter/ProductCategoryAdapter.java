/*
 * Backs a list of category entries in which each row shows one DataBean name. The constructor and
 * setDataBeen both take a deep copy of the ProductCategory's data through Java serialization.
 * Clearing or changing the adapter's list therefore leaves the source category untouched. name
 * records which category is currently loaded and is replaced together with the data.
 */
package com.h2y.android.shop.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.ProductCategory;
import com.h2y.android.shop.activity.model.ProductCategory.DataBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ProductCategoryAdapter extends BaseAdapter {

	Activity activity;
	String name = "";
	List<DataBean> dataBeen;

	public ProductCategoryAdapter(ProductCategory productCategory, Activity activity) {
		// The serialized copy is cast back to a list; if depthClone fails, this holds null.
		dataBeen = (List<DataBean>) depthClone(productCategory.getData());
		this.activity = activity;
		this.name = productCategory.getName();
	}

	public String getName() {
		return name;
	}

	public void setDataBeen(ProductCategory productCategory) {
		dataBeen = (List<DataBean>) depthClone(productCategory.getData());
		this.name = productCategory.getName();
		notifyDataSetChanged();
	}

	public List<DataBean> getDataBeen() {
		return dataBeen;
	}

	public void clearDataBean() {
		// Clears only the adapter's own copy, not the ProductCategory it came from.
		dataBeen.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataBeen.size();
	}

	@Override
	public DataBean getItem(int position) {
		return dataBeen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.product_pop_item, null);
		}
		TextView textView = (TextView) BaseViewHolder.get(convertView, R.id.pop_textview);
		// The "" prefix shows a null name as the text "null" rather than passing null to setText.
		textView.setText("" + dataBeen.get(position).getName());
		return convertView;
	}

	/**
	 * Writes the object to an in-memory byte stream and reads it back, giving a copy that shares
	 * no objects with the original. The whole object graph must be Serializable. An IOException
	 * (including one for a non-serializable element) or a ClassNotFoundException is printed and
	 * turns into a null result.
	 */
	private static Object depthClone(Object obj) {
		try {
			// 将对象写到流里
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			oo.writeObject(obj);
			// 从流里读出来
			ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
			ObjectInputStream oi = new ObjectInputStream(bi);
			return (oi.readObject());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}


}
