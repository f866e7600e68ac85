/*
 * GridView that measures the full height of all its rows instead of a scrolling window, so every
 * item is laid out at once.
 */
package com.h2y.android.shop.activity.gridpasswordview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**

	 * 设置不滚动

	 */

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)

	{

		// MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a MeasureSpec;
		// with AT_MOST, the grid takes whatever height its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,

		MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
