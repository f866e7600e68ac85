/*
 * Shows a pop-up image described by the AlertWindow passed under "alertWindow". A tap on the image
 * opens the screen chosen by its event mark, and both the image tap and the close button end this
 * activity.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.AlertWindow;
import com.h2y.android.shop.activity.utils.ImageUtils;

public class AlertWindowActivity extends BaseActivity {

	private Intent intent;
	private AlertWindow alertWindow;
	ImageView ivAlertWindow;
	View close;
	@Override
	public void setContent() {
		setContentView(R.layout.alertwindow);

	}

	@Override
	public void init() {
		alertWindow = (AlertWindow) getIntent().getSerializableExtra("alertWindow");
		// The image path from getImg is appended to a fixed site base address.
		ImageUtils.disPlay(this, ivAlertWindow, "https://www.shop.example/" + alertWindow.getImg());
	}
	void onClose() {
		finish();
	}
	void clickAlertWindow(){
		// 事件类型 0:无动作，
		// 1：商品详情页面
		// 2：超链接地址
		// 3:指定产品组
		// 4:团购活动

		switch(alertWindow.getEvent_mark()) {
			case 0:
				break;
			case 1:
				intent = new Intent(context, ProductDetailsActivity.class);
				intent.putExtra("product", alertWindow.getEvent_memo());
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(context, EmptyHtmlActivity.class);
				intent.putExtra("title", alertWindow.getUrl_share_title());
				intent.putExtra("url", alertWindow.getEvent_memo());
				intent.putExtra("url_share_content", alertWindow.getUrl_share_content());
				intent.putExtra("url_share_logo", alertWindow.getUrl_share_logo());
				intent.putExtra("event_memo", alertWindow.getEvent_memo());
				intent.putExtra("showShare", 1);//显示分享按钮
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(context, ProductGroupActivity.class);
				intent.putExtra("product_group_id", alertWindow.getEvent_memo());
				intent.putExtra("product_group_title", alertWindow.getUrl_share_title());
				startActivity(intent);
				break;
			case 4:
				intent = new Intent(context, GroupPurchaseActivity.class);
				startActivity(intent);
		}

		// Every branch reaches this call, so the pop-up closes after any tap on the image.
		finish();
	}


}
