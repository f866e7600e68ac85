/*
 * Adapter for a list of phone-book entries. Each business shows its photo, or a letter badge when
 * the photo is empty; the badge colour index is remembered per position in colorMap. Comment and
 * click counts appear only when they parse to a positive number. Tapping the call icon rewrites
 * the entry in the local call history, reports the click through DataProxy with the row position,
 * and opens the call confirmation dialog. onClickPhoneNum then raises that row's click count by
 * one and redraws.
 */
package com.h2y.android.shop.activity.adapter;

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
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.CategoryList;
import com.h2y.android.shop.activity.utils.CallDialogUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DatabaseHelper;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The hot businesses of the yellow pages (CallActivity) and the yellow-page search results
 * (SearchListActivity). Rows without a photo show a coloured first-letter badge; the call button
 * records the business in the call history and asks before calling.
 */
public class CategoryListAdapter extends BaseAdapter implements DataProxy.ClickPhoneNumListener {
    private Context context;
    private List<CategoryList.HotPhoneBooksBean> list;
    /**
     * Keys are row positions as strings and values are indexes 0–6 into the badge backgrounds.
     * The first colour drawn for a position is kept, so a rebind shows the same colour, and the
     * callers pass it on as "colorSelect".
     */
    private Map<String, String> colorMap = new HashMap<String, String>();
    private DataProxy dataProxy;
    private DatabaseHelper helper;

    public CategoryListAdapter(Context context, List<CategoryList.HotPhoneBooksBean> list) {
        this.context = context;
        this.list = list;
        // DataProxy delivers the click report back to onClickPhoneNum on this adapter.
        dataProxy = new DataProxy(context);
    }

    /**
     * Shows another list; the caller redraws with notifyDataSetChanged.
     */
    public void change(List<CategoryList.HotPhoneBooksBean> list) {
        // colorMap is kept across the swap, so a position keeps its badge colour even when another
        // business now sits at it.
        this.list = list;
    }

    public Map<String, String> getColorMap() {
        return colorMap;
    }

    @Override
    public int getCount() {
        return list.size();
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
        if (view == null) {
            // Inflated with no parent; the child views are cached on the row's tag by
            // BaseViewHolder.
            view = LayoutInflater.from(context).inflate(R.layout.activity_call_adapter, null);
        }
        TextView tvLetter = BaseViewHolder.get(view, R.id.catalog);
        ImageView icon_wine = BaseViewHolder.get(view, R.id.icon_wine);
        TextView name_wine = BaseViewHolder.get(view, R.id.name_wine);
        TextView phone_wine = BaseViewHolder.get(view, R.id.phone_wine);
        ImageView call_wine = BaseViewHolder.get(view, R.id.call_wine);
        TextView num_tv = BaseViewHolder.get(view, R.id.num_tv);
        TextView num_person = BaseViewHolder.get(view, R.id.num_person);
        TextView img_null = BaseViewHolder.get(view, R.id.img_null);
        LinearLayout person_lay = BaseViewHolder.get(view, R.id.person_lay);
        FrameLayout lay_count = BaseViewHolder.get(view, R.id.lay_count);
        FrameLayout img_null_lay = BaseViewHolder.get(view, R.id.img_null_lay);

        // This list is not grouped by letter.
        tvLetter.setVisibility(View.GONE);

        final CategoryList.HotPhoneBooksBean bean = list.get(position);
        String imgBean = bean.getPhoto();
        // Emptiness is judged on the raw value, before the prefix below is added. An empty photo
        // therefore still shows the badge, even though the prefixed URL built from it is not
        // empty.
        boolean isNoData = TextUtils.isEmpty(imgBean);
        // Relative paths get the site prefix; values already starting with "http" are kept.
        if (imgBean != null && !imgBean.startsWith("http")) {
            imgBean = "https://www.shop.example/" + imgBean;
        }
        final String finalImgUrl = imgBean;
        final String name = bean.getName();
        name_wine.setText(name);

        // Seven badge backgrounds; the indexes stored in colorMap run 0–6, matching nextInt(7).
        int[] mTextResId = {R.drawable.bg_color_1, R.drawable.bg_color_2, R.drawable.bg_color_3,
                R.drawable.bg_color_4, R.drawable.bg_color_5, R.drawable.bg_color_6, R.drawable.bg_color_7};
        if (isNoData) {
            icon_wine.setVisibility(View.GONE);
            img_null_lay.setVisibility(View.VISIBLE);
            // Example: position 3 first drawn with index 5 stores "3" → "5", and every later bind
            // of row 3 uses bg_color_6.
            if (colorMap.containsKey(position + "")) {
                img_null.setBackgroundResource(mTextResId[Integer.parseInt(colorMap.get(position + ""))]);
            } else {
                int i = new Random().nextInt(7);
                img_null.setBackgroundResource(mTextResId[i]);
                colorMap.put(position + "", i + "");
            }
            if (!TextUtils.isEmpty(name)) {
                // The badge shows the first character of the name, e.g. "Tea House" gives "T".
                img_null.setText(name.substring(0, 1));
            }
        } else {
            icon_wine.setVisibility(View.VISIBLE);
            img_null_lay.setVisibility(View.GONE);
            ImageUtils.disPlay(context, icon_wine, finalImgUrl);
        }

        final String phone = bean.getTelephone();
        phone_wine.setText(phone);

        final String num = bean.getComment_count();
        final String person = bean.getClicked_count();
        // Counts come as strings; a non-numeric count is only logged.
        try {
            // Example: "0" or null hides the count and "12" shows it; "abc" throws, is logged, and
            // hides it too.
            if (num != null && Integer.parseInt(num) > 0) {
                lay_count.setVisibility(View.VISIBLE);
                num_tv.setText(num);
            } else {
                lay_count.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            L.e(e.getMessage());
            lay_count.setVisibility(View.GONE);
        }
        try {
            // The click count follows the same rule and is shown only when it parses to a number
            // above zero.
            if (person != null && Integer.parseInt(person) > 0) {
                person_lay.setVisibility(View.VISIBLE);
                num_person.setText(person);
            } else {
                person_lay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }

        call_wine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting before inserting keeps one history row per business, the latest call
                // last; PhoneActivity lists this history.
                helper = new DatabaseHelper(context.getApplicationContext());
                helper.delete(name, phone, num, person, finalImgUrl, bean.getId(), bean.getUrl());
                helper.insert(name, phone, "", num, person, finalImgUrl, bean.getId(), bean.getUrl());
                // The click is reported with the row position so onClickPhoneNum can update the
                // matching bean.
                dataProxy.ClickPhoneNum(CategoryListAdapter.this, bean.getId(), position);
                // The dialog is created but not shown here. CallDialogUtil.detilCall receives the
                // dialog, the inflated confirm_call view and the number.
                AlertDialog dialog = new AlertDialog.Builder(context).create();
                View localView = View.inflate(context, R.layout.confirm_call, null);
                CallDialogUtil.detilCall(context, localView, phone, dialog);
            }
        });
        return view;
    }

    @Override
    public void onClickPhoneNum(boolean isSuccess, Integer position) {
        if (isSuccess) {
            CategoryList.HotPhoneBooksBean bean = list.get(position);
            String clicked = bean.getClicked_count();
            try {
                // Example: an empty or null count becomes "1" and "7" becomes "8"; a non-numeric
                // count is logged and left as it was.
                bean.setClicked_count((TextUtils.isEmpty(clicked) ? 0 : Integer.valueOf(clicked)) + 1 + "");
            } catch (NumberFormatException e) {
                L.e(e.getMessage());
            }
            // Rebinding makes the new click count, and person_lay if it was hidden, appear for
            // that row.
            notifyDataSetChanged();
        }
    }
}
