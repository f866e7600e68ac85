/*
 * Supplies the pages of a footprint ViewPager shown inside a dialog. The constructor copies each
 * FootMark's image URL into mList in the same order as listVp, so a page index points to the same
 * entry in both lists. When isNoFootMark is set, only one guide page is shown. Otherwise each page
 * shows one image. Tapping an image closes the dialog and opens ProductDetailsActivity for a
 * product from listVp. Each page is a freshly inflated view that serves as its own key object.
 */
package com.h2y.android.shop.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.db.footmark.FootMark;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;
import com.h2y.android.shop.activity.view.widget.ClipViewPager;

import java.util.ArrayList;
import java.util.List;

public class FootMarkVpAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<String> mList = new ArrayList<>();
    private List<FootMark> listVp;
    private ClipViewPager viewPager;
    private AlertDialog footMarkDialog;
    private boolean isNoFootMark;//用于记录是否足迹为空，若为空，则只加载一页默认的给出提示来继续浏览的页面

    public FootMarkVpAdapter(Context context, ClipViewPager viewPager, List<FootMark> list, AlertDialog dialog, boolean isNoFootMark) {
        mContext = context;
        this.viewPager = viewPager;
        this.listVp = list;
        this.footMarkDialog = dialog;
        this.isNoFootMark = isNoFootMark;
        // The list is read here even when isNoFootMark is true, so it must not be null.
        for (FootMark imgUrl : list) {
            mList.add(imgUrl.getImgUrl());
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_no_foot_mark, null);
        final LinearLayout llNoFootMark = (LinearLayout) inflate.findViewById(R.id.ll_no_foot_mark);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_content);
        // Both cases use the same layout. Only the visibility of the guide block and the image
        // decides which one is shown.
        if (isNoFootMark) {
            llNoFootMark.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            llNoFootMark.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageUtils.disPlay(mContext, imageView, mList.get(position));
            //点击图片跳转到所点位置对应的商品详情
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    footMarkDialog.dismiss();
                    // The product is picked by the index that viewPager.getClickPosition returns,
                    // not by the position this page was created for.
                    int currentItem = viewPager.getClickPosition();
                    String productId = listVp.get(currentItem).getProductId();
                    //跳转页面
                    Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                    // The product id is passed under the extra key "product".
                    intent.putExtra("product", productId);
                    mContext.startActivity(intent);
                }
            });
        }
        // The inflated page is added and returned as the key, so isViewFromObject can match by
        // identity and destroyItem can remove it.
        container.addView(inflate);
        return inflate;
    }

    @Override
    public int getCount() {
        if (isNoFootMark) {
            // Exactly one page is shown, regardless of how many entries the list holds.
            return 1;//只加载一页，引导页
        } else {
            return mList.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
