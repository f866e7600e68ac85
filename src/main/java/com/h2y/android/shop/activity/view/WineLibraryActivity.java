/*
 * Shows the signed-in customer's wine library. Products are loaded from the server and grouped by
 * category into two lists: a title list on the left and a sectioned product list on the right,
 * kept in step whether the user taps a title or scrolls. init checks the network first; only then
 * are views bound and initData called, which also asks DataProxy for the gift count. The server
 * reply chooses one of three panels: first_lay, an empty panel, or the product panel. Products
 * collected in gProducTList go to the pick-up or gift screens, and a matching result code from
 * those screens clears the list and reloads through onRefresh.
 */
package com.h2y.android.shop.activity.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.WineLibraryProductAdapter;
import com.h2y.android.shop.activity.adapter.WineLibraryTitleAdapter;
import com.h2y.android.shop.activity.model.User;
import com.h2y.android.shop.activity.model.WineLibraryProduct;
import com.h2y.android.shop.activity.model.WineLibraryTitle;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.NetAvailableUtils;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.view.widget.PinnedSectionXListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Class:酒库
 */
public class WineLibraryActivity extends BaseActivity implements View.OnClickListener,
        PinnedSectionXListView.IXListViewListener, WineLibraryTitleAdapter.OnItemSelected,
        DataProxy.GiftLister {

    private TextView mMentionWine;//提物
    private TextView mGiveGit;//送礼物
    private ImageView mBack;
    private ImageView mGift;
    private ListView mTitleLv;
    private PinnedSectionXListView mProductLv;
    private LinearLayout mWineLibBtn;
    private LinearLayout mWineEmpty;
    private LinearLayout mFirst;
    private ImageView tips;
    private LinearLayout mProductView;

    private LinearLayout llContentRoot;
    private LinearLayout llNoNet;
    private ImageView titleBack;

    private EditText mPsw1;
    private EditText mPsw2;
    private Button mCancel;
    private Button mSure;

    private Context mContext;
    WineLibraryTitleAdapter mTitleAdapter;
    WineLibraryProductAdapter mProductAdapter;
    List<WineLibraryTitle> mTitleList;
    List<WineLibraryProduct> mProductList;
    /**
     * Static, so one client serves the product-list request for every instance of this activity;
     * CreateWineLb builds its own local client instead.
     */
    static AsyncHttpClient client = new AsyncHttpClient(); //实例化对象
    private Handler mHandler;

    /**
     * Set to false by a title tap so the next onScroll, caused by that tap's setSelection, only
     * resets the flag instead of moving the highlight again.
     */
    private boolean canScall = true;
    /**
     * Title index worked out by the scroll listener from the first visible row.
     */
    private int titlePosition = 0;
    /**
     * Index of the highlighted title; reset to 0 whenever showListTitle rebuilds the titles,
     * matching the first title, which is created selected.
     */
    int currentPosition = 0;
    String password1;
    String password;
    /**
     * Handed to the product adapter and sent as the "mention" or "gift" extra; an empty list
     * blocks both actions, and it is cleared after a matching activity result.
     */
    List<WineLibraryProduct> gProducTList = new ArrayList<>();
    private Gson gson = new Gson();

    @Override
    public void setContent() {
        setContentView(R.layout.activity_wine_library);
    }

    /**
     * Views are bound and data requested only when a network is available; offline, only the
     * no-network layout is shown and initView never runs, so list, button and handler fields stay
     * unset.
     */
    @Override
    public void init() {
        //找到控件
        llNoNet = (LinearLayout) findViewById(R.id.failed_location);
        ((ImageView) findViewById(R.id.sleep)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.again)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.errorDesc)).setText("请检查您的网络");
        llContentRoot = (LinearLayout) findViewById(R.id.ll_content_root);
        //返回
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);
        //如果有网
        if (NetAvailableUtils.isNetworkAvailable(WineLibraryActivity.this)) {
            llContentRoot.setVisibility(View.VISIBLE);
            llNoNet.setVisibility(View.GONE);
            LinearLayout titleInclude = (LinearLayout) findViewById(R.id.title_include);
            titleInclude.setBackgroundColor(Color.WHITE);

            initView();
            String userId = SPUtils.getCurrentUser(WineLibraryActivity.this.getApplicationContext()).getId();
            initData(userId);
        } else {//没网的情况
            //隐藏首页的界面
            llContentRoot.setVisibility(View.GONE);
            //显示没网时布局
            llNoNet.setVisibility(View.VISIBLE);
        }
    }

    //找到相应的控件
    private void initView() {
        mContext = this;
        ButterKnife.bind(this);
        tips = (ImageView) findViewById(R.id.tips);
        ///////////////////设置密码/////////////
        mPsw1 = (EditText) findViewById(R.id.psw1Et);
        mPsw2 = (EditText) findViewById(R.id.psw2Et);
        mCancel = (Button) findViewById(R.id.cancelBtn);
        mCancel.setOnClickListener(this);
        mSure = (Button) findViewById(R.id.sureBtn);
        mSure.setOnClickListener(this);

        //////////有产品时
        mMentionWine = (TextView) findViewById(R.id.MentionWine_tv);
        mMentionWine.setOnClickListener(this);
        mGiveGit = (TextView) findViewById(R.id.GiveGit_tv);
        mGiveGit.setOnClickListener(this);
        //礼物
        mGift = (ImageView) findViewById(R.id.title_gift);
        mGift.setVisibility(View.VISIBLE);
        mGift.setOnClickListener(this);

        mTitleLv = (ListView) findViewById(R.id.list_title);
        mProductLv = (PinnedSectionXListView) findViewById(R.id.list_product);
        // Enabling pull refresh plus registering this activity as listener makes a pull call
        // onRefresh.
        mProductLv.setPullRefreshEnable(true);
        mProductLv.setXListViewListener(this);
        //listview设置是否显示左右滑动的阴影
        mProductLv.setShadowVisible(false);

        //设置listview显示刷新时间
        mProductLv.setRefreshTime(PinnedSectionXListView.getTime());
        View footView = View.inflate(mContext, R.layout.layout_footview, null);
        mProductLv.addFooterView(footView);
        //列表结束

        mWineLibBtn = (LinearLayout) findViewById(R.id.wineLibBtn_lay);
        mProductView = (LinearLayout) findViewById(R.id.product_view);
        mWineEmpty = (LinearLayout) findViewById(R.id.wineEmpty_lay);
        mFirst = (LinearLayout) findViewById(R.id.first_lay);

        // Created on the main thread; onRefresh uses it to post the delayed reload.
        mHandler = new Handler();
    }

    //请求网络的操作
    private void initData(String userId) {
        // A fresh empty list; a successful reply replaces it with the parsed list anyway.
        mProductList = null;
        mProductList = new ArrayList<WineLibraryProduct>();

        DataProxy dataProxy = new DataProxy(mContext);
        // Asynchronous; the count comes back through onGetGiftCount, which toggles the tips badge.
        dataProxy.getGiftCount(userId, this);

        //Post请求
        String url = "https://www.shop.example/api/v1/spiritRoom/product_list";
        RequestParams params = new RequestParams();
        // The store comes from GlobalParams and the customer from the stored current user.
        params.put("userinfo_id", GlobalParams.STORE_ID);
        params.put("customer_id", userId);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                //可自定义添加转菊花
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The reply can arrive after the screen is closing, so nothing is touched then.
                if (isFinishing()) {
                    return;
                }
                // Stops the pull-refresh animation and closes any dialog opened by onRefresh,
                // whatever the reply holds.
                onLoad();
                PromptManager.closeProgressDialog();
                String body = new String(bytes);
                // Any body containing the text "flag" is read as a status object; every other body
                // is parsed as a product array.
                if (null != body && body.contains("flag")) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (null != json) {
                        try {

                            String msg = json.getString("msg");
                            int flag = json.getInt("flag");
                            // Flag 2 shows first_lay and hides the gift icon; any other flag shows
                            // the empty panel with the gift icon visible.
                            if (flag == 2) {
                                mGift.setVisibility(View.GONE);
                                mFirst.setVisibility(View.VISIBLE);
                                mProductView.setVisibility(View.GONE);
                                mWineEmpty.setVisibility(View.GONE);
                            } else {
                                mGift.setVisibility(View.VISIBLE);
                                mFirst.setVisibility(View.GONE);
                                mProductView.setVisibility(View.GONE);
                                mWineEmpty.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Gson gives null for an empty body; both null and an empty list show the
                    // empty panel.
                    mProductList = gson.fromJson(body,
                            new TypeToken<ArrayList<WineLibraryProduct>>() {
                            }.getType());
                    if (mProductList == null) {
                        mGift.setVisibility(View.VISIBLE);
                        mFirst.setVisibility(View.GONE);
                        mProductView.setVisibility(View.GONE);
                        mWineEmpty.setVisibility(View.VISIBLE);
                    } else if (mProductList.size() == 0) {
                        mGift.setVisibility(View.VISIBLE);
                        mFirst.setVisibility(View.GONE);
                        mProductView.setVisibility(View.GONE);
                        mWineEmpty.setVisibility(View.VISIBLE);
                    } else {
                        // The button bar is shown only here, when at least one product came back.
                        mWineLibBtn.setVisibility(View.VISIBLE);
                        mGift.setVisibility(View.VISIBLE);
                        mFirst.setVisibility(View.GONE);
                        mProductView.setVisibility(View.VISIBLE);
                        mWineEmpty.setVisibility(View.GONE);
                    }

                    // Returns at once for null or empty lists, so the adapters are not rebuilt in
                    // those cases.
                    showListTitle(mProductList);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isFinishing()) {
                    return;
                }
                PromptManager.closeProgressDialog();
                onLoad();
                Toast.makeText(WineLibraryActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示产品列表左侧标题
     *
     * @param products
     */
    private void showListTitle(List<WineLibraryProduct> products) {
        // Nothing to group; the title and product adapters keep what they had.
        if (products == null || products.size() <= 0) {
            return;
        }

        mTitleList = new ArrayList<WineLibraryTitle>();
        WineLibraryTitle tempTitleBean = null;
        // Builds one title per distinct category in order of first appearance, and only the first
        // is created selected. Example: products A(X), B(Y), C(X), D(blank) give titles X
        // (selected), Y, 其他. Blank names were already replaced by 其他, so no name is null here.
        for (int i = 0; i < products.size(); i++) {
            WineLibraryProduct bean = products.get(i);
            if (TextUtils.isEmpty(bean.getCategory_name())) {
                bean.setCategory_name("其他");
            }

            if (i == 0) {
                tempTitleBean = new WineLibraryTitle(bean.getCategory_name(), true);
                mTitleList.add(tempTitleBean);
            } else if (bean.getCategory_name() == null || !mTitleList.contains(new WineLibraryTitle(bean.getCategory_name(), true))) {
                tempTitleBean = new WineLibraryTitle(products.get(i).getCategory_name(), false);
                mTitleList.add(tempTitleBean);
            }
        }
        // Attaches every product to the title with the same name, so products scattered through
        // the reply end up together.
        for (WineLibraryProduct bean : products) {
            for (WineLibraryTitle titleBean : mTitleList) {
                if (titleBean.getTitle() != null && titleBean.getTitle().equals(bean.getCategory_name())) {
                    titleBean.getProductList().add(bean);
                }
            }
        }

        //重新排列数据源 将标题和内容都放到products里面
        products.clear();
        // Refills the same list in place: each title becomes a type-1 header bean carrying only
        // the title, followed by its products. For the example above this gives X-header, A, C,
        // Y-header, B, 其他-header, D. Because this list is mProductList, the product adapter and
        // scroll listener see the headers too.
        for (WineLibraryTitle titleBean : mTitleList) {
            WineLibraryProduct dataBean = new WineLibraryProduct();
            dataBean.setTitle(titleBean.getTitle());
            dataBean.setType(1);
            products.add(dataBean);
            products.addAll(titleBean.getProductList());
        }
        if (mTitleList != null) {
            currentPosition = 0;
            mTitleAdapter = new WineLibraryTitleAdapter(mContext, mTitleList, this);
            mTitleLv.setAdapter(mTitleAdapter);
            showListProduct(mTitleList);
        }
    }

    /**
     * 显示右侧商品列表
     *
     * @param mTitleList 左侧标题列表
     */
    private void showListProduct(final List<WineLibraryTitle> mTitleList) {
        // The adapter and scroll listener are created once; later loads call refresh with the
        // regrouped list.
        if (mProductAdapter == null) {
            mProductAdapter = new WineLibraryProductAdapter(this, mProductList, gProducTList);
            mProductLv.setAdapter(mProductAdapter);
            mProductLv.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                    // Row 0 is skipped, and row n is read from mProductList at n - 1; for
                    // firstVisibleItem 3 the element at index 2 decides the section.
                    if (firstVisibleItem == 0)
                        return;
                    if (!canScall) {
                        canScall = true;
                        return;
                    }
                    // Header rows carry the section in their title and product rows in their
                    // category name; either one is turned into a title index with indexOf.
                    if (mProductList.get(firstVisibleItem - 1).getType() == 1) {
                        mTitleAdapter.getItem(currentPosition).setSelected(false);
                        titlePosition = WineLibraryActivity.this.mTitleList.indexOf(new WineLibraryTitle(mProductList.get(firstVisibleItem - 1).getTitle(), false));
                    } else {
                        mTitleAdapter.getItem(currentPosition).setSelected(false);
                        titlePosition = WineLibraryActivity.this.mTitleList.indexOf(new WineLibraryTitle(mProductList.get(firstVisibleItem - 1).getCategory_name(), false));
                    }

                    // Only a change of section moves the highlight and scrolls the title list to
                    // keep the new title visible. When the section is unchanged, the else branch
                    // re-marks the title cleared above.
                    if (titlePosition != currentPosition) {
                        mTitleAdapter.getItem(currentPosition).setSelected(false);
                        mTitleAdapter.getItem(titlePosition).setSelected(true);
                        mTitleLv.setSelection(titlePosition);
                        mTitleAdapter.notifyDataSetChanged();
                        currentPosition = titlePosition;
                    } else if (!mTitleAdapter.getLists().get(currentPosition).isSelected()) {
                        mTitleAdapter.getItem(titlePosition).setSelected(true);
                        mTitleAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            mProductAdapter.refresh(mProductList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called by the title adapter with the tapped name and index. Tapping the highlighted title
     * does nothing. canScall is cleared before setSelection so the scroll it triggers leaves the
     * highlight alone. The product list jumps to the first entry whose category name equals the
     * tapped title.
     */
    @Override
    public void onItemSelected(String choose, int position) {
        if (currentPosition == position) {
            return;
        }
        canScall = false;
        mTitleAdapter.getItem(position).setSelected(true);
        mTitleAdapter.getItem(currentPosition).setSelected(false);
        mTitleAdapter.notifyDataSetChanged();
        currentPosition = position;
        for (WineLibraryProduct product : mProductList) {
            if (choose.equals(product.getCategory_name())) {
                mProductLv.setSelection(mProductList.indexOf(product));
                break;
            }
        }
    }


    /**
     * Dispatches taps on back, the password buttons, the pick-up and gift buttons, and the gift
     * icon.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;

        switch (view.getId()) {

            //返回
            case R.id.title_back:
                finish();
                break;
            //取消修改密码
            case R.id.cancelBtn:
                finish();//关闭此页面
                break;

            //提交修改...
            case R.id.sureBtn:
                // password holds the first field and password1 the confirmation.
                password = mPsw1.getText().toString();//修改的密码
                password1 = mPsw2.getText().toString();//确认密码

                CheckPassword(password, password1);
                break;

            //提物
            case R.id.MentionWine_tv:
                // With no product collected a toast is shown and no screen is opened.
                if (gProducTList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "亲,没有选物品哦o(>﹏<)o", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent();
                intent.putExtra("mention", (Serializable) gProducTList);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(this, MentionWineActivity.class);
                //带值返回
                startActivityForResult(intent, 141);
                break;

            //送礼
            case R.id.GiveGit_tv:
                if (gProducTList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "亲,没有选礼物哦o(>﹏<)o", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent();
                intent.putExtra("gift", (Serializable) gProducTList);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(this, GiveGiftActivity.class);
                // Request code 128 pairs with result code 142 in onActivityResult.
                startActivityForResult(intent, 128);
                break;


            //礼物
            case R.id.title_gift:
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(this, GiftPageActivity.class);
                // Request code 129 pairs with result code 143 in onActivityResult.
                startActivityForResult(intent, 129);
                break;

            default:
                break;
        }
    }


    /**
     * Stops early when UtilTools.isEmpty reports either field as empty. When both entries match,
     * the password is stored on the local current user before CreateWineLb sends it to the server.
     * A mismatch only shows a toast.
     */
    private void CheckPassword(String psw1, String psw2) {

        //如果为空,提示
        if (UtilTools.isEmpty(mPsw1, "密码"))
            return;
        if (UtilTools.isEmpty(mPsw2, "密码"))
            return;

        if (psw1.equals(psw2)) {

            User user = SPUtils.getCurrentUser(getApplicationContext());
            user.setPassword(psw1);
            SPUtils.setCurrentUser(getApplicationContext(), user);
            String customerId = SPUtils.getCurrentUser(getApplicationContext()).getId();
            CreateWineLb(customerId, psw1);//联网请求,生成酒库

        } else {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        }
    }

    //激活  酒库
    private void CreateWineLb(String customer_id, String password) {
        // A local client, separate from the static one used for the product list.
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://www.shop.example/api/v1/spiritRoom/create";
        RequestParams params = new RequestParams();
        params.put("customer_id", customer_id);
        params.put("password", password);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (isFinishing()) {
                    return;
                }
                String body = new String(bytes);
                L.d("Create-body=" + body);
                JSONObject json = null;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                L.d("json" + json);
                if (null != json) {
                    try {
                        String msg = json.getString("msg");
                        int flag = json.getInt("flag");
                        // Flag 0 only shows the server message; any other flag shows it and
                        // relaunches this activity with FLAG_ACTIVITY_CLEAR_TOP so the library
                        // loads again.
                        if (flag == 0) {
                            Toast.makeText(WineLibraryActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(WineLibraryActivity.this, msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(WineLibraryActivity.this, WineLibraryActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            WineLibraryActivity.this.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A body that is not valid JSON ends up here.
                    Toast.makeText(WineLibraryActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isFinishing()) {
                    return;
                }
                Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows a non-cancelable progress dialog and reloads after a 1000 ms delay. Both initData
     * callbacks close the dialog and end the refresh through onLoad.
     */
    @Override
    public void onRefresh() {
        PromptManager.showProgressDialog(this, "加载中", false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // The user id is read again at reload time rather than kept from init.
                initData(SPUtils.getCurrentUser(getApplicationContext()).getId());
            }
        }, 1000);
    }

    /**
     * Ends both the refresh and load-more states and stamps the header with the current time.
     */
    private void onLoad() {
        mProductLv.stopRefresh();
        mProductLv.stopLoadMore();
        mProductLv.setRefreshTime(getTime());
    }

    /**
     * Formats the current moment as month-day hour:minute, using the China locale.
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * A refresh follows only when a request code returns its paired result code (141 with 144, 128
     * with 142, 129 with 143). The collected products are cleared first, so a reload starts with
     * nothing chosen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 141:
                if (resultCode == 144) {
                    gProducTList.clear();
                    onRefresh();
                }

                break;

            case 128:
                if (resultCode == 142) {
                    gProducTList.clear();
                    onRefresh();
                }

                break;

            case 129:
                if (resultCode == 143) {
                    gProducTList.clear();
                    onRefresh();
                }

            default:
                break;
        }

    }

    /**
     * Shows the tips badge for any positive gift count and hides it for zero or less; skipped
     * while the activity is finishing.
     */
    @Override
    public void onGetGiftCount(int count) {
        if (isFinishing()) {
            return;
        }
        if (count > 0) {
            tips.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.GONE);
        }
    }
}
