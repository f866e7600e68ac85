/*
 * Shows a directory of courier phone entries in a list grouped by the first pinyin letter of each
 * name, with the server's hot entries copied to the top under one shared header. init wires the
 * views and requests the directory, and onGetEMSListOfPhone passes the reply to
 * fillDataInListView. That method builds the sorted list, creates the adapter and installs a
 * scroll listener that keeps a floating section title in step with the list. Typing in the search
 * box sends a server search whose reply replaces the adapter's rows, and clearing the box restores
 * the saved full list. Tapping a row returns that entry's fields to the caller through setResult
 * and closes.
 */
package com.h2y.android.shop.activity.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.h2y.android.shop.activity.adapter.SortGroupListOfPhoneAdapter;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.model.CategoryList;
import com.h2y.android.shop.activity.model.ListOfPhone;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.IconCenterEditText;
import com.h2y.android.shop.activity.view.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class EMSPhoneActivity2 extends BaseActivity implements SectionIndexer, DataProxy.GetEMSSearchListListener, DataProxy.GetEMSListOfPhoneListener {

    private IconCenterEditText icet_city;
    private Button cancel;
    private View empty;
    private View progressbar;
    private SortGroupListOfPhoneAdapter sortGroupListOfPhoneAdapter;

    /**
     * Full grouped list built by fillDataInListView, put back into the adapter when the search
     * text becomes empty. Stays null until the directory has loaded, so clearing the text before
     * then changes nothing.
     */
    private List<CategoryList.HotPhoneBooksBean> temp;


    private SideBar sidrbar;
    private TextView title;
    private LinearLayout titleLayout;
    private ListView country_lvcountry;

    private List<CategoryList.HotPhoneBooksBean> phone_book_list;
    private List<CategoryList.HotPhoneBooksBean> hot_phone_books;

    /**
     * First visible position seen by the previous onScroll call. Starting at -1 makes the first
     * call always reset the floating title and set its text.
     */
    private int lastFirstVisibleItem = -1;

    private List<CategoryList.HotPhoneBooksBean> allPhoneBooksBean;

    /**
     * Counter bumped on every text change, empty or not. A search reply is applied only if no
     * later change has bumped it since the request, so an older slow reply never overwrites newer
     * results or the restored full list.
     */
    private int searchSeq;

    /**
     * Receives the directory requested in init. Returns early once the activity is finishing so no
     * view is touched after it closes. On failure only a toast is shown, and the progress bar
     * stays in place as the list's empty view.
     */
    @Override
    public void onGetEMSListOfPhone(boolean isSuccess, ListOfPhone listOfPhone) {
        if (isFinishing()) {
            return;
        }
        if (isSuccess) {
            // The directory must be non-empty to build the grouped list; the hot entries may be
            // empty. Otherwise only the empty view is shown and the side index stays hidden.
            if (listOfPhone.getPhone_book_list().size() > 0) {
                hot_phone_books = listOfPhone.getHot_phone_books();
                phone_book_list = listOfPhone.getPhone_book_list();
                fillDataInListView(phone_book_list);
                progressbar.setVisibility(View.GONE);
                country_lvcountry.setEmptyView(empty);
                sidrbar.setVisibility(View.VISIBLE);

            } else {
                progressbar.setVisibility(View.GONE);
                country_lvcountry.setEmptyView(empty);
                sidrbar.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies a search reply passed on by the text watcher. On failure the rows are cleared and a
     * toast is shown.
     */
    @Override
    public void onEmsGetSearchList(boolean isSuccess, List<CategoryList.HotPhoneBooksBean> hotPhoneBooksBeanList) {
        if (isFinishing()) {
            return;
        }

        if (isSuccess) {
            if (hotPhoneBooksBeanList.size() > 0) {
                for (int i = 0; i < hotPhoneBooksBeanList.size(); i++) {
                    // Every result gets the current search text as its sort letters, so the whole
                    // result set forms one section headed by the query. Section and side-index
                    // lookups then match on the query's first character.
                    hotPhoneBooksBeanList.get(i).setSortLetters(icet_city.getText().toString());
                }
                if (sortGroupListOfPhoneAdapter != null) {
                    sortGroupListOfPhoneAdapter.updateListView(hotPhoneBooksBeanList);
                    sortGroupListOfPhoneAdapter.notifyDataSetChanged();
                }
                // Enabled again here because the text watcher disabled the button when the request
                // was sent.
                cancel.setEnabled(true);
                progressbar.setVisibility(View.GONE);
                country_lvcountry.setEmptyView(empty);
                // The side index is shown only when there are rows to jump to; an empty result
                // hides it.
                sidrbar.setVisibility(View.VISIBLE);
            } else {
                if (sortGroupListOfPhoneAdapter != null) {
                    sortGroupListOfPhoneAdapter.updateListView(hotPhoneBooksBeanList);
                    sortGroupListOfPhoneAdapter.notifyDataSetChanged();
                    cancel.setEnabled(true);
                }
                progressbar.setVisibility(View.GONE);
                country_lvcountry.setEmptyView(empty);
                sidrbar.setVisibility(View.GONE);
            }
        } else {
            // A failed search empties the list instead of leaving results for an older query on
            // screen.
            if (sortGroupListOfPhoneAdapter != null) {
                sortGroupListOfPhoneAdapter.updateListView(new ArrayList<CategoryList.HotPhoneBooksBean>());
                sortGroupListOfPhoneAdapter.notifyDataSetChanged();
                cancel.setEnabled(true);
            }
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    public void setContent() {
        setContentView(R.layout.activity_liquor);
    }

    /**
     * Wires the title bar, list, side index, cancel button and search box, and starts the
     * directory request whose reply arrives in onGetEMSListOfPhone.
     */
    public void init() {
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_name)).setText("快递查询");
        DataProxy proxy = new DataProxy(this);

        //判断当前位置
        if (TextUtils.isEmpty(SPUtils.getString(this, "currentCityOfPhone"))) {
            Address mAddress = GlobalParams.currentAddress;
            if (mAddress != null) {
                mAddress.getCity();
            }
        }

        title = (TextView) findViewById(R.id.title_layout_catalog);

        // 级别、标题的布局
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);

        // 获取快递电话列表
        proxy.GetEMSListOfPhone(this);

        // 数据列表
        country_lvcountry = (ListView) findViewById(R.id.country_lvcountry);
        // 没有数据时显示
        empty = findViewById(R.id.empty);
        progressbar = findViewById(R.id.progressbar);
        // Until the directory reply arrives the list has no adapter, so the progress bar shows in
        // its place; the reply swaps in the empty view.
        country_lvcountry.setEmptyView(progressbar);

        // 列表项的点击监听
        country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Returns the tapped entry to the caller with result code 1 and closes. Positions
            // index the adapter's current rows, so during a search they refer to the search
            // results, not the full list.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                CategoryList.HotPhoneBooksBean mCategory = sortGroupListOfPhoneAdapter
                        .getItem(position);

                Map<String, String> colorMap = sortGroupListOfPhoneAdapter.getColorMap();

                Bundle bundle = new Bundle();
                // The color map is keyed by the position as a string; if it has no entry for this
                // position, "colorSelect" is null. Both "img" and "photo" carry the same photo
                // value.
                bundle.putString("colorSelect", colorMap.get("" + position));
                bundle.putString("phone_book_id", mCategory.getId());
                bundle.putString("comment_count", mCategory.getComment_count());
                bundle.putString("clicked_count", mCategory.getClicked_count());
                bundle.putString("name", mCategory.getName());
                bundle.putString("telephone", mCategory.getTelephone());
                bundle.putString("img", mCategory.getPhoto());
                bundle.putString("url", mCategory.getUrl());
                bundle.putString("ems_code", mCategory.getEms_code());
                bundle.putString("photo", mCategory.getPhoto());
                Intent mIntent = new Intent();
                mIntent.putExtras(bundle);
                setResult(1, mIntent);
                finish();
            }
        });

        // 右侧索引
        sidrbar = (SideBar) findViewById(R.id.sidrbar);
        // Hidden until the directory loads with at least one entry.
        sidrbar.setVisibility(View.GONE);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = sortGroupListOfPhoneAdapter.getPositionForSection((s.charAt(0)));
                if (position != -1) {
                    country_lvcountry.setSelection(position);
                }

            }
        });

        // 取消按钮
        cancel = (Button) findViewById(R.id.cancel);
        // 设置取消按钮的点击事件
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 设置搜索框中的内容为空
                icet_city.setText("");
                icet_city.clearFocus();
            }
        });
        // Stays disabled until the directory list is filled or a search reply is applied.
        cancel.setEnabled(false);
        // 搜索框
        icet_city = (IconCenterEditText) findViewById(R.id.icet_city);
        icet_city.setHint("快递查询");

        icet_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }
        });

        // 根据输入框输入值的改变来过滤搜索
        icet_city.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text: bump the counter so any pending search reply is discarded, then show
                // the full list again.
                if (TextUtils.isEmpty(s.toString())) {
                    searchSeq++;
                    if (temp != null) {
                        sortGroupListOfPhoneAdapter.updateListView(temp);
                        sortGroupListOfPhoneAdapter.notifyDataSetChanged();
                        cancel.setEnabled(true);
                    }
                } else {
                    // Each non-empty change sends a request tagged with its own number. Example:
                    // typing "a" then "ab" sends seq 1 and seq 2; if the reply for "a" arrives
                    // after that, 1 != searchSeq 2 and it is dropped.
                    final int seq = ++searchSeq;
                    proxy.GetEMSSearchList(icet_city.getText().toString(), new DataProxy.GetEMSSearchListListener() {
                        @Override
                        public void onEmsGetSearchList(boolean isSuccess, List<CategoryList.HotPhoneBooksBean> hotPhoneBooksBeanList) {
                            // Only the reply to the latest text is applied.
                            if (seq == searchSeq) {
                                EMSPhoneActivity2.this.onEmsGetSearchList(isSuccess, hotPhoneBooksBeanList);
                            }
                        }
                    });
                    cancel.setEnabled(false);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    /**
     * Builds the rows the adapter shows: directory entries with pinyin sort letters, sorted, then
     * copies of the hot entries placed in front. Both sources are copied into new beans, so
     * setting sort letters here leaves the received objects unchanged. A new adapter is created on
     * each call.
     */
    private void fillDataInListView(List<CategoryList.HotPhoneBooksBean> phone_book_list_) {
        allPhoneBooksBean = filledData(phone_book_list_);
        Collections.sort(allPhoneBooksBean, new PinyinComparator());
        List<CategoryList.HotPhoneBooksBean> LC_allPhoneBooksBeanList = new ArrayList<CategoryList.HotPhoneBooksBean>();
        for (int i = 0; i < hot_phone_books.size(); i++) {
            CategoryList.HotPhoneBooksBean hotPhoneBooksBean = new CategoryList.HotPhoneBooksBean();
            hotPhoneBooksBean.setId(hot_phone_books.get(i).getId());
            hotPhoneBooksBean.setName(hot_phone_books.get(i).getName());
            hotPhoneBooksBean.setTelephone(hot_phone_books.get(i).getTelephone());
            hotPhoneBooksBean.setHas_life_time(hot_phone_books.get(i).getHas_life_time());
            hotPhoneBooksBean.setTelephone_list(hot_phone_books.get(i).getTelephone_list());
            hotPhoneBooksBean.setPhone_book_category_id(hot_phone_books.get(i).getPhone_book_category_id());
            hotPhoneBooksBean.setPhone_book_plan(hot_phone_books.get(i).getPhone_book_plan());
            hotPhoneBooksBean.setStart_date(hot_phone_books.get(i).getStart_date());
            hotPhoneBooksBean.setEnd_date(hot_phone_books.get(i).getEnd_date());
            hotPhoneBooksBean.setAddress(hot_phone_books.get(i).getAddress());
            hotPhoneBooksBean.setUrl(hot_phone_books.get(i).getUrl());
            hotPhoneBooksBean.setPhoto(hot_phone_books.get(i).getPhoto());
            hotPhoneBooksBean.setEms_code(hot_phone_books.get(i).getEms_code());
            // All hot copies share the sort letters "热门商家", so they form one section with that
            // text as its header. They are inserted after sorting, so they keep the server's order
            // at the top.
            hotPhoneBooksBean.setSortLetters("热门商家");
            hotPhoneBooksBean.setClicked_count(hot_phone_books.get(i).getClicked_count());
            hotPhoneBooksBean.setComment_count(hot_phone_books.get(i).getComment_count());
            LC_allPhoneBooksBeanList.add(hotPhoneBooksBean);
        }
        allPhoneBooksBean.addAll(0, LC_allPhoneBooksBeanList);
        // The same list object the adapter receives next, kept so clearing the search text can
        // restore it.
        temp = allPhoneBooksBean;
        sortGroupListOfPhoneAdapter = new SortGroupListOfPhoneAdapter(this, allPhoneBooksBean);
        country_lvcountry.setAdapter(sortGroupListOfPhoneAdapter);
        cancel.setEnabled(true);

        country_lvcountry.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Keeps the floating title showing the current section and pushes it up as the next
            // section's first row approaches. Sections are compared by the character code of the
            // first character of the sort letters, as getSectionForPosition returns it.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                int section = getSectionForPosition(firstVisibleItem);
                int nextSection = getSectionForPosition(firstVisibleItem + 1);
                int nextSecPosition = getPositionForSection(+nextSection);
                // Only when the top row changes: reset the push offset and show the header of the
                // section that row belongs to.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                            .getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);
                    int sectionPosition = getPositionForSection(section);
                    if (sectionPosition != -1) {
                        title.setText(sortGroupListOfPhoneAdapter.getItem(sectionPosition).getSortLetters());
                    }
                }
                // The row after the top one starts a new section, so the title may need to slide
                // up out of its way.
                if (nextSecPosition == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        // Example: title height 60 and top row bottom 25 give topMargin -35, so
                        // the title's bottom edge sits at 25, where the next section's row begins;
                        // once the bottom is at least 60 the margin returns to 0.
                        if (bottom < titleHeight) {
                            float f = (float) (bottom - titleHeight);
                            layoutParams.topMargin = (int) f;
                            titleLayout.setLayoutParams(layoutParams);
                        } else {
                            if (layoutParams.topMargin != 0) {
                                layoutParams.topMargin = 0;
                                titleLayout.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }

                lastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * Copies each entry and sets its sort letters from the first character of its name.
     * Pinyin.toPinyin maps a Chinese character to its pinyin; the first letter, upper-cased, is
     * used if it is A-Z, otherwise "#". For example a name starting with 顺 gives "S", "ems" gives
     * "E" and "1号" gives "#". Entries with a null or empty name are left out, so the result can be
     * shorter than the input.
     */
    private List<CategoryList.HotPhoneBooksBean> filledData(List<CategoryList.HotPhoneBooksBean> date) {
        List<CategoryList.HotPhoneBooksBean> mSortList = new ArrayList<CategoryList.HotPhoneBooksBean>();
        for (int i = 0; i < date.size(); i++) {
            CategoryList.HotPhoneBooksBean hotPhoneBooksBean = new CategoryList.HotPhoneBooksBean();
            hotPhoneBooksBean.setId(date.get(i).getId());
            hotPhoneBooksBean.setName(date.get(i).getName());
            hotPhoneBooksBean.setTelephone(date.get(i).getTelephone());
            hotPhoneBooksBean.setHas_life_time(date.get(i).getHas_life_time());
            hotPhoneBooksBean.setTelephone_list(date.get(i).getTelephone_list());
            hotPhoneBooksBean.setPhone_book_category_id(date.get(i).getPhone_book_category_id());
            hotPhoneBooksBean.setPhone_book_plan(date.get(i).getPhone_book_plan());
            hotPhoneBooksBean.setStart_date(date.get(i).getStart_date());
            hotPhoneBooksBean.setEnd_date(date.get(i).getEnd_date());
            hotPhoneBooksBean.setAddress(date.get(i).getAddress());
            hotPhoneBooksBean.setUrl(date.get(i).getUrl());
            hotPhoneBooksBean.setPhoto(date.get(i).getPhoto());
            hotPhoneBooksBean.setEms_code(date.get(i).getEms_code());
            hotPhoneBooksBean.setClicked_count(date.get(i).getClicked_count());
            hotPhoneBooksBean.setComment_count(date.get(i).getComment_count());
            String pinyin = date.get(i).getName();
            if (!TextUtils.isEmpty(pinyin)) {
                String sortString = Pinyin.toPinyin(pinyin.charAt(0)).substring(0, 1)
                        .toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    hotPhoneBooksBean.setSortLetters(sortString.toUpperCase());
                } else {
                    hotPhoneBooksBean.setSortLetters("#");
                }
                mSortList.add(hotPhoneBooksBean);
            }
        }
        return mSortList;
    }


    /**
     * 根据ListView的当前位置获取分类的首字母的Char码
     */
    public int getSectionForPosition(int position) {
        // Returns the character code of the row's first sort-letter character, or 0 with no
        // adapter or a position past the end. Example: a row with "S" gives 83, and a hot row
        // gives the code of '热'.
        if (null != sortGroupListOfPhoneAdapter && sortGroupListOfPhoneAdapter.getCount() > position) {
            return sortGroupListOfPhoneAdapter.getItem(position).getSortLetters().toUpperCase().charAt(0);
        }
        return 0;
    }


    /**
     * Linear scan for the first row whose sort letters start with the given character code, or -1
     * if none. It reads the adapter, so it must only run after fillDataInListView has created one.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < sortGroupListOfPhoneAdapter.getCount(); i++) {
            String sortStr = sortGroupListOfPhoneAdapter.getItem(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    public Object[] getSections() {

        return null;
    }

    public class PinyinComparator implements Comparator<CategoryList.HotPhoneBooksBean> {

        /**
         * Equal letters tie; "@" sorts before anything and "#" after anything; other letters
         * compare as strings. Example: A, #, S sorts to A, S, #. Collections.sort is stable, so
         * rows with the same letter keep their received order.
         */
        public int compare(CategoryList.HotPhoneBooksBean o1, CategoryList.HotPhoneBooksBean o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }

        }

    }

    /**
     * Lets the adapter route a permission request through BaseActivity.requestPermission.
     */
    public void requestPermissionFromAdapter(String permission){
        requestPermission(permission);
    }

    /**
     * Maps the permission to a local code; only CALL_PHONE is recognised, and for it the adapter's
     * execute method runs. Any other permission leaves the code at -1, so only the base handling
     * runs.
     */
    @Override
    protected void execute(String permission) {
        super.execute(permission);

        int requestCode = -1;

        switch(permission){
            case Manifest.permission.CALL_PHONE:
                requestCode = 0;
                break;
        }

        switch (requestCode){
            case 0:
                if(sortGroupListOfPhoneAdapter != null){
                    sortGroupListOfPhoneAdapter.execute();
                }
                break;
        }
    }
}
