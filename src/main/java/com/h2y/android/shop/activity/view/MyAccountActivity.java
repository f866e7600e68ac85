/*
 * Shows the user's coupons on three pages (unused, expired, used), with a radio-button tab row and
 * a sliding underline. onCreate binds the views and puts three CouponFragments in a ViewPager. It
 * then calls initData, which shows a progress dialog and requests the coupon lists for the current
 * user and store. couponCallBack parses the reply with Gson and switches between the content
 * layout and the no-network layout. initView then writes the counts into the tab labels and gives
 * each list to its page's fragment. Tab clicks move the pager, and page changes check the matching
 * tab and slide the underline.
 */
package com.h2y.android.shop.activity.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.Coupon;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.NetAvailableUtils;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.view.Fragment.CouponFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountActivity extends FragmentActivity {

    /*
       优惠券标题tab
       */
    public static String tabs[] = {"未使用 ()", "已过期 ()", "已使用 ()"};
    ImageView title_gift;
    LinearLayout rootLay;
    LinearLayout llnoNet;
    Button again;
    RadioGroup rgTab;
    ImageView iiUnderLine;
    RadioButton rbNoUse;
    RadioButton rbOverdue;
    RadioButton rbUse;
    TextView titleName;
    TextView historyTv;
    ViewPager viewPager;
    private MainPagerAdapter adapter; // 定义一个适配器
    /**
     * This list object is shared with MainPagerAdapter. The adapter's instantiateItem writes
     * fragments back into it, so code here always reaches the instances the pager actually shows.
     */
    private ArrayList<CouponFragment> fragments = new ArrayList<>(); // 定义一个Fragment集合
    /**
     * Stays -1 until onCreate sets 0; for -1, initTabs checks no tab. Afterwards selectTab keeps
     * it equal to the page shown, so a reload keeps the same tab checked.
     */
    private int index = -1;

    /**
     * On success, opens AccountWebActivity with the url_desc field of the reply. If the body does
     * not parse or has no such key, the activity is still started, with no description URL found.
     */
    StringRequestListener getCouponsDescribeCallback = new StringRequestListener() {
        @Override
        public void onResponse(String response) {

            // The reply can arrive after the user has closed the screen, so no activity is started
            // once this one is finishing.
            if (isFinishing()) {
                return;
            }

            String url_desc = "";
            try {
                JSONObject jsonObject = new JSONObject(response);
                url_desc = jsonObject.optString("url_desc");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("MyAccountActiivty", "url_desc==" + url_desc);
            Intent intent = new Intent(MyAccountActivity.this, AccountWebActivity.class);
            intent.putExtra("url_desc", url_desc);
            startActivity(intent);

        }

        @Override
        public void onError(ANError error) {

            if (isFinishing()) {
                return;
            }
            Toast.makeText(MyAccountActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT).show();

        }
    };
    private Coupon coupon;
    /**
     * Handles the coupon list request started by refresh. It closes the progress dialog before the
     * finishing check, so the dialog is closed even when the activity is already going away.
     */
    StringRequestListener couponCallBack = new StringRequestListener() {
        @Override
        public void onResponse(String response) {

            PromptManager.closeProgressDialog();

            if (isFinishing()) {
                return;
            }

            // A parse exception is shown as an error like a failed request. A null result is
            // replaced below with an empty Coupon.
            try {
                // Gson maps the reply onto Coupon. A body that is not valid JSON for that type
                // throws, and is handled like a network failure.
                coupon = new Gson().fromJson(response, Coupon.class);
            } catch (Exception e) {
                Toast.makeText(MyAccountActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                rootLay.setVisibility(View.GONE);
                llnoNet.setVisibility(View.VISIBLE);
                // Tells each fragment that loading has ended, on failure as well as on success.
                stopRefresh();
                return;
            }
            rootLay.setVisibility(View.VISIBLE);
            llnoNet.setVisibility(View.GONE);
            if (coupon == null) {
                coupon = new Coupon();
            }
            initView();
        }

        @Override
        public void onError(ANError error) {

            PromptManager.closeProgressDialog();

            if (isFinishing()) {
                return;
            }

            Toast.makeText(MyAccountActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            rootLay.setVisibility(View.GONE);
            llnoNet.setVisibility(View.VISIBLE);

            stopRefresh();
        }
    };
    private OkHttpData okHttpData;

    /**
     * Called from the again button on the no-network layout; it shows the dialog again and repeats
     * the request.
     */
    void reTry() {
        initData();
    }

    void onBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);
        titleName.setText("优惠券");
        historyTv.setText("说明");
        okHttpData = new OkHttpData();
        // Tab to page. onPageSelected then calls selectTab, which checks the same button again;
        // setChecked on a button that is already checked changes nothing, so the two listeners do
        // not loop.
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_no_use:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_overdue:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_use:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });

        // Gives coupon a value before any reply; initView replaces any null lists in it with empty
        // ones.
        coupon = new Coupon();

        // Exactly three pages in a fixed order: 0 unused, 1 expired, 2 used. initViewPager,
        // stopRefresh and the tab switches all rely on this order and count.
        fragments.add(new CouponFragment());
        fragments.add(new CouponFragment());
        fragments.add(new CouponFragment());
        index = 0;
        adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(0);
        // With a limit of 2, all three pages stay created whichever one is visible, so each
        // fragment can be refreshed and told loading has ended.
        viewPager.setOffscreenPageLimit(2);
        initTabStrip();

        // 2、请求网络
        initData();
        // 判断有无网络并显示
        if (NetAvailableUtils.isNetworkAvailable(this)) {
            rootLay.setVisibility(View.VISIBLE);
            llnoNet.setVisibility(View.GONE);
        } else {
            rootLay.setVisibility(View.GONE);
            llnoNet.setVisibility(View.VISIBLE);
        }

        historyTv.setVisibility(View.VISIBLE);
        historyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okHttpData.get(getCouponsDescribeCallback,
                        "https://shop.example/api/v1/jyd_coupon/get_coupons_describe");
            }
        });


    }

    /**
     * Centers the underline bitmap within one third of the screen. For example, with a 1080 px
     * screen and a 60 px bitmap: 1080/3 = 360, and the offset is (360 - 60) / 2 = 150 px. The view
     * itself is sized to one third of the screen width.
     */
    private void initTabStrip() {
        Bitmap cursor = BitmapFactory.decodeResource(getResources(), R.drawable.under_line2);
        int w = ActivityUtil.getScreenSize()[0];
        int offset = (w / 3 - cursor.getWidth()) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        iiUnderLine.setImageMatrix(matrix);
        iiUnderLine.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams para = iiUnderLine.getLayoutParams();
        para.width = UtilTools.getScreenWidth(getApplicationContext()) / 3;

        iiUnderLine.setLayoutParams(para);
    }

    public void initData() {
        PromptManager.showProgressDialog(MyAccountActivity.this, true);
        refresh();

    }

    /**
     * Sends the current user's id and the store id. The reply goes to couponCallBack, which closes
     * the dialog that initData opened.
     */
    public void refresh() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("customer_id", SPUtils.getCurrentUser(getApplicationContext()).getId());
        map.put("userinfo_id", GlobalParams.STORE_ID);
        okHttpData.get(couponCallBack, "https://shop.example/api/v1/jyd_coupon/get_jyd_coupons", map);
    }

    /**
     * Replaces any missing list with an empty one, so that the sizes and the fragment refresh
     * calls always get a list. For example, 3 unused coupons give the first tab the label "未使用
     * (3)". Because tabs is static, the labels are shared by every instance of this activity.
     */
    private void initView() {
        int notUse = 0;
        int overDue = 0;
        int use = 0;
        if (coupon != null) {
            if (coupon.getCoupon_no_use() == null) {
                coupon.setCoupon_no_use(new ArrayList<>());
            }
            notUse = coupon.getCoupon_no_use().size();
            if (coupon.getCoupon_end() == null) {
                coupon.setCoupon_end(new ArrayList<>());
            }
            overDue = coupon.getCoupon_end().size();
            if (coupon.getCoupon_used() == null) {
                coupon.setCoupon_used(new ArrayList<>());
            }
            use = coupon.getCoupon_used().size();

        }
        tabs[0] = "未使用 (" + notUse + ")";
        tabs[1] = "已过期 (" + overDue + ")";
        tabs[2] = "已使用 (" + use + ")";
        initTabs();
        initViewPager();
    }

    /**
     * Re-checks the tab for index, so that after a reload the same tab stays selected.
     */
    private void initTabs() {
        rbNoUse.setText(tabs[0]);
        rbOverdue.setText(tabs[1]);
        rbUse.setText(tabs[2]);
        switch (index) {
            case 0:
                rbNoUse.setChecked(true);
                break;
            case 1:
                rbOverdue.setChecked(true);
                break;
            case 2:
                rbUse.setChecked(true);
                break;
        }
    }


    /**
     * Gives each fragment its list together with its page number 0, 1 or 2. This only runs for
     * positions that exist in the list.
     */
    private void initViewPager() {

        for (int i = 0; i < fragments.size(); i++) {
            if (i == 0) {
                fragments.get(0).refresh(coupon.getCoupon_no_use(), 0);
            }
            if (i == 1) {
                fragments.get(1).refresh(coupon.getCoupon_end(), 1);
            }
            if (i == 2) {
                fragments.get(2).refresh(coupon.getCoupon_used(), 2);
            }
        }

        stopRefresh();
    }

    private void stopRefresh() {
        for (int i = 0; i < 3; i++) {
            if (fragments != null || fragments.size() > 2) {
                fragments.get(i).onLoad();
            }
        }
    }

    /**
     * FragmentPagerAdapter over the shared list. The page count is the list size.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fm;
        private ArrayList<CouponFragment> fragments;

        public MainPagerAdapter(FragmentManager fm, ArrayList<CouponFragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CouponFragment fragment = (CouponFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Slides the underline from the last page's third of the screen to the new one. For example,
     * on a 1080 px screen, moving from page 0 to page 2 animates from 0 to 720 px over 300 ms.
     * setFillAfter keeps the underline at the end position.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            selectTab(position);
            TranslateAnimation anim = new TranslateAnimation(
                    (ActivityUtil.getScreenSize()[0] / 3) * Index, (ActivityUtil.getScreenSize()[0] / 3) * position, 0,
                    0);
            anim.setFillAfter(true);
            anim.setDuration(300);
            iiUnderLine.startAnimation(anim);
            // Index records where the underline was left, so the next animation starts there.
            Index = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };
    /**
     * 记录当前页
     */
    int Index = 0;

    /**
     * Keeps index in step with the page shown; positions outside 0 to 2 change nothing.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                rbNoUse.setChecked(true);
                index = 0;

                break;
            case 1:
                rbOverdue.setChecked(true);
                index = 1;
                break;
            case 2:
                rbUse.setChecked(true);
                index = 2;
                break;
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * Changing index only decides which tab initTabs checks after the next reply.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    protected void onDestroy() {

        // Cancels the dialog that PromptManager holds, if any. This covers the progress dialog
        // when no reply has come before the activity is destroyed.
        Dialog alertDialog = PromptManager.getDialog();

        if (alertDialog != null) {

            alertDialog.cancel();

        }

        super.onDestroy();
    }
}
