/*
 * Hosts the app's bottom tab bar and swaps the content area among four fragments and a built-in
 * grid for the find tab. Each tab click passes through onClick, which notifies the optional
 * BottomGuideBtnListener, sends a logged-out user to LoginActivity instead of the cart, and then
 * calls showTab. showTab makes a fragment on first use, hides the current one, and adds or shows
 * the target in one committed transaction. When the target was already added, showTab calls its
 * resume method so it reloads. currentFragment is the state that links successive showTab calls.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.FindGridViewAdapter;
import com.h2y.android.shop.activity.model.FindGvItem;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.Fragment.FragmentCart;
import com.h2y.android.shop.activity.view.Fragment.FragmentHome2;
import com.h2y.android.shop.activity.view.Fragment.FragmentProductCategory;
import com.h2y.android.shop.activity.view.Fragment.PersonalFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: 首页, 分类, 发现, 购物车, 我的
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * 购物车图标, 加入购物车动画的终点
     */
    public View iv_cart;
    /**
     * Count badge beside the cart icon; getTotal_count hands it out so other code can set it.
     */
    private TextView total_count;
    private GridView findGrid;
    /**
     * The five tab labels; showTab recolours them by comparing each one's id with the chosen tab.
     */
    private TextView[] tabs;

    private FragmentHome2 homeFragment;
    private FragmentProductCategory quickPostFragment;
    private FragmentCart cartFragment;
    private PersonalFragment personalFragment;
    /**
     * The fragment on screen now, or null while the find grid is shown; showTab hides it before
     * showing the next.
     */
    private Fragment currentFragment;
    private BottomGuideBtnListener bottomGuideBtnListener;

    /**
     * 发现里的入口
     */
    private static final Class<?>[] FIND_ACTIVITIES = {CallActivity.class, EMSActivity.class,
            ChargeActivity.class, EdaijiaActivity.class, YidaoActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The removal has to come before super.onCreate, which is where FragmentActivity reads the
        // saved fragment state.
        if (savedInstanceState != null) {
            // The tabs' fragments are made anew below, so none is restored beside them.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        iv_cart = findViewById(R.id.iv_cart);
        total_count = (TextView) findViewById(R.id.total_count);
        findGrid = (GridView) findViewById(R.id.find_grid);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_category),
                (TextView) findViewById(R.id.tab_find), (TextView) findViewById(R.id.tab_cart), (TextView) findViewById(R.id.tab_me)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Entries are in the same order as FIND_ACTIVITIES, because the click handler maps a grid
        // position straight into that array; a new item here needs a matching class there.
        List<FindGvItem> items = new ArrayList<FindGvItem>();
        items.add(new FindGvItem(R.drawable.find_call, "电话黄页"));
        items.add(new FindGvItem(R.drawable.find_ems, "快递查询"));
        items.add(new FindGvItem(R.drawable.find_charge, "手机充值"));
        items.add(new FindGvItem(R.drawable.find_edaijia, "e代驾"));
        items.add(new FindGvItem(R.drawable.find_yidao, "易到用车"));
        findGrid.setAdapter(new FindGridViewAdapter(this, items));
        findGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(MainActivity.this, FIND_ACTIVITIES[position]));
            }
        });
        // Created before showTab so the home tab is shown at start; setHomeFragment can replace it
        // later.
        homeFragment = new FragmentHome2();
        showTab(R.id.tab_home);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从支付, 优惠券, 推送等界面回来时回到首页
        if (intent.getStringExtra("coupon_id") != null || intent.getStringExtra("changeTohome") != null) {
            changeToHome();
        }
    }

    @Override
    public void onClick(View v) {
        // The listener hears every tab click, including cart clicks that end at the login screen.
        if (bottomGuideBtnListener != null) {
            bottomGuideBtnListener.guideBtnClick(true);
        }
        // 购物车需要登录
        if (v.getId() == R.id.tab_cart && SPUtils.getCurrentUser(this) == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        showTab(v.getId());
    }

    private void showTab(int tabId) {
        Fragment target = null;
        // tab_find has no case, so target stays null: no fragment is added and the find grid is
        // made visible instead.
        switch (tabId) {
            case R.id.tab_home:
                if (homeFragment == null) homeFragment = new FragmentHome2();
                target = homeFragment;
                break;
            case R.id.tab_category:
                if (quickPostFragment == null) quickPostFragment = new FragmentProductCategory();
                target = quickPostFragment;
                break;
            case R.id.tab_cart:
                if (cartFragment == null) cartFragment = new FragmentCart();
                target = cartFragment;
                break;
            case R.id.tab_me:
                if (personalFragment == null) personalFragment = new PersonalFragment();
                target = personalFragment;
                break;
        }
        for (TextView tab : tabs) {
            // The chosen tab is drawn red (#E53935) and the rest grey (#666666); e.g.
            // showTab(R.id.tab_cart) turns only the cart label red.
            tab.setTextColor(tab.getId() == tabId ? Color.parseColor("#E53935") : Color.parseColor("#666666"));
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        findGrid.setVisibility(target == null ? View.VISIBLE : View.GONE);
        // Whether the target was already added decides show versus add, and after the commit
        // whether its resume hook runs; a fragment added for the first time gets no resume call.
        boolean added = target != null && target.isAdded();
        if (target != null) {
            if (added) {
                transaction.show(target);
            } else {
                transaction.add(R.id.main_content, target);
            }
        }
        // commitNow applies the hide, show or add at once, so the screen and currentFragment agree
        // before the resume calls below.
        transaction.commitNow();
        currentFragment = target;
        // 已添加的页面再次显示时刷新
        if (added) {
            // Home also gets setIsAlertWindowShow(true) and showHomePopFromMainActivity, and the
            // cart's resume takes false.
            if (target == homeFragment) {
                homeFragment.resume();
                homeFragment.setIsAlertWindowShow(true);
                homeFragment.showHomePopFromMainActivity();
            } else if (target == quickPostFragment) {
                quickPostFragment.resume();
            } else if (target == cartFragment) {
                cartFragment.resume(false);
            } else if (target == personalFragment) {
                personalFragment.resume();
            }
        }
    }

    /**
     * 切换到首页
     */
    public void changeToHome() {
        // Used by onNewIntent and by outside callers; it skips the login check and the listener
        // call that onClick makes.
        showTab(R.id.tab_home);
    }

    public void setHomeFragment(FragmentHome2 homeFragment) {
        this.homeFragment = homeFragment;
    }

    public FragmentProductCategory getQuickPostFragment() {
        return quickPostFragment;
    }

    public TextView getTotal_count() {
        return total_count;
    }

    public void setOnBottomGuideBtnListener(BottomGuideBtnListener bottomGuideBtnListener) {
        this.bottomGuideBtnListener = bottomGuideBtnListener;
    }

    /**
     * 底部导航按钮点击
     */
    public interface BottomGuideBtnListener {
        /**
         * onClick calls this with true on every tab click.
         */
        void guideBtnClick(boolean hasClick);
    }
}
