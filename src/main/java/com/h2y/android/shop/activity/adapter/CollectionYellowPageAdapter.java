/*
 * Lists saved yellow-page entries, each with a name, a phone number and either a photo or a
 * coloured tile showing the first letter of the name. colorMap gives each position a tile colour
 * when it is first bound and keeps it after that, and getcolorMap exposes this map to callers.
 * Tapping a row's call icon fires ACTION_CALL with a tel: URI built from that row's phone text.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.db.YellowPage.YellowPage;
import com.h2y.android.shop.activity.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CollectionYellowPageAdapter extends BaseAdapter {
    private Context context;
    private List<YellowPage> yellowPages;

    /**
     * Maps a list position to an index from 0 to 6 into the drawable array in getRandom.
     */
    private Map<Integer, Integer> colorMap = new HashMap<>();

    public CollectionYellowPageAdapter(Context context, List<YellowPage> yellowPages) {
        this.context = context;
        this.yellowPages = yellowPages;
    }

    @Override
    public int getCount() {
        return yellowPages.size();
    }

    @Override
    public Object getItem(int position) {
        return yellowPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHoder hoder;
        final YellowPage yellowPage = yellowPages.get(position);
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.item_collection_yellowpage, null);
            hoder.tvYellowPageName = (TextView) convertView.findViewById(R.id.tv_item_collection_page_name);
            hoder.tvYellowPageTelephone = (TextView) convertView.findViewById(R.id.tv_item_collection_page_tel);
            hoder.tv_collection_yellowpage = (TextView) convertView.findViewById(R.id.tv_collection_yellowpage);
            hoder.ivYellowPage = (ImageView) convertView.findViewById(R.id.iv_collection_yellowpage);
            hoder.ivCall = (ImageView) convertView.findViewById(R.id.iv_call);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        hoder.tvYellowPageName.setText(yellowPage.getName());
        hoder.tvYellowPageTelephone.setText(yellowPage.getTelephone());
        //本地无图片随机显示背景
        if (TextUtils.isEmpty(yellowPage.getPhoto())) {
            hoder.tv_collection_yellowpage.setVisibility(View.VISIBLE);
            hoder.ivYellowPage.setVisibility(View.INVISIBLE);
            // The background uses the first colour index that colorMap keeps for this position,
            // so every bind shows the same colour.
            int rid = getRandom(position);
            hoder.tv_collection_yellowpage.setBackgroundResource(rid);
            if (!TextUtils.isEmpty(yellowPage.getName())) {
                // Shows only the first character of the name, for example "A" for "Acme".
                hoder.tv_collection_yellowpage.setText(yellowPage.getName().substring(0, 1));
            }
        } else {
            // The result is discarded here, but the call still records a colour index for this
            // position, so colorMap ends up with an entry for every bound row.
            getRandom(position);
            hoder.tv_collection_yellowpage.setVisibility(View.INVISIBLE);
            hoder.ivYellowPage.setVisibility(View.VISIBLE);

        }
        // The image load runs for every row, including rows without a photo, where the URL is just
        // the base address.
        ImageUtils.disPlay(context, hoder.ivYellowPage, "https://www.shop.example/" + yellowPage.getPhoto());
        // A new listener is set on each bind, so a recycled view always dials the number that was
        // just bound. The phone text is read when the user taps, not when the row is bound.
        // ACTION_CALL places the call directly, and Android requires the CALL_PHONE permission for
        // this.
        hoder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + hoder.tvYellowPageTelephone.getText()));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    //切换背景
    public int getRandom(int position) {
        Random random = new Random();
        // A new random index from 0 to 6 is drawn on every call. It is stored only when the
        // position has no index yet.
        int i = random.nextInt(7);
        int[] rid = new int[]{
                R.drawable.bg_color_1, R.drawable.bg_color_2, R.drawable.bg_color_3,
                R.drawable.bg_color_4, R.drawable.bg_color_5, R.drawable.bg_color_6,
                R.drawable.bg_color_7,};
        if (!colorMap.containsKey(position)) {
            colorMap.put(position, i);
        }

        // Always returns the drawable for the stored index, so a position keeps its colour across
        // rebinds and scrolling.
        return rid[colorMap.get(position)];
    }

    //返回map
    public Map getcolorMap() {
        return colorMap;
    }

    class ViewHoder {
        TextView tvYellowPageName;
        TextView tvYellowPageTelephone;
        ImageView ivYellowPage;
        ImageView ivCall;
        TextView tv_collection_yellowpage;

    }

}
