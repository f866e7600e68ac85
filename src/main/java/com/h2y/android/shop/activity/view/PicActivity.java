/*
 * Shows full-screen pictures from product comments in a ViewPager. A translucent title bar shows a
 * counter and a footer shows each picture's star rating, specification and comment text. init
 * turns the comment list from the intent extras into one PicModel per picture path, builds one
 * ImageView per picture for PicAdapter, and updates the title and footer whenever a page is
 * selected. Dragging past the first or last page finishes the activity, sometimes opening
 * ProductCommentListActivity first. dispatchTouchEvent records the drag direction in left for that
 * check.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.PicAdapter;
import com.h2y.android.shop.activity.model.PicModel;
import com.h2y.android.shop.activity.model.ProductCommentOfPicture;
import com.h2y.android.shop.activity.utils.DataTools;
import com.h2y.android.shop.activity.view.widget.RatingBarE;

import java.util.ArrayList;

public class PicActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private ArrayList<ProductCommentOfPicture.CommentListEntity> list;
    private PicAdapter adapter;
    private ArrayList<PicModel> picModels;
    /**
     * Index into the flattened picture list, taken from the extras; it must be below
     * picModels.size().
     */
    private int position;
    private View title, foot;
    private TextView title_name;
    private RatingBarE star;
    private TextView specification, content;
    private String productId;
    /**
     * Set to false when a drag starts and to true when the pager settles, so an idle state still
     * false means the drag ended without changing page.
     */
    private boolean misScrolled;
    /**
     * Read from the extras with a default of false; it decides whether leaving past an edge opens
     * the comment list.
     */
    private boolean start;
    /**
     * True when the finger's last move went toward a larger x; set in dispatchTouchEvent, with
     * oldX holding the previous x.
     */
    boolean left;
    float oldX;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_pic);
    }

    @Override
    public void init() {

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ArrayList<ImageView> imageViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        title = findViewById(R.id.title);
        foot = findViewById(R.id.foot);

        title.setBackgroundColor(Color.BLACK);
        // An alpha of 122 out of 255 is about 48% opacity, so the picture stays visible behind
        // both bars.
        title.getBackground().setAlpha(122);
        foot.getBackground().setAlpha(122);
        title.setClickable(true);
        foot.setClickable(true);
        findViewById(R.id.title_back).setOnClickListener(this);
        title_name = (TextView) findViewById(R.id.title_name);

        Bundle bundle = getIntent().getExtras();
        list = bundle.getParcelableArrayList("list");
        productId = bundle.getString("productId");
        position = bundle.getInt("position");
        start = bundle.getBoolean("start", false);
        picModels = new ArrayList<>();
        // One model is made per picture, repeating the comment's text, star rating and
        // specification. For example, comments with 2 and 1 paths give 3 models.
        for (ProductCommentOfPicture.CommentListEntity md : list) {
            for (String path : md.getPic_path()) {
                PicModel model = new PicModel(md.getContent(), md.getStar(), md.getSpecification(), path);
                picModels.add(model);
            }
        }
        for (PicModel model : picModels) {
            ImageView imageView = (ImageView) inflater.inflate(R.layout.item_pic, null);
            // Each ImageView carries its picture path as a tag stored under the R.id.imageView
            // key.
            imageView.setTag(R.id.imageView, model.getPic_path());
            imageViews.add(imageView);
        }
        adapter = new PicAdapter(this, imageViews);
        star = (RatingBarE) findViewById(R.id.star);
        specification = (TextView) findViewById(R.id.specification);
        content = (TextView) findViewById(R.id.content);
        // The counter is 1-based, e.g. position 0 of 3 pictures shows "1/3".
        title_name.setText((position + 1) + "/" + picModels.size());
        PicModel model = picModels.get(position);
        star.setRating(model.getStar());
        specification.setText("规格：" + model.getSpecification());
        content.setText(DataTools.trimStr(model.getContent()));
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        viewPager.setAdapter(adapter);
        viewPager.setBackgroundColor(Color.BLACK);
        // Called after setAdapter so the requested page already exists.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                title_name.setText((position + 1) + "/" + adapter.getCount());
                PicModel model = picModels.get(position);
                star.setRating(model.getStar());
                specification.setText("规格：" + model.getSpecification());
                content.setText(DataTools.trimStr(model.getContent()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        misScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        misScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Idle without a real page change means the user pulled past the first or last page
                        if (viewPager.getCurrentItem() == 0 && !misScrolled) {
                            if (viewPager.getAdapter().getCount() == 1) {
                                if (left) {
                                    finish();
                                } else {
                                    if (start) {
                                        Intent intent = new Intent(PicActivity.this, ProductCommentListActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("productId", productId);
                                        bundle.putBoolean("index", true);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 10010);
                                    }
                                    // 10010 is set as the result code, and also used as the
                                    // request code for the comment list.
                                    setResult(10010);
                                    finish();
                                }
                                return;
                            } else {
                                finish();
                                return;
                            }
                        }
                        // Pulling past the last page works like the single-picture case above.
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !misScrolled) {
                            if (start) {
                                Intent intent = new Intent(PicActivity.this, ProductCommentListActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("productId", productId);
                                bundle.putBoolean("index", true);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 10010);
                            }
                            setResult(10010);
                            finish();
                        }
                        // Left true after each idle state, so only an idle that follows a drag
                        // with no settling phase counts as an edge pull.
                        misScrolled = true;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks on a view with the imageView id toggle both bars together; the back button closes
        // the viewer.
        switch (v.getId()) {
            case R.id.imageView:
                if (title.getVisibility() == View.VISIBLE) {
                    foot.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                } else {
                    foot.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only move events are tracked. left compares each x with the one before, e.g. a move from
        // x 100 to 140 sets it to true.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (ev.getX() > oldX) {
                left = true;
            } else {
                left = false;
            }
            oldX = ev.getX();
        }
        // Tracking never consumes the event; it always continues to normal dispatch.
        return super.dispatchTouchEvent(ev);
    }
}
