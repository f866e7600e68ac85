/*
 * Turns an alphabetically sorted city list into one flat list for a list view, in which each
 * String entry is a section header and each List entry is the group of cities under it. The
 * hot-city header and list always come first. Header rows show their letter, and content rows show
 * a grid of city names whose taps go to the owning activity. change swaps in a single header and a
 * filtered list; the caller must then refresh the view itself, since change does not call
 * notifyDataSetChanged.
 */
package com.h2y.android.shop.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.gridpasswordview.MyGridView;
import com.h2y.android.shop.activity.model.CityListOfPhone;
import com.h2y.android.shop.activity.view.TheCityActivity;

import java.util.ArrayList;
import java.util.List;

public class TheCityAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Expected in sort-letter order: a new section starts only at the first index of each letter,
     * so a letter that turns up again later is merged into whatever group is open at that point.
     */
    private List<CityListOfPhone.CityBean> cityList;
    private TheCityActivity context;

    /**
     * Mixed list in which getItemViewType treats String entries as headers and every other entry
     * as a List of CityBean.
     */
    private List<Object> displayList = null;
    private List sectionList = null;


    public TheCityAdapter(TheCityActivity context, List<CityListOfPhone.CityBean> list, List<CityListOfPhone.CityBean> hot) {
        this.context = context;
        this.cityList = list;
        displayList = new ArrayList<Object>();
        sectionList = new ArrayList<>();

        /**
         * 把数据分段
         */
        List inner = new ArrayList<CityListOfPhone.CityBean>();
        // Worked example for sort letters A, A, B. Index 0 opens section "A". Index 1 joins it.
        // Index 2 flushes [c0, c1] and opens "B". The tail then appends [c2], and the hot entries
        // are inserted in front: ["热门城市", hot, "A", [c0, c1], "B", [c2]].
        for (CityListOfPhone.CityBean model : cityList) {
            //是新的分段
            if (getPositionForSection(getSectionForPosition(cityList.indexOf(model))) == cityList.indexOf(model)) {
                //分段不为0
                if (inner.size() > 0) {
                    //新建一个分段
                    ArrayList<CityListOfPhone.CityBean> inner_ = new ArrayList<CityListOfPhone.CityBean>(inner);
                    sectionList.add(inner_);
                }
                //按照字母分段,比如: a, b, c
                sectionList.add(getAlpha(model.getSortLetters()));
                //分段的列表清空
                inner.clear();
                inner.add(model);
            } else {
                inner.add(model);
            }
        }
        //添加上最后一个
        sectionList.add(inner);
        //加一个最热
        sectionList.add(0, "热门城市");
        //再加一个内容
        sectionList.add(1, hot);
        displayList = sectionList;
    }

    /**
     * 用标题和过滤后的城市列表替换显示的数据
     *
     * @param filterStr
     */
    public void change(List<CityListOfPhone.CityBean> filterDateList, String filterStr, boolean head) {
        // Drops all letter sections: the result is exactly [filterStr, filterDateList], so the
        // list shows one header and one grid.
        displayList = new ArrayList<Object>();
        sectionList = new ArrayList<>();
        sectionList.add(filterStr);
        sectionList.add(filterDateList);
        displayList = sectionList;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private Object getAlpha(String str) {
        // str must contain a non-space character, or substring throws. For example, " beijing"
        // gives "B", while a value starting with a digit gives "#".
        String tempStr = str.trim().substring(0, 1).toUpperCase();
        if (tempStr.matches("[A-Z]")) {
            return tempStr;
        } else {
            return "#";
        }
    }


    @Override
    public int getCount() {
        return displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*TYPE_TITLE就是分类的字段，TYPE_CONTENT就是内容*/
    private final static int TYPE_TITLE = 0;
    private final static int TYPE_CONTENT = 1;
    private final static int TYPE_COUNT = 2;

    @Override
    public int getItemViewType(int position) {
        // The header/content split depends only on the entry's runtime class, matching how the
        // constructor and change build displayList.
        if (displayList.get(position) instanceof String) {
            return TYPE_TITLE;
        }
        return TYPE_CONTENT;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first pass gets or builds the holder for this row's type. A recycled convertView
        // always has the same type, because the list view recycles separately for each of the
        // TYPE_COUNT types.
        int type = getItemViewType(position);
        ViewHolder holderTitle = null;
        ViewHolderContent holderContent = null;
        switch (type) {
            case TYPE_TITLE:
                if (convertView == null) {
                    holderTitle = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.adapter_the_city, null);
                    holderTitle.tvLetter = (TextView) convertView
                            .findViewById(R.id.catalog);
                    holderTitle.tvTitle = (TextView) convertView
                            .findViewById(R.id.the_city_title);
                    convertView.setTag(holderTitle);
                } else {
                    holderTitle = (ViewHolder) convertView.getTag();
                }
                break;
            case TYPE_CONTENT:
                if (convertView == null) {
                    holderContent = new ViewHolderContent();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_mygridview, null);
                    holderContent.gv = (MyGridView) convertView.findViewById(R.id.gv_item);
                    convertView.setTag(holderContent);
                } else {
                    holderContent = (ViewHolderContent) convertView.getTag();
                }
                break;
        }
        // The second pass binds data. Exactly one holder is non-null here, chosen by the same
        // type.
        type = getItemViewType(position);
        switch (type) {
            case TYPE_TITLE:
                holderTitle.tvTitle.setVisibility(View.GONE);
                holderTitle.tvLetter.setText((String) displayList.get(position));
                break;
            case TYPE_CONTENT:
                // A new grid adapter is made on every bind, so a recycled grid always shows the
                // current group.
                List<CityListOfPhone.CityBean> modelList = (ArrayList<CityListOfPhone.CityBean>) displayList.get(position);
                GridViewAdapter gvAdapter = new GridViewAdapter(modelList);
                holderContent.gv.setAdapter(gvAdapter);
                break;
        }
        return convertView;
    }

    /**
     * Inside this adapter, this nested class shadows the package-level ViewHolder, so the cast in
     * getView refers to this one.
     */
    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    static final class ViewHolderContent {
        MyGridView gv;
    }

    static final class MyViewHolderContent {
        GridView hot_gv;
    }

    /**
     * 根据城市列表的位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter, for example 'B' gives 66. Throws if
        // position is outside cityList.
        return cityList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan of cityList comparing upper-cased first letters. Returns -1 when no city has
        // that letter.
        for (int i = 0; i < cityList.size(); i++) {
            String sortStr = cityList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public int getPositionForSection2(int section) {
        // Scans displayList headers instead of cities, so in the constructor's example section 'B'
        // returns 4, the row to scroll to. Returns -1 when there is no matching header.
        for (int i = 0; i < displayList.size(); i++) {
            Object city = displayList.get(i);
            if (city instanceof String) {
                String sortStr = (String) city;
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    /**
     * Fills one content row's grid with city names. It inflates a new view for every cell without
     * recycling.
     */
    private class GridViewAdapter extends BaseAdapter {
        List gvList;

        GridViewAdapter(List<CityListOfPhone.CityBean> list) {
            super();
            gvList = list;
        }

        @Override
        public int getCount() {
            return gvList.size();
        }

        @Override
        public Object getItem(int position) {
            return gvList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.the_city_name, null);
            TextView name = (TextView) view.findViewById(R.id.item_name);
            CityListOfPhone.CityBean model = (CityListOfPhone.CityBean) gvList.get(position);
            name.setText(model.getName());
            // The tag carries the city name and the activity is the click listener, so the handler
            // can read the tapped name from the view.
            name.setTag(model.getName());
            name.setOnClickListener(context);
            return view;
        }
    }
}
