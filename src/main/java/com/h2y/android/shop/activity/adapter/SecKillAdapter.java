/*
 * Shows a short list of flash-sale products, each with an image, a title, the sale price prefixed
 * with "￥" and the original price struck through. At most the first three products of the list are
 * shown. Row views are reused through a ViewHolder kept in the view's tag, so the child lookups
 * run only when a row is first inflated.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.SlideImageIconSecKill;
import com.h2y.android.shop.activity.utils.ImageUtils;

import java.util.List;

/**
 * 秒杀adapter
 */
public class SecKillAdapter extends BaseAdapter {
    private Context context;
    /**
     * Products to show; may be null, in which case getCount reports no rows.
     */
    List<SlideImageIconSecKill.SecKillRoundInfo.SecKillProduct> product_list;

    public SecKillAdapter(Context context,
                          List<SlideImageIconSecKill.SecKillRoundInfo.SecKillProduct> product_list) {
        this.context = context;
        this.product_list = product_list;
    }

    //刷新适配器
    public void refresh(List<SlideImageIconSecKill.SecKillRoundInfo.SecKillProduct> product_list) {
        // Only swaps the list reference; rows show the new data once the adapter is next asked for
        // views.
        this.product_list = product_list;
    }

    @Override
    public int getCount() {
        if (product_list == null) {
            return 0;
        }
        // Caps the row count at three: a list of 5 gives 3 rows, a list of 2 gives 2.
        return product_list.size() <= 3 ? product_list.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position is always below getCount, so only indexes 0 to 2 are read here.
        SlideImageIconSecKill.SecKillRoundInfo.SecKillProduct secKillProduct = product_list.get(position);

        View view;
        ViewHolder holder;
        // A new row inflates the layout and caches its four child views in a holder; a recycled
        // row reads the cached holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_product_sec_kill, null);
            holder.product_img = (ImageView) view.findViewById(R.id.product_img);
            holder.product_name = (TextView) view.findViewById(R.id.product_name);
            holder.product_price = (TextView) view.findViewById(R.id.product_price);
            holder.product_price_before = (TextView) view.findViewById(R.id.product_price_before);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        ImageUtils.disPlay(context,holder.product_img,secKillProduct.getProduct_avatar_url());
        holder.product_name.setText(secKillProduct.getProduct_title());
        holder.product_price.setText("￥" + secKillProduct.getProduct_sec_kill_price());
        holder.product_price_before.setText("" + secKillProduct.getProduct_price());
        // setFlags replaces every paint flag with these two, so each bind leaves the original
        // price struck through and anti-aliased, even on a recycled row.
        holder.product_price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置中划线并加清晰

        return view;
    }

    class ViewHolder {
        public ImageView product_img;
        public TextView product_name;
        public TextView product_price;
        public TextView product_price_before;
    }
}
