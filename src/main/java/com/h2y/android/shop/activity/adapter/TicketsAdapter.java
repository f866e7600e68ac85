/*
 * Lists coupon tickets in one fixed state given by status. That state picks each row's look: "-1"
 * greys the row out as expired, "0" shows an invite label whose tap opens a share popup for that
 * ticket, and "1" marks the row as claimed. refresh replaces the list and redraws.
 */
package com.h2y.android.shop.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Ticket;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.view.widget.SharePopupWindow;
import com.h2y.android.shop.activity.view.widget.SharePopupWindows;

import java.util.List;

/**
 * 我的优惠券
 */

public class TicketsAdapter extends BaseAdapter {
    private List<Ticket> lists;
    private Context context;
    /**
     * One state for every row of this adapter. It must not be null, since getView calls equals on
     * it.
     */
    private String status;
    private Activity activity;
    /**
     * Tap guard for the invite button, shared by all rows.
     */
    private boolean oneceClick = true;
    static SharePopupWindow shareWindow;
    private String share_product = "share_product";
    private SharePopupWindow.TwoDimensionalCodeListener twoDListener;
    private PlatformActionListener pListener;
    private View rootView;
    private SharePopupWindows shares;
    private AsyncTask task;

    public TicketsAdapter(Activity activity, Context context, String status, List<Ticket> lists, SharePopupWindow.TwoDimensionalCodeListener twoDListener, PlatformActionListener pListener, View rootView) {
        this.activity = activity;
        this.context = context;
        this.status = status;
        this.lists = lists;
        this.twoDListener = twoDListener;
        this.pListener = pListener;
        this.rootView = rootView;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return lists == null ? 0 : lists.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tickets, null);
        }
        final Ticket ticket = lists.get(position);
        //条目布局
        LinearLayout ticket_layout = BaseViewHolder.get(convertView, R.id.layout_ticket_item);
        //是否领取
        TextView invite = BaseViewHolder.get(convertView, R.id.tv_invite);
        //标题
        TextView title = BaseViewHolder.get(convertView, R.id.title);
        //数量
        TextView count = BaseViewHolder.get(convertView, R.id.count);
        //有效期
        TextView validity = BaseViewHolder.get(convertView, R.id.validity);
        //立即邀请
        LinearLayout immediately = BaseViewHolder.get(convertView, R.id.immediately);
        //初始化值
        title.setText(ticket.getTitle());
        count.setText(ticket.getProduct_num() + "瓶");
        //处理有效期
        String start_date = ticket.getStart_date();
        String end_date = ticket.getEnd_date();
        // Keeps the first ten characters, for example "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd".
        // A non-empty value shorter than ten characters makes substring throw.
        if (!TextUtils.isEmpty(start_date)) {
            start_date = start_date.substring(0, 10);
        }
        if (!TextUtils.isEmpty(end_date)) {
            end_date = end_date.substring(0, 10);
        }
        validity.setText(start_date + "——" + end_date);
        // Only the "-1" branch changes the background. This is enough for recycled rows because
        // status is the same for the whole adapter.
        if (status.equals("-1")) {
            ticket_layout.setBackgroundResource(R.drawable.ticket_invalid);
            invite.setText("已失效");
        } else if (status.equals("0")) {
            //立即邀请
            invite.setText("立即邀请");
            immediately.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is set to false and then back to true inside showPop in the same
                    // tap, so every later tap opens sharing again.
                    if (oneceClick) {
                        oneceClick = false;
                        showPop();
                    }
                }

                private void showPop() {
                    // Share and target links are a fixed site prefix joined to the ticket's logo
                    // and url paths. Title and text come from the ticket.
                    String shareUrl = "https://www.wineshop.example/" + ticket.getLogo();
                    String text = ticket.getDesc();
                    String title = ticket.getTitle();
                    String targetUrl = "https://www.wineshop.example/" + ticket.getUrl();
                    String imageUrl = ticket.getLogo();
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.gaosi);
                    oneceClick = true;
                    // A new SharePopupWindows is built on each tap and handed to
                    // ActivityUtil.showShares, anchored at rootView.
                    shares = new SharePopupWindows(context, bitmap, null, share_product);
                    ActivityUtil.showShares(context, shareUrl, text, title, targetUrl, rootView,
                            null,shares);

                }
            });
        } else if (status.equals("1")) {
            //已领取
            invite.setText("已领取");
        }
        return convertView;
    }

    public List<Ticket> getLists() {
        return lists;
    }

    public void setLists(List<Ticket> lists) {
        this.lists = lists;
    }

    /**
     * Swaps in the new list and redraws. A null list shows as empty.
     */
    public void refresh(List<Ticket> list) {
        setLists(list);
        notifyDataSetChanged();
    }

    public static SharePopupWindow getWindow() {
        return shareWindow;
    }
}
