/*
 * Pages through a prepared list of ImageViews in a ViewPager and loads each image when its page is
 * created. Each view carries its image URL as a tag under R.id.imageView, and the PicActivity
 * receives clicks on every page.
 */
package com.h2y.android.shop.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.view.PicActivity;

import java.util.List;

public class PicAdapter extends PagerAdapter {


    PicActivity picActivity;


    List<ImageView> imageViews;


    public PicAdapter(PicActivity picActivity, List<ImageView> imageViews) {
        this.picActivity = picActivity;
        this.imageViews = imageViews;

    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(imageViews.get(position), 0);
        // The URL is read from the view's tag under R.id.imageView, so each view must be tagged
        // with a String there before paging starts.
        ImageUtils.disPlay(picActivity,imageViews.get(position),(String)imageViews.get(position).getTag(R.id.imageView));
        imageViews.get(position).setOnClickListener(picActivity);
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        return imageViews.get(position);
    }

    /**
     * Only detaches the page's view; the ImageView stays in the list and is added again if that
     * page is created anew.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(imageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
