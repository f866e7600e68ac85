/*
 * Supplies the home list's announcement row: it claims RecycleViewHomeXiaoDa items, loads their
 * announcements into a MarqueeView two at a time and reports a tapped entry to the shared
 * listener. Binding starts a Handler loop that advances the marquee every 3000 ms until the
 * activity is finishing. The refresh flag, the last bound holder and isStarted are shared between
 * the bind path, the handler and refresh(), so refresh() must be called before a bind for new data
 * to be loaded into the same holder.
 */
package com.h2y.android.shop.activity.adapter.dekegates;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.Holder.HomeXiaodaHolder;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.model.ClickModel;
import com.h2y.android.shop.activity.model.XiaoDaAnnouncement;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeXiaoDa;
import com.h2y.android.shop.activity.view.widget.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class HomeXiaodaDekegates implements AdapterDelegate<List<HomeRecycleViewItem>> {
    private Activity mActivity;

    private LayoutInflater inflater;

    private HomeAdapter.OnClickListener listener;

    /**
     * The holder from the most recent full bind; the handler advances this holder's marquee.
     */
    private HomeXiaodaHolder xiaodaHolder;

    /**
     * Starts true so the first bind always fills the marquee.
     */
    private boolean refresh = true;

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }


    public HomeXiaodaDekegates(Activity mActivity, HomeAdapter.OnClickListener listener) {
        this.mActivity = mActivity;
        this.inflater = LayoutInflater.from(mActivity);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<HomeRecycleViewItem> items, int position) {
        return items.get(position) instanceof RecycleViewHomeXiaoDa;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HomeXiaodaHolder(inflater.inflate(R.layout.item_home_xiaoda, parent, false));
    }

    @Override
    public void onBindViewHolder(List<HomeRecycleViewItem> items, int position, RecyclerView.ViewHolder holder) {
        // The marquee is filled only on the first bind after each refresh() call or to a new holder.
        // Later binds to the same holder, such as when the row scrolls back into view, return here
        // and leave the marquee and its click handler as they were.
        if (!refresh && holder == xiaodaHolder) return;

        RecycleViewHomeXiaoDa homeXiaoDa = (RecycleViewHomeXiaoDa) items.get(position);
        xiaodaHolder = (HomeXiaodaHolder) holder;
        final List<XiaoDaAnnouncement> xiaodaDatas = homeXiaoDa.getXiaoDaAnnouncements();
        // For a null or empty list the marquee keeps its old content and no flipping is started.
        if (null != xiaodaDatas && xiaodaDatas.size() > 0) {
            xiaodaHolder.marqueeView.startWithObjectList(changeDataToNewGroups(xiaodaDatas));
            runFlipper();
        }
        // The tap reports event mark 2 with the announcement's news URL as memo, looked up by the
        // index the marquee passes in.
        xiaodaHolder.marqueeView.setOnNewsClickListener(new MarqueeView.OnNewsClickListener() {
            @Override
            public void onItemClick(int index) {
                if (listener != null) {
                    ClickModel clickModel = new ClickModel();
                    clickModel.setEvent_mark(2);
                    clickModel.setEvent_memo(xiaodaDatas.get(index).getNews_url());
                    listener.onClickHomeItem(clickModel);
                }
            }
        });
        // Cleared only after a full bind; the next full bind needs refresh() or a different
        // holder.
        refresh = false;
    }


    /**
     * Groups the announcements in pairs; the second slot of the last pair may be null.
     */
    private List<XiaoDaAnnouncement[]> changeDataToNewGroups(List<XiaoDaAnnouncement> xiaoDaAnnouncements) {
        List<XiaoDaAnnouncement[]> newGroups = new ArrayList<>();
        // Steps by two: for five announcements the groups are [a0,a1], [a2,a3] and [a4,null].
        for (int i = 0; i < xiaoDaAnnouncements.size(); i += 2) {
            XiaoDaAnnouncement[] tre = new XiaoDaAnnouncement[2];
            tre[0] = xiaoDaAnnouncements.get(i);
            if ((i + 1) < xiaoDaAnnouncements.size()) {
                tre[1] = xiaoDaAnnouncements.get(i + 1);
            }
            newGroups.add(tre);
        }
        return newGroups;
    }

    private static final int SHOW_NEXT = 0;
    /**
     * Guards against a second message chain; without it each full bind would add another loop and
     * the marquee would advance faster.
     */
    private boolean isStarted = false;
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_NEXT:
                    // Ends the loop once the activity is finishing instead of posting another
                    // message.
                    if (mActivity.isFinishing()) {
                        stopFlipper();
                        break;
                    }
                    Log.d("ImageFlipper", "Next picture...");
                    if (xiaodaHolder.marqueeView != null) {
                        xiaodaHolder.marqueeView.showNext();
                    }
                    // The handler posts the next step itself, so one call to runFlipper keeps the
                    // marquee moving every 3000 ms.
                    Message m = obtainMessage(SHOW_NEXT);
                    sendMessageDelayed(m, 3000);
                    break;

                default:
                    break;
            }
        }
    };

    private void runFlipper() {
        if (!isStarted) {
            Message msg = mHandler.obtainMessage(SHOW_NEXT);
            mHandler.sendMessageDelayed(msg, 3000);
            isStarted = true;
        }
    }

    private void stopFlipper() {
        // Clearing isStarted lets a later runFlipper start a new chain.
        mHandler.removeMessages(SHOW_NEXT);
        isStarted = false;
    }

    @Override
    public void refresh() {
        refresh = true;
    }
}
