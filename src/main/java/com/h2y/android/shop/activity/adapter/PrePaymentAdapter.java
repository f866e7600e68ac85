/*
 * Binds a list of ProductInPrePay items into rows showing an image, a title, an "x"-prefixed
 * quantity and a "￥"-prefixed price. Items whose state is not "online" are shown in a single grey
 * colour. The list is held by reference and replaced wholesale by refresh, which then asks the
 * attached view to rebind. getCount treats a null list as empty.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.ProductInPrePay;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.UtilTools;

import java.util.List;

public class PrePaymentAdapter extends BaseAdapter {

	private Context context;
	private List<ProductInPrePay> ordergoods;

	public PrePaymentAdapter(Context context, List<ProductInPrePay> ordergoods) {
		this.context = context;
		this.ordergoods = ordergoods;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows, so getView and getItem are never
		// asked for a position in a missing list.
		return (ordergoods != null && ordergoods.size() != 0) ? ordergoods.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return ordergoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered. A reused row still gets
			// every text and colour rewritten below, so nothing from its previous item carries
			// over.
			convertView = View.inflate(context, R.layout.item_pre_payment_list_list, null);
		}
		final ProductInPrePay productInPrePay = ordergoods.get(position);
		//对应订单中商品的名称，数量和价格
		ImageView ll_pre_icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView ll_pre_item_name = (TextView) convertView.findViewById(R.id.name);
		TextView ll_pre_item_num = (TextView) convertView.findViewById(R.id.count);
		TextView ll_pre_item_price = (TextView) convertView.findViewById(R.id.money);

		// Prefixing with "" turns a null avatar URL into the text "null" before it reaches
		// ImageUtils.
		ImageUtils.disPlay(context, ll_pre_icon, "" + productInPrePay.getAvatar_url());
		ll_pre_item_name.setText(productInPrePay.getTitle());
		ll_pre_item_num.setText(String.valueOf("x" + productInPrePay.getQuantity()));
		ll_pre_item_price.setText(String.valueOf("￥" + UtilTools.toString(productInPrePay.getPrice())));
		// Comparing from the literal side keeps a null state from throwing. A null state, like any
		// value other than "online", takes the grey branch, which uses one colour resource for all
		// three texts.
		if ("online".equals(productInPrePay.getState())) {
			ll_pre_item_name.setTextColor(context.getResources().getColor(R.color.rgb_40_40_40));
			ll_pre_item_num.setTextColor(context.getResources().getColor(R.color.rgb_140_140_140));
			ll_pre_item_price.setTextColor(context.getResources().getColor(R.color.rgb_70_70_70));
		} else {
			ll_pre_item_name.setTextColor(context.getResources().getColor(R.color.rgb_127_127_127));
			ll_pre_item_num.setTextColor(context.getResources().getColor(R.color.rgb_127_127_127));
			ll_pre_item_price.setTextColor(context.getResources().getColor(R.color.rgb_127_127_127));
		}
		return convertView;
	}

	public void refresh(List<ProductInPrePay> ordergoods) {
		// The list is stored by reference rather than copied, so later changes to the caller's
		// list show after the next rebind.
		this.ordergoods = ordergoods;
		notifyDataSetChanged();
	}
}
