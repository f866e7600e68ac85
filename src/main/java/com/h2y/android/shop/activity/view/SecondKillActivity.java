/*
 * Shows up to five flash-sale rounds fetched from the server, with one tab and one pager page
 * each, plus a floating shopping-cart button that can be dragged. onCreate binds views, prepares
 * the tabs and the cart, then sends the request; the response goes through parseJson, which
 * switches to the normal or error layout, highlights the tab at index and builds the pager in
 * initView. The field index is the selected round; tab clicks, page swipes and rebuilds all share
 * it, and refreshTabs keeps tab styling and cart visibility in step with it. Each page is a
 * SecondKillFragment fed its matching list item by refreshViewPagerData, which also runs on
 * resume.
 */
package com.h2y.android.shop.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.BaseFragmentActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.SecondKill;
import com.h2y.android.shop.activity.utils.AddToShoppingCartAnimation;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.utils.Utils;
import com.h2y.android.shop.activity.view.Fragment.SecondKillFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity registers itself as the click listener of the five tab layouts and the touch
 * listener of the cart, so onClick and onTouch receive those events.
 */
public class SecondKillActivity extends BaseFragmentActivity implements View.OnClickListener,View.OnTouchListener {

    @Bind(R.id.tv_activity_first)
    TextView tvActivityFirst;
    @Bind(R.id.tv_desc_first)
    TextView tvDescFirst;
    @Bind(R.id.ll_tab_first)
    LinearLayout llTabFirst;
    @Bind(R.id.tv_activity_second)
    TextView tvActivitySecond;
    @Bind(R.id.tv_desc_second)
    TextView tvDescSecond;
    @Bind(R.id.ll_tab_second)
    LinearLayout llTabSecond;
    @Bind(R.id.tv_activity_third)
    TextView tvActivityThird;
    @Bind(R.id.tv_desc_third)
    TextView tvDescThird;
    @Bind(R.id.ll_tab_third)
    LinearLayout llTabThird;
    @Bind(R.id.tv_activity_fourth)
    TextView tvActivityFourth;
    @Bind(R.id.tv_desc_fourth)
    TextView tvDescFourth;
    @Bind(R.id.ll_tab_fourth)
    LinearLayout llTabFourth;
    @Bind(R.id.tv_activity_fifth)
    TextView tvActivityFifth;
    @Bind(R.id.tv_desc_fifth)
    TextView tvDescFifth;
    @Bind(R.id.ll_tab_fifth)
    LinearLayout llTabFifth;
    @Bind(R.id.vp)
    ViewPager vp;
    @Bind(R.id.ll_nomal)
    LinearLayout llNomal;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.iv_title)
    ImageView ivTitle;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.shopping_cart_num)
    TextView shoppingCartNum;
    @Bind(R.id.shopping_cart)
    RelativeLayout shoppingCart;
    @Bind(R.id.rl_root)
    RelativeLayout rlRoot;
    @Bind(R.id.sleep)
    ImageView sleep;
    @Bind(R.id.errorDesc)
    TextView errorDesc;
    @Bind(R.id.again)
    Button again;
    @Bind(R.id.v_divider)
    View vDivider;
    @Bind(R.id.failed_location)
    LinearLayout llFailedLocation;
    @Bind(R.id.shopping_cart_img)
    ImageView shoppingCartImg;
    /**
     * Parallel lists: position i in each refers to the same round, because initWidget fills all
     * three in first-to-fifth order.
     */
    private ArrayList<LinearLayout> llList;
    private ArrayList<TextView> tvActivityList;
    private ArrayList<TextView> tvDescList;
    /**
     * Rounds from the last successful parse; null until the first parse succeeds, and left
     * unchanged when a later parse throws.
     */
    private List<SecondKill> list;
    /**
     * One fragment per round shown, at most five, in the same order as list.
     */
    private ArrayList<SecondKillFragment> secondKillFragments;
    private Context context;
    private MyMainPagerAdapter adapter;
    private AddToShoppingCartAnimation shoppingCartAnimation;
    /**
     * Screen size in pixels, set by setLayoutShoppingCart and used to clamp cart drags.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Raw touch position at ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
     */
    private int lastx;
    private int lasty;
    /**
     * Finger offset from the cart's left and top margins, kept during a drag so the cart does not
     * jump under the finger.
     */
    private int _xDelta;
    private int _yDelta;
    /**
     * Cart side length in pixels: 60 dp times screen density.
     */
    private int dpValue;

    /**
     * Give other classes access to the cart view and its count text.
     */
    public View getShoppingCart() {
        return shoppingCart;
    }

    public TextView getShoppingCartNum() {
        return shoppingCartNum;
    }

    /**
     * Retry handler of the error layout; the isFinishing check avoids showing a dialog on an
     * activity that is closing.
     */
    public void getNet(){
        if (!isFinishing()) {
            PromptManager.showProgressDialog(SecondKillActivity.this);
        }
        getDataFromNet();
    }
    @OnClick(R.id.iv_back)
    void back(View view){
        finish();
    }
    @OnClick(R.id.iv_share)
    void share(View view){
        Toast.makeText(context,"share",Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_kill_activity);
        // Binding must come before initWidget, which uses the bound views.
        ButterKnife.bind(this);
        context=this;
        initWidget();
        if (!isFinishing()) {
            PromptManager.showProgressDialog(SecondKillActivity.this);
        }
        getDataFromNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge and pages on return, for example from the cart; before the first
        // response refreshViewPagerData does nothing because list is still null.
        ShoppingCartUtil.initCount(context, shoppingCartNum);
        refreshViewPagerData();
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        // Only the five round titles get the custom font; the description lines keep the default
        // typeface.
        Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/SecondKillTextType.TTF");
        tvActivityFirst.setTypeface(typeFace);
        tvActivitySecond.setTypeface(typeFace);
        tvActivityThird.setTypeface(typeFace);
        tvActivityFourth.setTypeface(typeFace);
        tvActivityFifth.setTypeface(typeFace);
        setLayoutShoppingCart();
        // onTouch handles both dragging and tapping the cart.
        shoppingCart.setOnTouchListener(this);
        ShoppingCartUtil.initCount(context, shoppingCartNum);

        llList = new ArrayList<LinearLayout>();
        llList.add(llTabFirst);
        llList.add(llTabSecond);
        llList.add(llTabThird);
        llList.add(llTabFourth);
        llList.add(llTabFifth);

        tvActivityList = new ArrayList<TextView>();
        tvActivityList.add(tvActivityFirst);
        tvActivityList.add(tvActivitySecond);
        tvActivityList.add(tvActivityThird);
        tvActivityList.add(tvActivityFourth);
        tvActivityList.add(tvActivityFifth);

        tvDescList = new ArrayList<TextView>();
        tvDescList.add(tvDescFirst);
        tvDescList.add(tvDescSecond);
        tvDescList.add(tvDescThird);
        tvDescList.add(tvDescFourth);
        tvDescList.add(tvDescFifth);

        llTabFirst.setOnClickListener(this);
        llTabSecond.setOnClickListener(this);
        llTabThird.setOnClickListener(this);
        llTabFourth.setOnClickListener(this);
        llTabFifth.setOnClickListener(this);

        // The first tab starts out selected before any data arrives; refreshTabs restyles all tabs
        // once rounds are loaded.
        tvActivityFirst.setSelected(true);
        tvDescFirst.setSelected(true);
        vp.setCurrentItem(0);

        shoppingCartAnimation = new AddToShoppingCartAnimation(this, shoppingCart);
    }
    private void setLayoutShoppingCart() {
        screenWidth = UtilTools.getScreenWidth(context);
        screenHeight = UtilTools.getScreenHeight(context);
        // Example: at density 3.0 the cart is 180 px square.
        dpValue = (int)(60.0F * Utils.getDensity(this));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpValue, dpValue);
        // Places the cart 60 px in from the right and bottom edges. On a 1080×1920 screen with a
        // 72 px status bar and dpValue 180, leftMargin = 1080-180-60 = 840 and topMargin =
        // 1920-180-72-60 = 1608. showShppingCart calls this on each tab change, so a dragged cart
        // returns here.
        layoutParams.leftMargin = screenWidth - dpValue - 60;
        layoutParams.topMargin = screenHeight - dpValue - UtilTools.getStatusHeight(context) - 60;
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;
        shoppingCart.setLayoutParams(layoutParams);
    }
    /**
     * 解析JSON数据
     * @param s
     */
    private void parseJson(String s) {
        try {
            // The TypeToken keeps the generic element type, so Gson builds SecondKill objects
            // rather than maps.
            list = new Gson().fromJson(s, new TypeToken<ArrayList<SecondKill>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            // 解析失败时保留原有数据
        }catch (IllegalStateException ex){
            // 解析失败时保留原有数据
        }
        // An empty list redraws nothing, so the screen keeps whatever it showed before. A null list
        // shows the error view with its retry button.
        if (list != null && list.size() > 0) {
            // Order matters: refreshTabs reads list to clamp index and decide cart visibility
            // before initView rebuilds the pager.
            showNomalView();
            refreshTabs(index);
            initView();
        } else if (list == null) {
            showNoNetView();
        }
    }
    /**
     * 联网获取数据的监听回调接口
     */
    StringRequestListener getContentCallBack = new StringRequestListener() {
        @Override
        public void onResponse(String s) {
            // A response that arrives after the activity began closing is ignored, so no view of a
            // finishing activity is touched; onDestroy dismisses the dialog instead.
            if (isFinishing()) {
                return;
            }
            PromptManager.closeProgressDialog();
            parseJson(s);
        }

        @Override
        public void onError(ANError anError) {
            if (isFinishing()) {
                return;
            }
            // A network failure hides the cart and shows the retry layout even if rounds were
            // shown before.
            showNoNetView();
            PromptManager.closeProgressDialog();

        }
    };

    /**
     * 向服务器请求数据
     */
    public void getDataFromNet() {
        OkHttpData okHttpData = new OkHttpData();
        HashMap<String, String> params = new HashMap<String, String>();
        // The request always sends both keys; a visitor who is not logged in sends an empty
        // customer_id.
        params.put("userinfo_id", GlobalParams.STORE_ID);
        if (SPUtils.getCurrentUser(context)!=null){
            params.put("customer_id", SPUtils.getCurrentUser(context).getId());
        }else {
            params.put("customer_id","");
        }
        okHttpData.get(getContentCallBack, "https://www.shop.example/api/v2/home_page/sec_kill_round_list", params);
    }


    /**
     * Rebuilds the tabs and the pager from list. list must be non-null, because the fragment loop
     * and the offscreen limit call list.size(); parseJson calls this only with a non-empty list.
     */
    private void initView() {
        secondKillFragments = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < 5; i++) {
                if (i < list.size()) {
                    tvActivityList.get(i).setText(list.get(i).getSec_kill_round_title());
                    String secondKillStatus = getSecondKillStatus(i);
                    tvDescList.get(i).setVisibility(View.VISIBLE);
                    tvDescList.get(i).setText(secondKillStatus);
                    llList.get(i).setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the unused tab's width, so the remaining tabs keep their
                    // places; with three rounds, the fourth and fifth tabs disappear but still
                    // take up space.
                    llList.get(i).setVisibility(View.INVISIBLE);
                    tvDescList.get(i).setVisibility(View.GONE);
                }
            }
        }
        vDivider.setVisibility(View.VISIBLE);
        secondKillFragments.clear();
        // Caps the pages at five to match the five tabs; with seven rounds only the first five get
        // fragments.
        for (int i = 0; i < list.size(); i++) {
            if (i < 5) {
                secondKillFragments.add(new SecondKillFragment());
            }
        }
        // A fresh adapter over a fresh fragment list each time, so every new response replaces all
        // pages.
        adapter = new MyMainPagerAdapter(getSupportFragmentManager(), secondKillFragments);
        try {
            vp.setAdapter(adapter);
        }catch (IllegalStateException ie){
            // 忽略vp.setAdapter抛出的IllegalStateException
        } catch (Exception e) {
            e.printStackTrace();
        }
        vp.setVisibility(View.VISIBLE);
        // The offscreen limit that follows is list.size() - 1, so with five rounds it is 4 and
        // every page stays alive; ViewPager raises a value below 1 to 1.
        vp.addOnPageChangeListener(pageListener);
        // 这里是为了滑出屏幕外仍然保留Fragment的内容，这个Fragment会在内存中
        vp.setOffscreenPageLimit(list.size() - 1);

        // Restores the round selected before the rebuild; ViewPager clamps an index past the last
        // page to that page.
        vp.setCurrentItem(index);
        // Fills each page with its round right after the adapter is set.
        refreshViewPagerData();
    }

    /**
     * Maps status codes "0", "1" and "2" to the labels for starting soon, on sale now and starting
     * tomorrow; any other code gives an empty label. A null status throws, as any switch on a null
     * String does.
     */
    private String getSecondKillStatus(int position) {
        String result = "";
        switch (list.get(position).getSec_kill_round_status()) {
            case "0":
                result = "即将开始";
                break;
            case "1":
                result = "抢购中";
                break;
            case "2":
                result = "明天开抢";
                break;
        }
        return result;
    }

    /**
     * viewpager中的内容填充器
     */
    private class MyMainPagerAdapter extends FragmentStatePagerAdapter {
        private FragmentManager fm;
        private ArrayList<SecondKillFragment> fragments;

        public MyMainPagerAdapter(FragmentManager fm,
                                  ArrayList<SecondKillFragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the prebuilt fragment instead of creating one, so the activity's list and
            // the pager share the same instances that refreshViewPagerData updates.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Returning null gives the pager no fragment state to save, so after recreation the pages
         * are not restored from saved state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }


    /**
     * Selected round position, starting at 0; page swipes and tab clicks write it, and parseJson
     * and initView read it when the pager is rebuilt.
     */
    int index=0;
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swipes update index, so a later rebuild in initView returns to the same page.
            index = position;
            refreshTabs(index);
        }

    };

    @Override
    public void onClick(View v) {

        // Each tab moves the pager and restyles at once; onPageSelected may fire for the same
        // change and run refreshTabs again, which only reapplies the same styles.
        switch (v.getId()) {
            case R.id.ll_tab_first:
                vp.setCurrentItem(0);
                index = 0;
                refreshTabs(0);
                break;
            case R.id.ll_tab_second:
                vp.setCurrentItem(1);
                index = 1;
                refreshTabs(1);
                break;

            case R.id.ll_tab_third:
                vp.setCurrentItem(2);
                index = 2;

                refreshTabs(2);
                break;
            case R.id.ll_tab_fourth:
                vp.setCurrentItem(3);
                index = 3;

                refreshTabs(3);
                break;
            case R.id.ll_tab_fifth:
                vp.setCurrentItem(4);
                index = 4;
                refreshTabs(4);
                break;

        }

    }


    /**
     * 刷新五个标签
     */
    private void refreshTabs(int currentIndex) {
        // list must be non-null here. An index past the loaded rounds falls back to the first tab:
        // with three rounds and index 4, the first tab is highlighted, while index itself stays 4.
        if (currentIndex >= list.size()) {
            currentIndex = 0;
        }
        tvActivityList.get(currentIndex).setSelected(true);
        tvDescList.get(currentIndex).setSelected(true);
        // The selected title grows to 24 sp and the others go back to 18 sp, since
        // setTextSize(float) works in sp units.
        tvActivityList.get(currentIndex).setTextSize(24.0f);
        for (int i = 0; i < tvActivityList.size(); i++) {
            if (i != currentIndex) {
                tvActivityList.get(i).setSelected(false);
                tvActivityList.get(i).setTextSize(18.0f);
                tvDescList.get(i).setSelected(false);
            }
        }
        // Cart visibility follows the selected round.
        showShppingCart(currentIndex);
    }


    private void refreshViewPagerData() {
        // Fragment i receives list item i; there are never more fragments than list items, so
        // list.get(i) stays in range.
        if (list != null && list.size() > 0 && secondKillFragments != null && secondKillFragments.size() > 0) {
            for (int i = 0; i < secondKillFragments.size(); i++) {
                secondKillFragments.get(i).refresh(list.get(i));
            }
            stopRefresh();
        }
    }

    /**
     * 展示正常界面
     */
    private void showNomalView() {
        llNomal.setVisibility(View.VISIBLE);
        llFailedLocation.setVisibility(View.GONE);
    }

    /**
     * 显示没网的布局
     */
    private void showNoNetView() {
        // The cart is hidden as well, because no round can be bought while the error layout shows.
        shoppingCart.setVisibility(View.GONE);
        llNomal.setVisibility(View.GONE);
        llFailedLocation.setVisibility(View.VISIBLE);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Raw coordinates are relative to the screen, so they stay steady while the cart moves
        // under the finger.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v
                        .getLayoutParams();
                // Example: a finger at x 900 on a cart whose leftMargin is 840 gives _xDelta 60.
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                lastx = X;
                lasty = Y;
                break;
            case MotionEvent.ACTION_UP:
                // 防止点击事件,当移动.如果有移动,则不执行点击事件
                if (Math.abs(lastx - X) < 5 && Math.abs(lasty - Y) < 5) {
                    // A tap counts only if the finger moved less than 5 px on both axes since
                    // ACTION_DOWN: down at (900,1650) and up at (903,1652) opens the cart, but a
                    // 20 px drag does not.
                    goShopCart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
                        .getLayoutParams();
                // Margins are clamped to [0, screenWidth - dpValue] and [0, screenHeight - dpValue
                // - status bar], so the whole cart stays on screen; a drag to x = -40 sets
                // leftMargin 0.
                int rightMargin = screenWidth - dpValue;
                int bottomMargin = screenHeight - dpValue
                        - UtilTools.getStatusHeight(context);
                int x = X - _xDelta;
                int y = Y - _yDelta;
                x = (x < 0 ? 0 : x > rightMargin ? rightMargin : x);
                y = (y < 0 ? 0 : y > bottomMargin ? bottomMargin : y);
                layoutParams.leftMargin = x;
                layoutParams.topMargin = y;
                // Right and bottom margins stay 0, so only left and top place the cart.
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
                v.setLayoutParams(layoutParams);
                break;
        }
        rlRoot.invalidate();
        // Returning true consumes every event on the cart, which is why taps are detected by hand
        // on ACTION_UP above.
        return true;
    }
    /**
     * 结束刷新
     */
    private void stopRefresh() {
        // Calls onLoad on the first min(list.size(), 5) fragments, the same ones
        // refreshViewPagerData just filled.
        for (int i = 0; i < list.size(); i++) {
            if (i < 5) {
                if (secondKillFragments != null || secondKillFragments.size() > list.size() - 1) {
                    secondKillFragments.get(i).onLoad();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PromptManager holds the progress dialog, so it is dismissed here and does not outlive
        // this activity's window.
        Dialog dialog = PromptManager.getDialog();
        if (dialog!=null) {
            dialog.dismiss();
        }
    }
    /**
     * 去购物车
     */
    public void goShopCart() {
        // Without a logged-in user, the login screen opens and this activity finishes.
        if (SPUtils.getCurrentUser(this) == null) {
            // 未登录去登录
            Intent loginIntent = new Intent(this,
                    LoginActivity.class);
            startActivity(loginIntent);
            finish();

        } else {
            // 已经登陆,去购物车
            Intent intent = new Intent(context,
                    ShoppingCartActivity.class);
            // The cart screen is started for a result with request code 102.
            startActivityForResult(intent, 102);

        }
    }

    /**
     * currentIndex must lie within list, and refreshTabs clamps it before calling. Only status "1"
     * (on sale now) shows the cart and resets it to its default corner; any other status hides it,
     * and a null status throws on equals.
     */
    public void showShppingCart(int currentIndex) {
        if (list != null && list.size() > 0) {
            if (list.get(currentIndex).getSec_kill_round_status().equals("1")) {
                shoppingCart.setVisibility(View.VISIBLE);
                setLayoutShoppingCart();
            } else {
                shoppingCart.setVisibility(View.GONE);
            }
        }
    }
}
