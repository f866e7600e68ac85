/*
 * Runs a directory search screen. It loads a category payload whose hot phone-book entries fill
 * the list, filters that list by server search as the user types, and opens a business detail
 * screen for a tapped entry. iniView builds the views and sends the category request.
 * onGetCategory creates the list adapter, and later text changes and search replies only swap data
 * into it. The searchSeq counter is shared by the text watcher and the reply listeners, so only
 * the newest search reply reaches the list, and none does after the text is cleared.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.h2y.android.shop.activity.BasesActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.CategoryListAdapter;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.model.CategoryList;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.IconCenterEditText;

import java.util.List;

public class SearchListActivity extends BasesActivity implements View.OnClickListener, DataProxy.GetCategoryListener, DataProxy.GetSearchListListener {



    private DataProxy dataProxy;
    private IconCenterEditText icet_city;
    private Button cancel;
    private ListView listView;
    private ImageView title_back;
    /**
     * Bumped on every text change, empty or not. Each search reply is compared with the value
     * taken when its request was sent. Wrapping past the int range still works because only
     * equality is tested.
     */
    private int searchSeq;

    @Override
    public void onClick(View v) {
        // Clearing the text sends the watcher down its empty branch, which restores the hot list.
        // Dropping focus hides the cancel button through the focus listener.
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.cancel:
                icet_city.setText("");
                icet_city.clearFocus();
                break;
        }
    }

    /**
     * Layout and views are set up in iniView, which is why this hook and setContent are empty.
     */
    @Override
    public void init() {

    }

    @Override
    public void setContent() {

    }

    @Override
    public void iniView() {
        setContentView(R.layout.activity_search_list);
        title_back = (ImageView) findViewById(R.id.title_back);
        TextView title_name = (TextView) (findViewById(R.id.title_name));
        title_name.setText("黄页搜索");
        title_back.setOnClickListener(this);
        icet_city = (IconCenterEditText) findViewById(R.id.icet_city);
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        icet_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    cancel.setVisibility(View.VISIBLE);
                }else {
                    cancel.setVisibility(View.GONE);
                }
            }
        });
        icet_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Bumping searchSeq here makes any search still in flight stale, so its late reply
                // cannot replace the restored hot list. Before the category reply arrives there is
                // no adapter and nothing to restore.
                if (TextUtils.isEmpty(s.toString())){
                    searchSeq++;
                    if (adapter == null) {return;}
                    adapter.change(categoryList.getHot_phone_books());
                    adapter.notifyDataSetChanged();
                    cancel.setEnabled(true);
                } else {
                    String currentCityOfPhone = SPUtils.getString(SearchListActivity.this,"currentCityOfPhone");
                    if (TextUtils.isEmpty(currentCityOfPhone)){
                        Address currentAddress = GlobalParams.currentAddress;
                        if (currentAddress != null){
                            currentCityOfPhone = currentAddress.getCity();
                        }
                    }
                    // cancel stays disabled while a search is in flight and is enabled again in
                    // onGetSearchList once the search returns. Only the reply to the latest text
                    // is applied.
                    final int seq = ++searchSeq;
                    // Example: typing "a" and then "ab" sends searches tagged 1 and 2. The reply
                    // for 1 is dropped once searchSeq is 2, because 1 != searchSeq.
                    dataProxy.GetSearchList("","",icet_city.getText().toString(), new DataProxy.GetSearchListListener() {
                        @Override
                        public void onGetSearchList(boolean isSuccess, List<CategoryList.HotPhoneBooksBean> data) {
                            if (seq == searchSeq) {
                                SearchListActivity.this.onGetSearchList(isSuccess, data);
                            }
                        }
                    });
                    cancel.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listView = (ListView) findViewById(R.id.listView);
        dataProxy = new DataProxy(this);
        dataProxy.GetCategory(SearchListActivity.this);
        // cancel stays disabled until the first successful category reply builds the adapter.
        cancel.setEnabled(false);
    }

    private CategoryList categoryList;
    private CategoryListAdapter adapter;
    @Override
    public void onGetCategory(boolean isSuccess, CategoryList categoryList) {
        // Only the first success builds the adapter, installs the item click and enables cancel;
        // later successes only swap in the new hot list.
        if (isFinishing()) {return;}
        if (isSuccess){
            this.categoryList = categoryList;
            if (adapter == null){

                adapter = new CategoryListAdapter (this,categoryList.getHot_phone_books());
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped entry's fields are copied as strings into the extras that
                        // BusinessActivity receives.
                        CategoryList.HotPhoneBooksBean hotPhoneBooksBean = adapter.getItem(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("phone_book_id",hotPhoneBooksBean.getId());
                        bundle.putString("comment_count",hotPhoneBooksBean.getComment_count());
                        bundle.putString("clicked_count",hotPhoneBooksBean.getClicked_count());
                        bundle.putString("name",hotPhoneBooksBean.getName());
                        bundle.putString("telephone",hotPhoneBooksBean.getTelephone());
                        bundle.putString("img",hotPhoneBooksBean.getPhoto());
                        bundle.putString("url", hotPhoneBooksBean.getUrl());
                        Intent intent = new Intent(SearchListActivity.this,BusinessActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                cancel.setEnabled(true);
            }else {
                adapter.change(categoryList.getHot_phone_books());
                adapter.notifyDataSetChanged();
            }
        }else {
            Toast.makeText(this,"网络异常",Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onGetSearchList(boolean isSuccess, List<CategoryList.HotPhoneBooksBean> data) {
        // Reached through the sequence-checked listener above. With no adapter yet, a successful
        // reply is dropped. A failed reply enables cancel only if the adapter exists.
        if (isFinishing()) {return;}
        if (isSuccess){
            if (adapter == null) {return;}
            adapter.change(data);
            adapter.notifyDataSetChanged();
            cancel.setEnabled(true);
        }else {
            Toast.makeText(this,"网络异常", Toast.LENGTH_SHORT).show();
            cancel.setEnabled(adapter != null);
        }
    }
}
