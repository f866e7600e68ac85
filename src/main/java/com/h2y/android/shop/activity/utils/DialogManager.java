package com.h2y.android.shop.activity.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载对话框
 * <p>
 * Each call builds a new, not yet shown, progress dialog with the message "加载中...". The
 * caller shows and dismisses it.
 */
public class DialogManager {

    /**
     * A dialog that the back key can cancel.
     */
    public static Dialog getDialog(Context context) {
        return getDialog(context, true);
    }

    /**
     * @param cancelable whether the back key cancels the dialog; touching outside never does
     */
    public static Dialog getDialog(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
