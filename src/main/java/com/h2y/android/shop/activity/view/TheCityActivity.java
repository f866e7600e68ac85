/*
 * An Android screen for picking a city. It requests the full city list through DataProxy and
 * copies each entry, tagging the copy with an uppercase letter taken from the pinyin of the name's
 * first character. It sorts the copies by that letter and binds them, along with the hot-city
 * list, to TheCityAdapter. A letter sidebar jumps to sections, and a floating title layout is
 * pushed up as the next section header scrolls in. Typing in the search field sends a search
 * request whose results replace the adapter contents, while clearing the field rebuilds the full
 * list. A chosen city is stored under "currentCityOfPhone" through SPUtils, and the screen
 * finishes with RESULT_OK.
 */
package com.h2y.android.shop.activity.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.github.promeg.pinyinhelper.Pinyin;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.TheCityAdapter;
import com.h2y.android.shop.activity.gridpasswordview.MyLetterListView;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.model.CityListOfPhone;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.IconCenterEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择城市列表
 */
public class TheCityActivity extends BaseActivity implements SectionIndexer, DataProxy.GetCityListOfPhoneListener, View.OnClickListener, DataProxy.GetSearchCityListOfPhoneListener {

    private ListView city_listview;
    private IconCenterEditText icon_et;
    private MyLetterListView myLetterListView;
    private TheCityAdapter theCityAdapter;
    private TextView currentLocation;
    /**
     * city_list keeps the raw server list so clearing a search can rebuild it; listCity is the
     * sorted, letter-tagged copy that the SectionIndexer methods and the scroll listener index
     * into; hot_city is handed to the adapter unchanged.
     */
    private List<CityListOfPhone.CityBean> city_list, listCity, hot_city;
    private LinearLayout titleLayout;
    /**
     * Starting at -1 means the first onScroll call always sees a changed first item and resets the
     * title margin.
     */
    private int lastFirstVisibleItem = -1;
    private String city;
    /**
     * progressBar_empty serves as the list's empty view while loading and is swapped for
     * textView_empty once any response arrives.
     */
    private View textView_empty, progressBar_empty;
    private DataProxy dataProxy;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_the_city);
    }

    @Override
    public void init() {
        textView_empty = findViewById(R.id.textView_empty);
        progressBar_empty = findViewById(R.id.progressBar_Empty);
        dataProxy = new DataProxy(this);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        findViewById(R.id.title_back).setOnClickListener(this);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        View headView = LayoutInflater.from(this).inflate(R.layout.thecity_head, null);
        icon_et = (IconCenterEditText) headView.findViewById(R.id.icet_city);
        final Button cancel = (Button) headView.findViewById(R.id.cancel);
        cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(this);
        currentLocation = (TextView) headView.findViewById(R.id.currentLocation);
        currentLocation.setOnClickListener(this);
        // The "cityName" extra must be present, because the trim in the check below throws a
        // NullPointerException on null.
        city = getIntent().getStringExtra("cityName");
        SPUtils.getString(this, "currentCityOfPhone");
        title_name.setText("当前城市-" + city);
        // The header row offers the opposite of the current choice: when the current city is 全国
        // (nationwide) it offers the GPS city, falling back to a fixed city when
        // GlobalParams.currentAddress is null; otherwise it offers 全国.
        if ("全国".equalsIgnoreCase(city.trim())) {
            Address currentAddress = GlobalParams.currentAddress;
            if (currentAddress == null) {
                currentLocation.setText("郑州市 GPS定位");
            } else {
                currentLocation.setText(currentAddress.getCity()+"市 GPS定位");
            }
        } else {
            currentLocation.setText("全国");
        }
        icon_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text leaves search mode by rebuilding the full list, but only once
                // city_list has loaded; the sidebar field is assigned later in init, before any
                // typing can occur.
                if ("".equalsIgnoreCase(s.toString())) {
                    cancel.setVisibility(View.GONE);
                    if (city_list != null) {
                        fillDataInListView(city_list);
                        myLetterListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    cancel.setVisibility(View.VISIBLE);
                    // Every text change issues a new search request, whose results come back
                    // through the List overload of onGetCityList.
                    dataProxy.getSearchCityListOfPhone(s.toString(), TheCityActivity.this);
                    myLetterListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        myLetterListView = (MyLetterListView) findViewById(R.id.myletterlistview);
        // The sidebar stays hidden until the full list has loaded successfully.
        myLetterListView.setVisibility(View.GONE);
        myLetterListView.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String key) {
                // A result of -1 means no city falls under the touched letter, so the list is left
                // where it is.
                int position = theCityAdapter.getPositionForSection2(key.charAt(0));
                if (position != -1) {
                    city_listview.setSelection(position);
                }
            }
        });
        city_listview = (ListView) findViewById(R.id.list_grid);
        // The spinner acts as the empty view while the first request is pending.
        city_listview.setEmptyView(progressBar_empty);
        city_listview.addHeaderView(headView);
        initData();

    }

    private void initData() {
        dataProxy.getCityListOfPhone(this);
    }

    private void fillDataInListViewOfSearch(List<CityListOfPhone.CityBean> contacts) {
        // Without an adapter the full list has not loaded yet, so search results have nowhere to
        // go and are dropped.
        if (theCityAdapter == null) {
            return;
        }
        // Search results reuse the existing adapter in its search mode, passing the current query
        // text along with the cities.
        theCityAdapter.change(contacts, icon_et.getText().toString(), true);
        theCityAdapter.notifyDataSetChanged();
    }

    private void fillDataInListView(List<CityListOfPhone.CityBean> contacts) {
        // Each call builds a fresh sorted copy, a new adapter and a new scroll listener, so
        // listCity always matches what the listener indexes.
        listCity = fillData(contacts);
        Collections.sort(listCity, comparator);
        theCityAdapter = new TheCityAdapter(this, listCity, hot_city);
        city_listview.setAdapter(theCityAdapter);
        city_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // This guard keeps the lookup of firstVisibleItem + 1 inside listCity.
                if (firstVisibleItem + 1 >= listCity.size()) {
                    return;
                }
                getSectionForPosition(firstVisibleItem);
                int nextSection = getSectionForPosition(firstVisibleItem + 1);
                int nextSecPosition = getPositionForSection(nextSection);
                // When the first visible row changes, the floating title first snaps back to its
                // resting position.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                            .getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);
                }
                // The push effect applies only when the next row starts a new letter section. For
                // example, with a title height of 40 and a first-child bottom of 25, topMargin
                // becomes -15, sliding the title up by the overlap.
                if (nextSecPosition == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            titleLayout.setLayoutParams(params);
                        } else {
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                titleLayout.setLayoutParams(params);
                            }
                        }
                    }
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        });

    }

    /**
     * Each copy takes its name and hot flag from the source entry. For example, a name starting
     * with 郑 gives pinyin "ZHENG" and sort letter "Z", while any first letter outside A-Z is
     * grouped under "#".
     */
    private List<CityListOfPhone.CityBean> fillData(List<CityListOfPhone.CityBean> date) {
        List<CityListOfPhone.CityBean> mSortList = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            CityListOfPhone.CityBean cityBean = new CityListOfPhone.CityBean();
            cityBean.setName(date.get(i).getName());
            cityBean.setIs_hot_city(date.get(i).getIs_hot_city());
            String userName = date.get(i).getName();
            // Entries with a null or empty name are skipped, so the result can be shorter than the
            // input.
            if (TextUtils.isEmpty(userName)) {
                continue;
            }
            String substring = Pinyin.toPinyin(userName.charAt(0)).substring(0, 1).toUpperCase();
            String pinyin = substring;
            if (pinyin.matches("[A-Z]")) {
                cityBean.setSortLetters(pinyin.toUpperCase());
            } else {
                cityBean.setSortLetters("#");
            }
            mSortList.add(cityBean);
        }
        return mSortList;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < listCity.size(); i++) {
            String sortStr = listCity.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is returned as the letter's char code, for example 90 for "Z".
        return listCity.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @SuppressWarnings("rawtypes")
    Comparator comparator = new Comparator<CityListOfPhone.CityBean>() {
        public int compare(CityListOfPhone.CityBean o1, CityListOfPhone.CityBean o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@")
                    || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")
                    || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }

    };


    @Override
    public void onGetCityList(boolean succeed, CityListOfPhone cityListOfPhone) {
        // Responses that arrive after the screen started closing are ignored, so views are not
        // touched.
        if (isFinishing()) {
            return;
        }
        if (succeed) {
            hot_city = cityListOfPhone.getHot_city();
            city_list = cityListOfPhone.getCity_list();
            fillDataInListView(city_list);
            // After any response the text view replaces the spinner as the empty view, so an empty
            // list shows the message instead of endless loading.
            city_listview.setEmptyView(textView_empty);
            progressBar_empty.setVisibility(View.INVISIBLE);
            myLetterListView.setVisibility(View.VISIBLE);
        } else {
            city_listview.setEmptyView(textView_empty);
            progressBar_empty.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
            // On failure the sidebar stays hidden because there are no sections to jump to.
            myLetterListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.cancel:
                icon_et.setText("");
                break;
            case R.id.currentLocation:
                // This stores the header text as shown, which in the GPS case still carries the "
                // GPS定位" suffix.
                SPUtils.putString(this, "currentCityOfPhone", currentLocation.getText().toString());
                setResult(Activity.RESULT_OK);
                finish();
                break;
            // Rows carrying a String tag select that city; clicks whose tag is not a String are
            // ignored.
            case R.id.item_name:
                Object object = v.getTag();
                if (object instanceof String) {
                    currentLocation.setText((String) object);
                    SPUtils.putString(this, "currentCityOfPhone", (String) object);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onGetCityList(boolean succeed, List<CityListOfPhone.CityBean> citys) {
        if (isFinishing()) {
            return;
        }
        if (succeed) {
            fillDataInListViewOfSearch(citys);
            city_listview.setEmptyView(textView_empty);
            progressBar_empty.setVisibility(View.INVISIBLE);
        } else {
            city_listview.setEmptyView(textView_empty);
            progressBar_empty.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

}
