/*
 * Binds the sec-kill round row. It reads the item's round info, shows the round title, a status
 * label and a countdown, then fills a horizontal group with at most three product cards; with no
 * products, the whole block is hidden. Countdown values are differences between Utils.timeToSec
 * results, all taken against the server's now time. When a countdown ends, the
 * CountdownEndListener given to the constructor is called. A tag on the item view and the shared
 * refresh flag skip the rebuild when the same item is bound again.
 */
package com.h2y.android.shop.activity.adapter.dekegates;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.Holder.HomeSeckillHolder;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.model.ClickModel;
import com.h2y.android.shop.activity.model.SecKillProduct;
import com.h2y.android.shop.activity.model.SecKillRoundInfo;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeSeckill;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.utils.Utils;

import java.util.List;

public class HomeSeckillDekegates implements AdapterDelegate<List<HomeRecycleViewItem>> {

    private LayoutInflater inflater;
    private HomeAdapter.OnClickListener listener;
    /**
     * May be null; it is checked before each call.
     */
    private CountdownEndListener endListener;

    /**
     * This is a one-shot flag shared by all positions. After a full bind, a later bind returns at
     * once if the holder already shows the same item, until refresh() or setRefresh(true) is called.
     */
    private boolean refresh = true;
    private Activity mActivity;

    public HomeSeckillDekegates(Activity mActivity,
                                HomeAdapter.OnClickListener listener,
                                CountdownEndListener endListener) {
        this.mActivity = mActivity;
        inflater = LayoutInflater.from(mActivity);
        this.listener = listener;
        this.endListener = endListener;
    }

    /**
     * Sets the skip flag directly; passing false makes the next bind of an item already shown by
     * its holder return early.
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public boolean isForViewType(List<HomeRecycleViewItem> items, int position) {
        return items.get(position) instanceof RecycleViewHomeSeckill;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HomeSeckillHolder(inflater.inflate(R.layout.item_home_seckill, parent, false));
    }

    @Override
    public void onBindViewHolder(List<HomeRecycleViewItem> items, int position, RecyclerView.ViewHolder viewHolder) {
        HomeSeckillHolder holder = (HomeSeckillHolder) viewHolder;
        RecycleViewHomeSeckill recycleViewHomeSeckill = (RecycleViewHomeSeckill) items.get(position);
        // The item view's tag is compared by reference, so only the same item object bound again
        // to the same holder is skipped.
        if (!refresh && holder.itemView.getTag() == recycleViewHomeSeckill) return;
        SecKillRoundInfo sec_kill_round_info = recycleViewHomeSeckill.getSec_kill_round_info();

        //判断当前是否存在秒杀商品
        if (sec_kill_round_info.getProduct_list() != null && sec_kill_round_info.getProduct_list().size() > 0) {
            holder.llHomeSecondKill.setVisibility(View.VISIBLE);

            // The whole block opens event mark 11, with no memo.
            holder.llHomeSecondKill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ClickModel model = new ClickModel();
                        model.setEvent_mark(11);
                        listener.onClickHomeItem(model);
                    }
                }
            });

            // Every countdown is measured from this server time rather than the device clock. For
            // example, a start time of 100 and a server now of 40 start the countdown at 60 in
            // timeToSec units.
            long currentTime = Utils.timeToSec(sec_kill_round_info.getServer_now_time());

            //更新商品秒杀显示
            holder.tvSecKillSession.setText(sec_kill_round_info.getSec_kill_round_title());

            // The status is compared as a string: "0" counts down to the start time, "1" counts
            // down to the end time, and any other value counts down to the start time again under
            // the third label. A null status would throw on equals.
            if (sec_kill_round_info.getSec_kill_round_status().equals("0")) {
                //0 未开始
                holder.tvSecKillStatus.setText("后开始");
                holder.homeCountdownView.start(Utils.timeToSec(sec_kill_round_info.getSec_kill_round_start_time()) - currentTime);
            } else if (sec_kill_round_info.getSec_kill_round_status().equals("1")) {
                //1 进行中
                holder.tvSecKillStatus.setText("后结束");
                holder.homeCountdownView.start(Utils.timeToSec(sec_kill_round_info.getSec_kill_round_end_time()) - currentTime);
            } else {
                //其他状态：已结束
                holder.tvSecKillStatus.setText("明天开抢");
                holder.homeCountdownView.start(Utils.timeToSec(sec_kill_round_info.getSec_kill_round_start_time()) - currentTime);
            }

            // The end listener is set after start, and the delegate's callback reaches the owner
            // only when endListener was given.
            holder.homeCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    if (endListener != null) {
                        endListener.onEnd();
                    }
                }
            });

            // Cards from the previous full bind are removed before new ones are added.
            holder.llSkItemGroup.removeAllViews();
            int size = sec_kill_round_info.getProduct_list().size();
            // The list size picks the card count: 1 gives one card, 2 gives two, and 3 or more
            // give the first three only. Size 0 never gets here because of the outer check.
            if (size == 1) {
                View secondKillView3 = createSecondKillView(mActivity, R.layout.item_product_sec_kill);
                setSecondKillData(sec_kill_round_info.getProduct_list().get(0), secondKillView3);
                holder.llSkItemGroup.addView(secondKillView3);
            } else if (size == 2) {
                View secondKillView1 = createSecondKillView(mActivity, R.layout.item_product_sec_kill);
                View secondKillView2 = createSecondKillView(mActivity, R.layout.item_product_sec_kill);

                setSecondKillData(sec_kill_round_info.getProduct_list().get(0), secondKillView1);
                setSecondKillData(sec_kill_round_info.getProduct_list().get(1), secondKillView2);

                holder.llSkItemGroup.addView(secondKillView1);
                holder.llSkItemGroup.addView(secondKillView2);
            } else {
                View secondKillView1 = createSecondKillView(mActivity, R.layout.item_product_sec_kill);
                View secondKillView2 = createSecondKillView(mActivity, R.layout.item_product_sec_kill);
                View secondKillView3 = createSecondKillView(mActivity, R.layout.item_product_sec_kill);

                setSecondKillData(sec_kill_round_info.getProduct_list().get(0), secondKillView1);
                setSecondKillData(sec_kill_round_info.getProduct_list().get(1), secondKillView2);
                setSecondKillData(sec_kill_round_info.getProduct_list().get(2), secondKillView3);

                holder.llSkItemGroup.addView(secondKillView1);
                holder.llSkItemGroup.addView(secondKillView2);
                holder.llSkItemGroup.addView(secondKillView3);
            }

        } else {
            holder.llHomeSecondKill.setVisibility(View.GONE);
        }

        // The tag is set even when the block is hidden, so a repeat bind of the same empty item
        // also returns early.
        holder.itemView.setTag(recycleViewHomeSeckill);
        refresh = false;
    }

    @Override
    public void refresh() {
        refresh = true;
    }

    private View createSecondKillView(Context context, int layout) {
        // Each card is a third of the screen width, with a 1-pixel right margin. For example, a
        // 1080-pixel screen gives 360-pixel cards.
        int width = UtilTools.getScreenWidth(context) / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with a null parent, so the XML root's layout_ attributes are ignored; the
        // params below set the size instead.
        View view = LayoutInflater.from(context).inflate(layout, null);

        params.rightMargin = 1;
        view.setLayoutParams(params);

        return view;
    }

    private void setSecondKillData(SecKillProduct product, View view) {
        ImageView img = (ImageView) view.findViewById(R.id.product_img);
        TextView name = (TextView) view.findViewById(R.id.product_name);
        TextView price = (TextView) view.findViewById(R.id.product_price);
        TextView before = (TextView) view.findViewById(R.id.product_price_before);

        ImageUtils.disPlay(mActivity, img, product.getProduct_avatar_url());
        name.setText(product.getProduct_title());
        // Only the sale price gets the ￥ prefix. The original price is shown as plain text, struck
        // through by replacing the paint flags while keeping anti-aliasing.
        price.setText("￥" + product.getProduct_sec_kill_price());
        before.setText(product.getProduct_price() + "");
        before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Called with no arguments when a row's countdown reaches its end.
     */
    public interface CountdownEndListener {
        void onEnd();
    }
}
