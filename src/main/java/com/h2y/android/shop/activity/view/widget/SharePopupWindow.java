package com.h2y.android.shop.activity.view.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * SharePopupWindows under its other name. Its TwoDimensionalCodeListener is the one inherited
 * from SharePopupWindows, so a listener of either name serves both.
 */
public class SharePopupWindow extends SharePopupWindows {

    public SharePopupWindow(Context context, Bitmap background, String dataId, String logCode) {
        super(context, background, dataId, logCode);
    }
}
