/*
 * Shows a product's comments in five tabbed pages held by a ViewPager: all, good, middle, bad and
 * with pictures. onCreate reads productId and an index flag from the intent, shows a progress
 * dialog and asks DataProxy for the comments. onGetProductComment then fills the five count labels
 * and builds the fragments and the pager adapter. Header clicks, page swipes and a returning
 * activity result all use the same positions 0 to 4, and setColor highlights the header pair for
 * the current one. The index flag makes the picture tab, position 4, the starting page.
 */
package com.h2y.android.shop.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.BaseFragmentActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.ProductComment;
import com.h2y.android.shop.activity.model.ProductCommentOfPicture;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DialogManager;
import com.h2y.android.shop.activity.view.Fragment.ProductAllCommentFragment;
import com.h2y.android.shop.activity.view.Fragment.ProductBadCommentFragment;
import com.h2y.android.shop.activity.view.Fragment.ProductGoodCommentFragment;
import com.h2y.android.shop.activity.view.Fragment.ProductMiddleCommentFragment;
import com.h2y.android.shop.activity.view.Fragment.ProductPictureCommentFragment;

import java.util.ArrayList;

/**
 * 商品评论页
 *
 */
public class ProductCommentListActivity extends BaseFragmentActivity implements
        DataProxy.GetProductCommentlListener,
        View.OnClickListener{
    /**
     * Read from the intent's productId extra; null when the intent has no extras. It is passed on
     * to every fragment.
     */
    private String product_id;
    private Context context;

    TextView all_comment_count;
    TextView bad_comment_count;
    TextView middle_comment_count;
    TextView good_comment_count;
    TextView picture_comment_count;
    private TextView all_comment_count_tag;
    private TextView good_comment_count_tag;
    private TextView middle_comment_count_tag;
    private TextView bad_comment_count_tag;
    private TextView picture_comment_count_tag;
    private Dialog dialog;
    ViewPager viewPager;
    /**
     * Result code compared in onActivityResult; a returning activity that sets 10010 switches this
     * screen to the picture tab.
     */
    final static int resultCode = 10010;
    final static int requedtCode = 10011;
    private LinearLayout ll_picture_comment;
    /**
     * True when the intent asks to open on the picture tab; defaults to false when the extra is
     * missing.
     */
    private boolean index;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_comment_list);
        context = this;
        if (getIntent().getExtras() != null) {
            product_id = getIntent().getExtras().getString("productId");
            index = getIntent().getExtras().getBoolean("index",false);
        }

        // 返回
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 全部评论
        LinearLayout ll_all_comment = (LinearLayout) findViewById(R.id.ll_all_comment);
        LinearLayout ll_goot_comment = (LinearLayout) findViewById(R.id.ll_goot_comment);
        LinearLayout ll_middle_comment = (LinearLayout) findViewById(R.id.ll_middle_comment);
        LinearLayout ll_bad_comment = (LinearLayout) findViewById(R.id.ll_bad_comment);
        ll_picture_comment = (LinearLayout) findViewById(R.id.ll_picture_comment);

        ll_all_comment.setOnClickListener(this);
        ll_goot_comment.setOnClickListener(this);
        ll_middle_comment.setOnClickListener(this);
        ll_bad_comment.setOnClickListener(this);
        ll_picture_comment.setOnClickListener(this);

        all_comment_count = (TextView) findViewById(R.id.all_comment_count);
        good_comment_count = (TextView) findViewById(R.id.good_comment_count);
        middle_comment_count = (TextView) findViewById(R.id.middle_comment_count);
        bad_comment_count = (TextView) findViewById(R.id.bad_comment_count);
        picture_comment_count = (TextView) findViewById(R.id.picture_comment_count);

        all_comment_count_tag = (TextView)findViewById(R.id.all_comment_count_tag);
        good_comment_count_tag = (TextView)findViewById(R.id.good_comment_count_tag);
        middle_comment_count_tag = (TextView)findViewById(R.id.middle_comment_count_tag);
        bad_comment_count_tag = (TextView)findViewById(R.id.bad_comment_count_tag);
        picture_comment_count_tag = (TextView)findViewById(R.id.picture_comment_count_tag);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With five pages, a limit of 4 on each side keeps every fragment alive whichever page is
        // current, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(4);

        // 进度条
        dialog = DialogManager.getDialog(context);
        dialog.show();

        DataProxy proxy = new DataProxy(context);
        // The reply arrives in onGetProductComment, which dismisses the dialog shown above.
        proxy.getProductComment(this, product_id, "1", 0);
        // Highlights the starting tab before any data arrives; the pager itself is positioned
        // later, in onGetProductComment.
        if (index){
            setColor(4);
        }else {
            setColor(0);
        }

    }


    /**
     * 点击颜色变化
     */
    @Override
    public void onClick(View v) {
        // Each header maps to a fixed page index, which must match the order in which
        // onGetProductComment adds the fragments: 0 all, 1 good, 2 middle, 3 bad, 4 picture.
        switch (v.getId()) {
            case R.id.ll_all_comment:
                viewPager.setCurrentItem(0);
                setColor(0);
                break;
            case R.id.ll_goot_comment:
                viewPager.setCurrentItem(1);
                setColor(1);
                break;
            case R.id.ll_middle_comment:
                viewPager.setCurrentItem(2);
                setColor(2);
                break;
            case R.id.ll_bad_comment:
                viewPager.setCurrentItem(3);
                setColor(3);
                break;
            case R.id.ll_picture_comment:
                viewPager.setCurrentItem(4);
                setColor(4);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all ten count and tag labels to gray_word, then colors the pair for position with
     * main_color. For example, setColor(2) leaves only middle_comment_count and its tag
     * highlighted, and a position outside 0 to 4 leaves every label gray.
     */
    public void setColor(int position) {
        all_comment_count.setTextColor(getResources().getColor(R.color.gray_word));
        all_comment_count_tag.setTextColor(getResources().getColor(R.color.gray_word));
        good_comment_count.setTextColor(getResources().getColor(R.color.gray_word));
        good_comment_count_tag.setTextColor(getResources().getColor(R.color.gray_word));
        middle_comment_count.setTextColor(getResources().getColor(R.color.gray_word));
        middle_comment_count_tag.setTextColor(getResources().getColor(R.color.gray_word));
        bad_comment_count.setTextColor(getResources().getColor(R.color.gray_word));
        bad_comment_count_tag.setTextColor(getResources().getColor(R.color.gray_word));
        picture_comment_count.setTextColor(getResources().getColor(R.color.gray_word));
        picture_comment_count_tag.setTextColor(getResources().getColor(R.color.gray_word));

        switch (position) {
            case 0:
                all_comment_count.setTextColor(getResources().getColor(R.color.main_color));
                all_comment_count_tag.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 1:
                good_comment_count.setTextColor(getResources().getColor(R.color.main_color));
                good_comment_count_tag.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 2:
                middle_comment_count.setTextColor(getResources().getColor(R.color.main_color));
                middle_comment_count_tag.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 3:
                bad_comment_count.setTextColor(getResources().getColor(R.color.main_color));
                bad_comment_count_tag.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 4:
                picture_comment_count.setTextColor(getResources().getColor(R.color.main_color));
                picture_comment_count_tag.setTextColor(getResources().getColor(R.color.main_color));
                break;
        }
    }

    private Handler mHandler = new Handler();
    int selectIndex;

    /**
     * Records the page chosen by a swipe in selectIndex.
     */
    private void selectTab(final int tab) {
        selectIndex = tab;
    }

    @Override
    public void onGetProductComment(boolean success, ProductComment comment) {
        // A reply that arrives while the activity is finishing is ignored.
        if (isFinishing()) return;
        // The dialog is dismissed before the null check so it closes even when no comment data
        // came back.
        dialog.dismiss();
        if (comment == null) return;
        ProductCommentOfPicture.CommentCountEntity comment_count = comment.getComment_count();
        // Each count is formatted with %s, so the label shows that value's string form.
        all_comment_count.setText(String.format("%s", comment_count.getWhole()));
        good_comment_count.setText(String.format("%s", comment_count.getGood()));
        middle_comment_count.setText(String.format("%s", comment_count.getMiddle()));
        bad_comment_count.setText(String.format("%s", comment_count.getBad()));
        picture_comment_count.setText(String.format("%s", comment_count.getPicture()));
        // Each reply gets a new fragment list and new fragment instances.
        fragmentList = new ArrayList<>();
        ProductAllCommentFragment allCommentFragment = new ProductAllCommentFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putParcelableArrayList("allComment", comment.getComment_list());
        allCommentFragment.setArguments(bundle2);

        ProductGoodCommentFragment goodCommentFragment = new ProductGoodCommentFragment();
        ProductMiddleCommentFragment middleCommentFragment = new ProductMiddleCommentFragment();
        ProductBadCommentFragment badCommentFragment = new ProductBadCommentFragment();
        ProductPictureCommentFragment pictureCommentFragment = new ProductPictureCommentFragment();
        // One Bundle holding productId is shared by all five fragments.
        Bundle bundle = new Bundle();

        bundle.putString("productId", product_id);
        allCommentFragment.setArguments(bundle);
        goodCommentFragment.setArguments(bundle);
        middleCommentFragment.setArguments(bundle);
        badCommentFragment.setArguments(bundle);
        pictureCommentFragment.setArguments(bundle);

        // The order of these adds fixes the page indices that onClick, setColor and onPageSelected
        // rely on.
        fragmentList.add(allCommentFragment);
        fragmentList.add(goodCommentFragment);
        fragmentList.add(middleCommentFragment);
        fragmentList.add(badCommentFragment);
        fragmentList.add(pictureCommentFragment);

        viewPager.setAdapter(new CommentFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentList));
        // performClick runs onClick for the picture header, which sets page 4 again and calls
        // setColor(4).
        if (index){
          viewPager.setCurrentItem(4);
          ll_picture_comment.performClick();
        }else {
          viewPager.setCurrentItem(0);
        }
        // The listener is attached only after the initial page is set, so that first selection
        // gets its colors from onCreate or performClick rather than from onPageSelected.
        viewPager.addOnPageChangeListener(pageListener);

    }

    private ArrayList<Fragment> fragmentList;

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // Runs for swipes and for page changes made after the listener is attached. It keeps
        // selectIndex and the header colors in step with the visible page.
        @Override
        public void onPageSelected(int arg0) {
            viewPager.setCurrentItem(arg0);
            selectTab(arg0);
            setColor(arg0);
        }
    };

    /**
     * Serves the prebuilt fragments by position; FragmentPagerAdapter asks getItem only for
     * positions whose fragment is not already in the fragment manager.
     */
    public class CommentFragmentPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> list;


        public CommentFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // Compares the result code, not the request code, against 10010. A match clicks the
        // picture header, which moves the pager to page 4 and highlights that tab.
        if (resultCode == arg1) {
            ll_picture_comment.performClick();
        }
        super.onActivityResult(arg0, arg1, arg2);
    }

    /**
     * Returns the id read from the intent, or null when none was passed.
     */
    public String getProduct_id() {
        return product_id;
    }
}
