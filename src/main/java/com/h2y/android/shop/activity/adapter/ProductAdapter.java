/*
 * Abstract list adapter base that adds private row-binding helpers for product lists. The update
 * overloads rebind only the on-screen rows whose adapter item matches a given product ID. They do
 * this by calling the subclass's getView on the existing child view instead of refreshing the
 * whole list. initCountAndController sets up one row either as a section title or as a product
 * with price, tags, count and add/cut controls, depending on the Product's title type, stock and
 * count.
 */
package com.h2y.android.shop.activity.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.UtilTools;

import java.util.List;

public abstract class ProductAdapter extends BaseAdapter {

	/**
	 * Returns quietly for a null list view. Otherwise it scans only the visible positions and
	 * stops at the first match, so a later duplicate of the same item is not rebound.
	 */
	private void update(AbsListView absListView, String productID) {
		if (absListView == null) {
			return;
		}
		int start = absListView.getFirstVisiblePosition();
		for (int i = start, j = absListView.getLastVisiblePosition(); i <= j; i++) {
			if (productID == absListView.getItemAtPosition(i)) {
				// Child views are indexed from the first visible position. With first visible 10
				// and a match at 13, the row view is child 3.
				View view = absListView.getChildAt(i - start);
				// Passing the existing child as convertView makes getView rewrite that same view
				// in place, so only this row changes and notifyDataSetChanged is not needed.
				getView(i, view, absListView);
				break;
			}
		}
	}

	/**
	 * Applies the same visible-row rebind as the single-ID version to each ID in turn. Each ID
	 * rebinds at most its first match, and the last visible position is read again for every ID.
	 */
	private void update(AbsListView absListView, List<String> productIDs) {
		if (absListView == null) {
			return;
		}
		int start = absListView.getFirstVisiblePosition();
		for (String ID : productIDs) {
			for (int i = start, j = absListView.getLastVisiblePosition(); i <= j; i++) {
				if (ID == absListView.getItemAtPosition(i)) {
					View view = absListView.getChildAt(i - start);
					getView(i, view, absListView);
					break;
				}
			}
		}
	}

	private void updatePart(final AbsListView absListView) {
		if (absListView == null) {
			return;
		}
		int start = absListView.getFirstVisiblePosition();
		for (int i = start, j = absListView.getLastVisiblePosition(); i <= j; i++) {
			absListView.getChildAt(i - start);
		}
	}

	/**
	 * 设置数量和加减操作按钮
	 * @param convertView
	 * @param product
	 */
	private void initCountAndController(View convertView, final Product product) {
		LinearLayout priceTagLayout = (LinearLayout) BaseViewHolder.get(convertView, R.id.add_and_cut);
		TextView priceTextview = (TextView) BaseViewHolder.get(convertView, R.id.product_price);
		TextView supplementTextview = (TextView) BaseViewHolder.get(convertView, R.id.supplement);
		TextView tagsTextview = (TextView) BaseViewHolder.get(convertView, R.id.tags);

		LinearLayout addLayout = (LinearLayout) BaseViewHolder.get(convertView, R.id.add);
		LinearLayout cutLayout = (LinearLayout) BaseViewHolder.get(convertView, R.id.cut);
		final TextView countTextView = (TextView) BaseViewHolder.get(convertView, R.id.count);
		final TextView list_title = (TextView) BaseViewHolder.get(convertView, R.id.list_title);
		// Clears any click listener a recycled row may still carry on the count view.
		countTextView.setOnClickListener(null);

		LinearLayout product_layout = (LinearLayout) BaseViewHolder.get(convertView, R.id.product);

		// Title type 1 turns the row into a grey section header that shows only the title text.
		// Every other type is laid out as a product.
		if (product.getTitle_type() == 1) {//标题样式
			convertView.setBackgroundResource(R.color.quick_title_gray);
			product_layout.setVisibility(View.GONE);
			list_title.setVisibility(View.VISIBLE);
			cutLayout.setVisibility(View.GONE);
			addLayout.setVisibility(View.GONE);
			// INVISIBLE, unlike GONE, keeps the count's space in the layout.
			countTextView.setVisibility(View.INVISIBLE);
			list_title.setText(product.getTitle());
		} else {//product
			convertView.setBackgroundColor(Color.WHITE);
			product_layout.setVisibility(View.VISIBLE);
			list_title.setVisibility(View.GONE);
			addLayout.setVisibility(View.VISIBLE);

			//得到产品库存
			if (product.getStock() > 0) {//库存足够
				// When there is stock, the cut button and the count appear only once at least one
				// unit is chosen. At count 0 they are INVISIBLE, so the add button keeps its
				// position.
				priceTagLayout.setVisibility(View.VISIBLE);
				supplementTextview.setVisibility(View.GONE);
				if (product.getCount() > 0) {
					countTextView.setVisibility(View.VISIBLE);
					cutLayout.setVisibility(View.VISIBLE);
				} else {
					countTextView.setVisibility(View.INVISIBLE);
					cutLayout.setVisibility(View.INVISIBLE);
				}
			} else {//库存不足
				priceTagLayout.setVisibility(View.GONE);
				supplementTextview.setVisibility(View.VISIBLE);
				// An out-of-stock row forces the model's count back to 0, so the count written
				// below and any later reads of this Product agree that nothing is chosen.
				product.setCount(0);
			}
			// An empty or null tag string blanks the tags view and hides it while keeping its
			// space.
			if (TextUtils.isEmpty(product.getTags())) {
				tagsTextview.setText("");
				tagsTextview.setVisibility(View.INVISIBLE);
			} else {
				tagsTextview.setVisibility(View.VISIBLE);
				tagsTextview.setText(product.getTags());
			}
			priceTextview.setText("￥" + UtilTools.toString(product.getPrice()));
			// The count is written after the stock check, so an out-of-stock row always shows 0.
			countTextView.setText(String.valueOf(product.getCount()));
		}
	}
}
