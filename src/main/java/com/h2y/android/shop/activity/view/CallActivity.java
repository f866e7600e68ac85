/*
 * Runs the phone-directory screen. init sets up the title bar and a ListView whose header holds
 * the city picker, the category pager and the page indicator, then shows a loading dialog and asks
 * DataProxy for categories. onGetCategory is the single place that fills the screen: it turns the
 * category "nature" entries into maps, splits them into GridView pages inside the ViewPager, and
 * binds the hot phone-book entries to the list below. The "add" and "recent calls" actions do
 * nothing until that callback has stored categoryList. The city is chosen in another activity
 * under request code 122 and read back from SPUtils.
 */
package com.h2y.android.shop.activity.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.AppAdapter;
import com.h2y.android.shop.activity.adapter.CategoryListAdapter;
import com.h2y.android.shop.activity.model.CategoryList;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DialogManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.PageIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallActivity extends BaseActivity implements View.OnClickListener, DataProxy.GetCategoryListener {
    /**
     * One GridView per pager page, built in onGetCategory; it stays null until a successful
     * response arrives, and onResume checks for that.
     */
    private ArrayList<GridView> views;
    /**
     * One map per category with keys category_id, name and photo; every page's AppAdapter gets
     * this same list, together with its page index.
     */
    private List<Map> dataList = null;
    private PageIndicatorView indicator;
    private ViewPager viewpager;
    private View view;
    private LinearLayout city_iv;
    private TextView address;
    private TextView add;
    private TextView history_tv;
    private Dialog dialog;
    /**
     * Set at the end of every onGetCategory call, whether it succeeded or failed, so onResume
     * refreshes the pages only after the first response.
     */
    private boolean go;
    private ListView lv;
    /**
     * Last successful category response; onClick reads its nature list and hot phone books, so it
     * must be non-null before those actions proceed.
     */
    CategoryList categoryList;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_call);
    }

    @Override
    public void init() {
        // The title bar's right-hand text is reused as the "recent calls" entry point and is
        // forced visible here.
        history_tv = findViewById(R.id.history_tv);
        history_tv.setText("最近拨打");
        history_tv.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_name)).setText("电话黄页");
        findViewById(R.id.title_back)
                .setOnClickListener(this);
        lv = findViewById(R.id.list_wine);
        // The header is inflated without a parent and added to the list, so the city picker, the
        // address label and the pager indicator are looked up through this view, not the activity.
        view = LayoutInflater.from(CallActivity.this).inflate(R.layout.call_head, null);
        lv.addHeaderView(view);
        // 拿到相应控件
        city_iv = (LinearLayout) view.findViewById(R.id.down_city);
        address = (TextView) view.findViewById(R.id.address);
        // Unlike the header controls, the add button is looked up in the activity layout.
        add = findViewById(R.id.add);
        // 设置监听
        city_iv.setOnClickListener(this);
        add.setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        history_tv.setOnClickListener(this);

        // Runs last so that the dialog and the callback find every view and listener already in
        // place.
        initData();
    }

    private void initData() {
        // The dialog stays up until onGetCategory dismisses it.
        dialog = DialogManager.getDialog(context);
        dialog.show();
        DataProxy dataProxy = new DataProxy(context);
        dataProxy.GetCategory(this);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_back: // 返回键
                finish();
                break;
            case R.id.down_city: //选择城市
                intent = new Intent(CallActivity.this, TheCityActivity.class);
                // Passes the currently shown city so the picker can show it as the current choice.
                intent.putExtra("cityName", "" + address.getText().toString());
                startActivityForResult(intent, 122);
                break;
            case R.id.add: //添加商家信息
                // Before the first successful response there is no category list to hand over, so
                // the tap is ignored.
                if (categoryList == null) {
                    return;
                }
                String adress = address.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("city", adress);
                // The cast succeeds only when getNature returns an ArrayList of Parcelable items;
                // otherwise the tap throws ClassCastException.
                bundle.putParcelableArrayList("categoryNatureList", (ArrayList<? extends Parcelable>) categoryList.getNature());
                intent = new Intent(CallActivity.this, AddBusinessMsgActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.search: //搜索商家信息
                intent = new Intent(CallActivity.this, SearchListActivity.class);
                startActivity(intent);
                break;
            case R.id.history_tv:
                intent = new Intent(CallActivity.this, PhoneActivity.class);
                // The intent is built first but dropped when no data has loaded; with data, the
                // call history opens with the id of the first hot phone-book entry.
                if (categoryList == null) {
                    return;
                }
                intent.putExtra("phone_book_id", categoryList.getHot_phone_books().get(0).getId());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets pages redraw whatever may have changed while another screen was on top; after a
        // failed load views is still null, so nothing is refreshed.
        if (go && views != null) {
            for (int i = 0; i < views.size(); i++) {
                AppAdapter adapter = (AppAdapter) views.get(i).getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onGetCategory(boolean isSuccess, final CategoryList list) {
        // Leaves the dialog and views untouched when the response arrives while the activity is
        // closing.
        if (isFinishing()) {
            return;
        }
        dialog.dismiss();
        if (isSuccess) {
            categoryList = list;
            // The list is rebuilt from scratch on each successful response, so the pages never
            // show entries from an earlier response.
            dataList = new ArrayList<Map>();
            int jtSize = list.getNature().size();
            for (int i = 0; i < jtSize; i++) {
                Map map = new HashMap();
                map.put("category_id", list.getNature().get(i).getCategory_id());
                map.put("name", list.getNature().get(i).getName());
                map.put("photo", list.getNature().get(i).getPhoto());
                dataList.add(map);
            }
            views = new ArrayList<GridView>();
            viewpager = (ViewPager) findViewById(R.id.viewpager);
            // 每页 8 项
            int count = (int) Math.ceil(dataList.size() / 8);
            // The integer division already truncates, so one extra page is added for any
            // remainder. Example: 13 categories give 13/8 = 1, remainder 5, so 2 pages; 16 give
            // exactly 2; 0 give 0 pages.
            if (dataList.size() % 8 != 0) {
                count++;
            }
            for (int i = 0; i < count; i++) {
                GridView gView = new GridView(this);
                // Every page shares the full dataList, and the index i tells the adapter which
                // page it is.
                AppAdapter adapter = new AppAdapter(this, dataList, i);
                gView.setAdapter(adapter);
                gView.setNumColumns(4);
                views.add(gView);
            }

            // The GridViews are built up front, so the adapter only attaches and detaches them
            // instead of creating new ones.
            PagerAdapter pagerAdapter = new PagerAdapter() {

                @Override
                public int getCount() {
                    return views.size();

                }

                @Override
                public void destroyItem(ViewGroup container, int position,
                                        Object object) {
                    ((ViewPager) container).removeView(views.get(position));
                }

                // Returns the view itself as the page key, which is why isViewFromObject can
                // compare by identity.
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ((ViewPager) container).addView(views.get(position));
                    return views.get(position);
                }

                @Override
                public int getItemPosition(Object object) {
                    return super.getItemPosition(object);
                }

                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {

                    return arg0 == arg1;
                }
            };
            viewpager.setAdapter(pagerAdapter);

            // Found through the header view, and sized to the same page count as the pager so that
            // the selected dots line up with the pages.
            indicator = (PageIndicatorView) view.findViewById(R.id.indicator);
            indicator.initIndicator(count);

            // Only page selection matters here: it moves the indicator's highlight to the newly
            // shown page.
            viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    indicator.setSelectedPage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            //初始化lv的适配器
            final CategoryListAdapter adapter = new CategoryListAdapter(context, list.getHot_phone_books());
            // The list adapter and the click handler below both read the same hot phone-book list
            // from the response.
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    // A tap on the header row (position 0) is ignored. Because init adds exactly
                    // one header, list position p maps to hot-book index p - 1; for example,
                    // position 1 is entry 0.
                    if (position < lv.getHeaderViewsCount()) {
                        return;
                    }
                    // The adapter's color map is keyed by the entry index as a string, so entry 0
                    // is looked up under "0".
                    Map map = adapter.getColorMap();
                    Bundle bundle = new Bundle();
                    bundle.putString("colorSelect", (String) map.get("" + (position - 1)));
                    bundle.putString("phone_book_id", list.getHot_phone_books().get(position - 1).getId());
                    bundle.putString("comment_count", list.getHot_phone_books().get(position - 1).getComment_count());
                    Intent intent = new Intent(CallActivity.this, BusinessActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else {
            // On failure only a toast is shown; the pager and the list stay empty, and go is still
            // set below.
            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
        go = true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the city picker updates the label. The picker does not
        // send back an intent; the value is read from shared preferences under
        // "currentCityOfPhone".
        if (requestCode == 122 && resultCode == android.app.Activity.RESULT_OK) {
            String currentcity = SPUtils.getString(CallActivity.this, "currentCityOfPhone");
            // The stored value is trimmed and split on single spaces, and the first token is
            // shown; for example, "A B" displays "A", and a value with no space displays whole.
            String[] currentcitynames = currentcity.trim().split(" ");
            address.setText(currentcitynames[0]);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
