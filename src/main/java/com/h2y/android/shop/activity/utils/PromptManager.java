package com.h2y.android.shop.activity.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示信息管理
 * <p>
 * One progress dialog is shared by the whole app: showing a new one first dismisses the one
 * still showing, and closeProgressDialog closes whichever is current.
 */
public class PromptManager {

    private static ProgressDialog dialog;

    /**
     * 当前的进度对话框, or null when none has been shown.
     */
    public static Dialog getDialog() {
        return dialog;
    }

    /**
     * "加载中..." that the back key can cancel.
     */
    public static void showProgressDialog(Context context) {
        showProgressDialog(context, "加载中...", true);
    }

    public static void showProgressDialog(Context context, boolean cancelable) {
        showProgressDialog(context, "加载中...", cancelable);
    }

    public static void showProgressDialog(Context context, String msg) {
        showProgressDialog(context, msg, true);
    }

    /**
     * @param msg        提示文字
     * @param cancelable whether the back key closes the dialog; touching outside never does
     */
    public static void showProgressDialog(Context context, String msg, boolean cancelable) {
        closeProgressDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 关闭进度对话框. Does nothing when none is showing.
     */
    public static void closeProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 提示无网络, with a button that opens the system network settings.
     */
    public static void showNoNetWork(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("网络异常")
                .setMessage("当前网络不可用，请检查网络设置")
                .setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 选择城市 (门店) 对话框, not yet shown.
     * <p>
     * Its views are built in code: a title, a list of the city names with id R.id.cities (current
     * is checked) and a "更多城市" item with id R.id.show_more_city. A tap on a city goes to
     * itemClickListener with the list as parent and the position in cities; a tap on "更多城市"
     * goes to clickListener. Closing the dialog is left to the listeners.
     *
     * @param context           上下文
     * @param cities            可选城市
     * @param current           当前城市, may be null
     * @param clickListener     "更多城市" 的点击
     * @param itemClickListener 城市列表的点击
     */
    public static Dialog getCurrentCitiesDialog(Context context, List<City> cities, City current,
                                                View.OnClickListener clickListener,
                                                AdapterView.OnItemClickListener itemClickListener) {
        Dialog citiesDialog = new Dialog(context);
        citiesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        citiesDialog.setCanceledOnTouchOutside(true);

        int padding = dp(context, 15);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("切换城市");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        List<String> names = new ArrayList<String>();
        for (City city : cities) {
            names.add(city.getCity());
        }
        ListView listView = new ListView(context);
        listView.setId(R.id.cities);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_single_choice, names));
        if (current != null) {
            int index = cities.indexOf(current);
            if (index >= 0) {
                listView.setItemChecked(index, true);
            }
        }
        listView.setOnItemClickListener(itemClickListener);
        // Takes the room left after the title and "更多城市", so a long list scrolls.
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView moreCity = new TextView(context);
        moreCity.setId(R.id.show_more_city);
        moreCity.setText("更多城市");
        moreCity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        moreCity.setTextColor(Color.parseColor("#ff6261"));
        moreCity.setGravity(Gravity.CENTER);
        moreCity.setPadding(padding, padding, padding, padding);
        moreCity.setOnClickListener(clickListener);
        root.addView(moreCity, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        citiesDialog.setContentView(root);
        Window window = citiesDialog.getWindow();
        if (window != null) {
            // 80% of the screen width and 60% of its height; the list scrolls within that.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6));
        }
        return citiesDialog;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
