/*
 * Shows coupons handed in by the host activity in a pull-to-refresh list and opens a target screen
 * when a coupon is tapped. Data enters through refresh, which stores the list and index so that a
 * view created later can still show them. A pull gesture asks the host MyAccountActivity to reload
 * after half a second, and onLoad ends the refresh animation. The stored index decides whether
 * taps do anything.
 */
package com.h2y.android.shop.activity.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.BaseFragment;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.CouponAdapter;
import com.h2y.android.shop.activity.model.Coupon;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.MyAccountActivity;
import com.h2y.android.shop.activity.view.ProductGroupActivity;
import com.h2y.android.shop.activity.view.widget.XListView;

import java.util.List;

public class CouponFragment extends BaseFragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener {
    private LinearLayout empty_view;
    private XListView listView;
    private TextView errorDesc;
    private ImageView iv_none;
    private CouponAdapter adapter;
    private Context context;
    private View view;
    private Handler handler;
    private List<Coupon.CouponBean> couponBeans;
    /**
     * Mode passed in with the data. Clicks act only when it is 0, so the default of -1 ignores
     * taps until refresh sets a value.
     */
    private int index = -1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.handler = new Handler();
        initData();
        return initView();

    }

    private void initData() {
        context=getActivity();
    }

    private View initView() {
        view=View.inflate(context, R.layout.activity_account_fragment,null);
        listView = (XListView) view.findViewById(R.id.listview);
        empty_view = (LinearLayout) view.findViewById(R.id.empty_view);
        iv_none = (ImageView) view.findViewById(R.id.sleep);
        errorDesc = (TextView) view.findViewById(R.id.errorDesc);
        listView.setXListViewListener(this);
        listView.setFooterDividersEnabled(false);
        // Only pull-to-refresh is offered, which is why onLoadMore is left empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setEmptyView(empty_view);
        // The adapter starts with any coupons already stored; refresh fills it later.
        adapter= new CouponAdapter(context,null,0);
        listView.setAdapter(adapter);
        if(couponBeans!=null){
            adapter.refresh(couponBeans,index);
        }
        listView.setOnItemClickListener(this);
        return view;
    }
    /**
     * 点击券后按跳转标志打开首页或商品分组页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are acted on only in mode 0 and only when the stored list is non-empty.
        if(index==0){
            if(couponBeans!=null&&couponBeans.size()>0){
                // 列表带下拉刷新头部，位置需减一
                Coupon.CouponBean couponBean=couponBeans.get(position-1);
                int skip_flag=couponBean.getSkip_flag();
                // skip_flag 0 opens MainActivity, 1 opens ProductGroupActivity with the coupon's
                // id, and any other value does nothing.
                if(skip_flag==0){
                    Intent intent=new Intent(context, MainActivity.class);
                    // The extra's value is the literal key string itself.
                    intent.putExtra("coupon_id","coupon_id");
                    startActivity(intent);
                }else if(skip_flag==1){
                    Intent intent=new Intent(context, ProductGroupActivity.class);
                    intent.putExtra("id",couponBean.getId());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The header time is stamped when the pull starts, before the reload is requested.
        if (listView != null)
            listView.setRefreshTime(ActivityUtil.getTimeStr());
        // After 500 ms the context is cast to MyAccountActivity, so this fragment must be hosted
        // there or the cast throws.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ((MyAccountActivity)context).refresh();
            }
        }, 500);
    }
    /**
     * Can be called before the view exists: the adapter is skipped while it is null, and initView
     * applies the stored list and index once it runs.
     */
    public void refresh(List<Coupon.CouponBean> data,int index){
        if(adapter!=null){
            adapter.refresh(data,index);
        }
        this.couponBeans=data;
        this.index=index;
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * The null check covers calls made before initView has built the list.
     */
    public void onLoad() {
        if(listView!=null){
            listView.stopRefresh();
            listView.setRefreshTime(ActivityUtil.getTimeStr());
        }
    }
}
