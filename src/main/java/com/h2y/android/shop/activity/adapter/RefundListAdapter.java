/*
 * Lists returned order items with image, name, quantity and unit price, plus a gift tag for gift
 * items. Rows are recycled, and each field is set on every bind.
 */
package com.h2y.android.shop.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.ProductInPrePay;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.UtilTools;

import java.util.List;

/**
 * 退货商品列表
 */
public class RefundListAdapter extends BaseAdapter {
    private List<ProductInPrePay> lists;
    private Context context;

    public RefundListAdapter(Context context,List<ProductInPrePay> lists) {
        this.context=context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null or empty list yields no rows instead of failing.
        if (lists==null||lists.size()==0)
            return 0;
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view==null){
            view= View.inflate(context, R.layout.item_refund_goods,null);
        }
        ProductInPrePay p = lists.get(i);
        TextView name=(TextView)BaseViewHolder.get(view,R.id.name);//商品名字
        TextView count=(TextView)BaseViewHolder.get(view,R.id.count);//数量
        TextView money=(TextView)BaseViewHolder.get(view,R.id.money);//单价
        TextView tag= (TextView) BaseViewHolder.get(view, R.id.tag);
        // The tag is set in both branches because a recycled row may come from a gift item.
        if(p.is_gift()){
            tag.setVisibility(View.VISIBLE);
        }else{
            tag.setVisibility(View.GONE);
        }
        ImageView imageView=(ImageView)BaseViewHolder.get(view,R.id.product_icon);
        name.setText(p.getTitle());
        // Quantity is shown with a multiplication sign, e.g. 3 becomes "×3".
        count.setText("×"+String.valueOf(lists.get(i).getQuantity()));
        money.setText("￥"+UtilTools.toString(p.getPrice()));
        // The "" + turns a null URL into the text "null" before it reaches ImageUtils.
        ImageUtils.disPlay(context,imageView, ""+p.getAvatar_url());
        return view;
    }

}
