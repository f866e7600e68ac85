/*
 * Shows the personal page: an account header, order-status badges, collection and footprint
 * counts, and rows that open the order, coupon, wine-library, feedback and other screens. Most
 * rows send signed-out users to LoginActivity with request code 111 instead. onCreateView inflates
 * the outer scroll layout, onActivityCreated calls init to find the XScrollView, inflate the inner
 * content into it and bind the views, and onResume then calls resume, which needs those bound
 * views. Server data arrives through DataProxy requests that take this fragment as their listener,
 * and the callbacks store phone numbers, customer info and the jiuyunda URL in fields that later
 * clicks read.
 */
package com.h2y.android.shop.activity.view.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.h2y.android.shop.activity.BaseFragment;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.db.XiaoDaNews.XiaoDaNewsDao;
import com.h2y.android.shop.activity.db.YellowPage.YellowPageDao;
import com.h2y.android.shop.activity.db.favorite.CollectionDao;
import com.h2y.android.shop.activity.db.footmark.FootMarkDao;
import com.h2y.android.shop.activity.model.CustomSevTel;
import com.h2y.android.shop.activity.model.CustomerInfo;
import com.h2y.android.shop.activity.model.CustomerNums;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.CallDialogUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.StopWatch;
import com.h2y.android.shop.activity.view.EmptyHtmlActivity;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.MyAccountActivity;
import com.h2y.android.shop.activity.view.MyInfomationActivity;
import com.h2y.android.shop.activity.view.MyOrdersActivity;
import com.h2y.android.shop.activity.view.MyTicketActivity;
import com.h2y.android.shop.activity.view.ProductCommentCenterActivity;
import com.h2y.android.shop.activity.view.RecommendPoliteActivity;
import com.h2y.android.shop.activity.view.SettingsActivity;
import com.h2y.android.shop.activity.view.UserCollectionActivity;
import com.h2y.android.shop.activity.view.UserFootMarkActivity;
import com.h2y.android.shop.activity.view.UserIntegralActivity;
import com.h2y.android.shop.activity.view.UserSuggestFeedbackActivity;
import com.h2y.android.shop.activity.view.WineLibraryActivity;
import com.h2y.android.shop.activity.view.YellowManagerActivity;
import com.h2y.android.shop.activity.view.widget.CircleImageView;
import com.h2y.android.shop.activity.view.widget.NoUnderlineSpan;
import com.h2y.android.shop.activity.view.widget.XScrollView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * descripe 我的界面
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, XScrollView.IXScrollViewListener, DataProxy.GiftLister, DataProxy.getCustomTelephoneListener, DataProxy.GetCustomerInfoListener, DataProxy.GetYqxUrlListener,DataProxy.PersonalNumLister {
    /**
     * Set in onActivityCreated from getContext(), so it is null before that callback; the DAOs,
     * DataProxy, inflation and the SPUtils login checks all use it.
     */
    private Context context;

    private ImageView cutPrice, setting, tips;
    private CircleImageView iv_user_login, iv_user_logined;
    private LinearLayout ll_my_wallect, llUserIvNew, ll_pay, ll_get, ll_finish, ll_write, ll_all, mWineLb, llFootMark, llCoection, llCustomServer, llMyRelease, llAttention, mCoupon, mTicket, mShare, ll_jiuyunda;

    private FrameLayout llLogin;
    private TextView tvMobile, tvNickName, tvTelephoneLocal, tvTelephoneNational, tvTelephoneCancel, tvServerTel, tvNumCollection, tvNumFootmark;
    private DataProxy dataProxy;
    /**
     * City and national service numbers stored by getCustomTelephoneInfo and read by showTelephone
     * when it builds the dialog; an empty value hides that number's row.
     */
    String customLocalSevTel, customNationalSevTel;
    /**
     * Last profile delivered to a successful onGetCustomerInfo; the points row passes it on to
     * UserIntegralActivity only when it is not null.
     */
    private CustomerInfo customerInfo;
    private XiaoDaNewsDao xiaoDaNewsDao;
    private FootMarkDao footMarkDao;
    private YellowPageDao yellowPageDao;
    private CollectionDao collectionDao;
    private LinearLayout ll_user_integral, llSuggestFeedback;
    //电话窗口
    private AlertDialog telephoneDialog;
    private TextView tv_order_pay_num, tv_order_get_num, tv_order_write_num, tv_jiuku_num, tv_coupon_num, tv_wine_quan_num;
    /**
     * Avatar URL from the last successful onGetCustomerInfo; when it is empty the default picture
     * is shown instead.
     */
    String imgUrl;
    /**
     * Photo-choice dialog view inflated in init, with its take and choose texts wired to this
     * fragment's onClick.
     */
    private LinearLayout layout;
    /**
     * Host activity cast to MainActivity in onActivityCreated, so the cast throws
     * ClassCastException in any other host; it is used for changeToHome and for loading the
     * avatar.
     */
    private MainActivity activity;
    private Gson gson = new Gson();
    /**
     * Values sent as Intent extras by the order rows, each under a key equal to its field name,
     * e.g. key "state_pay" carries "pay".
     */
    String state_pay = "pay", state_get = "get", state_finish = "finish", state_finished = "finished";

    /**
     * Outer view returned by onCreateView; init locates the scroll view through the activity
     * rather than through this field.
     */
    private View mRootView;
    /**
     * Pull-to-refresh container that hosts content; this fragment is its listener, so pulling down
     * calls onRefresh.
     */
    private XScrollView scroll_view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context and activity must be set before init, because init and every view and proxy it
        // sets up use them.
        this.context = getContext();
        this.activity = (MainActivity) getActivity();
        init();
    }

    /**
     * Inner page inflated by init and handed to scroll_view; every row and TextView bound in init
     * is looked up inside it, not in the outer layout.
     */
    private View content;

    private void init() {
        //初始化
        scroll_view = (XScrollView) getActivity().findViewById(R.id.personal_xscroll);
        /**
         * 初始化xscrollview
         */
        //下啦刷新
        scroll_view.setPullRefreshEnable(true);
        //上拉加载
        scroll_view.setPullLoadEnable(true);
        //自动加载更多
        scroll_view.setAutoLoadEnable(true);
        scroll_view.setIXScrollViewListener(this);
        scroll_view.setRefreshTime(ActivityUtil.getTimeStr());
        // The StopWatch calls bracket only the inflate, timing it under TAG.
        StopWatch.begin(TAG);
        content = View.inflate(context, R.layout.fragment_personal_new, null);
        StopWatch.end(TAG);
        // setView places content inside the scroll view; the lookups below all search content, so
        // they must come after the inflate.
        scroll_view.setView(content);


        //我的收藏
        dataProxy = new DataProxy(context);
        yellowPageDao = new YellowPageDao(context);
        xiaoDaNewsDao = new XiaoDaNewsDao(context);
        collectionDao = new CollectionDao(context);
        //我的足迹
        footMarkDao = new FootMarkDao(context);
        tvNumCollection = (TextView) content.findViewById(R.id.tv_num_collection);
        tvNumFootmark = (TextView) content.findViewById(R.id.tv_num_footmark);


        //照相对话框
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pic, null);
        TextView tvTake = (TextView) layout.findViewById(R.id.dialog_tv_take);
        tvTake.setOnClickListener(this);
        //选择相册
        TextView tvChoose = (TextView) layout.findViewById(R.id.dialog_tv_choose);
        tvChoose.setOnClickListener(this);

        //客服电话
        tvServerTel = (TextView) content.findViewById(R.id.tv_sever_tel);

        mWineLb = (LinearLayout) content.findViewById(R.id.wineLibrary_lay);
        mWineLb.setOnClickListener(this);

        mCoupon = (LinearLayout) content.findViewById(R.id.ll_coupon);
        mCoupon.setOnClickListener(this);

        mTicket = (LinearLayout) content.findViewById(R.id.ll_ticket);
        mTicket.setOnClickListener(this);

        mShare = (LinearLayout) content.findViewById(R.id.ll_share);
        mShare.setOnClickListener(this);

        setting = (ImageView) content.findViewById(R.id.setting);
        setting.setOnClickListener(this);
        //我的登录模块

        llLogin = (FrameLayout) content.findViewById(R.id.ll_login);
        llLogin.setOnClickListener(this);
        llUserIvNew = (LinearLayout) content.findViewById(R.id.ll_user_new);
        llUserIvNew.setOnClickListener(this);

        //钱包
        ll_my_wallect = (LinearLayout) content.findViewById(R.id.ll_my_wallet);
        ll_my_wallect.setOnClickListener(this);

        tvMobile = (TextView) content.findViewById(R.id.tv_mobile);
        tvNickName = (TextView) content.findViewById(R.id.tv_nickname);

        // iv_user_login opens login for request 111; iv_user_logined only shows the avatar and
        // gets no click listener.
        iv_user_login = (CircleImageView) content.findViewById(R.id.iv_user_login);
        iv_user_login.setOnClickListener(this);
        iv_user_logined = (CircleImageView) content.findViewById(R.id.iv_user_logined);
        //全部订单
        ll_all = (LinearLayout) content.findViewById(R.id.ll_order_all);
        ll_all.setOnClickListener(this);
        ll_pay = (LinearLayout) content.findViewById(R.id.ll_order_pay);
        ll_pay.setOnClickListener(this);
        ll_get = (LinearLayout) content.findViewById(R.id.ll_order_get);
        ll_get.setOnClickListener(this);
        ll_finish = (LinearLayout) content.findViewById(R.id.ll_order_finish);
        ll_finish.setOnClickListener(this);
        ll_write = (LinearLayout) content.findViewById(R.id.ll_order_write);
        ll_write.setOnClickListener(this);
        //我的收藏
        llCoection = (LinearLayout) content.findViewById(R.id.ll_collection);
        llCoection.setOnClickListener(this);
        //我的足迹
        llFootMark = (LinearLayout) content.findViewById(R.id.ll_foot_mark);
        llFootMark.setOnClickListener(this);
        //客服电话
        llCustomServer = (LinearLayout) content.findViewById(R.id.ll_custom_server);
        llCustomServer.setOnClickListener(this);
        //意见反馈
        llSuggestFeedback = (LinearLayout) content.findViewById(R.id.ll_suggest_feedback);
        llSuggestFeedback.setOnClickListener(this);
        //我的发布
        llMyRelease = (LinearLayout) content.findViewById(R.id.ll_my_release);
        llMyRelease.setOnClickListener(this);

        ll_user_integral = (LinearLayout) content.findViewById(R.id.ll_user_integral);
        ll_user_integral.setOnClickListener(this);

        ll_jiuyunda = (LinearLayout) content.findViewById(R.id.ll_jiuyunda);
        ll_jiuyunda.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clickable is switched off after it;
        // onGetYqxUrl switches it back on once the URL request answers, and taps before then do
        // nothing.
        ll_jiuyunda.setClickable(false);

        //代付款，已领取等初始化
        tv_order_pay_num = (TextView) content.findViewById(R.id.tv_order_pay_num);
        tv_order_get_num = (TextView) content.findViewById(R.id.tv_order_get_num);
        tv_order_write_num = (TextView) content.findViewById(R.id.tv_order_write_num);
        tv_jiuku_num = (TextView) content.findViewById(R.id.tv_jiuku_num);
        tv_coupon_num = (TextView) content.findViewById(R.id.tv_coupon_num);
        tv_wine_quan_num = (TextView) content.findViewById(R.id.tv_wine_quan_num);
        //获取客服电话
        getCustomServerTel();
        //初始化链接
        getYqxUrl();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout parameters are not resolved
        // against a container.
        mRootView = inflater.inflate(R.layout.fragment_personal_scroolview, null);
        return mRootView;
    }

    /*触发事件*/
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        android.support.v7.app.AlertDialog dialog;
        View view1;
        String telePhone;
        // Every row except the avatar, profile, wallet, settings, service phone, jiuyunda and the
        // three phone-dialog entries checks SPUtils.isLogin first and, when signed out, opens
        // LoginActivity for request 111.
        switch (v.getId()) {
            case R.id.iv_user_login:
                startActivityForResult(new Intent(context, LoginActivity.class), 111);
                break;
            case R.id.ll_user_new:
                startActivity(new Intent(context, MyInfomationActivity.class));
                break;
            case R.id.ll_my_wallet:
                //其他功能暂未开放
                Toast.makeText(context, "该功能暂未开放，抱歉", Toast.LENGTH_SHORT).show();
                break;
            //我的设置
            case R.id.setting:
                intent = new Intent(getContext(), SettingsActivity.class);
                // Request 138 is the only code onActivityResult acts on; settings, feedback and
                // jiuyunda start their screens with it.
                startActivityForResult(intent, 138);
                break;
            //意见反馈
            case R.id.ll_suggest_feedback:
                if (!SPUtils.isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 111);
                } else {
                    startActivityForResult(new Intent(getContext(), UserSuggestFeedbackActivity.class), 138);
                }
                break;
            //我的收藏
            case R.id.ll_collection:
                if (!SPUtils.isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 111);
                } else {
                    intent = new Intent(getContext(), UserCollectionActivity.class);
                    startActivity(intent);
                }
                break;
            //我的发布
            case R.id.ll_my_release:
                if (!SPUtils.isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 111);
                } else {
                    intent = new Intent(getContext(), YellowManagerActivity.class);
                    startActivity(intent);
                }

                break;
            //我的积分
            case R.id.ll_user_integral:
                if (!SPUtils.isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 111);
                } else {
                    intent = new Intent(getContext(), UserIntegralActivity.class);
                    bundle = new Bundle();
                    // If the profile has not loaded yet the bundle stays empty, so the target
                    // screen gets no "customerInfo" extra.
                    if (customerInfo != null)
                        bundle.putSerializable("customerInfo", customerInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            //我的足迹
            case R.id.ll_foot_mark:
                //检查登录
                if (!SPUtils.isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 111);
                } else {
                    intent = new Intent(getContext(), UserFootMarkActivity.class);
                    startActivity(intent);

                }
                break;
            //优惠券
            case R.id.ll_coupon:
                if (!SPUtils.isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 111);
                } else {
                    intent = new Intent(context, MyAccountActivity.class);
                    startActivity(intent);
                }

                break;
            //酒票
            case R.id.ll_ticket:
                if (!SPUtils.isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 111);
                } else {
                    intent = new Intent(context, MyTicketActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.ll_share:
                if (!SPUtils.isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 111);
                } else {
                    intent = new Intent(context, RecommendPoliteActivity.class);
                    startActivityForResult(intent, 147);
                }
                break;
            //客服电话
            case R.id.ll_custom_server:
                // Only asks for CALL_PHONE; the phone dialog itself opens from execute when that
                // permission string is passed to it.
                requestPermission(Manifest.permission.CALL_PHONE);
                break;
            //全部订单
            case R.id.ll_order_all:
                if (!SPUtils.isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 111);
                } else {
                    intent = new Intent(getContext(), MyOrdersActivity.class);
                    // Each order row sends a display title; request codes 130 to 134 are not
                    // handled by onActivityResult here, so their results only reach super.
                    intent.putExtra("title", "全部订单");
                    startActivityForResult(intent, 130);
                }
                break;
            //待付款
            case R.id.ll_order_pay:
                if (!SPUtils.isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 111);
                } else {
                    intent = new Intent(getContext(), MyOrdersActivity.class);
                    intent.putExtra("title", "待付款");
                    // Each row uses its own extra key ("state_pay", "state_get",
                    // "state_finished"), so the receiving screen tells the lists apart by which
                    // key is present.
                    intent.putExtra("state_pay", state_pay);
                    startActivityForResult(intent, 131);
                }
                break;
            //待收货
            case R.id.ll_order_get:
                if (!SPUtils.isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 111);
                } else {
                    intent = new Intent(getContext(), MyOrdersActivity.class);
                    intent.putExtra("title", "配送中");
                    intent.putExtra("state_get", state_get);
                    startActivityForResult(intent, 132);
                }
                break;
            //已完成
            case R.id.ll_order_finish:
                if (!SPUtils.isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 111);
                } else {
                    intent = new Intent(getContext(), MyOrdersActivity.class);
                    intent.putExtra("title", "已完成");
                    intent.putExtra("state_finished", state_finished);
                    startActivityForResult(intent, 133);
                }
                break;
            //待点评
            case R.id.ll_order_write:
                if (!SPUtils.isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 111);
                } else {
                    // The review row opens the comment centre, not MyOrdersActivity, passing the
                    // "finished" state.
                    intent = new Intent(getContext(), ProductCommentCenterActivity.class);
                    intent.putExtra("state_finished", state_finished);
                    startActivityForResult(intent, 134);
                }
                break;
            //我的酒库
            case R.id.wineLibrary_lay:
                if (!SPUtils.isLogin(context)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 111);
                } else {
                    intent = new Intent(getContext(), WineLibraryActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_jiuyunda:

                // Not login-gated; the url extra is yqxUrl, which stays "" until onGetYqxUrl has
                // parsed a value.
                intent = new Intent(getContext(), EmptyHtmlActivity.class);
                intent.putExtra("title", "酒运达");
                intent.putExtra("url", yqxUrl);
                startActivityForResult(intent, 138);
                break;
            //取消
            case R.id.tv_telephone_cancel:
                // These three ids belong to the service-phone dialog built in showTelephone, which
                // sets this fragment as their listener, so telephoneDialog is non-null whenever
                // they arrive.
                telephoneDialog.dismiss();
                break;
            //本地电话
            case R.id.ll_local_telephone:
                // The number is read back from the dialog's TextView, filled from
                // customLocalSevTel; CallDialogUtil gets a fresh confirm dialog and the
                // confirm_call view and is skipped for an empty number, while the phone dialog
                // closes either way.
                dialog = new android.support.v7.app.AlertDialog.Builder(context).create();
                view1 = View.inflate(context, R.layout.confirm_call, null);
                telePhone = tvTelephoneLocal.getText().toString();
                if (!TextUtils.isEmpty(telePhone))
                    CallDialogUtil.detilCall(context, view1, telePhone, dialog);
                telephoneDialog.dismiss();
                break;
            //全国电话
            case R.id.ll_nation_telepohone:
                // Same steps as the local row, using the national number's TextView.
                dialog = new android.support.v7.app.AlertDialog.Builder(context).create();
                view1 = View.inflate(context, R.layout.confirm_call, null);
                telePhone = tvTelephoneNational.getText().toString();
                if (!TextUtils.isEmpty(telePhone))
                    CallDialogUtil.detilCall(context, view1, telePhone, dialog);
                telephoneDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void execute(String permission) {
        // Maps the permission string to an index; any permission other than CALL_PHONE leaves -1,
        // so neither switch runs anything.
        int i = -1;
        switch (permission) {
            case Manifest.permission.CALL_PHONE:
                i = 0;
                break;
        }

        switch (i) {
            case 0:
                showTelephone();
                break;
        }
    }

    private void showTelephone() {
        // The dialog is rebuilt whenever it is not showing. The numbers and row visibility are
        // read from customLocalSevTel and customNationalSevTel at that moment, so numbers fetched
        // since the last opening are shown.
        if (telephoneDialog != null && !telephoneDialog.isShowing())
            telephoneDialog = null;
        // Build path; it runs when no dialog exists, including right after a hidden one was
        // dropped above.
        if (telephoneDialog == null) {
            telephoneDialog = new AlertDialog.Builder(context).create();
            Window dialogWindow = telephoneDialog.getWindow();
            // The window sits at the bottom with the mystyle animations; a ColorDrawable built
            // without a color is transparent, which removes the default frame background.
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.mystyle);
            telephoneDialog.setCanceledOnTouchOutside(true);
            telephoneDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            // show() comes before setContentView, so the custom layout below replaces the alert's
            // default content once the dialog has been created.
            telephoneDialog.show();

            View view = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_sever_telephone, null);

            LinearLayout llLocalTelephone = (LinearLayout) view.findViewById(R.id.ll_local_telephone);
            LinearLayout llNationTelephone = (LinearLayout) view.findViewById(R.id.ll_nation_telepohone);
            tvTelephoneLocal = (TextView) view.findViewById(R.id.tv_telephone_local);
            tvTelephoneNational = (TextView) view.findViewById(R.id.tv_telephone_national);
            tvTelephoneCancel = (TextView) view.findViewById(R.id.tv_telephone_cancel);

            // A row whose number is empty is removed with GONE, so the dialog then shows only the
            // other number and cancel.
            if (TextUtils.isEmpty(customLocalSevTel))
                llLocalTelephone.setVisibility(View.GONE);
            else {
                llLocalTelephone.setVisibility(View.VISIBLE);
                tvTelephoneLocal.setText(customLocalSevTel);
            }
            if (TextUtils.isEmpty(customNationalSevTel))
                llNationTelephone.setVisibility(View.GONE);
            else {
                llNationTelephone.setVisibility(View.VISIBLE);
                tvTelephoneNational.setText(customNationalSevTel);
            }


            //去掉下划线
            NoUnderlineSpan span = new NoUnderlineSpan();
            // The same NoUnderlineSpan is spread over the whole text, only when the TextView holds
            // Spannable text; plain text skips this step.
            if (tvTelephoneLocal.getText() instanceof Spannable) {
                Spannable sp1 = (Spannable) tvTelephoneLocal.getText();
                sp1.setSpan(span, 0, sp1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (tvTelephoneNational.getText() instanceof Spannable) {
                Spannable sp2 = (Spannable) tvTelephoneNational.getText();
                sp2.setSpan(span, 0, sp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // Row taps and cancel go to onClick, where the dialog-entry cases handle them.
            llLocalTelephone.setOnClickListener(this);
            llNationTelephone.setOnClickListener(this);
            tvTelephoneCancel.setOnClickListener(this);
            telephoneDialog.setContentView(view);
            WindowManager windowManager = dialogWindow.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is 95 percent of the display width, truncated to int; a 1080-pixel display
            // gives 1026. The decor padding is then zeroed so window insets do not narrow it.
            lp.width = (int) (display.getWidth() * 0.95);
            dialogWindow.setAttributes(lp);
            telephoneDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        } else {
            // Reached only while the dialog is already showing; show is called on the same
            // instance.
            telephoneDialog.show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 997 from any screen started with 138 switches MainActivity to its home page;
        // other request codes are only passed to super.
        if (requestCode == 138 && resultCode == 997) {
            activity.changeToHome();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header and counts each time the page returns to the foreground, such as
        // after login or settings.
        resume();
    }


    private void onLoad() {
        // Stops both the pull-down and load-more indicators and stamps the new refresh time;
        // called from onGetNum, onGetGiftCount and the no-user branches.
        scroll_view.stopRefresh();
        scroll_view.stopLoadMore();
        scroll_view.setRefreshTime(ActivityUtil.getTimeStr());
    }

    @Override
    public void onRefresh() {
        // Profile and local counts are not reloaded here, only in resume; the refresh indicator is
        // ended only by getNum's path, not by the phone or URL callbacks.
        getNum();
        getCustomServerTel();
        getYqxUrl();
    }


    /**
     * 获取各种数量
     */

    private void getNum() {
        // getCurrentUser is read three times for id and mobile; with no user onLoad runs directly,
        // so the refresh stops without a request.
        if (SPUtils.getCurrentUser(getActivity()) != null)
            dataProxy.getNum(SPUtils.getCurrentUser(getActivity()).getId(),SPUtils.getCurrentUser(getActivity()).getMobile(), GlobalParams.STORE_ID, this);
        else
            onLoad();
    }

    @Override
    public void onGetNum(CustomerNums customerNums) {
        // onLoad runs even when customerNums is null, so refresh ends on failures too; a null
        // result leaves the badges as they were.
        onLoad();
        if (customerNums!=null){
            // Generation count fills the to-pay badge, distribution the in-delivery badge, comment
            // the review badge, gift bags the wine-library badge, coupons the coupon badge and
            // product tickets the wine-ticket badge.
            showNumsBubble(customerNums.getOrder_generation_count(),tv_order_pay_num);
            showNumsBubble(customerNums.getOrder_distribution_count(),tv_order_get_num);
            showNumsBubble(customerNums.getOrder_comment_count(),tv_order_write_num);
            showNumsBubble(customerNums.getGift_bag_count(),tv_jiuku_num);
            showNumsBubble(customerNums.getCoupon_count(),tv_coupon_num);
            showNumsBubble(customerNums.getProduct_ticket_count(),tv_wine_quan_num);
        }
    }

    /**
     * Values of 0 or less use INVISIBLE, which keeps the badge's space. Values above 99 show
     * "99+". For example 5 shows "5", 99 shows "99" and 150 shows
     * "99+". When the last branch is reached its condition always holds.
     */
    private void showNumsBubble(int num,TextView textView){
        if (num <=0){
            textView.setVisibility(View.INVISIBLE);
        }else if (num >99){
            textView.setVisibility(View.VISIBLE);
            textView.setText("99+");
        }else if (num >=0 && num<=99){
            textView.setVisibility(View.VISIBLE);
            textView.setText(""+num);
        }
    }

    /**
     * 获取我的礼包数量
     */

    void getGiftCount() {
        // Same pattern as getNum: with no user, onLoad ends the refresh without a request.
        if (SPUtils.getCurrentUser(getActivity()) != null)
            dataProxy.getGiftCount(SPUtils.getCurrentUser(getActivity()).getId(), this);
        else
            onLoad();
    }


    @Override
    public void onGetGiftCount(int count) {
        onLoad();
        // Unlike showNumsBubble on the same view, zero uses GONE and there is no cap, so 150 shows
        // "150".
        if (count > 0) {
            tv_jiuku_num.setVisibility(View.VISIBLE);
            tv_jiuku_num.setText("" + (count));
        } else
            tv_jiuku_num.setVisibility(View.GONE);
    }

    /**
     * 获取国家、本地电话
     */
    void getCustomServerTel() {
        // Fetches the service numbers for GlobalParams.STORE_ID.
        dataProxy.getCustomServerTelephoneInfo(GlobalParams.STORE_ID, this);
    }

    @Override
    public void getCustomTelephoneInfo(boolean success, CustomSevTel customSevTel) {
        // On failure the earlier numbers stay; an already built dialog keeps its text until
        // showTelephone rebuilds it.
        if (success) {
            customLocalSevTel = customSevTel.getCity_telephone();
            customNationalSevTel = customSevTel.getNational_telephone();
            // The footer shows only the national number, and an empty one leaves its previous text
            // in place.
            if (!TextUtils.isEmpty(customNationalSevTel))
                tvServerTel.setText(customNationalSevTel);
        }
    }

    @Override
    public void onGetCustomerInfo(boolean success, CustomerInfo customerInfo) {
        if (success) {
            L.d( "onGetCustomerInfo:" + customerInfo);
            // Stored for the points screen; a failed call keeps the previous profile and header.
            this.customerInfo = customerInfo;
            imgUrl = customerInfo.getAvatar_url();

            if (!TextUtils.isEmpty(imgUrl))
                ImageUtils.disPlayHeadImg(activity, iv_user_logined, imgUrl);
            else
                iv_user_logined.setImageResource(R.drawable.person_login_pic);

          // The nickname is set as returned, on each successful answer.
          tvNickName.setText(customerInfo.getNick_name());

        }
    }

    /**
     * Empty until onGetYqxUrl parses a response, and unchanged by failed ones.
     */
    private String yqxUrl = "";

    /**
     * 获取酒运达链接
     */
    void getYqxUrl() {
        dataProxy.getYqxUrl(this);
    }

    @Override
    public void onGetYqxUrl(boolean success, String html) {
        // Made clickable on every answer, success or not, so after a failure the jiuyunda row
        // opens with whatever yqxUrl last held.
        ll_jiuyunda.setClickable(true);
        if (success) {

            try {
                // optString returns "" when "data" is missing, and a JSONException leaves yqxUrl
                // unchanged.
                JSONObject object = new JSONObject(html);
                yqxUrl = object.optString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新登录状态及各项数量
     */
    public void resume() {
        // tvMobile is set only in init, so this returns while the views are not yet bound.
        if (tvMobile == null)
            return;


        if (SPUtils.isLogin(context)) {
            tvMobile.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.GONE);
            llUserIvNew.setVisibility(View.VISIBLE);


            // getCurrentUser is dereferenced without a null check, relying on isLogin being true
            // only when a user is stored.
            tvMobile.setText(SPUtils.getCurrentUser(context).getMobile());
            tvNumFootmark.setText("" + footMarkDao.getFootMarkTotalNumber(context));
            // The collection total adds three tables: 3 products, 2 yellow pages and 1 news item
            // show "6".
            tvNumCollection.setText("" + (collectionDao.getCollectionTotalNumber(context) + yellowPageDao.getCollectionPageTotalNumber(context) + xiaoDaNewsDao.getCollectionNewsTotalNumber(context)));
            // Profile and badge counts are requested again on every resume while signed in.
            dataProxy.getCustomerInfo(this, SPUtils.getCurrentUser(context).getMobile());
            //获取订单数量
            getNum();
        } else {
            llUserIvNew.setVisibility(View.GONE);
            llLogin.setVisibility(View.VISIBLE);
            // This signed-out placeholder is a different drawable from the empty-URL fallback in
            // onGetCustomerInfo.
            iv_user_logined.setImageResource(R.drawable.personal_fragment_touxiang);
            tvNumFootmark.setText("0");
            tvNumCollection.setText("0");
            // A freshly built CustomerNums goes through the normal path, so badges show its
            // default counts (zero or less hides them) and onLoad ends any refresh.
            onGetNum(new CustomerNums());
        }
    }


}
