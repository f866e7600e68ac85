/*
 * Shows the current customer's header and a paged, pinned-section list of integral log rows. init
 * prepares the list and its footer, shows a progress dialog, and calls initData, which fires two
 * requests. The customer-info reply fills the header. A non-empty summary map triggers
 * getUserIntegra for the current page, and that reply feeds showUserIntegral. Pull-to-refresh
 * resets page to 1 and reruns initData after a second. An idle scroll at the bottom after a full
 * page of 20 rows calls Loading for the next page. The fields page, isLoadingMore,
 * listIntegralSize and IntegralList carry this paging state between the callbacks.
 */
package com.h2y.android.shop.activity.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.IntegralAdapter;
import com.h2y.android.shop.activity.model.CustomerInfo;
import com.h2y.android.shop.activity.model.Integral;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.PinnedSectionXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的积分界面
 */
public class UserIntegralActivity extends BaseActivity implements PinnedSectionXListView.IXListViewListener, AbsListView.OnScrollListener {

    @Bind(R.id.tv_user_nickname)
    TextView tvUserNickname;

    @Bind(R.id.iv_integral_avatar)
    ImageView ivIntegralAvatar;

    @Bind(R.id.xlv_integral)
    PinnedSectionXListView xlvIntegral;

    @Bind(R.id.tv_integral)
    TextView tvIntegral;

    @Bind(R.id.empty)
    TextView llNoNet;

    private OkHttpData okHttpData;
    private Gson gson;
    private CustomerInfo customerInfo;
    private Context context;

    /**
     * The page number is 1-based and is sent as "page" with each log request. onRefresh resets it
     * to 1, and Loading increments it.
     */
    private int page = 1;
    private Handler mHandler = new Handler();

    private List<Integral> IntegralList;
    /**
     * Holds the summary parsed from the summary reply. Only page-1 adapter calls receive it.
     */
    private Map<String, String> IntegralMap = new HashMap<>();
    private IntegralAdapter integralAdapter;

    /**
     * Holds the row count of the last page received, or 0 when that page was empty.
     * onScrollStateChanged compares it with 20 to decide whether more pages may exist.
     */
    int listIntegralSize;
    /**
     * Set by Loading and cleared by either outcome of the detail callback, so only one next-page
     * request is in flight at a time.
     */
    private boolean isLoadingMore;
    private TextView tv_loadmore;
    private ProgressBar pb_loading;

    @OnClick(R.id.back)
    void onBack() {
        this.finish();
    }

    @OnClick(R.id.ll_goto_recommend)
    void gotoRecommend() {
        startActivity(new Intent(this, RecommendPoliteActivity.class));
    }

    @Override
    public void setContent() {
        setContentView(R.layout.activity_user_integral);
    }

    @Override
    public void init() {
        llNoNet.setVisibility(View.GONE);// 影藏错误布局

        okHttpData = new OkHttpData();
        gson = new Gson();
        context = this;

        // The activity must be started with extras holding a Serializable under "customerInfo".
        // Without extras, getExtras returns null and this line throws.
        customerInfo = (CustomerInfo) getIntent().getExtras().getSerializable("customerInfo");

        // 设置下拉刷新
        xlvIntegral.setPullRefreshEnable(true);
        // 设置监听器
        xlvIntegral.setXListViewListener(this);
        xlvIntegral.setRefreshTime(PinnedSectionXListView.getTime());
        xlvIntegral.setShadowVisible(false);
        // The activity itself receives scroll events, which it uses to detect when to load more.
        xlvIntegral.setOnScrollListener(this);
        IntegralList = new ArrayList<>();

        /**
         * 加入加载提示布局
         */
        View footView = LayoutInflater.from(this).inflate(R.layout.activity_userintegral_footer, null);
        tv_loadmore = (TextView) footView.findViewById(R.id.tv_loadmore);
        pb_loading = (ProgressBar) footView.findViewById(R.id.pb_loading);
        // The footer is added here, before showUserIntegral sets the adapter, because older
        // ListView versions require that order.
        xlvIntegral.addFooterView(footView);

        // The dialog stays open until a summary or detail callback closes it. The customer-info
        // callback never closes it.
        PromptManager.showProgressDialog(context);
        initData();
    }

    /**
     * Fills only the header. On error it blanks the two texts and leaves the list, the dialog and
     * the error view as they are.
     */
    StringRequestListener customerInfoCallBack = new StringRequestListener() {
        @Override
        public void onError(ANError e) {
            // Each callback returns early once the screen is finishing, so no views are touched
            // after close begins.
            if (isFinishing()) {
                return;
            }
            e.printStackTrace();
            tvUserNickname.setText("");
            tvIntegral.setText("");
        }

        @Override
        public void onResponse(String response) {
            if (isFinishing()) {
                return;
            }
            CustomerInfo info = gson.fromJson(response, CustomerInfo.class);
            if (info != null) {
                tvUserNickname.setText(info.getNick_name());
                // The integral is rounded to a whole number, so 12.5 shows as "13" and 12.4 as
                // "12".
                tvIntegral.setText((Math.round(info.getIntegral())) + "");
                ImageUtils.disPlayHeadImg(context, ivIntegralAvatar, info.getAvatar_url());
            } else {
                tvUserNickname.setText("");
                tvIntegral.setText("");
            }
        }
    };

    /**
     * Puts the list back in place of the error view, then sends the header and summary requests,
     * which may complete in either order. Both requests read the current user from SPUtils, the
     * first by mobile and the second by id.
     */
    void initData() {
        xlvIntegral.setVisibility(View.VISIBLE);
        llNoNet.setVisibility(View.GONE);
        // 获取用户头像数据
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", SPUtils.getCurrentUser(context).getMobile());
        okHttpData.get(customerInfoCallBack, "https://customer.shop.example/api/v1/customer/customerInfo", map);

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("customer_id", SPUtils.getCurrentUser(context).getId());
        // Only the summary callback chains into the detail request, so detail rows load after the
        // summary arrives.
        okHttpData.post(getIntegralTotalCallBack, "https://www.shop.example/api/v1/shareIntegral/integral_mouth_summary", map1);
    }

    /**
     * 获取积分汇总
     */
    StringRequestListener getIntegralTotalCallBack = new StringRequestListener() {
        @Override
        public void onError(ANError e) {
            if (isFinishing()) {
                return;
            }
            onload();
            e.printStackTrace();
            PromptManager.closeProgressDialog();
            errorDetil();
        }

        @Override
        public void onResponse(String response) {
            if (isFinishing()) {
                return;
            }
            L.d("getIntegralDetailCallback:" + response);
            // Replaces the field with whatever the reply parses to, which may be null.
            IntegralMap = gson.fromJson(response, new TypeToken<HashMap<String, String>>() {
            }.getType());
            // An empty or missing summary shows the error view and skips the detail request
            // entirely.
            if (IntegralMap == null || IntegralMap.size() == 0) {
                errorDetil();
                PromptManager.closeProgressDialog();
                onload();
            } else {
                getUserIntegra();
            }
        }
    };

    public void getUserIntegra() {
        HashMap<String, String> mapIntegral = new HashMap<>();
        mapIntegral.put("customer_id", SPUtils.getCurrentUser(context).getId());
        mapIntegral.put("page", "" + page);
        okHttpData.post(getIntegralDetailCallback, "https://www.shop.example/api/v1/shareIntegral/integral_log", mapIntegral);
    }

    /**
     * 获取积分明细
     */
    StringRequestListener getIntegralDetailCallback = new StringRequestListener() {
        @Override
        public void onError(ANError e) {
            if (isFinishing()) {
                return;
            }
            // Clearing the flag on both outcomes lets a later idle scroll try again.
            isLoadingMore = false;
            onload();
            PromptManager.closeProgressDialog();
            errorDetil();
        }

        @Override
        public void onResponse(String response) {
            if (isFinishing()) {
                return;
            }
            isLoadingMore = false;
            onload();
            PromptManager.closeProgressDialog();
            List<Integral> integrallist = gson.fromJson(response, new TypeToken<ArrayList<Integral>>() {}.getType());
            L.d("getIntegralDetailCallback:" + response);
            // An empty page marks everything as loaded, and listIntegralSize 0 stops further
            // load-more requests. Rows already shown are left untouched.
            if (integrallist == null || integrallist.size() == 0) {
                listIntegralSize = 0;
                tv_loadmore.setText("已经加载全部积分数据");
                pb_loading.setVisibility(View.GONE);

            } else {
                listIntegralSize = integrallist.size();
                // IntegralList is replaced by this page rather than extended, so its size always
                // reflects the latest page only.
                IntegralList = integrallist;
                showUserIntegral(integrallist);
            }
        }
    };

    /**
     * On page 1 the adapter is created once from IntegralList, which is the same list as
     * integrallist, together with the summary. Later page-1 loads pass both to refresh. Pages
     * above 1 pass only the new rows.
     */
    private void showUserIntegral(List<Integral> integrallist) {
        if (page == 1) {
            if (integralAdapter == null) {
                integralAdapter = new IntegralAdapter(context, IntegralList, IntegralMap);
                xlvIntegral.setAdapter(integralAdapter);
            } else {
                integralAdapter.refresh(integrallist, IntegralMap);
            }
        } else {
            integralAdapter.refresh(integrallist);
        }
    }

    /**
     * 滚动状态监听
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // 当处于停止或者空闲状态
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 如果最后一项可见
            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                // 20 is treated as a full page. A last page of, for example, 13 rows shows "all
                // loaded" instead of requesting page+1.
                if (listIntegralSize < 20) {
                    tv_loadmore.setText("已经加载全部积分数据");
                    pb_loading.setVisibility(View.GONE);
                } else {
                    // Requiring a full latest page and no request in flight means repeated idle
                    // events at the bottom send only one request.
                    if (IntegralList.size() >= 20 && !isLoadingMore) {
                        tv_loadmore.setVisibility(View.VISIBLE);
                        pb_loading.setVisibility(View.VISIBLE);
                        Loading();
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The reload runs 1000 ms later and rechecks isFinishing, because the screen may have
        // closed during the delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isFinishing()) {
                    return;
                }
                // Resets and hides the footer so a fresh page 1 starts without a stale "all
                // loaded" message.
                tv_loadmore.setText("加载中...");
                tv_loadmore.setVisibility(View.GONE);
                pb_loading.setVisibility(View.GONE);
                // 修改参数便于刷新
                page = 1;
                // Reloads the header, the summary and page 1. Because page is 1, showUserIntegral
                // hands the new summary to the adapter again.
                initData();
            }
        }, 1000);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }

    /**
     * Increments page before requesting it, so after page 1 this asks for page 2.
     */
    public void Loading() {
        isLoadingMore = true;
        page++;
        getUserIntegra();
    }

    // 错误界面展示
    public void errorDetil() {
        // Swaps the list out for the error view; initData swaps it back.
        llNoNet.setVisibility(View.VISIBLE);
        xlvIntegral.setVisibility(View.GONE);
    }

    // 刷新或者加载更多完成
    private void onload() {
        // Ends the pull-refresh indicator and stamps the current time. It runs on every summary or
        // detail outcome except a non-empty summary, which chains to the detail request instead.
        xlvIntegral.stopRefresh();
        xlvIntegral.setRefreshTime(ActivityUtil.getTimeStr());
    }
}
