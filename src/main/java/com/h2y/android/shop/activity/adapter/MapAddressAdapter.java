/*
 * Lists location results as rows showing the place name, address text, and distance from the
 * coordinates held in GlobalParams. DistanceUtil gives the distance in metres, and formatRange
 * turns it into a whole-metre or whole-kilometre label.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.LocationBean;
import com.h2y.android.shop.activity.utils.L;

import java.util.List;

public class MapAddressAdapter extends BaseAdapter {

	private Context context;
	private List<LocationBean> cityPoiList;

	public MapAddressAdapter(Context context, List<LocationBean> cityPoiList) {
		this.context = context;
		this.cityPoiList = cityPoiList;

	}

	public int getCount() {
		return cityPoiList != null ? cityPoiList.size() : 0;
	}

	public Object getItem(int position) {
		// Returns null when no list is set, while getView still requires a list.
		return cityPoiList != null ? cityPoiList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public void setCityPoiList(List<LocationBean> cityPoiList) {
		this.cityPoiList = cityPoiList;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = View.inflate(context, R.layout.item_mapview_address, null);
		LocationBean obj = cityPoiList.get(position);
		L.d("MapAddressAdapter:" + obj);
		TextView tv_title = BaseViewHolder.get(view, R.id.address);
		TextView tv_content = BaseViewHolder.get(view, R.id.address_detail);
		TextView tv_range = BaseViewHolder.get(view, R.id.range);
		View tv_info = BaseViewHolder.get(view, R.id.tag);
		// The tag view is hidden on every bind, so a recycled row never shows it.
		tv_info.setVisibility(View.GONE);
		// The distance is only as current as GlobalParams.latitude and longitude when the row is
		// drawn.
		double distance = DistanceUtil.getDistance(new LatLng(obj.latitude,
				obj.longitude),
				new LatLng(GlobalParams.latitude, GlobalParams.longitude));
		tv_title.setText(obj.getLocName());
		tv_range.setText(formatRange(distance));
		tv_content.setText(obj.getAddStr());
		return view;
	}

	public void refresh(List<LocationBean> list) {
		setCityPoiList(list);
		notifyDataSetChanged();
	}

	/**
	 * Distances under 10000 are shown in metres, and longer ones in truncated kilometres. For
	 * example, 9876.5 gives "9876m" and 12345.0 gives 12345 / 1000 = 12, so "12km".
	 */
	private String formatRange(double distance) {
		String range = "";
		if (distance < 10000) {
			range = (int) distance + "m";
		} else {
			range = (int) distance / 1000 + "km";
		}
		return range;
	}

}
