/*
 * Lists wine-library products the user can give away and lets them adjust how many of each to give
 * with plus and minus buttons. The chosen amount lives on each WineLibraryProduct's give_count,
 * kept between 0 and store_count, and every row shows the remaining stock as store_count minus
 * give_count. Each change is reported through onCountChangedListener. A product whose count falls
 * to zero is removed from the list, and onRemoveAll fires once the list is empty.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.WineLibraryProduct;
import com.h2y.android.shop.activity.utils.ImageUtils;

import java.util.List;

public class GiftProductAdapter extends BaseAdapter {
	private Context mContext;
	private List<WineLibraryProduct> gProducTList;
	private LayoutInflater inflater;
	/**
	 * Called without a null check from both buttons, so the constructor must receive a non-null
	 * listener.
	 */
	onCountChangedListener listener;

	public interface onCountChangedListener {
		public void onCountChange();

		public void onRemoveAll();
	}

	public GiftProductAdapter(Context context,
			List<WineLibraryProduct> productList, onCountChangedListener listener) {
		super();
		this.mContext = context;
		this.gProducTList = productList;
		this.listener = listener;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		if (gProducTList == null) {
			return 0;
		}
		return gProducTList.size();
	}

	@Override
	public Object getItem(int position) {
		return gProducTList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Final so that the click listeners below change this exact product object, which is the
		// same object held in the list passed to the constructor.
		final WineLibraryProduct product = gProducTList.get(position);

		View view = convertView;
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_give_list, null);
		}

		LinearLayout ll = BaseViewHolder.get(view, R.id.ll);
		LinearLayout lay = BaseViewHolder.get(view, R.id.Library_lay);
		LinearLayout specifications_lay = BaseViewHolder.get(view,
				R.id.specifications_lay);
		ImageView Photo_iv = BaseViewHolder.get(view, R.id.WinePhoto_iv);
		TextView Name_tv = BaseViewHolder.get(view, R.id.WineName_tv);
		final TextView LibraryNum_tv = BaseViewHolder.get(view, R.id.LibraryNum_tv);
		final TextView tv_counts = BaseViewHolder.get(view, R.id.cart_item_edit);
		final ImageView add = BaseViewHolder.get(view, R.id.cart_item_add);
		final ImageView des = BaseViewHolder.get(view, R.id.cart_item_des);

		Name_tv.setText(product.getTitle());
		// Remaining stock: for example, store_count 5 with give_count 2 shows 3.
		LibraryNum_tv.setText("" + (product.getStore_count() - product.getGive_count()));
		ImageUtils.disPlay(mContext, Photo_iv, product.getAvatar_url()+"");
		tv_counts.setText(""+product.getGive_count());


		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Raises the count only while stock remains. With store 5 and give 4, a tap makes
				// give 5 and remaining 0, and the next tap only shows a toast.
				if (product.getStore_count() > product.getGive_count()) {
					product.setGive_count(product.getGive_count()+1);
					listener.onCountChange();
					tv_counts.setText("" + product.getGive_count());
					LibraryNum_tv.setText(""
							+ (product.getStore_count() - product.getGive_count()));

					// Puts the product back if an earlier decrement to zero removed it from the
					// list.
					if (!gProducTList.contains(product)) {
						gProducTList.add(product);
					}
				} else {
					Toast.makeText(mContext, "酒库商品不足", Toast.LENGTH_SHORT).show();
				}
			}
		});
		des.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (product.getGive_count() > 0) {
					product.setGive_count(product.getGive_count() - 1);
					listener.onCountChange();
					tv_counts.setText("" + product.getGive_count());
					LibraryNum_tv.setText(""+ (product.getStore_count() - product.getGive_count()));

					// At zero the row is dropped and the list redrawn. When that empties the list,
					// onRemoveAll tells the listener nothing is left to give.
					if(product.getGive_count() == 0){
						gProducTList.remove(product) ;
						GiftProductAdapter.this.notifyDataSetChanged();
						if(gProducTList.size() == 0){
							listener.onRemoveAll() ;
						}
					}
				} else {
					Toast.makeText(mContext, "已经到零了,亲", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view;
	}

}
