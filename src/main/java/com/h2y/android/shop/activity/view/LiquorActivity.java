/*
 * Shows a category's merchant directory for one city as a list grouped by the pinyin initial of
 * each name, with hot entries on top, a letter side bar, a sticky group header and a text search.
 * init wires the views and asks DataProxy for the directory. onGetListOfPhone hands the reply to
 * fillDataInListView, which copies, labels and sorts the entries, builds the adapter and installs
 * the scroll handler. Typed text sends search requests whose results replace the adapter contents
 * through onGetSearchList, and clearing the text puts the full list kept in temp back. The
 * SectionIndexer methods map between list positions and the first character of each entry's sort
 * letters, which the sticky header depends on.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

public class LiquorActivity extends BaseActivity implements DataProxy.GetListOfPhoneListener, SectionIndexer, DataProxy.GetSearchListListener {
    private ListView country_lvcountry;
    private SideBar sidrbar;
    private SortGroupListOfPhoneAdapter sortGroupListOfPhoneAdapter;
    private View progressbar;
    private View empty;
    private TextView title;
    /**
     * First visible position seen by the previous scroll callback; -1 never matches a real
     * position, so the first callback always sets the header text.
     */
    private int lastFirstVisibleItem = -1;
    private IconCenterEditText icet_city;
    private Button cancel;
    private LinearLayout titleLayout;
    /**
     * Raw hot entries from the directory reply; fillDataInListView reads this field, so it has to
     * be set before that call.
     */
    private List<CategoryList.HotPhoneBooksBean> hot_phone_books;
    private List<CategoryList.HotPhoneBooksBean> phone_book_list;
    /**
     * Labelled, sorted directory with the hot block first; this is the list the adapter is built
     * on.
     */
    private List<CategoryList.HotPhoneBooksBean> allPhoneBooksBean;
    /**
     * List put back into the adapter when the search text becomes empty; null until the directory
     * has loaded.
     */
    private List<CategoryList.HotPhoneBooksBean> temp;

    /**
     * Bumped on every text change; each search request remembers the value it was sent with so
     * that older replies can be told apart.
     */
    private int searchSeq;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_liquor);
    }

    @Override
    public void init() {
        // Both extras come from the launching intent; name serves as the screen title and as the
        // search hint.
        final String category_id = getIntent().getStringExtra("category_id");
        String name = getIntent().getStringExtra("name");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.title_name);
        titleTv.setText(name);
        final DataProxy dataProxy = new DataProxy(this);
        // City choice: the saved preference first, then the city of the located address, else the
        // fixed default "郑州"; e.g. no saved value and no location gives "郑州".
        String currentCityOfPhone = SPUtils.getString(this, "currentCityOfPhone");
        if (TextUtils.isEmpty(currentCityOfPhone)) {
            if (GlobalParams.currentAddress == null) {
                currentCityOfPhone = "郑州";
            } else {
                currentCityOfPhone = GlobalParams.currentAddress.getCity();
            }
        }
        title = (TextView) findViewById(R.id.title_layout_catalog);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        dataProxy.GetListOfPhone(currentCityOfPhone, category_id, this);
        country_lvcountry = (ListView) findViewById(R.id.country_lvcountry);
        empty = findViewById(R.id.empty);
        progressbar = findViewById(R.id.progressbar);
        // The progress bar acts as the empty view until a reply is handled, so an empty list shows
        // loading rather than "nothing" before the first answer.
        country_lvcountry.setEmptyView(progressbar);
        country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            String imgUrl;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the bean and its colour at the clicked position; the colour map is keyed
                // by the position as a string, e.g. "3", and the details are passed on to
                // BusinessActivity.
                CategoryList.HotPhoneBooksBean hotPhoneBooksBean = sortGroupListOfPhoneAdapter.getItem(i);
                Map<String, String> colorMap = sortGroupListOfPhoneAdapter.getColorMap();
                Bundle bundle = new Bundle();
                bundle.putString("colorSelect", colorMap.get("" + i));
                bundle.putString("phone_book_id", hotPhoneBooksBean.getId());
                bundle.putString("comment_count",hotPhoneBooksBean.getComment_count());
                bundle.putString("clicked_count",hotPhoneBooksBean.getClicked_count());
                bundle.putString("name", hotPhoneBooksBean.getName());
                bundle.putString("telephone", hotPhoneBooksBean.getTelephone());
                bundle.putString("img", hotPhoneBooksBean.getPhoto());
                bundle.putString("url", hotPhoneBooksBean.getUrl());
                Intent intent = new Intent(LiquorActivity.this, BusinessActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        sidrbar = (SideBar) findViewById(R.id.sidrbar);
        // Hidden until a directory with at least one entry arrives.
        sidrbar.setVisibility(View.GONE);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Looks up the first row for the touched letter; -1 means no entry has that
                // letter, and the list then stays where it is.
                int position = sortGroupListOfPhoneAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    country_lvcountry.setSelection(position);
                }
            }
        });
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text runs the empty-text branch of the watcher below, which
                // restores the full list; clearing focus then hides this button through the focus
                // listener.
                icet_city.setText("");
                icet_city.clearFocus();
            }
        });
        // Stays disabled until fillDataInListView has built the adapter and temp exists.
        cancel.setEnabled(false);
        icet_city = (IconCenterEditText) findViewById(R.id.icet_city);
        icet_city.setHint(name);
        icet_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The cancel button is visible only while the search field has focus.
                if (b) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }
        });
        icet_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text bumps the counter so that any pending search reply is discarded, then
                // restores the full directory if it has loaded.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    searchSeq++;
                    if (temp != null) {
                        sortGroupListOfPhoneAdapter.updateListView(temp);
                        sortGroupListOfPhoneAdapter.notifyDataSetChanged();
                        cancel.setEnabled(true);
                    }
                } else {
                    String currentCityOfPhone = SPUtils.getString(LiquorActivity.this, "currentCityOfPhone");
                    if (TextUtils.isEmpty(currentCityOfPhone)) {
                        if (GlobalParams.currentAddress == null) {
                        } else {
                            currentCityOfPhone = GlobalParams.currentAddress.getCity();
                        }
                    }
                    // The incremented value is captured for this request and compared again when
                    // its reply comes back.
                    final int seq = ++searchSeq;
                    dataProxy.GetSearchList("", "", icet_city.getText().toString(), new DataProxy.GetSearchListListener() {
                        @Override
                        public void onGetSearchList(boolean success, List<CategoryList.HotPhoneBooksBean> list) {
                            // Only the reply to the latest text is applied.
                            if (seq == searchSeq) {
                                LiquorActivity.this.onGetSearchList(success, list);
                            }
                        }
                    });
                    // Disabled while the search is pending; re-enabled when the matching reply
                    // arrives or the text is cleared.
                    cancel.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onGetListOfPhone(boolean isSuccess, ListOfPhone listOfPhone) {
        // Replies that arrive after the activity starts finishing are ignored, so no views are
        // touched.
        if (isFinishing())
            return;
        if (isSuccess) {
            // The directory must be non-empty to build the adapter; the hot entries may be empty.
            // Otherwise no adapter exists, and later search results and the empty-text restore have
            // nothing to update.
            if (listOfPhone.getPhone_book_list().size() > 0) {
                // Stored before fillDataInListView runs, because that method builds the top block
                // from this field.
                hot_phone_books = listOfPhone.getHot_phone_books();
                phone_book_list = listOfPhone.getPhone_book_list();
                fillDataInListView(phone_book_list);
                progressbar.setVisibility(View.GONE);
                // From now on an empty adapter shows the empty view instead of the progress bar.
                country_lvcountry.setEmptyView(empty);
                sidrbar.setVisibility(View.VISIBLE);
            } else {
                progressbar.setVisibility(View.GONE);
                country_lvcountry.setEmptyView(empty);
                // With no entries, no adapter is built and the side bar stays hidden.
                sidrbar.setVisibility(View.GONE);
            }
        } else {
            // On failure the progress bar remains the empty view, and a network-error toast is
            // shown.
            Toast.makeText(LiquorActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parameter hot_phone_books is the search result and hides the field of the same name,
     * which this method leaves untouched.
     */
    @Override
    public void onGetSearchList(boolean isSuccess, List<CategoryList.HotPhoneBooksBean> hot_phone_books) {
        if (isFinishing())
            return;
        if (isSuccess) {
            if (hot_phone_books.size() > 0) {
                for (int i = 0; i < hot_phone_books.size(); i++) {
                    // Each result is labelled with the query text, so the sticky header shows the
                    // query and all results share one section keyed by its first character; e.g.
                    // typing "茅台" gives every row the sort letters "茅台".
                    hot_phone_books.get(i).setSortLetters(icet_city.getText().toString());
                }
                // If the directory never loaded there is no adapter, and the results are not
                // shown.
                if (sortGroupListOfPhoneAdapter != null) {
                    sortGroupListOfPhoneAdapter.updateListView(hot_phone_books);
                    sortGroupListOfPhoneAdapter.notifyDataSetChanged();
                }
                cancel.setEnabled(true);
                progressbar.setVisibility(View.GONE);
                country_lvcountry.setEmptyView(empty);
                // The side bar is shown only when an adapter exists to jump within.
                sidrbar.setVisibility(sortGroupListOfPhoneAdapter != null ? View.VISIBLE : View.GONE);
            } else {
                if (sortGroupListOfPhoneAdapter != null) {
                    // An empty result is passed to the adapter as well, and the side bar is hidden
                    // because there are no letters to jump to.
                    sortGroupListOfPhoneAdapter.updateListView(hot_phone_books);
                    sortGroupListOfPhoneAdapter.notifyDataSetChanged();
                }
                cancel.setEnabled(true);
                progressbar.setVisibility(View.GONE);
                country_lvcountry.setEmptyView(empty);
                sidrbar.setVisibility(View.GONE);
            }
        } else {
            // On failure the current list is kept and cancel becomes usable again.
            cancel.setEnabled(true);
            Toast.makeText(LiquorActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 为ListView填充数据
     */
    private void fillDataInListView(List<CategoryList.HotPhoneBooksBean> phone_book_list) {
        // filledData copies the entries and assigns each one a letter, dropping any without a
        // name; the comparator then orders them by those letters.
        allPhoneBooksBean = filledData(phone_book_list);
        Collections.sort(allPhoneBooksBean, new PinyinComparator());
        List<CategoryList.HotPhoneBooksBean> hotBusiness = new ArrayList<>();
        // The hot entries are copied into new beans labelled "热门商家", so the label does not change
        // the beans from the reply.
        for (int i = 0; i < this.hot_phone_books.size(); i++) {
            CategoryList.HotPhoneBooksBean hotPhoneBooksBean = new CategoryList.HotPhoneBooksBean();
            hotPhoneBooksBean.setId(this.hot_phone_books.get(i).getId());
            hotPhoneBooksBean.setName(this.hot_phone_books.get(i).getName());
            hotPhoneBooksBean.setTelephone(this.hot_phone_books.get(i).getTelephone());
            hotPhoneBooksBean.setHas_life_time(this.hot_phone_books.get(i).getHas_life_time());
            hotPhoneBooksBean.setTelephone_list(this.hot_phone_books.get(i).getTelephone_list());
            hotPhoneBooksBean.setPhone_book_category_id(this.hot_phone_books.get(i).getPhone_book_category_id());
            hotPhoneBooksBean.setPhone_book_plan(this.hot_phone_books.get(i).getPhone_book_plan());
            hotPhoneBooksBean.setStart_date(this.hot_phone_books.get(i).getStart_date());
            hotPhoneBooksBean.setEnd_date(this.hot_phone_books.get(i).getEnd_date());
            hotPhoneBooksBean.setAddress(this.hot_phone_books.get(i).getAddress());
            hotPhoneBooksBean.setUrl(this.hot_phone_books.get(i).getUrl());
            hotPhoneBooksBean.setPhoto(this.hot_phone_books.get(i).getPhoto());
            hotPhoneBooksBean.setSortLetters("热门商家");
            hotPhoneBooksBean.setClicked_count(this.hot_phone_books.get(i).getClicked_count());
            hotPhoneBooksBean.setComment_count(this.hot_phone_books.get(i).getComment_count());
            hotBusiness.add(hotPhoneBooksBean);
        }
        // The hot block is inserted at index 0 after sorting, so it heads the list whatever the
        // comparator does; because all hot labels share their first character, the block forms a
        // single section.
        this.allPhoneBooksBean.addAll(0, hotBusiness);

        // temp refers to the same list object as allPhoneBooksBean. Section lookups below read
        // the adapter's current contents.
        temp = allPhoneBooksBean;
        // The adapter works on the same list object that temp refers to.
        sortGroupListOfPhoneAdapter = new SortGroupListOfPhoneAdapter(this, allPhoneBooksBean);
        country_lvcountry.setAdapter(sortGroupListOfPhoneAdapter);
        cancel.setEnabled(true);
        country_lvcountry.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // section is the first character of the top row's label, nextSection is that of
                // the row below, and nextSecPosition is where that next group begins.
                int section = getSectionForPosition(i);
                int nextSection = getSectionForPosition(i + 1);
                int nextSecPosition = getPositionForSection(+nextSection);
                // Only when the top row changes: the header margin is reset and the header shows
                // the label of the first row of the current group, falling back to the top row's
                // own label when the lookup returns -1.
                if (i != lastFirstVisibleItem && i < sortGroupListOfPhoneAdapter.getCount()) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);
                    int sectionPosition = getPositionForSection(section);
                    title.setText(sortGroupListOfPhoneAdapter.getItem(sectionPosition != -1 ? sectionPosition : i).getSortLetters());
                }
                // When the row below starts a new group, the header is pushed up by the overlap;
                // e.g. header height 60 and child bottom 45 give topMargin -15. Once the bottom
                // reaches the header height, the margin returns to 0.
                if (nextSecPosition == i + 1) {
                    View childView = absListView.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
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
                // Remembered so that the header text is rewritten only when the first visible row
                // changes.
                lastFirstVisibleItem = i;
            }
        });

    }


    /**
     * Builds a new bean for each entry that has a non-empty name and sets its sort letter from
     * that name. Entries whose name is empty are not added, so the result can be shorter than the
     * input.
     */
    private List<CategoryList.HotPhoneBooksBean> filledData(List<CategoryList.HotPhoneBooksBean> phone_book_list) {
        List<CategoryList.HotPhoneBooksBean> mSortList = new ArrayList<>();

        for (int i = 0; i < phone_book_list.size(); i++) {
            CategoryList.HotPhoneBooksBean hotPhoneBooksBean = new CategoryList.HotPhoneBooksBean();
            hotPhoneBooksBean.setId(phone_book_list.get(i).getId());
            hotPhoneBooksBean.setName(phone_book_list.get(i).getName());
            hotPhoneBooksBean.setTelephone(phone_book_list.get(i).getTelephone());
            hotPhoneBooksBean.setHas_life_time(phone_book_list.get(i).getHas_life_time());
            hotPhoneBooksBean.setTelephone_list(phone_book_list.get(i).getTelephone_list());
            hotPhoneBooksBean.setPhone_book_category_id(phone_book_list.get(i).getPhone_book_category_id());
            hotPhoneBooksBean.setPhone_book_plan(phone_book_list.get(i).getPhone_book_plan());
            hotPhoneBooksBean.setStart_date(phone_book_list.get(i).getStart_date());
            hotPhoneBooksBean.setEnd_date(phone_book_list.get(i).getEnd_date());
            hotPhoneBooksBean.setAddress(phone_book_list.get(i).getAddress());
            hotPhoneBooksBean.setUrl(phone_book_list.get(i).getUrl());
            hotPhoneBooksBean.setPhoto(phone_book_list.get(i).getPhoto());
            hotPhoneBooksBean.setClicked_count(phone_book_list.get(i).getClicked_count());
            hotPhoneBooksBean.setComment_count(phone_book_list.get(i).getComment_count());

            String name = phone_book_list.get(i).getName();
            if (!TextUtils.isEmpty(name)) {
                // Takes the pinyin of the first character only and uses its upper-cased first
                // letter; e.g. "张" gives "ZHANG" and so "Z", while a name starting with "7" fails
                // the A–Z test and gets "#".
                String pinyin = Pinyin.toPinyin(name.charAt(0));
                Log.d("wty", pinyin);
                // 正则表达式，判断首字母是否是英文字母
                String sortString = pinyin.substring(0, 1).toUpperCase();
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

    @Override
    public Object[] getSections() {
        // No section array is offered; positions and sections are exchanged as character codes
        // through the two methods below.
        return null;
    }

    /**
     * Linear scan for the first row whose sort letters start, upper-cased, with the given
     * character; e.g. 'Z' returns the first Z row, and a character no row has returns -1. It reads
     * the adapter without a null check and is called only from the scroll handler, which is
     * installed after the adapter exists.
     */
    @Override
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

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the row's first sort letter, or 0 when there is no adapter
        // or the position is past the end, as with i + 1 at the last row.
        if (sortGroupListOfPhoneAdapter != null && sortGroupListOfPhoneAdapter.getCount() > position) {
            return sortGroupListOfPhoneAdapter.getItem(position).getSortLetters().charAt(0);
        } else {
            return 0;
        }
    }

    public class PinyinComparator implements Comparator<CategoryList.HotPhoneBooksBean> {

        /**
         * Equal labels compare as 0, so the stable sort keeps the reply order within a group. "@"
         * sorts before every other label and "#" after every other label, and other labels use
         * string order; e.g. "B" comes before "C", and "Z" comes before "#".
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
}
