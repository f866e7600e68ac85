/*
 * Lists the comments on one yellow-page entry and lets the user select some and pay to delete
 * them. Pages of comments are requested through DataProxy and come back through the listener
 * callbacks, which fill one shared commentList that the adapter displays. The edit button switches
 * between a normal mode and an edit mode that shows the delete bar, and selection is read from the
 * adapter's position-keyed isSelected map. Deleting asks for a pay mode, sends the selected ids as
 * JSON, then opens the payment activity and removes the selected rows locally. Every onResume
 * reloads from page 1.
 */
package com.h2y.android.shop.activity.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.YellowPageEditAdapter;
import com.h2y.android.shop.activity.model.CommentList;
import com.h2y.android.shop.activity.model.PhoneBookPayInfos;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DialogManager;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.XListView;
import com.h2y.android.shop.activity.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class YellowPageEditActivity extends BaseActivity implements DataProxy.YellowPageCommentListListener, XListView.IXListViewListener, DataProxy.DeleteYellowPageCommentListener {

    /**
     * The two values that flag and the adapter's mode take: NOMAL hides the delete bar and EDIT
     * shows it.
     */
    private static final int NOMAL = 0;
    private static final int EDIT = 1;
    private static final String TYPE_CREAT_AT = "created_at";
    @Bind(R.id.tv_no_comment)
    TextView tvNoComment;
    @Bind(R.id.tv_yellowpage_edit)
    TextView tvYellowPageEdit;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.rl_edit_bottom)
    RelativeLayout rlEditBottom;
    @Bind(R.id.lv_yellowpage_edit)
    XListView lvYellowpageEdit;
    private YellowPageEditAdapter yellowPageEditAdapter;
    /**
     * One-based page number sent with each list request. onRefresh resets it and onLoadMore
     * increments it.
     */
    private int page = 1;
    /**
     * Current mode, either NOMAL or EDIT. It starts in NOMAL.
     */
    private int flag = 0;
    private boolean isSelectAll = false;
    private DataProxy dataProxy;
    private List<CommentList> commentList;
    private String phone_book_id;
    /**
     * 1 selects the alipay_cb row and 2 the wechat_cb row. It starts at 2 and keeps the last
     * choice between dialogs.
     */
    int paymode = 2;
    CheckBox wechat_cb, alipay_cb;
    /**
     * JSON array of the selected comment ids, rebuilt by each delete click and sent by the
     * dialog's pay button.
     */
    String deleteComment;
    private IWXAPI api;
    /**
     * Progress dialog shown while a delete request is pending. It is created on first use, reused,
     * and dismissed in onDeleteComment.
     */
    private Dialog dialogPut;
    /**
     * Posts the delayed reload and load-more requests on the main thread.
     */
    private Handler mHandler = new Handler();
    @OnClick(R.id.tv_select_all)
    void selectAll(View view) {
        // 手动判断是否全部选中
        isSelectAllByHand();
        // 是否全部选中
        if (isSelectAll) {
            // Toggles the selection: when every row is already selected, all are cleared,
            // otherwise all are set. Either way, the delete label is recounted afterwards.
            notSelectAll();
            onRefresDeleteNum();

        } else {
            selectAll();
            onRefresDeleteNum();
        }

    }
    /*
     * 判断是否全部选中
     */

    private void isSelectAllByHand() {
        // Counts true entries in isSelected and compares the count with the list size. For
        // example, 3 of 3 selected sets isSelectAll, and 2 of 3 clears it. An empty list with an
        // empty map also counts as all selected (0 == 0).
        int num = 0;
        for (int i = 0; i < yellowPageEditAdapter.isSelected.size(); i++) {
            if (yellowPageEditAdapter.isSelected.get(i)) {
                num++;
            }
        }

        if (num == commentList.size()) {
            isSelectAll = true;
        } else {
            isSelectAll = false;
        }

    }

    private void selectAll() {
        isSelectAll = true;
        if (yellowPageEditAdapter != null) {
            // Marks positions 0 to size−1 in the adapter's map, then redraws the list so the
            // checkboxes follow.
            for (int i = 0; i < commentList.size(); i++) {
                yellowPageEditAdapter.isSelected.put(i, true);
            }
            yellowPageEditAdapter.notifyDataSetChanged();
        }
    }

    private void notSelectAll() {
        isSelectAll = false;
        if (yellowPageEditAdapter != null) {
            for (int i = 0; i < commentList.size(); i++) {
                yellowPageEditAdapter.isSelected.put(i, false);
            }
            yellowPageEditAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.tv_delete)
    void delete(View view) {

        // Collects the server ids of the selected positions. With no selection, deleteComment
        // stays null and the empty-choice toast is shown instead of the dialog.
        List<Object> deleteIds = new ArrayList<>();
        deleteComment = null;
        for (int i = 0; i < yellowPageEditAdapter.isSelected.size(); i++) {
            if (yellowPageEditAdapter.isSelected.get(i)) {
                deleteIds.add(commentList.get(i).getId());
            }
        }

        if (deleteIds.size() > 0) {
            Gson gson = new Gson();
            deleteComment = gson.toJson(deleteIds);
        }

        if (TextUtils.isEmpty(deleteComment)) {
            Toast.makeText(context, "请选择要删除的评论", Toast.LENGTH_SHORT).show();
        } else {
            // A logged-in user is needed because the request sends the current user's id. Without
            // one, the login screen is opened instead.
            if (SPUtils.getCurrentUser(YellowPageEditActivity.this) == null) {
                Toast.makeText(context, "请登录酒运达!", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(YellowPageEditActivity.this, LoginActivity.class));
            } else {
                LayoutInflater li = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialog = li.inflate(R.layout.activity_phone_pay_adapter, (ViewGroup) findViewById(R.id.pay_lay));
                final LinearLayout wechat_lay = (LinearLayout) dialog.findViewById(R.id.wechat_lay);
                final LinearLayout alipay_lay = (LinearLayout) dialog.findViewById(R.id.alipay_lay);
                wechat_cb = (CheckBox) dialog.findViewById(R.id.wechat_cb);
                alipay_cb = (CheckBox) dialog.findViewById(R.id.alipay_cb);
                // Presets the checkboxes from the remembered paymode. Tapping either row then sets
                // paymode and flips both boxes, so exactly one is checked.
                if (paymode == 1) {

                    wechat_cb.setChecked(false);
                    alipay_cb.setChecked(true);

                } else {
                    wechat_cb.setChecked(true);
                    alipay_cb.setChecked(false);
                }
                wechat_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        paymode = 2;
                        wechat_cb.setChecked(true);
                        alipay_cb.setChecked(false);
                    }
                });
                alipay_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        paymode = 1;
                        wechat_cb.setChecked(false);
                        alipay_cb.setChecked(true);
                    }
                });

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                // The fee equals the number of selected comments. For example, 3 selected shows
                // "3.00".
                alertDialogBuilder
                        .setTitle("删除" + deleteIds.size() + "条评论评论信息")
                        .setMessage("需要支付" + deleteIds.size() + ".00元费用！")
                        .setView(dialog)
                        .setPositiveButton("去支付",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Reads paymode when the button is pressed, so it carries
                                        // the last row tapped. The result arrives in
                                        // onDeleteComment, which dismisses dialogPut.
                                        dataProxy.onDeleteYellowPageComment(YellowPageEditActivity.this, paymode, phone_book_id, SPUtils.getCurrentUser(context).getId(), deleteComment);
                                        if (dialogPut == null) {
                                            dialogPut = DialogManager.getDialog(YellowPageEditActivity.this);
                                        }
                                        dialogPut.show();
                                    }
                                }
                        );

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        }
    }

    @OnClick(R.id.title_back)
    void finish(View view) {
        finish();
    }

    @OnClick(R.id.tv_yellowpage_edit)
    void editYellowPage(View view) {

        // From NOMAL, changeToNormal moves the screen to EDIT, after which every selection is
        // cleared. From EDIT, changeToEidt returns it to NOMAL. Both rely on the adapter having
        // been created by a load callback.
        if (flag == NOMAL) {
            // 正常模式 改变为编辑模式
            changeToNormal();
            notSelectAll();
            onRefresDeleteNum();

        } else {
            if (flag == EDIT) {
                // 编辑模式改变为正常模式
                changeToEidt();
                onRefresDeleteNum();
            }
        }
        // Creates the adapter on first use with the current flag. Later calls only redraw it.
        setDataChanged();

    }

    /*
     * 刷新适配器
     */
    private void setDataChanged() {
        // 首次加载数据
        if (yellowPageEditAdapter == null) {
            yellowPageEditAdapter = new YellowPageEditAdapter((YellowPageEditActivity) context,
                    commentList, flag);
            lvYellowpageEdit.setAdapter(yellowPageEditAdapter);
        } else {
            yellowPageEditAdapter.notifyDataSetChanged();
        }
    }

    /*
     * 变为编辑模式 删除按钮可用
     */
    private void changeToNormal() {
        // Switches the screen into edit mode: the adapter gets EDIT, the button reads "取消" and the
        // delete bar becomes visible.
        flag = EDIT;
        yellowPageEditAdapter.setFlag(EDIT);
        tvYellowPageEdit.setText("取消");
        rlEditBottom.setVisibility(View.VISIBLE);

    }

    /*
     * 变为正常模式 删除按钮不可用
     */
    private void changeToEidt() {
        // Switches the screen back to normal mode: the adapter gets NOMAL, the button reads "编辑"
        // and the delete bar is hidden.
        flag = NOMAL;
        yellowPageEditAdapter.setFlag(NOMAL);
        tvYellowPageEdit.setText("编辑");
        rlEditBottom.setVisibility(View.GONE);

    }

    @Override
    public void setContent() {
        setContentView(R.layout.activity_yellowpage_edit);
    }

    @Override
    public void init() {
        dataProxy = new DataProxy(context);
        commentList = new ArrayList<>();
        lvYellowpageEdit.setPullLoadEnable(true);
        lvYellowpageEdit.setPullLoadEnable(true);
        lvYellowpageEdit.setXListViewListener(this);
        // Comments are only requested when the caller passed a phone_book_id extra.
        phone_book_id = getIntent().getStringExtra("phone_book_id");
        if (phone_book_id != null) {
            getYellowPageCommentList(TYPE_CREAT_AT);
        }
        // The IWXAPI instance is used later by creatOrder to check the installed app's supported
        // API level.
        api = WXAPIFactory.createWXAPI(YellowPageEditActivity.this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

    }


    /*
     * 获取黄页信息的评论
     */
    private void getYellowPageCommentList(String sort) {

        // Needs a logged-in user for getId. The page number is sent as a string, and the response
        // arrives through one of the listener callbacks on this activity.
        dataProxy.commentList(this, SPUtils.getCurrentUser(context).getId(), phone_book_id, page + "", sort);

    }

    @Override
    public void onRefresh() {
        // After a one-second delay, the list is emptied and redrawn, load-more is re-enabled, and
        // page 1 is requested again. The progress dialog is closed by whichever callback answers.
        PromptManager.showProgressDialog(context);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvYellowpageEdit.setPullLoadEnable(true);
                commentList.clear();
                if (yellowPageEditAdapter != null) {
                    yellowPageEditAdapter.notifyDataSetChanged();
                }
                page = 1;
                getYellowPageCommentList(TYPE_CREAT_AT);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is only incremented here. A response of onGetMoreData appends that page to
                // the list.
                page++;
                getYellowPageCommentList(TYPE_CREAT_AT);
            }
        }, 1000);
    }

    @Override
    public void onYellowpageCommentList(List<CommentList> commentList) {
        // Callbacks can arrive after the activity has started finishing, so views are not touched
        // then.
        if (isFinishing()) {
            return;
        }
        PromptManager.closeProgressDialog();
        tvYellowPageEdit.setVisibility(View.VISIBLE);
        showComment();
        onLoad();
        // The list is refilled in place rather than replaced, so the adapter keeps showing the
        // same list object. The parameter shadows the field, hence the explicit this.
        this.commentList.clear();
        this.commentList.addAll(commentList);

        if (this.commentList != null && this.commentList.size() > 0) {
            setDataChanged();
        }
    }

    private void onLoad() {
        // Ends both the pull-to-refresh and load-more animations and stamps the refresh time.
        lvYellowpageEdit.stopRefresh();
        lvYellowpageEdit.setRefreshTime(ActivityUtil.getTimeStr());
        lvYellowpageEdit.stopLoadMore();
    }

    @Override
    public void onGetMoreData(List<CommentList> more_commentList) {
        if (isFinishing()) {
            return;
        }
        PromptManager.closeProgressDialog();
        tvYellowPageEdit.setVisibility(View.VISIBLE);
        onLoad();
        // Appends the new page. If no adapter exists yet, one is created in NOMAL mode.
        commentList.addAll(more_commentList);
        if (yellowPageEditAdapter == null) {
            yellowPageEditAdapter = new YellowPageEditAdapter((YellowPageEditActivity) context,
                    commentList, NOMAL);
            lvYellowpageEdit.setAdapter(yellowPageEditAdapter);
        } else {
            yellowPageEditAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void ongetNoComment() {
        if (isFinishing()) {
            return;
        }
        PromptManager.closeProgressDialog();
        // With no comments at all, the empty-state text replaces the list and both the edit button
        // and the delete bar are hidden.
        rlEditBottom.setVisibility(View.GONE);
        showNoComment();
        tvYellowPageEdit.setVisibility(View.GONE);
        onLoad();
    }

    @Override
    public void ongetNoMoreData() {
        if (isFinishing()) {
            return;
        }
        PromptManager.closeProgressDialog();
        tvYellowPageEdit.setVisibility(View.VISIBLE);
        // Stops further load-more requests until the next onRefresh re-enables them, and shows the
        // footer in state 3.
        lvYellowpageEdit.setPullLoadEnable(false);
        lvYellowpageEdit.getFooterView().setState(3);
        lvYellowpageEdit.getFooterView().show();
    }

    /*
     * 显示正常
     */
    private void showComment() {
        lvYellowpageEdit.setVisibility(View.VISIBLE);
        tvNoComment.setVisibility(View.GONE);
    }

    /*
     * 显示无评论
     */
    private void showNoComment() {
        tvNoComment.setVisibility(View.VISIBLE);
        lvYellowpageEdit.setVisibility(View.GONE);
    }

    /*
     * 刷新删除按钮上的选中数量
     */
    public void onRefresDeleteNum() {
        // Counts selected positions and shows the count in the delete label, e.g. two selected
        // gives "删除(2)".
        int num = 0;
        for (int i = 0; i < yellowPageEditAdapter.isSelected.size(); i++) {
            if (yellowPageEditAdapter.isSelected.get(i)) {
                num++;
            }
        }
        tvDelete.setText("删除(" + num + ")");
    }

    /**
     * Same count as onRefresDeleteNum, returned instead of shown. goToPay sends it as the pay
     * cost.
     */
    public int getDeleteNum() {
        int num = 0;
        for (int i = 0; i < yellowPageEditAdapter.isSelected.size(); i++) {
            if (yellowPageEditAdapter.isSelected.get(i)) {
                num++;
            }
        }
        return num;
    }

    @Override
    public void onDeleteComment(boolean status, String str, Integer paymode, PhoneBookPayInfos phoneBookPayInfos) {
        if (isFinishing()) {
            return;
        }
        // Assumes the delete dialog's pay button ran first, because that is where dialogPut is
        // created.
        dialogPut.dismiss();
        if (status) {

            if (str.equals("1")) {

                // Payment proceeds only when the call succeeded, str is "1" and the pay info flag
                // is 1. With flag 0 the server's message is shown, and any other failure shows
                // "提交失败".
                if (1 == phoneBookPayInfos.getFlag()) {
                    creatOrder(paymode, phoneBookPayInfos);
                    // creatOrder runs first because goToPay reads the current selection for the
                    // cost and the rows to remove. The map is refreshed and the delete label
                    // recounted only afterwards.
                    if (yellowPageEditAdapter != null) {
                        yellowPageEditAdapter.onRefreshMap();
                    }
                    setDataChanged();
                    onRefresDeleteNum();

                } else if (phoneBookPayInfos.getFlag() == 0) {
                    Toast.makeText(context, phoneBookPayInfos.getMsg(), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
        }

    }

    private void creatOrder(int paymode, PhoneBookPayInfos phoneBookPayInfos) {
        // Mode 1 goes straight to payment. Mode 2 first checks the installed app's supported API
        // level against the required minimum, and shows an upgrade toast if it is lower. Any other
        // mode closes the screen.
        switch (paymode) {
            case 1:
                goToPay(paymode, phoneBookPayInfos);
                break;
            case 2:
                // 微信支付所需的最低版本
                if (api.getWXAppSupportAPI() >= 570425345) {
                    goToPay(paymode, phoneBookPayInfos);
                } else {
                    Toast.makeText(context, "您的微信版本过低，请升级微信！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                finish();
                break;
        }
    }

    void goToPay(int paymode, PhoneBookPayInfos phoneBookPayInfos) {
        // Hands the order id, pay mode, pay params, entry id and cost to WXPayEntryActivity. The
        // "huangye" extra is set to true.
        Intent intent2 = new Intent(context, WXPayEntryActivity.class);
        intent2.putExtra("huangye", true);
        intent2.putExtra("payCost", getDeleteNum());
        intent2.putExtra("orderID", phoneBookPayInfos.getPhone_book_order_id());
        intent2.putExtra("payMode", paymode);
        intent2.putExtra("phone_book_id", phoneBookPayInfos.getPhone_book_id());
        intent2.putExtra("payparams", phoneBookPayInfos.getPayparams());
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent2);
        // Tells the activity that opened this screen that a delete was paid for.
        setResult(RESULT_OK);

        // Selected rows are gathered first and removed in a second loop, because removing by index
        // while scanning would shift the later positions. For example, removing 0 first would turn
        // position 2 into 1.
        List<CommentList> deletedComments = new ArrayList<>();
        for (int i = 0; i < yellowPageEditAdapter.isSelected.size(); i++) {

            if (yellowPageEditAdapter.isSelected.get(i)) {

                deletedComments.add(commentList.get(i));
            }
        }

        for (CommentList comment : deletedComments) {

            if (commentList.contains(comment)) {

                commentList.remove(comment);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, including the one after payment, reloads page 1 from the
        // server.
        onRefresh();
    }

}
