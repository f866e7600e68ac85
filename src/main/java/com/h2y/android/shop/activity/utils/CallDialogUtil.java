package com.h2y.android.shop.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;

/**
 * 拨打电话确认框
 */
public class CallDialogUtil {

    /**
     * Shows dialog with view (inflated from R.layout.confirm_call) as its content: the message
     * names the number, "取消" closes the dialog, and "呼叫" closes it and calls the number
     * directly (Intent.ACTION_CALL, which needs the CALL_PHONE permission).
     *
     * @param context 上下文
     * @param view    confirm_call 布局
     * @param phone   电话号码
     * @param dialog  一个尚未显示的对话框
     */
    public static void detilCall(final Context context, View view, final String phone, final AlertDialog dialog) {
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        dialog.show();
        dialog.setContentView(view);
        TextView message = (TextView) view.findViewById(R.id.tv_message);
        message.setText("确定拨打 " + phone + " ?");
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
