/*
 * Lets the user pick a city from the full list the server returns for the current store. init
 * shows a spinner and calls DataProxy.getAllCities. ongetAllCitys swaps in the empty text and, on
 * success, replaces cities with a sorted copy. sort gives each City a sort letter from the pinyin
 * of its first character, and CityAdapter relies on that order to put a letter header above the
 * first city of each run. A tap returns the City at that position.
 */
package com.h2y.android.shop.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.promeg.pinyinhelper.Pinyin;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.BaseViewHolder;
import com.h2y.android.shop.activity.model.City;
import com.h2y.android.shop.activity.utils.DataProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 更多城市 (全国版): lists every city, grouped by the first letter of its pinyin. The chosen City is
 * returned with RESULT_OK under the extra "city"; going back returns nothing.
 */
public class MoreCityActivity extends BaseActivity implements DataProxy.GetAllCityListListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView all_city_list;
    private View textView_empty, progressBar_empty;
    private CityAdapter adapter;
    /**
     * Replaced whole by the sorted list on success; the adapter and the click handler both read it
     * by position, so they stay in agreement.
     */
    private List<City> cities = new ArrayList<City>();

    @Override
    public void setContent() {
        setContentView(R.layout.activity_more_city);
    }

    @Override
    public void init() {
        findViewById(R.id.title_back).setOnClickListener(this);
        textView_empty = findViewById(R.id.textView_empty);
        progressBar_empty = findViewById(R.id.progressBar_Empty);
        all_city_list = (ListView) findViewById(R.id.all_city_list);
        // The spinner stands in as the empty view until the list has loaded.
        all_city_list.setEmptyView(progressBar_empty);
        adapter = new CityAdapter();
        all_city_list.setAdapter(adapter);
        all_city_list.setOnItemClickListener(this);
        // The request is made for the current store id, and the answer comes back to
        // ongetAllCitys.
        new DataProxy(this).getAllCities(GlobalParams.STORE_ID, this);
    }

    @Override
    public void ongetAllCitys(boolean success, List<City> all_cities) {
        // Ignores answers that come after the screen starts closing.
        if (isFinishing()) {
            return;
        }
        // From here on an empty list shows the text; on failure the list stays empty, so the text
        // shows along with the toast.
        progressBar_empty.setVisibility(View.GONE);
        all_city_list.setEmptyView(textView_empty);
        if (success) {
            cities = sort(all_cities);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gives each city its sort letter (the first letter of the pinyin of its first character, "#"
     * when that is not A–Z) and orders the list by it, "#" last. Cities without a name are left out.
     */
    private List<City> sort(List<City> all_cities) {
        List<City> list = new ArrayList<City>();
        for (City city : all_cities) {
            if (TextUtils.isEmpty(city.getCity())) {
                continue;
            }
            // Only the first character counts: when the first letter of its pinyin upper-cases to
            // A–Z it is kept, anything else becomes "#"; e.g. a pinyin starting with b gives "B".
            String letter = Pinyin.toPinyin(city.getCity().charAt(0)).substring(0, 1).toUpperCase();
            city.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
            list.add(city);
        }
        // Collections.sort is stable, so cities with the same letter keep the server's order; the
        // comparator returns 0 for equal letters and puts "#" after every letter.
        Collections.sort(list, new Comparator<City>() {
            @Override
            public int compare(City c1, City c2) {
                if (c1.getSortLetters().equals(c2.getSortLetters())) {
                    return 0;
                }
                if (c1.getSortLetters().equals("#")) {
                    return 1;
                }
                if (c2.getSortLetters().equals("#")) {
                    return -1;
                }
                // Plain string order of the one-letter keys, e.g. "B" before "S".
                return c1.getSortLetters().compareTo(c2.getSortLetters());
            }
        });
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // cities is the sorted list the adapter shows, so the position maps to the row that was
        // tapped.
        City city = cities.get(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("city", city);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * One row per city; the letter bar shows above the first city of each letter.
     */
    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adapter_the_city, null);
            }
            TextView catalog = BaseViewHolder.get(convertView, R.id.catalog);
            TextView name = BaseViewHolder.get(convertView, R.id.the_city_title);
            City city = cities.get(position);
            // A header shows at the first row and wherever the letter differs from the row above;
            // e.g. letters A, A, B give headers at rows 0 and 2. Both branches set the visibility
            // because rows are recycled.
            if (position == 0 || !city.getSortLetters().equals(cities.get(position - 1).getSortLetters())) {
                catalog.setVisibility(View.VISIBLE);
                catalog.setText(city.getSortLetters());
            } else {
                catalog.setVisibility(View.GONE);
            }
            name.setText(city.getCity());
            return convertView;
        }
    }
}
