/*
 * Lists the current user's tickets of one status in an XListView, with the status taken from the
 * "text" argument matched against MyTicketActivity.tabs. DataProxy.getAllTickets runs when the
 * view is first built and again one second after each pull-to-refresh. Its reply in onGetTickets
 * builds or refreshes the adapter, switches between the list and the empty view, and stops the
 * refresh indicator. The adapter is handed tListener, which shows a full-screen QR code popup, and
 * pListener, which forwards sharing results through UIHandler to handleMessage. That method shows
 * a Toast when sharing fails and closes the adapter's window. The inflated view is cached in
 * contentView and reused when the fragment's view is recreated.
 */
package com.h2y.android.shop.activity.view.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.TicketsAdapter;
import com.h2y.android.shop.activity.model.Ticket;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.MyTicketActivity;
import com.h2y.android.shop.activity.view.TicketDetailsActivity;
import com.h2y.android.shop.activity.view.widget.SharePopupWindow;
import com.h2y.android.shop.activity.view.widget.XListView;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.List;

public class TicketFrament extends Fragment implements DataProxy.OnGetAllTickets, AdapterView.OnItemClickListener, Handler.Callback {

    /**
     * Replaced as a whole by each successful load; it can be null or empty, and both show the
     * empty view.
     */
    private List<Ticket> listTickets;
    private XListView listView;
    private TicketsAdapter adapter;
    private Context context;
    private Activity activity;
    /**
     * Bound to the looper of the thread that creates the fragment; used only to delay the refresh
     * request.
     */
    private Handler mHandler = new Handler();

    private DataProxy proxy;
    /**
     * One of "0", "1" or "-1" depending on the tab; it stays null if the text matches none of the
     * three tabs.
     */
    String status;
    private LinearLayout empty_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built earlier is detached from its old parent so it can be attached again, which
        // skips inflating the layout and loading the list a second time.
        if (contentView != null) {
            ViewGroup p = (ViewGroup) contentView.getParent();
            if (p != null)
                p.removeView(contentView);
            return contentView;
        }
        contentView = inflater.inflate(R.layout.fragment_tecket, null);
        listView = (XListView) contentView.findViewById(R.id.listview);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull, and is skipped if the fragment has
                // lost its activity by then.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity() == null || getActivity().isFinishing()){
                            return;
                        }
                        proxy.getAllTickets(SPUtils.getCurrentUser(getActivity()).getId(), status, TicketFrament.this);
                    }

                }, 1000);
            }

            @Override
            public void onLoadMore() {

            }
        });

        listView.setFooterDividersEnabled(false);
        // Loading more is turned off, which is why onLoadMore above is empty.
        listView.setPullLoadEnable(false);
        empty_view = (LinearLayout) contentView.findViewById(R.id.empty_view);
        context = getContext();
        activity = getActivity();
        Bundle bundle = getArguments();
        // The argument is required: a missing "text" key makes text null and the equals call below
        // throws.
        String text = bundle.getString("text");
        if (text.equals(MyTicketActivity.tabs[0])) {
            status = "0";
        } else if (text.equals(MyTicketActivity.tabs[1])) {
            status = "1";
        } else if (text.equals(MyTicketActivity.tabs[2])) {
            status = "-1";
        }
        proxy = new DataProxy(getContext());
        // Assumes a logged-in user, because getId is called on the result without a check.
        proxy.getAllTickets(SPUtils.getCurrentUser(getActivity()).getId(), status, this);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onGetTickets(boolean t, List<Ticket> tickets) {
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }
        // On failure the previous list stays on screen; onLoad still runs so the refresh indicator
        // stops either way.
        if (t) {
            this.listTickets = tickets;
            initListView();
        } else {
            Toast.makeText(context, "网络错误",Toast.LENGTH_SHORT).show();
        }
        onLoad();
    }

    private void initListView() {
        // The adapter is built once, on the first successful load; later loads only pass it the
        // new list.
        if (adapter == null) {
            adapter = new TicketsAdapter(activity, context, status, listTickets, tListener, pListener,contentView.findViewById(R.id.main));
            listView.setAdapter(adapter);
        } else {
            adapter.refresh(listTickets);
        }
        if (listTickets == null || listTickets.size() == 0) {
            listView.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);

            TextView viewById = (TextView) contentView.findViewById(R.id.errorDesc);
            viewById.setText("暂无酒券");
        } else {

            listView.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
        }
        listView.setOnItemClickListener(this);
    }

    /**
     * Static, so all instances share it; this class only reads it, when the popup opens.
     */
    public static String QRCODE_URL;
    View contentView;
    SharePopupWindow.TwoDimensionalCodeListener tListener = new SharePopupWindow.TwoDimensionalCodeListener() {

        // The most recent popup; the click handler below dismisses this one.
        PopupWindow p;

        /*显示popupwindow*/
        @Override
        public void show2DimensionalCodePop() {
            if(getActivity() == null || getActivity().isFinishing()){
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            final View v = inflater.inflate(R.layout.pop_two_dimensional_code, null);
            p = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            p.setFocusable(true);
            // 0x000000 has zero alpha, so the popup's background is fully transparent.
            ColorDrawable cd = new ColorDrawable(0x000000);
            p.setBackgroundDrawable(cd);
            final LinearLayout llQrcodeMid = (LinearLayout) v.findViewById(R.id.ll_qrcode_bg_mid);
            final RelativeLayout rlQrcodeAll = (RelativeLayout) v.findViewById(R.id.rl_qrcode_bg_all);
            final ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close_qrcode);
            TextView tv = (TextView) v.findViewById(R.id.tv_qrcode_count);
            tv.setText("");
            ImageView picture = (ImageView) v.findViewById(R.id.two_dimensional_code);
            ImageUtils.disPlay(TicketFrament.this, picture, QRCODE_URL);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The single | evaluates both comparisons; the popup closes when the clicked
                    // view is either background layout or the close icon.
                    boolean flag = view.equals(rlQrcodeAll) | view.equals(llQrcodeMid);
                    if (view.equals(ivClose) | flag) {
                        p.dismiss();
                    }
                }
            });
            // Shown full screen from the top-left corner, anchored to this fragment's main view.
            p.showAtLocation((View) contentView.findViewById(R.id.main), Gravity.NO_GRAVITY, 0, 0);
        }
    };

    /**
     * Turns sharing callbacks into Messages for handleMessage: success leaves what at 0 and
     * carries the action and platform, an error sets what to 1, and a cancel sets what to 0.
     */
    PlatformActionListener pListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {
            if(getActivity() == null || getActivity().isFinishing()){
                return;
            }
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, TicketFrament.this);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            if(getActivity() == null || getActivity().isFinishing()){
                return;
            }
            Message msg = new Message();
            msg.what = 1;
            UIHandler.sendMessage(msg, TicketFrament.this);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if(getActivity() == null || getActivity().isFinishing()){
                return;
            }
            Message msg = new Message();
            msg.what = 0;
            UIHandler.sendMessage(msg, TicketFrament.this);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row position 0 maps to index -1 and would throw, so this relies on the list's rows
        // starting at position 1.
        Ticket t = listTickets.get(position - 1);
        String ticketID = t.getId();
        Bundle b = new Bundle();
        b.putSerializable("ticketID", ticketID);
        b.putString("status", status);
        Intent i = new Intent(context, TicketDetailsActivity.class);
        i.putExtras(b);
        startActivity(i);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(getActivity() == null || getActivity().isFinishing()){
            return false;
        }
        if (msg.what == 1) {
            Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
        }
        if (TicketsAdapter.getWindow() != null) {
            TicketsAdapter.getWindow().dismiss();
        }
        return false;
    }

    private void onLoad() {
        // Ends the pull-to-refresh animation and stamps the refresh time shown in the list's
        // header.
        listView.stopRefresh();
        listView.setRefreshTime(ActivityUtil.getTimeStr());
    }
}
