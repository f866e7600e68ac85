/*
 * Shows the products of a category, holding only keys and looking each Product up in the shared
 * GlobalParams.productMap at bind time. Each row shows an image, name, specification, price,
 * struck-through market price, sales count, up to three tag labels, and add/cut cart controls
 * whose visibility follows stock and chosen count. Clicks go to ShoppingCartUtil, which receives
 * the row's count views and the shared total view. When it reports success, the OnCountChanged
 * listener is notified. A successful add also hands over the product image, its window position
 * and a size for an animation. A failed add is reported as insufficient stock.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.StopWatch;
import com.h2y.android.shop.activity.utils.UtilTools;

import java.util.List;

public class ProductCategoryProductAdapter extends BaseAdapter {


	private static final String TAG = ProductCategoryProductAdapter.class.getSimpleName();
	private Context context;
	/**
	 * These are keys into GlobalParams.productMap, not Product objects, so each row shows the
	 * map's current Product for its key.
	 */
	private List<String> lists;

	/**
	 * May be null. Every callback is guarded, so clicks still go to ShoppingCartUtil without a
	 * listener.
	 */
	private OnCountChanged onCountChanged;
	/**
	 * The shared total-count view, handed to ShoppingCartUtil on every add or cut click.
	 */
	private TextView totalCountView;

	public ProductCategoryProductAdapter(Context context, OnCountChanged onCountChanged, List<String> lists, TextView totalCountView) {
		this.context = context;
		this.lists = lists;
		this.onCountChanged = onCountChanged;
		this.totalCountView = totalCountView;
	}

	@Override
	public int getCount() {
		return (lists != null && lists.size() > 0) ? lists.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		StopWatch.begin(TAG);
		// The lookup runs on every bind, so changes to the shared Product, such as its count after
		// a cart click, appear on the next rebind.
		final Product product = GlobalParams.productMap.get(lists.get(position));
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_product_list_product, null);
		}
		final ImageView productMainPhoto = (ImageView) BaseViewHolder.get(convertView, R.id.product_main);
		TextView productNameTextview = (TextView) BaseViewHolder.get(convertView, R.id.product_name);
		TextView product_standardTextview = (TextView) BaseViewHolder.get(convertView, R.id.product_standard);
		final LinearLayout add_and_cut = (LinearLayout) BaseViewHolder.get(convertView, R.id.add_and_cut);
		TextView product_priceTextview = (TextView) BaseViewHolder.get(convertView, R.id.product_price);
		TextView product_price_beforeTextview = (TextView) BaseViewHolder.get(convertView, R.id.product_price_before);
		TextView supplementTextView = (TextView) BaseViewHolder.get(convertView, R.id.supplement);
		TextView Tag_heart_selectTextview = (TextView) BaseViewHolder.get(convertView, R.id.tag_heart_select);
		TextView product_cxTextview = (TextView) BaseViewHolder.get(convertView, R.id.product_cx);
		TextView product_mjTextview = (TextView) BaseViewHolder.get(convertView, R.id.product_mj);
		TextView product_yhTextview = (TextView) BaseViewHolder.get(convertView, R.id.product_yh);
		TextView num_payTextview = (TextView) BaseViewHolder.get(convertView, R.id.num_pay);
		final LinearLayout addLayout = (LinearLayout) BaseViewHolder.get(convertView, R.id.add);
		final LinearLayout cutLayout = (LinearLayout) BaseViewHolder.get(convertView, R.id.cut);
		final TextView countTextView = (TextView) BaseViewHolder.get(convertView, R.id.count);


		// With stock, the add/cut block shows, and cut plus count appear only when count > 0.
		// Without stock, the block is removed and the supplement text takes its place.
		if (product.getStock() > 0) {
			add_and_cut.setVisibility(View.VISIBLE);
			supplementTextView.setVisibility(View.GONE);

			if (product.getCount() > 0) {
				countTextView.setVisibility(View.VISIBLE);
				cutLayout.setVisibility(View.VISIBLE);
			} else {
				countTextView.setVisibility(View.INVISIBLE);
				cutLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			add_and_cut.setVisibility(View.GONE);
			supplementTextView.setVisibility(View.VISIBLE);
		}

		// split drops trailing empty parts: "" gives one empty part, "," gives none, and "a,b"
		// gives two. Zero parts hides every tag view. One empty part shows only the heart tag.
		// Otherwise parts 0, 1 and 2 fill the cx, mj and yh labels in order, and parts after the
		// third are ignored.
		String[] rab = product.getTags().split(",");
		if (rab.length == 0) {
			Tag_heart_selectTextview.setVisibility(View.GONE);
			product_cxTextview.setVisibility(View.GONE);
			product_mjTextview.setVisibility(View.GONE);
			product_yhTextview.setVisibility(View.GONE);
		} else if (rab.length == 1) {
			if (TextUtils.isEmpty(rab[0])) {
				product_cxTextview.setText("");
				product_cxTextview.setVisibility(View.GONE);
				Tag_heart_selectTextview.setVisibility(View.VISIBLE);
			} else {
				Tag_heart_selectTextview.setVisibility(View.GONE);
				product_cxTextview.setVisibility(View.VISIBLE);
				product_cxTextview.setText(rab[0]);
			}
			product_mjTextview.setVisibility(View.GONE);
			product_yhTextview.setVisibility(View.GONE);
		}
		// The length checks exclude each other, so only one tag layout applies per row even though
		// this block is not chained with else.
		if (rab.length == 2) {
			Tag_heart_selectTextview.setVisibility(View.GONE);
			product_cxTextview.setVisibility(View.VISIBLE);
			// For "a,b" the row shows "a" in cx and "b" in mj, and hides yh and the heart tag.
			product_cxTextview.setText(rab[0]);
			if (TextUtils.isEmpty(rab[1])) {
				product_mjTextview.setText("");
				product_mjTextview.setVisibility(View.GONE);
			} else {
				product_mjTextview.setVisibility(View.VISIBLE);
				product_mjTextview.setText(rab[1]);
			}
			product_yhTextview.setVisibility(View.GONE);
		}
		// Three or more parts always show cx and mj. yh shows the third part only when that part
		// is non-empty.
		if (rab.length >= 3) {
			Tag_heart_selectTextview.setVisibility(View.GONE);
			product_cxTextview.setVisibility(View.VISIBLE);
			product_cxTextview.setText(rab[0]);
			product_mjTextview.setVisibility(View.VISIBLE);
			product_mjTextview.setText(rab[1]);
			if (TextUtils.isEmpty(rab[2])) {
				product_yhTextview.setText("");
				product_yhTextview.setVisibility(View.GONE);
			} else {
				product_yhTextview.setVisibility(View.VISIBLE);
				product_yhTextview.setText(rab[2]);
			}
		}

		productNameTextview.setText(product.getTitle());
		product_standardTextview.setText(product.getSpecification());
		product_priceTextview.setText("￥" + UtilTools.toString(product.getPrice()));
		product_price_beforeTextview.setText(UtilTools.toString(product.getMarketPrice()));
		// setFlags replaces the paint's flags, leaving only strike-through and anti-aliasing on
		// the market price.
		product_price_beforeTextview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		num_payTextview.setText(String.valueOf(product.getSale_count()));
		countTextView.setText(String.valueOf(product.getCount()));
		// The "" prefix turns a null avatar URL into the text "null".
		ImageUtils.disPlay(context, productMainPhoto, ("" + product.getAvatar_url()));

		//底部购物车

		final LinearLayout cut = cutLayout;
		// These final copies let the anonymous listeners pass this row's views to
		// ShoppingCartUtil.
		final LinearLayout add = addLayout;
		// Listeners are reassigned on every bind, so a recycled row acts on the product it now
		// shows, not the one it was built for.
		cutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is notified only when cutFromShoppingCart returns true.
				if (ShoppingCartUtil.cutFromShoppingCart(product.getId(), context, cut, add, countTextView, totalCountView)) {
					if (onCountChanged != null) {
						onCountChanged.onChanged();
					}
				}
			}
		});


		//购物车结束
		addLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ShoppingCartUtil.addToShoppingCart(product.getId(), context, cut, add, countTextView, totalCountView)) {
					if (onCountChanged != null) {
						onCountChanged.onChanged();

						// Records the image's x and y within the window as the start point passed
						// to onAddToShoppingCart.
						int[] location = new int[2];
						productMainPhoto.getLocationInWindow(location);
						L.d(position + "动画:0" + location[0] + "   1" + location[1]);
						Drawable drawable = productMainPhoto.getDrawable();//获得商品的图片
						// Uses a quarter of the first value from getScreenSize(); a value of 1080
						// gives 270 pixels.
						int viewSize = ActivityUtil.getScreenSize()[0] / 4;//设置view的大小为屏幕宽度的四分第一

						// 设置我们的完整图片
						onCountChanged.onAddToShoppingCart(drawable, location, viewSize);
					}
				} else {
					// A false result from addToShoppingCart is passed on as onStockNotEnough
					// together with the product.
					if (onCountChanged != null) {
						onCountChanged.onStockNotEnough(product);
					}
				}
			}
		});

		// StopWatch calls keyed by TAG bracket the whole bind.
		StopWatch.end(TAG);
		return convertView;
	}

	public void refresh(List<String> lists) {
		// Replaces the key list and rebinds; getCount treats a null list as empty.
		this.lists = lists;
		notifyDataSetChanged();
	}

	/**
	 * Callbacks for cart changes made from rows. onAddToShoppingCart follows onChanged only for
	 * successful adds, and onStockNotEnough is sent only for failed adds.
	 */
	public interface OnCountChanged {
		void onChanged();

		void onAddToShoppingCart(Drawable drawable, int[] location, int viewSize);

		void onStockNotEnough(Product product);
	}
}
