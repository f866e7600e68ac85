/*
 * Feeds a RecyclerView home screen. Position 0 is a header view supplied through addHeadView, and
 * each later position shows the HomeSubject at that position minus one in homeThemeList.
 * getItemViewType maps each subject's layout style to a view type, onCreateViewHolder inflates and
 * sizes the matching holder, and onBindViewHolder fills it. Binding wires picture and "more" taps
 * to this adapter's onClick, and wires product add, cut and image taps to inline listeners. Cart
 * changes go through ShoppingCartUtil and are reported to the OnCountChanged listener passed in,
 * which also receives the events this adapter forwards as a HomeSubjectProductAdapter listener.
 */
package com.h2y.android.shop.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.Holder.HomeAdsHolderTypeOneSpace;
import com.h2y.android.shop.activity.adapter.Holder.HomeAdsHolderTypeThreeSpaceLeft;
import com.h2y.android.shop.activity.adapter.Holder.HomeAdsHolderTypeThreeSpaceRight;
import com.h2y.android.shop.activity.adapter.Holder.HomeAdsHolderTypeTwoSpace;
import com.h2y.android.shop.activity.adapter.Holder.HomeProductHolder;
import com.h2y.android.shop.activity.adapter.Holder.HomeTitleHolder;
import com.h2y.android.shop.activity.model.HomeSubject;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.StopWatch;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.view.EmptyHtmlActivity;
import com.h2y.android.shop.activity.view.GroupPurchaseActivity;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;
import com.h2y.android.shop.activity.view.ProductGroupActivity;

import java.util.List;

public class HomeSubjectRecycelViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, HomeSubjectProductAdapter.OnCountChanged {

	private static final String TAG = HomeSubjectRecycelViewAdapter.class.getSimpleName();
	/**
	 * Set by setAdsList; when non-null, addHotSaleProduct appends to this same list.
	 */
	List<HomeSubject> ads;
	List<HomeSubject> homeThemeList;
	private Context context;
	private OnCountChanged onCountChanged;
	private TextView total_count;
	private View headView;
	int count = 0;

	public HomeSubjectRecycelViewAdapter(Context context, List<HomeSubject> homeThemeList, OnCountChanged onCountChanged, TextView total_count) {
		this.context = context;
		this.homeThemeList = homeThemeList;
		this.onCountChanged = onCountChanged;
		this.total_count = total_count;
	}

	@Override
	public int getItemCount() {
		// One extra slot for the header at position 0, so an empty homeThemeList still shows the
		// header row.
		return homeThemeList.size() + 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		StopWatch.begin(TAG);

		int viewType = getItemViewType(position);
		switch (viewType) {
			// Type 0 is the header, whose view arrives already filled through addHeadView, so
			// nothing is bound here.
			case 0: {
				break;

			}
			case 12: {
				// Subtract one because the header occupies position 0.
				HomeSubject homeTheme = homeThemeList.get(position - 1);
				HomeAdsHolderTypeOneSpace holderTypeOne = (HomeAdsHolderTypeOneSpace) holder;

				List<HomeSubject.PictureArrayBean> adsList = homeTheme.getPicture_array();

				// The image and its click target are set only when the subject carries exactly one
				// picture.
				if (adsList.size() == 1) {
					ImageUtils.disPlay(context, holderTypeOne.img, adsList.get(0).getAvatar_url() + "", 1);
					// The picture bean is stored under R.id.home_adapter_tag so onClick can route
					// the tap by its event mark.
					holderTypeOne.img.setTag(R.id.home_adapter_tag, adsList.get(0));
					holderTypeOne.img.setOnClickListener(this);
				}
				break;
			}
			case 110: {
				HomeTitleHolder holderTypeTwo = (HomeTitleHolder) holder;
				HomeSubject homeTheme = homeThemeList.get(position - 1);
				// The whole subject is the tag here, which onClick recognises and opens as a
				// product group.
				holderTypeTwo.more.setTag(R.id.home_adapter_tag, homeTheme);
				holderTypeTwo.more.setOnClickListener(this);

				// The "more" link and its arrow are hidden when the subject names no product
				// group; both visibilities are set either way because holders are recycled.
				if (TextUtils.isEmpty(homeTheme.getProduct_group_id())) {
					holderTypeTwo.more.setVisibility(View.GONE);
					holderTypeTwo.img_more.setVisibility(View.GONE);
				} else {
					holderTypeTwo.more.setVisibility(View.VISIBLE);
					holderTypeTwo.img_more.setVisibility(View.VISIBLE);
				}

				holderTypeTwo.title.setText("" + homeTheme.getTitle());
				break;
			}
			case 111: {
				HomeSubject homeTheme = homeThemeList.get(position - 1);
				// Product rows look the product up in the shared GlobalParams.productMap by the
				// subject's product key, so counts changed elsewhere show up on the next bind.
				Product product = GlobalParams.productMap.get(homeTheme.getProduct());
				HomeProductHolder holderTypeTwo = (HomeProductHolder) holder;

				holderTypeTwo.count.setText(String.valueOf(product.getCount()));

				// With stock, the add/cut control shows and the supplement view hides; at a zero
				// count, count and cut become INVISIBLE rather than GONE, keeping their layout
				// space.
				if (product.getStock() > 0) {
					holderTypeTwo.add_and_cut.setVisibility(View.VISIBLE);
					holderTypeTwo.supplement.setVisibility(View.GONE);
					if (product.getCount() > 0) {
						holderTypeTwo.count.setVisibility(View.VISIBLE);
						holderTypeTwo.cut.setVisibility(View.VISIBLE);
					} else {
						holderTypeTwo.count.setVisibility(View.INVISIBLE);
						holderTypeTwo.cut.setVisibility(View.INVISIBLE);
					}
				} else {
					holderTypeTwo.add_and_cut.setVisibility(View.GONE);
					holderTypeTwo.supplement.setVisibility(View.VISIBLE);
				}

				// String.split drops trailing empty strings, so an empty tag string yields one
				// empty element and a string of only commas yields none. tag1 is shown only in the
				// single-empty-tag case, and at most the first two tags are displayed.
				String tags[] = product.getTags().split(",");

				if (tags.length == 0) {
					holderTypeTwo.tag2.setVisibility(View.GONE);
					holderTypeTwo.tag3.setVisibility(View.GONE);
				} else if (tags.length == 1) {
					if (TextUtils.isEmpty(tags[0]) | tags[0].length() == 0) {
						holderTypeTwo.tag2.setText("");
						holderTypeTwo.tag2.setVisibility(View.GONE);
						holderTypeTwo.tag1.setVisibility(View.VISIBLE);
					} else {
						holderTypeTwo.tag1.setVisibility(View.GONE);
						holderTypeTwo.tag2.setVisibility(View.VISIBLE);
						holderTypeTwo.tag2.setText(tags[0]);
					}

					holderTypeTwo.tag3.setVisibility(View.GONE);
				} else if (tags.length >= 2) {
					holderTypeTwo.tag1.setVisibility(View.GONE);
					holderTypeTwo.tag2.setVisibility(View.VISIBLE);
					holderTypeTwo.tag2.setText(tags[0]);

					if (TextUtils.isEmpty(tags[1])) {
						holderTypeTwo.tag3.setText("");
						holderTypeTwo.tag3.setVisibility(View.GONE);
					} else {
						holderTypeTwo.tag3.setText(tags[1]);
						holderTypeTwo.tag3.setVisibility(View.VISIBLE);
					}
				}
				holderTypeTwo.product_name.setText(product.getTitle());
				holderTypeTwo.product_standard.setText(product.getSpecification());
				holderTypeTwo.product_price.setText("￥" + UtilTools.toString(product.getPrice()));
				// The market price is struck through only when positive; setFlags replaces the
				// paint's flags, so anti-aliasing is set again alongside the strike-through.
				if (product.getMarketPrice() > 0) {
					holderTypeTwo.product_price_before.setVisibility(View.VISIBLE);
					holderTypeTwo.product_price_before.setText(UtilTools.toString(product.getMarketPrice()));
					holderTypeTwo.product_price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				} else {
					holderTypeTwo.product_price_before.setVisibility(View.INVISIBLE);
				}

				ImageUtils.disPlay(context, holderTypeTwo.product_main, "" + product.getThumb_url());

				// These listeners are recreated on each bind and capture this row's product and
				// holder, so a recycled holder acts on the product it currently shows.
				holderTypeTwo.cut.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is told only when ShoppingCartUtil reports that the cut
						// took effect.
						if (ShoppingCartUtil.cutFromShoppingCart(product.getId(), context, holderTypeTwo.cut, holderTypeTwo.add, holderTypeTwo.count, total_count)) {
							if (onCountChanged != null) {
								onCountChanged.onChanged();
							}
						}
					}
				});
				holderTypeTwo.add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A successful add starts the fly-to-cart animation through the listener;
						// a failed add is reported as not enough stock.
						if (ShoppingCartUtil.addToShoppingCart(product.getId(), context, holderTypeTwo.cut, holderTypeTwo.add, holderTypeTwo.count, total_count)) {
							if (onCountChanged != null) {
								onCountChanged.onChanged();
								int locations[] = new int[2];
								holderTypeTwo.add.getLocationOnScreen(locations);
								int startLocation[] = new int[2];
								holderTypeTwo.product_main.getLocationOnScreen(startLocation);
								Drawable drawable = holderTypeTwo.product_main.getDrawable();
								int x;
								// The animation's x is half of ActivityUtil.getScreenSize()[0]
								// when the add button lies past that midpoint, otherwise 0. For
								// example, with a size of 1080, a button at x=900 gives 540.
								if (locations[0] > ActivityUtil.getScreenSize()[0] / 2) {
									x = ActivityUtil.getScreenSize()[0] / 2;
									onCountChanged.onAddToShoppingCart(drawable, startLocation, x);
								} else {
									onCountChanged.onAddToShoppingCart(drawable, startLocation, 0);
								}
							}
						} else {
							if (onCountChanged != null) {
								onCountChanged.onStockNotEnough(product);
							}
						}
					}
				});
				holderTypeTwo.product_main.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The context must be an Activity because the detail screen is started for
						// a result with request code 108.
						Bundle bundle = new Bundle();
						bundle.putSerializable("product", product.getId());
						Intent intent = new Intent(context, ProductDetailsActivity.class);
						intent.putExtras(bundle);
						((Activity) context).startActivityForResult(intent, 108);
					}
				});
				break;
			}
		}
		StopWatch.end(TAG);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		count++;
		switch (viewType) {
			case 0: {
				// The header holder wraps headView, so addHeadView must be called before the first
				// layout; RecyclerView.ViewHolder rejects a null view.
				return new RecyclerView.ViewHolder(headView) {
				};
			}
			case 110: {
				View view = LayoutInflater.from(context).inflate(R.layout.item_ads_one, parent, false);

				return new HomeTitleHolder(view);
			}
			case 111: {
				View view = LayoutInflater.from(context).inflate(R.layout.item_product_promotion, parent, false);
				return new HomeProductHolder(view);
			}
			case 12: {
				View view = LayoutInflater.from(context).inflate(R.layout.item_ads_two, parent, false);
				// Ad banners scale their height to the screen width by fixed ratios over 720. A
				// 1080-pixel-wide screen gives 462 here, 321 for the two-space layout and 663 for
				// both three-space layouts.
				view.getLayoutParams().height = UtilTools.getScreenWidth(context) * 308 / 720;
				return new HomeAdsHolderTypeOneSpace(view);
			}
			case 13: {
				View view = LayoutInflater.from(context).inflate(R.layout.item_ads_two_space, parent, false);
				view.getLayoutParams().height = UtilTools.getScreenWidth(context) * 214 / 720;
				return new HomeAdsHolderTypeTwoSpace(view);

			}
			case 14: {
				View view = LayoutInflater.from(context).inflate(R.layout.item_ads_three_space_right, parent, false);
				view.getLayoutParams().height = UtilTools.getScreenWidth(context) * 442 / 720;
				return new HomeAdsHolderTypeThreeSpaceRight(view);
			}
			case 15: {
				View view = LayoutInflater.from(context).inflate(R.layout.item_ads_three_space_left, parent, false);
				view.getLayoutParams().height = UtilTools.getScreenWidth(context) * 442 / 720;
				return new HomeAdsHolderTypeThreeSpaceLeft(view);
			}
			default:
				return null;

		}
	}

	/**
	 * Rebinds every row; it is needed after setAdsList or addHotSaleProduct, since neither of them
	 * notifies the adapter.
	 */
	public void refresh() {
		this.notifyDataSetChanged();
	}

	/**
	 * These three forward events from nested product adapters to the listener given at
	 * construction, and they assume that listener is non-null.
	 */
	@Override
	public void onChanged() {
		onCountChanged.onChanged();
	}

	@Override
	public void onStockNotEnough(Product product) {
		onCountChanged.onStockNotEnough(product);
	}

	@Override
	public void onAddToShoppingCart(Drawable drawable, int startLocation[], int x) {
		onCountChanged.onAddToShoppingCart(drawable, startLocation, x);
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		}
		// Every subject position yields a type; layout styles outside 0 to 4 fall back to the
		// product row type 111.
		if (position > 0 & position < homeThemeList.size() + 1 ) {
			HomeSubject homeTheme = homeThemeList.get(position - 1);
			switch (homeTheme.getLayout_style()) {
				case 0:
					return 110;
				case 1:
					return 12;
				case 2:
					return 13;
				case 3:
					return 14;
				case 4:
					return 15;
				default:
					return 111;
			}
		}
		return 111;
	}

	/**
	 * Both fields point at the given list, not a copy, so later appends modify the caller's list.
	 */
	public void setAdsList(List<HomeSubject> ads) {
		this.ads = ads;
		homeThemeList = ads;
	}

	/**
	 * Appends go to the list set by setAdsList when there is one, otherwise to the constructor's
	 * list. The raw List is added unchecked, and refresh must follow for the rows to appear.
	 */
	public void addHotSaleProduct(List productList) {
		if (ads == null) {
			homeThemeList.addAll(productList);
		} else {
			homeThemeList = ads;
			homeThemeList.addAll(productList);
		}
	}

	/**
	 * interface used for count change listener
	 */
	public interface OnCountChanged {

		void onChanged();

		void onStockNotEnough(Product product);


		/**
		 * add to shopping cart,set animation
		 *
		 * @param drawable used for add animation
		 */

		void onAddToShoppingCart(Drawable drawable, int startLocation[], int x);
	}

	/**
	 * Supplies the view shown at position 0; it is read only when the header holder is created.
	 */
	public void addHeadView(View view) {
		headView = view;
	}

	@Override
	public void onClick(View v) {
		// Both kinds of tag set in onBindViewHolder are read back here; views carrying any other
		// tag do nothing.
		Object obj = v.getTag(R.id.home_adapter_tag);
		if (obj instanceof HomeSubject.PictureArrayBean) {
			HomeSubject.PictureArrayBean picture = (HomeSubject.PictureArrayBean) obj;
			// Event mark 1 opens product details with the memo as the product, 2 opens the memo
			// URL as a web page with share data (only if the memo is non-empty), 3 opens the
			// product group named by the memo, and 4 opens group purchase. Other marks are
			// ignored.
			switch (picture.getEvent_mark()) {
				case 3:
					Intent intent = new Intent(context, ProductGroupActivity.class);
					intent.putExtra("product_group_id", picture.getEvent_memo());
					context.startActivity(intent);
					break;
				case 2:
					if (!TextUtils.isEmpty(picture.getEvent_memo())) {
						intent = new Intent(context, EmptyHtmlActivity.class);
						intent.putExtra("title", picture.getUrl_share_title());
						intent.putExtra("url", picture.getEvent_memo());
						intent.putExtra("url_share_content", picture.getUrl_share_content());
						intent.putExtra("url_share_logo", picture.getUrl_share_logo());
						intent.putExtra("event_memo", picture.getEvent_memo());
						intent.putExtra("showShare", 1);
						context.startActivity(intent);
					}
					break;
				case 4:
					intent = new Intent(context, GroupPurchaseActivity.class);
					context.startActivity(intent);
					break;
				case 1:
					intent = new Intent(context, ProductDetailsActivity.class);
					intent.putExtra("product", picture.getEvent_memo());
					context.startActivity(intent);
					break;
				default:
					break;
			}
		} else if (obj instanceof HomeSubject) {

			HomeSubject homeSubject = (HomeSubject) obj;
			Intent intent = new Intent(context, ProductGroupActivity.class);
			intent.putExtra("product_group", homeSubject);
			context.startActivity(intent);
		}
	}
}
