/*
 * Shows a three-page intro slider, then opens MainActivity. initView inflates the pages and hands
 * them to ViewPagerAdapter, which attaches and removes them as ViewPager asks. Every way out,
 * whether a skip text on a page or the last page's whole layout, starts MainActivity and finishes
 * this screen. Page 0's handler is set by the adapter when that page is instantiated. Pages 1 and
 * 2 get theirs in onPageSelected, so their skip texts react only after the user has swiped to
 * them.
 */
package com.h2y.android.shop.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;

import java.util.ArrayList;
import java.util.List;

public class SlideActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {
    private ViewPager viewPager; // android-support-v4中的滑动组件
    private List<View> list; // 滑动的图片集合
    private LinearLayout points;
    private int prePosition = 0;
    private ViewPagerAdapter viewPagerAdapter;


    @Override
    public void setContent() {
        setContentView(R.layout.activity_slide);
    }

    @Override
    public void init() {
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        list = new ArrayList<View>();
        // Inflated without a parent so the adapter can add each view to the pager container
        // itself.
        list.add(layoutInflater.inflate(R.layout.slider1, null));
        list.add(layoutInflater.inflate(R.layout.slider2, null));
        list.add(layoutInflater.inflate(R.layout.slider3, null));
        viewPagerAdapter = new ViewPagerAdapter(list, this);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Listeners are set anew on every selection, replacing the previous listener on the same
        // view.
        prePosition = position;

        if (prePosition == 1) {
            // Activity-wide findViewById searches the pages currently attached to the pager; the
            // selected page is attached when this runs, so its ids resolve.
            TextView tv_skip2 = (TextView) findViewById(R.id.tv_skip2);
            tv_skip2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.tv_skip2) {
                        SkipToMain();
                    }
                }
            });
        }
        if (prePosition == 2) {
            TextView tv_skip3 = (TextView) findViewById(R.id.tv_skip3);
            tv_skip3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.tv_skip3) {
                        SkipToMain();
                    }
                }
            });
        }
        // With three pages the last index is 2, so selecting page 2 sets both the tv_skip3
        // listener and one on the whole realtabcontent3 layout.
        if (prePosition == list.size() - 1) {
            RelativeLayout tv_ok4 = (RelativeLayout) findViewById(R.id.realtabcontent3);
            tv_ok4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.realtabcontent3) {
                        SkipToMain();
                    }
                }
            });
        }

    }

    private void SkipToMain() {
        startActivity(new Intent(SlideActivity.this, MainActivity.class));
        finish();
    }


    public class ViewPagerAdapter extends PagerAdapter {

        private List<View> mlist;
        private Activity activity;

        public ViewPagerAdapter(List<View> list, Activity activity) {

            this.activity = activity;
            mlist = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mlist != null ? mlist.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The page view itself is the key object returned to ViewPager, which isViewFromObject
            // compares by identity.
            container.addView(mlist.get(position));

            //跳过
            if (position == 0) {
                // Searches the container, so it finds tv_skip1 in whichever attached page holds
                // that id.
                TextView tv_skip1 = (TextView) container.findViewById(R.id.tv_skip1);
                tv_skip1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_skip1) {
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                });
            }
            return mlist.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removal relies on mlist keeping the same view at the same position; if ViewPager
            // later instantiates page 0 again, its skip listener is set again.
            container.removeView(mlist.get(position));
        }
    }
}
