/*
 * Drives a RecyclerView for one flash-sale round: position 0 is a countdown header and each later
 * position maps to product_list[position - 1]. The header shows the round status and counts down
 * to the start or end time, then calls TimeEndToRefreshListener so the host can reload. Product
 * rows switch on the round status: a reminder toggle posted to the server while the round has not
 * started, and cart add/remove buttons while it runs. Cart results reach the host through
 * OnCountChanged. stopTime, pauseTime and restartTime act on the last bound header, so the host
 * calls them from its own lifecycle.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.model.SecondKill;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.Utils;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;

import java.util.HashMap;
import java.util.List;

public class SecondKillAdapter extends RecyclerView.Adapter<SecondKillAdapter.SecondKillAdaterHolder> {

	private Context context;
	private SecondKill secondKill;
	private TimeEndToRefreshListener timeEndToRefreshListener;
	/**
	 * Cart badge passed to ShoppingCartUtil so that it can update the shown cart count after an
	 * add or remove.
	 */
	private TextView tvShoppingCartNum;
	private OnCountChanged onCountChanged;
	/**
	 * Header holder from the latest bind of position 0; while null, the time-control methods do
	 * nothing.
	 */
	private SecondKillAdaterHolder mCountTimeDownHolder;
	/**
	 * HTTP helper shared by every reminder request.
	 */
	private OkHttpData data;

	public SecondKillAdapter(Context context, SecondKill secondKill, TimeEndToRefreshListener timeEndToRefreshListener, TextView tvShoppingCartNum, OnCountChanged onCountChanged) {
		this.context = context;
		this.secondKill = secondKill;
		this.timeEndToRefreshListener = timeEndToRefreshListener;
		this.tvShoppingCartNum = tvShoppingCartNum;
		this.onCountChanged = onCountChanged;
		data=new OkHttpData();
	}

	@Override
	public SecondKillAdaterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View converView = null;
		// viewType comes from getItemViewType, which returns only 0 for the header or 1 for a
		// product row.
		if (viewType == 0) {//倒计时
			converView = LayoutInflater.from(context).inflate(R.layout.count_time_down_view, parent, false);
		} else if (viewType == 1) {//限时抢购商品item
			converView = LayoutInflater.from(context).inflate(R.layout.item_second_kill_product, parent, false);
		}
		SecondKillAdaterHolder holder = new SecondKillAdaterHolder(converView, viewType);
		return holder;
	}

	public void stopTime() {
		if (mCountTimeDownHolder != null)
			mCountTimeDownHolder.countdownView.stop();
	}

	public void pauseTime() {
		if (mCountTimeDownHolder != null) mCountTimeDownHolder.countdownView.pause();
	}

	public void restartTime() {
		if (mCountTimeDownHolder != null)
			mCountTimeDownHolder.countdownView.restart();
	}

	@Override
	public void onBindViewHolder(SecondKillAdaterHolder holder, int position) {
		switch (getItemViewType(position)) {
			case 0:
				// Keeps the header holder so that stopTime, pauseTime and restartTime can reach
				// its countdown.
				mCountTimeDownHolder = holder;
				String status[] = getSecondKillStatus(secondKill);
				holder.tvTimerTip.setText(status[0]);
				holder.tvTimeDesc.setText(status[1]);
				// Starts counting from the gap between the target time and the server's current
				// time, as computed by getCountDownTime.
				holder.countdownView.start(getCountDownTime(secondKill));
				holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
					@Override
					public void onEnd(CountdownView cv) {
						if (timeEndToRefreshListener != null)
							timeEndToRefreshListener.onTimeEndToRefresh();
					}
				});
				break;
			case 1:
				List<SecondKill.SecondKillProduct> product_list = secondKill.getProduct_list();
				// Shifts past the header: position 3 reads product index 2.
				int pos = position - 1;
				final SecondKill.SecondKillProduct skProcuct = product_list.get(pos);
				holder.tvProductTitle.setText(skProcuct.getProduct_title());
				holder.tvProductSpecifications.setText(skProcuct.getProduct_specification());
				holder.tvSaled.setText("已售  " + skProcuct.getSec_kill_sale());
				holder.tvPrice.setText("￥" + skProcuct.getProduct_sec_kill_price());
				holder.tvOldPrice.setText(skProcuct.getProduct_price());
				holder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置中划线并加清晰
				holder.tvCountLimit.setText("( 每人限购 " + skProcuct.getSec_kill_count_limit() + " )");
				// An empty tag string shows the default label "精选".
				if (skProcuct.getProduct_tags().equals("")) holder.tvTags.setText("精选");
				else holder.tvTags.setText(skProcuct.getProduct_tags());

				// Builds a Product for the cart helper and the callbacks. Each parseInt throws
				// NumberFormatException if the server sends a non-integer stock, sale or limit
				// value.
				final Product pro = new Product();
				pro.setCount(skProcuct.getCount());// 购物车中的商品数量
				pro.setTitle(skProcuct.getProduct_title());
				pro.setStock(Integer.parseInt(skProcuct.getSec_kill_stock()));
				pro.setId(skProcuct.getProduct_id());
				pro.setSale_count(Integer.parseInt(skProcuct.getSec_kill_sale()));
				pro.setCustomer_count_limit(Integer.parseInt(skProcuct.getCustomer_can_killed_count()));

				// Every status other than "1" ("0" upcoming, "2" tomorrow) shows the reminder
				// toggle instead of the cart controls.
				if (!secondKill.getSec_kill_round_status().equals("1")) {//秒杀未开始
					holder.tvCountLimit.setVisibility(View.GONE);
					holder.tvNotice.setVisibility(View.VISIBLE);
					holder.llAddAndCut.setVisibility(View.GONE);
					holder.tvBuyNull.setVisibility(View.GONE);
					// A follow flag of "0" means no reminder is set. The view's selected state
					// mirrors the flag, and the click handler reads that state to choose its
					// request.
					if (skProcuct.getCustomer_is_follow().equals("0")) {
						holder.tvNotice.setSelected(false);
						holder.tvNotice.setText("提醒我");
					} else {
						holder.tvNotice.setSelected(true);
						holder.tvNotice.setText("取消提醒");
					}
					holder.tvNotice.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (SPUtils.getCurrentUser(context) == null) {
								Intent i = new Intent(context, LoginActivity.class);
								context.startActivity(i);
							} else {
								// Selected sends type 0 to cancel, unselected sends type 1 to set.
								// The view stays unclickable until the response or error callback
								// re-enables it, which blocks repeat taps while a request is
								// pending.
								if (view.isSelected()) {
									getNoticeResult(view, 0, skProcuct.getSec_kill_product_id());
									holder.tvNotice.setClickable(false);
								} else {
									getNoticeResult(view, 1, skProcuct.getSec_kill_product_id());
									holder.tvNotice.setClickable(false);
								}
							}
						}
					});
				} else {//秒杀中
					holder.tvNotice.setVisibility(View.GONE);
					holder.tvCountLimit.setVisibility(View.VISIBLE);
					holder.llAddAndCut.setVisibility(View.VISIBLE);
					holder.tvBuyNull.setVisibility(View.GONE);
					holder.llAdd.setVisibility(View.VISIBLE);
					// Buying is open only while stock is left and the customer may still buy.
					// Stock 10 with 10 sold, or a customer limit of 0, shows the sold-out label
					// instead of the buttons.
					if (pro.getStock() - pro.getSale_count() > 0 && pro.getCustomer_count_limit() != 0) {
						// The count and the minus button appear only once the item is already in
						// the cart; INVISIBLE keeps their space in the layout.
						if (pro.getCount() > 0) {
							holder.tvCount.setVisibility(View.VISIBLE);
							holder.llCut.setVisibility(View.VISIBLE);
							holder.tvCount.setText(pro.getCount() + "");
						} else {
							holder.tvCount.setVisibility(View.INVISIBLE);
							holder.llCut.setVisibility(View.INVISIBLE);
						}
					} else {
						holder.tvBuyNull.setVisibility(View.VISIBLE);
						holder.llAddAndCut.setVisibility(View.GONE);
						holder.llAdd.setVisibility(View.GONE);
					}
					holder.llCut.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The helper updates the row's views and the badge itself; the host is
							// told only when an item was actually removed.
							boolean isCut = ShoppingCartUtil.cutFromShoppingCart(pro.getId(), context, holder.llCut, holder.llAdd, holder.tvCount, tvShoppingCartNum);
							if (isCut) {
								if (onCountChanged != null)
									onCountChanged.onChanged();
							}
						}
					});
					holder.llAdd.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Result codes from the helper: 0 added, 1 stock not enough, 2
							// per-customer limit reached.
							int addResult = ShoppingCartUtil.addSecondKillToShoppingCart(pro.getId(), context, holder.llCut, holder.llAdd, holder.tvCount, tvShoppingCartNum);
							switch (addResult) {
								case 0://成功添加
									if (onCountChanged != null) {
										onCountChanged.onChanged();
										int[] locaion = new int[2];
										// Window position of the product image, passed to the host
										// as the start point of the add-to-cart animation.
										holder.ivProductIcon.getLocationInWindow(locaion);//控件在屏幕中的绝对位置
										L.d(position + "动画:0" + locaion[0] + "   1" + locaion[1]);
										Drawable drawable = holder.ivProductIcon.getDrawable();
										int dx = ActivityUtil.getScreenSize()[0] / 2;
										onCountChanged.onAddToShoppingCart(drawable, locaion, 0);
									}
									break;
								case 1:
									if (onCountChanged != null)
										onCountChanged.onStockNotEnough(pro);
									break;
								case 2:
									if (onCountChanged != null)
										onCountChanged.onLimitProductCount(skProcuct);
									break;
							}
						}
					});
				}
				holder.llRoot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bundle bundle = new Bundle();
						// The detail screen receives the product id under the key "product".
						bundle.putSerializable("product", pro.getId());
						Intent intent = new Intent(context, ProductDetailsActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				ImageUtils.disPlay(context, holder.ivProductIcon, secondKill.getProduct_list().get(pos).getProduct_avatar_url());
				break;
		}
	}

	/**
	 * Posts the product id, the customer id and the type (0 cancels, 1 sets). On success it flips
	 * the view's selected state and text and shows a toast. On error it only makes the view
	 * clickable again, so its state still matches the server's last answer.
	 */
	private void getNoticeResult(final View view, int type, String sec_kill_product_id) {
		HashMap<String, String> params = new HashMap<>();
		params.put("sec_kill_product_id", sec_kill_product_id);
		// Needs a logged-in user; the only caller checks this before calling.
		params.put("customer_id", SPUtils.getCurrentUser(context).getId());
		params.put("type", type + "");
		switch (type) {
			case 0:
				data.post(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						((TextView) view).setSelected(false);
						((TextView) view).setText("提醒我");
						((TextView) view).setClickable(true);
						Toast.makeText(context, "秒杀提醒已取消,您可能会抢不到哦!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(ANError anError) {
						((TextView) view).setClickable(true);
					}
				}, "https://shop.example/api/v2/home_page/sec_kill_product_notice", params);
				break;
			case 1:
				data.post(new StringRequestListener() {
					@Override
					public void onResponse(String response) {
						((TextView) view).setSelected(true);
						((TextView) view).setText("取消提醒");
						((TextView) view).setClickable(true);
						Toast.makeText(context, "设置提醒成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(ANError anError) {
						((TextView) view).setClickable(true);
					}
				}, "https://shop.example/api/v2/home_page/sec_kill_product_notice", params);
				break;
		}
	}

	@Override
	public int getItemCount() {
		if (secondKill != null) {
			// Adds one row for the header: 4 products give 5 items. The product list must be
			// non-null whenever secondKill is set.
			return secondKill.getProduct_list().size() + 1;
		} else {
			return 0;
		}
	}

	/**
	 * Rebinding every row also rebinds the header, which restarts its countdown with the new
	 * round's times.
	 */
	public void refresh(SecondKill secondKill, TimeEndToRefreshListener timeEndToRefreshListener) {
		this.secondKill = secondKill;
		this.timeEndToRefreshListener = timeEndToRefreshListener;
		notifyDataSetChanged();
	}

	/**
	 * 转换状态
	 */
	private String[] getSecondKillStatus(SecondKill secondKill) {
		String desc ="";
		// A status other than "0", "1" or "2" leaves both strings empty.
		String status = secondKill.getSec_kill_round_status();
		String title ="";
		switch (status) {
			case "0":  //即将开始
				title = "距开始";
				desc = "即将开始,先下单先得哦";
				break;
			case "1":  //秒杀中
				title = "距结束";
				desc = "抢购中,先下单先得哦";
				break;
			case "2":  //明天开始
				title = "距开始";
				desc = "明天开始,先下单先得哦";
				break;
		}

		return new String[]{title,desc};
	}

	/**
	 * Measures against the server's reported time rather than the device clock, as the difference
	 * of two timeToSec values. For an upcoming round, start minus now gives the time left before
	 * it opens. An unknown status gives 0.
	 */
	private long getCountDownTime(SecondKill secondKill) {
		String status = secondKill.getSec_kill_round_status();
		String now_time = secondKill.getServer_now_time();
		long now_time_long = Utils.timeToSec(now_time);
		long countDownTime = 0;
		switch (status) {
			case "0"://即将开始
				String start_time_0 = secondKill.getSec_kill_round_start_time();
				long start_time_long_0 = Utils.timeToSec(start_time_0);
				countDownTime = start_time_long_0 - now_time_long;
				break;
			case "1"://秒杀中
				String end_time = secondKill.getSec_kill_round_end_time();
				long end_time_long = Utils.timeToSec(end_time);
				countDownTime = end_time_long - now_time_long;
				break;
			case "2"://明天开始
				String start_time_2 = secondKill.getSec_kill_round_start_time();
				long start_time_long_2 = Utils.timeToSec(start_time_2);
				countDownTime = start_time_long_2 - now_time_long;
				break;
		}
		return countDownTime;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the first position is the header; every other position is a product row.
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Only the fields for the holder's own view type are looked up; the others stay null.
	 */
	public class SecondKillAdaterHolder extends RecyclerView.ViewHolder {
		//countTimeDownView
		TextView tvTimeDesc;
		TextView tvTimerTip;
		CountdownView countdownView;
		//限时抢购item
		ImageView ivGetEmpty;
		ImageView ivProductIcon;
		TextView tvProductTitle;
		TextView tvProductSpecifications;
		TextView tvSaled;
		TextView tvPrice;
		TextView tvOldPrice;
		TextView tvCountLimit;
		TextView tvNotice;
		LinearLayout llAddAndCut;//加减布局
		LinearLayout llAdd;
		LinearLayout llCut;
		TextView tvBuyNull;
		LinearLayout llRoot;
		TextView tvCount;
		TextView tvTags;

		public SecondKillAdaterHolder(View itemView, int type) {
			super(itemView);
			switch (type) {
				case 0://倒计时
					tvTimeDesc = (TextView) itemView.findViewById(R.id.panic_content);
					tvTimerTip = (TextView) itemView.findViewById(R.id.panic_time_tip);
					countdownView = (CountdownView) itemView.findViewById(R.id.panic_time_count);
					break;
				case 1://秒杀产品item
					ivProductIcon = (ImageView) itemView.findViewById(R.id.iv_second_kill_icon);
					tvProductTitle = (TextView) itemView.findViewById(R.id.tv_title);
					tvProductSpecifications = (TextView) itemView.findViewById(R.id.tv_product_specification);
					tvSaled = (TextView) itemView.findViewById(R.id.tv_count_saled);
					tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
					tvOldPrice = (TextView) itemView.findViewById(R.id.tv_old_price);
					tvCountLimit = (TextView) itemView.findViewById(R.id.tv_count_limit);
					tvNotice = (TextView) itemView.findViewById(R.id.tv_notice);
					llAddAndCut = (LinearLayout) itemView.findViewById(R.id.ll_add_and_cut);
					llAdd = (LinearLayout) itemView.findViewById(R.id.ll_add);
					llCut = (LinearLayout) itemView.findViewById(R.id.ll_cut);
					tvBuyNull = (TextView) itemView.findViewById(R.id.tv_buy_null);
					llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
					tvCount = (TextView) itemView.findViewById(R.id.tv_count);
					tvTags = (TextView) itemView.findViewById(R.id.tv_tags);
					break;
			}
		}
	}

	/**
	 * Called when the header countdown reaches its end, so the host can load the round's new
	 * state.
	 */
	public interface TimeEndToRefreshListener {
		void onTimeEndToRefresh();
	}

	/**
	 * Reports the results of the cart buttons to the host.
	 */
	public interface OnCountChanged {
		/**
		 * This adapter always passes 0 as pos, together with the product image and its window
		 * location.
		 */
		void onAddToShoppingCart(Drawable drawable, int[] location, int pos);

		void onChanged();//购物车数量改变

		void onStockNotEnough(Product product);//库存不足

		void onLimitProductCount(SecondKill.SecondKillProduct product);//超出限购
	}


}
