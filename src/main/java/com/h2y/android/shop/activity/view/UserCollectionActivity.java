/*
 * Shows the user's saved items as a two-page ViewPager whose pages come from
 * CollectionFragmentsFactory, with two radio buttons as tabs and an underline image that slides
 * under the selected tab. Tab checks and page changes drive each other: checking a radio button
 * moves the pager, and selecting a page checks the matching button and animates the underline. The
 * last selected page is kept in currentPosition, so the confirm button of a dialog that is built
 * once clears that page's fragment list. The factory is told to clear its fragments when the
 * activity is destroyed.
 */
package com.h2y.android.shop.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.h2y.android.shop.activity.BaseFragmentActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.db.favorite.CollectionDao;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.view.Fragment.CollectionFragmentsFactory;
import com.h2y.android.shop.activity.view.Fragment.NewsFragment;
import com.h2y.android.shop.activity.view.Fragment.ProductFragment;

import java.util.ArrayList;

/**
 * 我的收藏夹
 */
public class UserCollectionActivity extends BaseFragmentActivity implements OnClickListener {

	private ViewPager vpUserCollection;
	private RadioGroup rgTab;
	private RadioButton rbNotInvite, rbPast, rbInviteSuccess;

	private Context context;
	private CollectionDao collectionDao;
	private ImageView iv_under_line;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private Fragment fragmentProduct, fragmentNews, fragmentYellowPage;
	public String[] tabs = new String[] { "商品","快讯" };
	private TextView tvRight;
	private AlertDialog dialog;
	/**
	 * lastPosition is where the underline animation starts from, and currentPosition picks which
	 * page's data the clear dialog wipes. Both start at 0 to match the first page selected in
	 * init.
	 */
	int lastPosition = 0, currentPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_collection);
		init();
	}

	public void init() {
		context = this;
		collectionDao = new CollectionDao(context);
		vpUserCollection = (ViewPager) findViewById(R.id.vp_user_collection);
		ImageView imageBack = (ImageView) findViewById(R.id.back);
		imageBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rgTab = (RadioGroup) findViewById(R.id.rg_tab);
		rbNotInvite = (RadioButton) findViewById(R.id.rb_not_invite);
		rbPast = (RadioButton) findViewById(R.id.rb_past);
		iv_under_line = (ImageView) findViewById(R.id.ii_under_line);
		tvRight = (TextView) findViewById(R.id.right);
		tvRight.setOnClickListener(this);
		rgTab.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// rb_past maps to page 0 and rb_not_invite to page 1, the same mapping selectTab
				// uses in reverse. Any other id leaves the pager alone.
				switch (checkedId) {
				case R.id.rb_past:
					vpUserCollection.setCurrentItem(0);
					break;
				case R.id.rb_not_invite:
					vpUserCollection.setCurrentItem(1);
					break;
				default:
					break;
				}
			}
		});
		CollectionVpAdapter adapter = new CollectionVpAdapter(getSupportFragmentManager());
		vpUserCollection.setAdapter(adapter);
		vpUserCollection.addOnPageChangeListener(pageListener);
		vpUserCollection.setCurrentItem(0);
		// Checking rbPast marks the first tab to match page 0. Its listener only asks the pager
		// for the page it is already on.
		rbPast.setChecked(true);
		initTabStrip();
	}

	/**
	 * 根据页卡位置选中对应标签
	 * 
	 * @param position
	 */
	private void selectTab(int position) {
		switch (position) {
		case 0:
			rbPast.setChecked(true);
			break;
		case 1:
			rbNotInvite.setChecked(true);
			break;
		default:
			break;
		}
	}

	private class CollectionVpAdapter extends FragmentPagerAdapter {

		private FragmentManager fm;

		public CollectionVpAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int id) {
			// Each page index, 0 or 1, is handed to the factory. The confirm handler in
			// showClearDialog casts the factory's result for these same indexes to ProductFragment
			// and NewsFragment.
			return CollectionFragmentsFactory.crateFragment(id);
		}

		@Override
		public int getCount() {
			// The page count follows the tabs array, so there are two pages.
			return tabs.length;
		}

	}

	public OnPageChangeListener pageListener = new OnPageChangeListener() {

		/**
		 * 当ViewPager当前页卡发生改变时
		 */
		@Override
		public void onPageSelected(int position) {
			// Checking the radio button fires the group listener, which calls setCurrentItem with
			// the page already shown.
			selectTab(position);
			// 通过滚动游标和标签对应的显示位置来决定游标图片的显示位置
			TranslateAnimation animation = new TranslateAnimation(
					lastPosition * (ActivityUtil.getScreenSize()[0] / 2), (ActivityUtil
							.getScreenSize()[0] / 2)
							* position, 0f, 0f);
			// The underline moves from lastPosition to position in steps of half the screen width.
			// On a 1080-pixel screen, going from page 0 to 1 animates x from 0 to 540. Fill-after
			// keeps it at the end point, because a TranslateAnimation does not move the view
			// itself.
			animation.setFillAfter(true);
			animation.setDuration(300);
			iv_under_line.startAnimation(animation);
			// Recording the new page here makes the next animation start where this one ends.
			lastPosition = position;
			currentPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * 初始化滚动标签栏
	 */
	private void initTabStrip() {
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.under_line2);
		int screenW = ActivityUtil.getScreenSize()[0];
		int bmW = bm.getWidth();
		// offset centres the bitmap within one half of the screen. With a 1080-pixel screen and a
		// 200-pixel bitmap it is (540 - 200) / 2 = 170.
		int offset = (screenW / 2 - bmW) / 2;
		// 设置动画初始位置
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// 将动画位置设置到imageview
		iv_under_line.setImageMatrix(matrix);
		iv_under_line.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams layoutParams = iv_under_line.getLayoutParams();
		// The underline view spans half the screen width, one tab's share.
		layoutParams.width = UtilTools.getScreenWidth(this.getApplicationContext()) / 2;
		iv_under_line.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		// Only the right-hand text view is registered with this listener.
		if (v.getId() == R.id.right) {
			showClearDialog();
		}
	}

	private void showClearDialog() {
		// The dialog is built on first use and then reused, so its button listeners are attached
		// once. Later calls just show it again.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context).create();
			Window window = dialog.getWindow();
			// The dialog is shown before the window's content view is set, so the custom layout
			// replaces the one the dialog installs while showing.
			dialog.show();
			window.setContentView(R.layout.dialog_foot_mark_sure);
			Display d = window.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = window.getAttributes();
			// The window takes 60% of the display width and 25% of its height, for example 648 by
			// 480 on a 1080 by 1920 display.
			p.width = (int) (d.getWidth() * 0.6);
			p.height = (int) (0.25 * d.getHeight());
			p.gravity = Gravity.CENTER;
			window.setAttributes(p);
			window.setBackgroundDrawableResource(R.drawable.foot_mark_dialog_shape);
			TextView tvOk = (TextView) window.findViewById(R.id.tv_ok);
			TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
			tvOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The switch reads currentPosition at click time, so it clears whichever page
					// was selected last. The casts expect the factory to return a ProductFragment
					// for 0 and a NewsFragment for 1.
					switch (currentPosition) {
					case 0:
						ProductFragment productFragment = (ProductFragment) CollectionFragmentsFactory
								.crateFragment(currentPosition);
						productFragment.clearData();
						break;
					case 1:
						NewsFragment newsFragment = (NewsFragment) CollectionFragmentsFactory
								.crateFragment(currentPosition);
						newsFragment.clearData();
						break;
					default:
						break;
					}
					dialog.dismiss();
				}
			});
			tvCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CollectionFragmentsFactory.clearFragment();
	}
}
