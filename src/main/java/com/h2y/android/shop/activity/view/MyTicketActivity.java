/*
 * Shows a three-page ticket screen where a ViewPager, a RadioGroup of three tabs and a sliding
 * underline image are kept in step. onCreate checks the network once. With a connection it builds
 * one TicketFrament per tabs entry and wires the pager; without one it only shows the error panel.
 * Checking a tab moves the pager, and a page change checks the matching tab and slides the
 * underline from lastPosition to the new page. The pager, radio buttons and underline are bound
 * only in the connected branch, so the listeners and initTabStrip depend on that branch having
 * run.
 */
package com.h2y.android.shop.activity.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.h2y.android.shop.activity.BaseFragmentActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.NetAvailableUtils;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.view.Fragment.TicketFrament;

import java.util.ArrayList;

public class MyTicketActivity extends BaseFragmentActivity{

	private TextView tvRight,tvTitle;
	private ImageView ivBack;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Labels in page order: index i is both the pager position and the argument given to fragment
	 * i, and the radio ids map to 0, 1 and 2 in the same order.
	 */
	public static String[] tabs = { "未邀请", "邀请成功","已失效"};

	RadioGroup rgTab;
	RadioButton rbNotInvite,rbInviteSuccess,rbPast;

	ImageView ii_under_line;
	/**
	 * Page the underline currently rests on; onPageSelected uses it as the animation start and
	 * then updates it.
	 */
	int  lastPosition = 0;

	private LinearLayout llContentRoot,llNoNet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ticket);
		// The error panel is prepared before the network check so it is ready for the offline
		// branch; its image and button are hidden, leaving only the message.
		llNoNet = (LinearLayout) findViewById(R.id.failed_location);
		((ImageView) findViewById(R.id.sleep)).setVisibility(View.GONE);
		((Button) findViewById(R.id.again)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.errorDesc)).setText("请检查您的网络");
		llContentRoot = (LinearLayout) findViewById(R.id.ll_content_root);
		ivBack = (ImageView) findViewById(R.id.back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (NetAvailableUtils.isNetworkAvailable(this)) {
			llContentRoot.setVisibility(View.VISIBLE);
			llNoNet.setVisibility(View.GONE);
			viewPager = (ViewPager) findViewById(R.id.viewPager);
			tvTitle = (TextView) findViewById(R.id.title_middle);
			tvTitle.setText("酒券");
			tvRight = (TextView) findViewById(R.id.right);
			tvRight.setVisibility(View.INVISIBLE);


		rgTab = (RadioGroup) findViewById(R.id.rg_tab);
		rbNotInvite = (RadioButton) findViewById(R.id.rb_not_invite);
		rbInviteSuccess = (RadioButton) findViewById(R.id.rb_invite_success);
		rbPast = (RadioButton) findViewById(R.id.rb_past);
		ii_under_line = ((ImageView) findViewById(R.id.ii_under_line));

		// Checking a tab jumps the pager, and the resulting onPageSelected calls selectTab on the
		// already-checked button, which raises no further change, so the two listeners do not
		// loop.
		rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_not_invite:
					viewPager.setCurrentItem(0);
					break;
				case R.id.rb_invite_success:
					viewPager.setCurrentItem(1);
					break;
				case R.id.rb_past:
					viewPager.setCurrentItem(2);
					break;
				}
			}
		});

		for (int i = 0; i < tabs.length; i++) {
			TicketFrament fragment = new TicketFrament();
			Bundle bundle = new Bundle();
			bundle.putString("text", tabs[i]);
			if (isFinishing())
				return;
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}

			viewPager.setAdapter(new MainPagerAdapter(
					getSupportFragmentManager(), fragments));
			viewPager.addOnPageChangeListener(pageListener);
			// Page 0 is selected before the first tab is checked, so the check then asks the pager
			// for the page it already shows.
			viewPager.setCurrentItem(0);
			rbNotInvite.setChecked(true);
			initTabStrip();
		} else {
			llContentRoot.setVisibility(View.GONE);
			llNoNet.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Serves the prebuilt fragment list by index, with a count equal to the list size, which is
	 * three here.
	 */
	private class MainPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fm;
		private ArrayList<Fragment> fragments;

		public MainPagerAdapter(FragmentManager fm,
								ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectTab(position);

			// Moves the underline by whole thirds of the screen width. For example, with width
			// 1080, going from page 0 to page 2 slides it from x 0 to x 720; fillAfter keeps it at
			// the end so the next animation starts from lastPosition's offset.
			TranslateAnimation animation = new TranslateAnimation(
					lastPosition * (ActivityUtil.getScreenSize()[0] / 3), ActivityUtil.getScreenSize()[0] / 3 * position, 0,
					0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			ii_under_line.startAnimation(animation);
			lastPosition = position;
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	};
	/**
	 * Mirrors a page index onto its radio button; positions outside 0 to 2 change nothing.
	 */
	private void selectTab(int position) {
		switch (position) {
			case 0:
				rbNotInvite.setChecked(true);
				break;
			case 1:
				rbInviteSuccess.setChecked(true);
				break;
			case 2:
				rbPast.setChecked(true);
				break;
			default:
				break;
		}
	}

	private void initTabStrip() {
		// 绑定指示器
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.under_line2);
		int screenWidth = ActivityUtil.getScreenSize()[0];
		int bmpWidth = bmp.getWidth();
		// Centers the bitmap inside one third of the screen; for example, width 1080 and a
		// 120-pixel bitmap give (360 - 120) / 2 = 120.
		int initOffset = (screenWidth / 3 - bmpWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(initOffset, 0);
		ii_under_line.setImageMatrix(matrix);
		ii_under_line.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams para;
		para = ii_under_line.getLayoutParams();
		// The view is made one third wide so its slot matches the third-width steps the animation
		// uses.
		para.width = UtilTools.getScreenWidth(getApplicationContext()) / 3;
		ii_under_line.setLayoutParams(para);

	}
}
