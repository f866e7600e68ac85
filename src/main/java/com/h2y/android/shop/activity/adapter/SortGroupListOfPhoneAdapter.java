/*
 * Backs an alphabetically grouped phone-book list. Each row shows a letter header when it is the
 * first entry for its sort letter, then a photo or a colored initial tile, the phone number, and
 * comment and click counts. Tapping a row's call icon saves the entry through DatabaseHelper and
 * stores the tapped position. It then either asks the hosting EMSPhoneActivity2 for CALL_PHONE or
 * calls execute at once. execute reads back that stored position, reports the click through
 * DataProxy and opens the call dialog. The server's answer arrives in onClickPhoneNum, which
 * raises the cached click count and redraws the list.
 */
package com.h2y.android.shop.activity.adapter;

import android.Manifest;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.CategoryList;
import com.h2y.android.shop.activity.utils.CallDialogUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DatabaseHelper;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.view.EMSPhoneActivity2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SortGroupListOfPhoneAdapter extends BaseAdapter implements SectionIndexer, DataProxy.ClickPhoneNumListener {
    /**
     * Rows in display order. A letter header appears only above the first entry with a given
     * letter, so entries should already be sorted by sort letter, keeping each group together.
     */
    private List<CategoryList.HotPhoneBooksBean> list = null;
    /**
     * Maps a row position, written as a decimal string, to the index (also a string) of the tile
     * background picked for it. Keys are positions, not entries, so after updateListView each
     * stored color stays with whatever entry now sits at that position.
     */
    private Map<String, String> colorMap = new HashMap<String, String>();

    private Context mContext;
    /**
     * Position of the last tapped call icon. The click handler writes it and execute reads it,
     * possibly after a permission prompt has come and gone.
     */
    private int clickPosition;
    DataProxy dataProxy;

    public SortGroupListOfPhoneAdapter(Context mContext, List<CategoryList.HotPhoneBooksBean> list) {
        this.mContext = mContext;
        this.list = list;
        // Built once per adapter. Click reports go through it, and their results come back to this
        // adapter as a ClickPhoneNumListener.
        dataProxy = new DataProxy(mContext);

    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<CategoryList.HotPhoneBooksBean> list) {
        // Keeps the caller's list reference rather than a copy, so later changes the caller makes
        // to that list show up at the next redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    public Map<String, String> getColorMap() {
        return colorMap;
    }

    @Override
    public int getCount() {
        // A null list fails here, so the constructor and updateListView must be given a non-null
        // list.
        return this.list.size();
    }

    @Override
    public CategoryList.HotPhoneBooksBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        final CategoryList.HotPhoneBooksBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the row root's XML layout params are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_call_adapter, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.icon_wine = (ImageView) view.findViewById(R.id.icon_wine);
            viewHolder.name_wine = (TextView) view.findViewById(R.id.name_wine);
            viewHolder.phone_wine = (TextView) view.findViewById(R.id.phone_wine);
            viewHolder.call_wine = (ImageView) view.findViewById(R.id.call_wine);
            viewHolder.line_call = view.findViewById(R.id.line_call);
            viewHolder.num_tv = (TextView) view.findViewById(R.id.num_tv);
            viewHolder.num_person = (TextView) view.findViewById(R.id.num_person);
            viewHolder.img_null = (TextView) view.findViewById(R.id.img_null);
            viewHolder.tv_bg = (TextView) view.findViewById(R.id.tv_bg);
            viewHolder.person_lay = (LinearLayout) view.findViewById(R.id.person_lay);
            viewHolder.lay_count = (FrameLayout) view.findViewById(R.id.lay_count);
            viewHolder.img_null_lay = (FrameLayout) view.findViewById(R.id.img_null_lay);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            // A recycled row may still show a header from its earlier position, so it must be
            // hidden explicitly.
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        String imgBean = list.get(position).getPhoto();
        // Worked out before the base-URL prefix below, so a missing or empty photo is still
        // treated as having no image.
        boolean isNoData = TextUtils.isEmpty(imgBean);

        // A relative photo path gets the site base prepended. Values already starting with "http",
        // including https, pass through unchanged.
        if (imgBean != null && !imgBean.startsWith("http")) {
            imgBean = "https://www.shop.example/" + imgBean;
        }
        final String finalImgUrl = imgBean;
        final String name = list.get(position).getName();
        viewHolder.name_wine.setText(name);

        Random r = new Random();
        // nextInt(7) gives 0 to 6, one index for each of the seven drawables in mTextResId.
        int i = r.nextInt(7);


        int[] mTextResId = {R.drawable.bg_color_1, R.drawable.bg_color_2, R.drawable.bg_color_3,
                R.drawable.bg_color_4, R.drawable.bg_color_5, R.drawable.bg_color_6, R.drawable.bg_color_7};
        if (isNoData) {
            viewHolder.icon_wine.setVisibility(View.GONE);
            viewHolder.img_null_lay.setVisibility(View.VISIBLE);
            viewHolder.img_null.setBackgroundResource(mTextResId[i]);
            // 已为该位置选过颜色时沿用原颜色，否则记住新选的颜色
            if (colorMap.containsKey(position + "")) {
                // Stored values were written from i, so they parse back to an index from 0 to 6.
                int i1 = Integer.parseInt(colorMap.get(position + ""));
                viewHolder.img_null.setBackgroundResource(mTextResId[i1]);
            } else {
                String i2 = i + "";
                colorMap.put(position + "", i2);
            }


            // Shows one UTF-16 char of the name as the tile's initial. An empty or null name
            // leaves the tile text as it was.
            if (!TextUtils.isEmpty(name))
                viewHolder.img_null.setText(name.substring(0, 1));
        } else if (!isNoData) {
            viewHolder.icon_wine.setVisibility(View.VISIBLE);
            viewHolder.img_null_lay.setVisibility(View.GONE);

            ImageUtils.disPlay(mContext, viewHolder.icon_wine, finalImgUrl);


        }

        final String phone = list.get(position).getTelephone();

        viewHolder.phone_wine.setText(phone);


        // The divider is hidden on every row.
        viewHolder.line_call.setVisibility(View.GONE);


        final String num = list.get(position).getComment_count();
        final String person = list.get(position).getClicked_count();

        final String phone_book_id = list.get(position).getId();
        final String url = list.get(position).getUrl();
        // Counts come as strings. A non-numeric comment count hides its view; a non-numeric clicked
        // count is only logged.
        try {


            if (num != null) {
                if (Integer.parseInt(num) > 0) {
                    viewHolder.lay_count.setVisibility(View.VISIBLE);
                    viewHolder.num_tv.setText(num);
                } else {
                    viewHolder.lay_count.setVisibility(View.GONE);
                }
            } else
                viewHolder.lay_count.setVisibility(View.GONE);
        } catch (Exception e) {
            L.e(e.getMessage());
            viewHolder.lay_count.setVisibility(View.GONE);
        }
        try {
            if (person != null) {
                if (Integer.parseInt(person) > 0) {
                    viewHolder.person_lay.setVisibility(View.VISIBLE);
                    viewHolder.num_person.setText(person);
                } else {
                    viewHolder.person_lay.setVisibility(View.GONE);
                }
            } else
                viewHolder.person_lay.setVisibility(View.GONE);

        } catch (Exception e) {
            L.e(e.getMessage());
        }

        // A fresh listener is attached on each bind and captures this row's values, so a recycled
        // view always acts on the entry it currently shows.
        viewHolder.call_wine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 插入到数据库

                helper = new DatabaseHelper(mContext.getApplicationContext());
                // The helper field is replaced with a new DatabaseHelper on every tap. It is built
                // on the application context rather than the row's context.
                helper.delete(name, phone, num, person, finalImgUrl, phone_book_id, url);
                helper.insert(name, phone, "", num, person, finalImgUrl, phone_book_id, url);
                // Must be stored before the permission request, because execute reads the position
                // back later instead of taking it as an argument.
                setClickPosition(position);

                // Only EMSPhoneActivity2 asks for CALL_PHONE first; in LiquorActivity the dialog
                // opens at once.
                if (mContext instanceof EMSPhoneActivity2) {
                    ((EMSPhoneActivity2) mContext).requestPermissionFromAdapter(Manifest.permission.CALL_PHONE);
                } else {
                    execute();
                }

            }
        });


        return view;

    }

    DatabaseHelper helper;

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    /**
     * Opens the dialog for the position stored by setClickPosition, so setClickPosition must be
     * called first.
     */
    public void execute() {
        showPhoneDialog(getClickPosition());

    }

    // 显示拨打电话对话框
    private void showPhoneDialog(int position) {
        // Passes the entry id and its position. The position comes back in onClickPhoneNum so the
        // right row's count can be raised.
        dataProxy.ClickPhoneNum(this,
               list.get(position).getId(),
                position);
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View localView = View.inflate(mContext, R.layout.confirm_call, null);
        // The dialog is created here but not shown; it goes to CallDialogUtil together with the
        // confirm_call view and the entry's phone number.
        CallDialogUtil.detilCall(mContext, localView, list.get(position).getTelephone(), dialog);
    }

    @Override
    public Object[] getSections() {
        // No section labels are provided. Only the position lookups below are implemented.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans rows from the start and returns the first index whose uppercased first sort letter
        // equals the section, or -1 if none does. For sort letters [A, A, B], section 66 gives 2.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Throws if the sort letters are null or empty.
        return list.get(position).getSortLetters().charAt(0);
    }


    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // For example, " abc" gives "A" and "3x" gives "#". Throws if the trimmed string is empty.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public void onClickPhoneNum(boolean isSuccess, Integer position) {
        // A failed report leaves the count and the list unchanged.
        if (isSuccess) {
            // An empty clicked_count counts as 0; a non-numeric one is only logged and kept.
            String clicked = list.get(position).getClicked_count();
            try {
                // For example, "4" becomes "5" and an empty value becomes "1". The redraw below
                // then shows the new number.
                list.get(position).setClicked_count((TextUtils.isEmpty(clicked) ? 0 : Integer.valueOf(clicked)) + 1 + "");
            } catch (NumberFormatException e) {
                L.e(e.getMessage());
            }
            notifyDataSetChanged();
        }

    }


    /**
     * Cached in each inflated row's tag, so findViewById runs only once per row view.
     */
    static final class ViewHolder {
        TextView tvLetter;
        ImageView icon_wine;
        TextView name_wine;
        TextView phone_wine;
        ImageView call_wine;
        View line_call;
        TextView num_tv;
        TextView num_person;
        TextView img_null;
        TextView tv_bg;
        LinearLayout person_lay;
        FrameLayout lay_count;
        FrameLayout img_null_lay;
    }

}
