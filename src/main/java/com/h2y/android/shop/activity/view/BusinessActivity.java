/*
 * Shows one yellow-page business entry: a header with its name, phone, link and either a blurred
 * photo or a colored initial, followed by a paged, sortable comment list with a comment box,
 * favorite toggle and share popup. init builds the views and header rows and then calls initData,
 * which reads the intent extras and requests the entry and its categories through DataProxy.
 * onResume calls onRefresh, which repeats those requests after a one-second delay. The DataProxy
 * callbacks drive the rest: onShowPhoneBook fills the header and the shared YellowPage singleton
 * and then requests comments, and the comment callbacks replace or append to commentList, which
 * the SpeakPhoneAdapter displays. The page number and typeNow sort key are read each time a
 * comment request is built.
 */
package com.h2y.android.shop.activity.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.MagpieApplication;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.SpeakPhoneAdapter;
import com.h2y.android.shop.activity.db.YellowPage.YellowPage;
import com.h2y.android.shop.activity.db.YellowPage.YellowPageDao;
import com.h2y.android.shop.activity.model.CategoryList;
import com.h2y.android.shop.activity.model.CommentList;
import com.h2y.android.shop.activity.model.ListPhone;
import com.h2y.android.shop.activity.model.User;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.BoxBlurFilterUtil;
import com.h2y.android.shop.activity.utils.CallDialogUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.DatabaseHelper;
import com.h2y.android.shop.activity.utils.DialogManager;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.KeyboardUtils;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.MaxLengthWatcher;
import com.h2y.android.shop.activity.view.widget.SharePopupWindows;
import com.h2y.android.shop.activity.view.widget.XListView;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessActivity extends BaseActivity implements OnClickListener, DataProxy.ShowPhoneBookListener,
        DataProxy.YellowPageCommentListListener,
        DataProxy.AddYellowPageCommentListener, XListView.IXListViewListener, DataProxy.GetCategoryListener, Callback,
        PlatformActionListener {

    private DataProxy dataProxy;
    private List<CommentList> commentList;
    private Dialog dialog;
    /**
     * Sort keys sent with the comment request; typeNow holds one of them and starts as HIT.
     */
    private static final String HIT = "hits";
    private static final String TYPE_CREAT_AT = "created_at";

    private KeyboardUtils keyboardUtils;
    SpeakPhoneAdapter speakPhoneAdapter;
    ImageView titleBack;

    TextView tvTitleMiddle;
    ImageView ivMore, ivInfo;
    EditText etComment;
    private TextView tv_show;
    private RelativeLayout head;
    TextView tvComment, tvCorrection;//底部“纠错”，“我也补充”
    RelativeLayout rlBottom, rlBusinessTitle;
    ScrollView fmComment;
    //获取评论需要 的参数
    String phone_book_id;
    String comment_count;
    String clicked_count;
    private String from;
    private String phone_book_plan;
    String share_title;
    String share_url;
    String share_logo;
    String share_content;
    String imgUrl;
    String name;
    String telephone;
    String Urls;
    String customer_id;
    String colorSelect;
    /**
     * Comment page to request; onRefresh resets it to 1 and onLoadMore increments it before each
     * request.
     */
    private int page;
    //收藏
    private ImageView shoucang;
    private TextView tel;
    private TextView address;
    private ImageView icon_phone;
    /**
     * Shared singleton that onShowPhoneBook fills through copyProperty; the favorite toggle and
     * the comment post both read it, so they act on the entry loaded last.
     */
    YellowPage yellowPage = YellowPage.getInstance();
    YellowPageDao yellowPageDao = new YellowPageDao(MagpieApplication.getApp());
    private XListView lv;
    private TextView tvRelease, tvPingLunTag;
    private TextView num_pinglun;
    private TextView tvEdit;
    private Handler mHandler = new Handler();
    private FrameLayout pinglun;
    private ImageView share;
    private ImageView iv_tel;
    private ImageView iv_url;
    private View mRootView;
    AsyncTask task;
    private int headerHeight;
    SharePopupWindows shares;
    private View pingLunHeader, statusHeader;
    private TextView tvTypeHot, tvTypeTime;
    private String typeNow;
    private ArrayList categoryNatureList;
    private TextView phone_name;
    DatabaseHelper helper;
    LinearLayout main_lay;
    private ListPhone phone;

    /**
     * Guard for the share button; showPop sets it back to true as soon as it runs.
     */
    private boolean clickonce = true;
    private String share_phone_book = "share_phone_book";

    /**
     * True when the entry has no photo and the colored initial is shown; in that case the
     * blurred-photo background is not loaded.
     */
    private boolean isshow = false;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_business);
    }

    private void initData() {
        dataProxy = new DataProxy(context);

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            from = bd.getString("from");
            // Opened from the manager screen: the edit and more actions are shown and the
            // correction link is hidden.
            if (from != null && from.equals("YellowManager")) {
                tvEdit.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.VISIBLE);
                tvCorrection.setVisibility(View.GONE);
            }
            // colorSelect is a string index into the seven colors in showColor; when it is missing
            // or empty it defaults to "6", the last entry.
            if (TextUtils.isEmpty(bd.getString("colorSelect"))) {
                colorSelect = "6";
            } else {
                colorSelect = bd.getString("colorSelect");
            }

            phone_book_id = bd.getString("phone_book_id");
            comment_count = bd.getString("comment_count");
            clicked_count = bd.getString("clicked_count");
            phone_book_plan = bd.getString("phone_book_plan");

            name = bd.getString("name");
            telephone = bd.getString("telephone");
            img = bd.getString("img");
            Urls = bd.getString("url");
        }
        // customer_id stays null when nobody is logged in and is sent that way with the comment
        // request.
        User currentUser = SPUtils.getCurrentUser(context);
        if (currentUser != null) {
            customer_id = currentUser.getId();
        }
        tvTypeHot.setSelected(true);
        tvTypeTime.setSelected(false);

        typeNow = HIT;
        // This loading dialog is dismissed by the comment callbacks or by a failed
        // onShowPhoneBook; onStop also dismisses it.
        dialog = DialogManager.getDialog(this);
        dialog.show();
        // Comments are not requested here; onShowPhoneBook requests them after the entry arrives.
        dataProxy.showPhoneBook(this, phone_book_id);
        dataProxy.GetCategory(this);
    }

    /**
     * 获取评论内容
     *
     * @param type 类型排序
     */
    private void getYellowPageCommentList(String type) {
        // The page number is sent as a string; results come back through the comment callbacks
        // further down.
        dataProxy.commentList(this, customer_id, phone_book_id, page + "", type);
    }

    /**
     * 初始化页面
     */
    @Override
    public void init() {

        keyboardUtils = new KeyboardUtils(this);

        // Both header layouts are inflated without a parent and later added to the list as header
        // rows, so their child views are looked up on them rather than on the activity.
        pingLunHeader = LayoutInflater.from(context).inflate(R.layout.pinglun_header_view, null);

        tv_show = (TextView) pingLunHeader.findViewById(R.id.tv_show);

        tel = (TextView) pingLunHeader.findViewById(R.id.tel);
        address = (TextView) pingLunHeader.findViewById(R.id.address);

        iv_tel = (ImageView) pingLunHeader.findViewById(R.id.iv_tel);
        iv_url = (ImageView) pingLunHeader.findViewById(R.id.iv_url);
        phone_name = (TextView) pingLunHeader.findViewById(R.id.tv_phone_name);
        icon_phone = (ImageView) pingLunHeader.findViewById(R.id.icon_phone);
        head = (RelativeLayout) pingLunHeader.findViewById(R.id.head);
        statusHeader = LayoutInflater.from(context).inflate(R.layout.item_yellowpage_header_status, null);
        tvEdit = ((TextView) statusHeader.findViewById(R.id.tv_edit));
        tvTypeHot = (TextView) statusHeader.findViewById(R.id.tv_type_hot);
        tvTypeTime = (TextView) statusHeader.findViewById(R.id.tv_type_time);
        tvPingLunTag = (TextView) statusHeader.findViewById(R.id.pingluntag);

        pinglun = (FrameLayout) findViewById(R.id.pinglun);
        num_pinglun = (TextView) findViewById(R.id.num_pinglun);
        shoucang = (ImageView) findViewById(R.id.shoucang);
        shoucang.setClickable(false);
        shoucang.setSelected(false);
        mRootView = (RelativeLayout) findViewById(R.id.rl_root_view);

        tvRelease = (TextView) findViewById(R.id.tv_release);

        // keyHeight is a third of the screen height; on a 1920-pixel display it is 640, the growth
        // threshold the layout listener uses to detect the keyboard closing.
        keyHeight = (screenHeight = getWindowManager().getDefaultDisplay().getHeight()) / 3;
        share = (ImageView) findViewById(R.id.share);
        lv = (XListView) findViewById(R.id.pinglun_listView);
        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        lv.setXListViewListener(this);
        // Headers go in before any adapter is set because older ListView versions reject
        // addHeaderView after setAdapter; setAdapter(null) lets the header rows appear before any
        // comments arrive.
        lv.addHeaderView(pingLunHeader);
        lv.addHeaderView(statusHeader);
        lv.setAdapter(null);

        keyboardUtils.setUpUI((ViewGroup) mRootView, fmComment);
        commentList = new ArrayList<>();
        pinglun.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        share.setOnClickListener(this);
        iv_tel.setOnClickListener(this);
        iv_url.setOnClickListener(this);
        tvCorrection.setOnClickListener(this);
        //打开评论输入框
        tvComment.setOnClickListener(this);

        // Opens the add/edit form with the entry's current fields and nature categories for a
        // result. Its setClickable(false) must come after setOnClickListener, which makes the view
        // clickable; onGetCategory enables it, and onRefresh disables it again until the
        // categories reload.
        ivMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bd = new Bundle();
                bd.putString("from", "BusinessActivity");
                bd.putString("name", name);
                bd.putString("url", Urls);
                bd.putString("telephone", telephone);
                bd.putString("city", SPUtils.getString(context, "currentCityOfPhone"));
                bd.putString("phone_book_id", phone_book_id);
                bd.putString("phone_book_plan", phone_book_plan);
                bd.putParcelableArrayList("categoryNatureList", categoryNatureList);
                Intent intent = new Intent(BusinessActivity.this, AddBusinessMsgActivity.class);
                intent.putExtras(bd);
                startActivityForResult(intent, 123);
            }
        });
        ivMore.setClickable(false);

        tvRelease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not logged in: the login screen opens instead of posting.
                if (SPUtils.getCurrentUser(BusinessActivity.this) == null) {
                    Intent intentLogin = new Intent(BusinessActivity.this, LoginActivity.class);
                    startActivity(intentLogin);
                    return;
                }
                String content = etComment.getText().toString();
                // The entry id is read from the yellowPage singleton that onShowPhoneBook fills.
                // The post's outcome is reported only through onAddYellowPageComment, while
                // onRefresh reloads the entry and comments one second later.
                dataProxy.addYellowPageComment(BusinessActivity.this, yellowPage.getId(), SPUtils.getCurrentUser(context).getId(), content);
                etComment.setText("");
                keyboardUtils.hideKeyBoard();
                onRefresh();
            }
        });
        tvRelease.setClickable(false);


        ivInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                lv.smoothScrollToPositionFromTop(2, 0);
            }
        });
        // Switching the sort order marks the chosen tab and reloads from page 1 through onRefresh.
        tvTypeHot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tvTypeHot.setSelected(true);
                tvTypeTime.setSelected(false);
                typeNow = HIT;
                onRefresh();
            }
        });
        tvTypeTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tvTypeHot.setSelected(false);
                tvTypeTime.setSelected(true);
                typeNow = TYPE_CREAT_AT;
                onRefresh();
            }
        });
        tvEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessActivity.this, YellowPageEditActivity.class);
                intent.putExtra("phone_book_id", phone_book_id);
                startActivity(intent);
            }
        });
        // Detects the soft keyboard closing: when the root view's bottom grows by more than
        // keyHeight, the bottom bar returns and the comment box hides. With keyHeight 640, a
        // bottom moving from 1100 to 1920 (820 more) triggers it; zero values from the first
        // layout pass are skipped.
        mRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    rlBottom.setVisibility(View.VISIBLE);
                    fmComment.setVisibility(View.GONE);
                }
            }
        });
        // Comment text is limited to 200 characters through MaxLengthWatcher.
        etComment.addTextChangedListener(new MaxLengthWatcher(etComment, 200));
        tvRelease.setSelected(true);

        tvRelease.setClickable(true);
        // The time sort stays disabled until canClick runs after the first comment response.
        tvTypeTime.setClickable(false);

        initData();
    }

    /**
     * Blurs the bitmap off the main thread with BoxBlurFilterUtil, then sets the result as the
     * header background in onPostExecute, which runs on the main thread.
     */
    private void showImg(Bitmap bm) {
        task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                Bitmap bitmap = null;
                bitmap = BoxBlurFilterUtil.BoxBlurFilter((Bitmap) params[0]);
                return bitmap;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                Drawable background = new BitmapDrawable(context.getResources(), (Bitmap) o);
                head.setBackgroundDrawable(background);
            }
        }.execute(bm);
    }

    /**
     * Fallback header used when the entry has no photo: shows the name's first character over a
     * solid color chosen by colorSelect. colorSelect must parse to a number from 0 to 6; the
     * default "6" selects the last color.
     */
    public void showColor() {
        String[] mcolorDescription = {"#FF302E", "#EF2C2A", "#8D00FE", "#FF3A68", "#FF6100", "#FBD81A", "#19B2FE"};
        int colorIndex = Integer.parseInt(colorSelect);
        tv_show.setVisibility(View.VISIBLE);
        icon_phone.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(name)) {
            tv_show.setText(name.substring(0, 1));
        }
        head.setBackgroundColor(Color.parseColor(mcolorDescription[colorIndex]));
    }

    /**
     * Target of the back-button click bound in the view binder.
     */
    void finish(View view) {
        finish();
    }

    @Override
    public void onShowPhoneBook(boolean success, ListPhone phone) {
        // Responses that arrive after the activity starts finishing are dropped, so no views are
        // touched then; the other callbacks make the same check.
        if (isFinishing()) {
            return;
        }
        if (success) {
            // Comments are requested first, using the current page and sort order; the loading
            // dialog stays up until that response arrives.
            getYellowPageCommentList(typeNow);
            imgUrl = phone.getPhoto();
            if (TextUtils.isEmpty(imgUrl)) {
                showColor();
                isshow = true;
            } else {
                isshow = false;
                tv_show.setVisibility(View.INVISIBLE);
            }
            // A relative photo path is made absolute by prefixing a fixed base address; a null
            // path stays null.
            if (imgUrl != null && !imgUrl.startsWith("http")) {
                imgUrl = "https://www.store.example/" + imgUrl;
            }
            ImageUtils.disPlay(this, icon_phone, imgUrl);
            tel.setText(phone.getTelephone());

            address.setText(phone.getUrl());
            phone_name.setText(phone.getName());

            name = phone.getName();
            telephone = phone.getTelephone();
            Urls = phone.getUrl();

            comment_count = phone.getComment_count();
            clicked_count = phone.getClicked_count();

            share_title = phone.getShare_title();
            share_url = phone.getShare_url();
            share_logo = phone.getShare_logo();
            share_content = phone.getShare_content();

            // The comment badge is hidden only for the exact string "0"; any other value is shown
            // as text.
            if ("0".equals(comment_count)) {
                num_pinglun.setVisibility(View.GONE);
            } else {
                num_pinglun.setVisibility(View.VISIBLE);
                num_pinglun.setText(comment_count);
            }
            // Marks the favorite icon if any saved entry has the same id; the toggle becomes
            // usable only after this check.
            List<YellowPage> dataList = yellowPageDao.findCurrentData(context);
            for (YellowPage entity : dataList) {
                if (entity.getId().equals(phone.getId())) {
                    shoucang.setSelected(true);
                }
            }
            shoucang.setClickable(true);


            // From here the singleton holds this entry, which the favorite toggle and the comment
            // post read.
            yellowPage.copyProperty(phone);

            if (!isshow) {
                //模糊处理图片 
                Glide.with(this).load(imgUrl).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        final Bitmap bitmap = ((GlideBitmapDrawable) glideDrawable.getCurrent()).getBitmap();
                        Bitmap boxBlurFilter = BoxBlurFilterUtil.BoxBlurFilter(bitmap);
                        Drawable drawable = new BitmapDrawable(context.getResources(), boxBlurFilter);
                        head.setBackgroundDrawable(drawable);
                        return false;
                    }
                }).into(icon_phone);
            }
        } else {
            // On failure no comment request is made, so the loading indicators are closed here
            // instead.
            dialog.dismiss();
            PromptManager.closeProgressDialog();
            onLoad();
        }
    }

    @Override
    public void onClick(final View view) {
        Intent intent = null;
        AlertDialog d = null;
        View v = null;
        switch (view.getId()) {
            case R.id.correction:
                // The original intent extras are passed on unchanged to the correction screen.
                Bundle bd = getIntent().getExtras();
                if (bd != null) {
                    phone_book_id = bd.getString("phone_book_id");

                }
                intent = new Intent(BusinessActivity.this, ContentCorrectionActivity.class);
                intent.putExtras(bd);
                startActivity(intent);
                break;
            case R.id.tv_comment:
                // Opens the comment box and hides the bottom bar; the layout listener in init
                // reverses this when the keyboard closes.
                keyboardUtils.changeKeyboardStatus();
                fmComment.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.INVISIBLE);
                etComment.requestFocus();

                break;
            case R.id.iv_tel:
                // Because helper is kept once created, the delete-then-insert of this entry
                // through DatabaseHelper runs only on the first call tap in this activity
                // instance; the call dialog is shown on every tap.
                if (helper == null) {
                    helper = new DatabaseHelper(context.getApplicationContext());
                    helper.delete(name, telephone, comment_count, clicked_count, imgUrl, phone_book_id, Urls);
                    helper.insert(name, telephone, "", comment_count, clicked_count, imgUrl, phone_book_id, Urls);
                }

                d = new AlertDialog.Builder(context).create();
                v = View.inflate(context, R.layout.confirm_call, null);
                CallDialogUtil.detilCall(context, v, tel.getText().toString(), d);
                break;
            case R.id.iv_url:
                // With no link, the tap does nothing.
                if (!TextUtils.isEmpty(Urls)) {
                    intent = new Intent(context, EmptyHtmlActivity.class);
                    intent.putExtra("url", Urls);
                    intent.putExtra("title", name);
                    startActivity(intent);
                }
                break;
            case R.id.share:

                if (clickonce) {
                    clickonce = false;
                    showPop();
                }
                break;
            case R.id.shoucang:
                // Toggles the favorite in YellowPageDao using the singleton and flips the icon
                // state to match.
                if (shoucang.isSelected()) {
                    shoucang.setSelected(false);
                    yellowPageDao.delete(yellowPage, context);
                    Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                } else {
                    shoucang.setSelected(true);
                    yellowPageDao.add(context, yellowPage);
                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds a new share popup from the entry's share fields. clickonce is reset at once, so the
     * guard in onClick only covers the time until this method runs.
     */
    private void showPop() {
        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.gaosi);
        clickonce = true;
        shares = new SharePopupWindows(context, enableLogo, phone_book_id, share_phone_book);
        ActivityUtil.showShares(context, share_logo, share_content, share_title, share_url, main_lay, this, shares);
    }

    @Override
    public void onAddYellowPageComment(boolean success) {
        if (isFinishing()) {
            return;
        }
        if (success) {
            Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivMore.setClickable(false);
                PromptManager.showProgressDialog(context);
                dataProxy.showPhoneBook(BusinessActivity.this, phone_book_id);
                dataProxy.GetCategory(BusinessActivity.this);
                lv.setPullLoadEnable(true);
                commentList.clear();
                if (speakPhoneAdapter != null) speakPhoneAdapter.notifyDataSetChanged();
                page = 1;
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

        // Advances the page, then requests it with the current sort; onGetMoreData appends the
        // result.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                getYellowPageCommentList(typeNow);
            }
        }, 1000);

    }

    @Override
    public void onYellowpageCommentList(List<CommentList> commentLists) {
        if (isFinishing()) {
            return;
        }
        dialog.dismiss();
        canClick();
        PromptManager.closeProgressDialog();
        onLoad();
        commentList.clear();
        commentList.addAll(commentLists);
        if (commentList != null && commentList.size() > 0) {
            if (speakPhoneAdapter == null) {
                speakPhoneAdapter = new SpeakPhoneAdapter(context, commentList, imgUrl, name, telephone, share_title, share_url, share_logo, share_content, phone_book_id);
                lv.setAdapter(speakPhoneAdapter);
            } else {
                speakPhoneAdapter.notifyDataSetChanged();
            }
        }


    }

    @Override
    public void ongetNoComment() {

        if (isFinishing()) {
            return;
        }
        dialog.dismiss();
        PromptManager.closeProgressDialog();
        canClick();
        onLoad();
        lv.setPullLoadEnable(false);
        lv.getFooterView().setState(4);
        lv.getFooterView().show();
    }

    /**
     * 此处停止加载和刷新旋转的圆圈的控件
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.setRefreshTime(ActivityUtil.getTimeStr());
        lv.stopLoadMore();
    }

    @Override
    public void onGetMoreData(List<CommentList> commentLists) {
        if (isFinishing()) {
            return;
        }
        dialog.dismiss();
        PromptManager.closeProgressDialog();
        onLoad();

        commentList.addAll(commentLists);
        if (speakPhoneAdapter == null) {
            speakPhoneAdapter = new SpeakPhoneAdapter(context, commentList, imgUrl, name, telephone, share_title, share_url, share_logo, share_content, phone_book_id);
            lv.setAdapter(speakPhoneAdapter);
        } else {
            speakPhoneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void ongetNoMoreData() {
        if (isFinishing()) {
            return;
        }
        dialog.dismiss();
        PromptManager.closeProgressDialog();
        lv.setPullLoadEnable(false);
        lv.getFooterView().setState(3);
        lv.getFooterView().show();
    }


    /**
     * 请求完数据后，按钮可点击
     */
    void canClick() {
        tvTypeTime.setClickable(true);
        tvTypeHot.setClickable(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onGetCategory(boolean success, CategoryList categoryList) {
        if (isFinishing()) {
            return;
        }
        if (success) {
            categoryNatureList = categoryList.getNature();
            ivMore.setClickable(true);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
        if (shares != null)
            shares.dismiss();
        return false;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancel sends what 0, so handleMessage only dismisses the popup.
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Success leaves what at its default of 0, so handleMessage only dismisses the popup;
        // arg1, arg2 and obj are set but not read there.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 1;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Set in init from the display height; keyHeight is one third of it.
     */
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度
    String img;
}
