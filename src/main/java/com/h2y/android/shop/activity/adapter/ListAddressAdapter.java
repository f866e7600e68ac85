/*
 * Shows the user's saved delivery addresses, one row each with name, city plus details, and mobile
 * number. Each row has two click targets: the edit one opens AddAddressActivity with that row's
 * Address and request code 106, and the delete one passes the Address and the shared Handler to
 * DataProxy.deleteAddress. The adapter never removes rows by itself; new data arrives only through
 * refresh or setLists.
 */
package com.h2y.android.shop.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.view.AddAddressActivity;

import java.io.Serializable;
import java.util.List;

public class ListAddressAdapter extends BaseAdapter {
	private Context context;
	private List<Address> lists;
	private DataProxy dataProxy;
	private Handler handler;

	public ListAddressAdapter(List<Address> lists, Context context,
			Handler handler, DataProxy dataProxy) {
		this.lists = lists;
		this.context = context;
		this.handler = handler;
		this.dataProxy = dataProxy;
	}

	public List<Address> getLists() {
		return lists;
	}

	public void setLists(List<Address> lists) {
		this.lists = lists;
	}

	public int getCount() {
		// A null list gives zero rows, but getItem and getView do not check for null.
		return lists != null ? lists.size() : 0;
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		if (view == null)
			view = View.inflate(context, R.layout.item_list_address, null);
		final Address obj = lists.get(position);
		TextView tv_name = BaseViewHolder.get(view, R.id.name);
		TextView tv_address = BaseViewHolder.get(view, R.id.address);
		TextView tv_mobile = BaseViewHolder.get(view, R.id.mobile);
		LinearLayout ll_mActiveView = BaseViewHolder.get(view, R.id.update);
		LinearLayout ll_mActiveViewDelete = BaseViewHolder.get(view, R.id.ll_delete);
		tv_name.setText(obj.getName());
		// City and details are joined with no separator.
		tv_address.setText(obj.getCity() + obj.getDetails());
		tv_mobile.setText(obj.getMobile());

		ll_mActiveView.setOnClickListener(new View.OnClickListener() {

			// The context must be an Activity, because the result of the edit screen returns to it
			// through startActivityForResult.
			public void onClick(View v) {
				// 更新联系人信息
				Intent intent = new Intent(context, AddAddressActivity.class);
				// The Address is read at click time, so a list swapped in by refresh supplies the
				// item now at that index.
				intent.putExtra("address", (Serializable) lists.get(position));
				((Activity) context).startActivityForResult(intent, 106);
			}
		});
		ll_mActiveViewDelete.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The outcome reaches the Handler, not this adapter, so the row stays until a new
				// list is passed to refresh.
				dataProxy.deleteAddress(lists.get(position), handler);
			}
		});

		return view;
	}

	/**
	 * Replaces the list and redraws every visible row.
	 */
	public void refresh(List<Address> list) {
		setLists(list);
		notifyDataSetChanged();
	}

	public void setSeleced(int position) {
		for (Address bean : lists) {

		}
		notifyDataSetChanged();
	}
}
