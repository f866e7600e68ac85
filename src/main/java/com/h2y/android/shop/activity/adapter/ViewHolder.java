/*
 * Package-level row holder with a CircleImageView, five TextViews, three ImageViews and a
 * LinearLayout for edit controls.
 */
package com.h2y.android.shop.activity.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h2y.android.shop.activity.view.widget.CircleImageView;

class ViewHolder {
	CircleImageView speakIcon;
	TextView speakname, speaktime, speak, speak_zan_num, speak_xinxi_num;
	ImageView zan, xinxi;
	LinearLayout llEditItem;
	ImageView ivEdit;

}
