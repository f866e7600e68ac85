/*
 * Shows one news article in a WebView that sits as a header inside a pull-up-to-load comment list,
 * and lets the user save the article locally, post comments and share it. init reads the intent
 * extras, configures the WebView and starts loading the article. Only when the page finishes are
 * the save and comment icons enabled and the first comment page requested, sorted by creation
 * time. Comment pages come back through the DataProxy listener callbacks, which replace or extend
 * newsCommentsList and refresh the adapter. Refresh and load-more run after a one-second delay and
 * share the page and type fields. Share results are forwarded through UIHandler to handleMessage.
 */
package com.h2y.android.shop.activity.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.MagpieApplication;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.NewsCommentAdapter;
import com.h2y.android.shop.activity.db.XiaoDaNews.XiaoDaNews;
import com.h2y.android.shop.activity.db.XiaoDaNews.XiaoDaNewsDao;
import com.h2y.android.shop.activity.model.NewsComment;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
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

/**
 * 新闻详情activity
 */
@SuppressLint("SetJavaScriptEnabled")
public class XiaodaNewsDetailActivity extends BaseActivity implements DataProxy.AddXiaoDaNewsCommentListener,
        DataProxy.NewsCommentListListener, Handler.Callback, PlatformActionListener, XListView.IXListViewListener, DataProxy.AnnouncementCommentHitListener {


    private String title;
    private Handler mHandler = new Handler();
    String url;

    @Bind(R.id.title_middle)
    TextView title_middle;
    @Bind(R.id.shoucang)
    ImageView ivShoucang;
    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.fm_comment)
    ScrollView fmComment;
    @Bind(R.id.bottom)
    RelativeLayout rlBottom;
    @Bind(R.id.tv_comment)
    TextView tvComment;
    @Bind(R.id.tv_release)
    TextView tvRelease;
    @Bind(R.id.lv_news_comment)
    XListView lvNewsComment;
    @Bind(R.id.pinglun)
    ImageView ivPinglun;
    @Bind(R.id.pinglunNum)
    TextView pinglunNum;
    @Bind(R.id.share)
    ImageView share_iv;
    @Bind(R.id.main_lays)
    LinearLayout main_lays;
    private String imageShareUrl;
    /**
     * The share button acts only while this is true; it is cleared before the popup is built and
     * set back inside showPop.
     */
    private boolean clickonce = true;
    private String share_annoucement = "share_annoucement";
    /**
     * Handed to the adapter by reference, so each change must be followed by notifyDataSetChanged;
     * a refresh replaces its contents and load-more appends to them.
     */
    List<NewsComment> newsCommentsList;
    private NewsCommentAdapter newsCommentAdapter;
    private DataProxy dataProxy;
    private String newsId;
    /**
     * Raw extra that is copied into the shared XiaoDaNews instance together with newsId.
     */
    private String data;
    private int screenHeight = 0;// 屏幕高度
    /**
     * Set in init to a third of screenHeight; for example, a 1920-pixel display gives 640, the
     * least growth of the root layout's bottom edge that counts as the keyboard closing.
     */
    private int keyHeight = 0; // 软件盘弹起后所占高度阀值

    private static final String TYPE_CREAT_AT = "created_at";
    private static final String HIT = "hits";

    /**
     * 1-based page index sent with every comment request; onRefresh resets it to 1 and onLoadMore
     * increments it.
     */
    private int page = 1;
    /**
     * Sort key sent with each request, either TYPE_CREAT_AT or HIT, switched by the two header
     * tabs.
     */
    private String type;
    private View newsCommentWebView;//newsCommentWebView用户拼接listView
    private TextView tvTypeHot;
    private TextView tvTypeTime;
    ProgressBar progressBar;
    WebView webview;
    private KeyboardUtils keyboardUtils;
    RelativeLayout rlRootView;
    private TextView pingluntag;
    LinearLayout llComment;

    /**
     * Shared object describing the current article; init fills it from the extras, and saving,
     * unsaving and posting use it and its id.
     */
    XiaoDaNews xiaodaNews = XiaoDaNews.getInstance();
    XiaoDaNewsDao xiaodanewsDao = new XiaoDaNewsDao(MagpieApplication.getApp());
    @Override
    public void setContent() {
        setContentView(R.layout.activity_xiaoda_news_detail);
    }

    @Override
    public void init() {
        // Default sort is creation time, matching the time tab that is selected further down.
        type = TYPE_CREAT_AT;
        rlRootView = (RelativeLayout) findViewById(R.id.rl_root_view);
        keyboardUtils = new KeyboardUtils(this);
        newsCommentsList = new ArrayList<>();
        // The article WebView, the sort tabs and the comment header live in a separately inflated
        // header layout, so they are looked up on newsCommentWebView, not on the activity.
        newsCommentWebView = LayoutInflater.from(context).inflate(R.layout.news_comment_webview, null);
        tvTypeHot = (TextView) newsCommentWebView.findViewById(R.id.tv_type_hot);
        tvTypeTime = (TextView) newsCommentWebView.findViewById(R.id.tv_type_time);
        progressBar = (ProgressBar) newsCommentWebView.findViewById(R.id.pb);
        webview = (WebView) newsCommentWebView.findViewById(R.id.webview);
        llComment = (LinearLayout) newsCommentWebView.findViewById(R.id.ll_comment);
        pingluntag = (TextView) newsCommentWebView.findViewById(R.id.pingluntag);
        // Kept invisible until onPageFinished, so a half-loaded page is not shown.
        webview.setVisibility(View.INVISIBLE);
        lvNewsComment.setPullLoadEnable(true);
        // Only pull-up loading is on; page 1 is reloaded through the sort tabs and after posting
        // instead.
        lvNewsComment.setPullRefreshEnable(false);
        lvNewsComment.setXListViewListener(this);
        lvNewsComment.addHeaderView(newsCommentWebView);
        // With no adapter the header can show before any comments; the real adapter is created
        // with the first non-empty result.
        lvNewsComment.setAdapter(null);

        ivPinglun.setClickable(false);

        // Detects the soft keyboard closing. When the root's bottom edge moves down by more than
        // keyHeight (for example from 1200 to 1920 with keyHeight 640), the compose box is hidden
        // and the bottom bar restored. Zero values from a first layout pass are ignored.
        rlRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {

                // old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值

                // 布局底部回落超过1/3屏幕高，就认为软键盘收起

                if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    rlBottom.setVisibility(View.VISIBLE);
                    fmComment.setVisibility(View.GONE);
                }

            }
        });

        tvTypeHot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvTypeHot.setSelected(true);
                tvTypeTime.setSelected(false);
                // Switching tab sets the new sort and goes through onRefresh, so the list restarts
                // at page 1.
                type = HIT;
                onRefresh();
            }
        });

        tvTypeTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvTypeHot.setSelected(false);
                tvTypeTime.setSelected(true);
                type = TYPE_CREAT_AT;
                onRefresh();
            }
        });
        // The time tab, already the active sort, is not clickable until canClick runs when the
        // first comment list arrives.
        tvTypeTime.setClickable(false);
        tvTypeHot.setSelected(false);
        tvTypeTime.setSelected(true);
        dataProxy = new DataProxy(context);
        llComment.setVisibility(View.GONE);
        title = getIntent().getStringExtra("title");
        newsId = getIntent().getStringExtra("newsId");
        data = getIntent().getStringExtra("data");

        imageShareUrl = getIntent().getStringExtra("imageUrl");
        if (imageShareUrl != null) {
            imageShareUrl = "https://www.shop.example/" + imageShareUrl;
        }
        // The shared object is filled only when both extras are present; otherwise it keeps
        // whatever it held before.
        if (!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(data)) {
            xiaodaNews.copyProperty(newsId, data);
        }

        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;

        title_middle.setText(title);
        url =
                getIntent().getStringExtra("url");
        // The save icon stays inactive until onPageFinished has checked whether this article is
        // already saved.
        ivShoucang.setClickable(false);
        ivShoucang.setSelected(false);
        etComment.addTextChangedListener(new MaxLengthWatcher(etComment, 200));
        tvRelease.setSelected(true);
        tvRelease.setClickable(true);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);// 是否使用javascrip脚本
        // LOAD_NO_CACHE fetches the article from the network on every load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        progressBar.setMax(100);


        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown on every progress update and hidden once progress reaches 100.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        webview.setVerticalScrollBarEnabled(false);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL is consumed without loading anything.
                if (url == null) {
                    return true;
                }
                //如果单点url拨号界面
                if (url.startsWith("tel:")) {//电话链接
                    // Phone links go to the system dialer through ACTION_VIEW, while every other
                    // link loads in this same WebView; returning true tells the WebView not to
                    // handle the link itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;//返回true
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for each finished load, including links followed inside the view, so each
                // one shows the comment header, rechecks the saved state and requests the comment
                // list again.
                super.onPageFinished(view, url);
                llComment.setVisibility(View.VISIBLE);
                List<XiaoDaNews> currentData = xiaodanewsDao.findCurrentData(context);
                // Selects the save icon when the saved articles contain this id; this loop never
                // deselects it.
                for (XiaoDaNews xiaodanews : currentData) {
                    if (xiaodaNews.getId().equals(xiaodanews.getId())) {
                        ivShoucang.setSelected(true);
                    }
                }
                ivPinglun.setClickable(true);
                webview.setVisibility(View.VISIBLE);
                keyboardUtils.setUpUI(rlRootView, fmComment);
                ivShoucang.setClickable(true);
                getCommentList(type);
            }

        });


        webview.loadUrl(url);
    }

    /**
     * Stores the sort type and requests the current page, with the page number sent as a string
     * and this activity as the listener for the result callbacks.
     */
    private void getCommentList(String type) {
        this.type = type;
        dataProxy.onGetNewscommentList(this, newsId, page + "", type);
    }


    @OnClick(R.id.back)
    void onBack() {
        finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAddXiaoDaNewsComment(boolean state) {
        if (isFinishing()) {
            return;
        }
        // A successful post reloads page 1 so the new comment can appear; a failed one changes
        // nothing.
        if (state) {
            onRefresh();
        }
    }

    @Override
    public void onNewsCommentList(List<NewsComment> list) {
        if (isFinishing()) {
            return;
        }
        // Stops the list indicators, makes the sort tabs clickable and closes the dialog that
        // onRefresh opened, then replaces the list with this page.
        onLoad();
        canClick();
        PromptManager.closeProgressDialog();
        newsCommentsList.clear();
        newsCommentsList.addAll(list);
        if (newsCommentsList != null && newsCommentsList.size() > 0) {
            // The adapter and item-click listener are created once, on the first non-empty result;
            // later results only notify the adapter. An empty first result leaves the adapter
            // null.
            if (newsCommentAdapter == null) {
                if (SPUtils.getCurrentUser(context) != null) {
                    // The hit request is sent only when the adapter is created and only for a
                    // logged-in user, passing the current page and this activity as callback.
                    dataProxy.hitAnnouncementComment(this, SPUtils.getCurrentUser(context).getId(), newsId, page);
                }
                newsCommentAdapter = new NewsCommentAdapter(context, newsCommentsList, title, url, imageShareUrl, "示例商城，极速配送", newsId);
                lvNewsComment.setAdapter(newsCommentAdapter);
                lvNewsComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 列表前有两个头部视图
                        Intent intent = new Intent(context, XiaodaNewsCommentActivity.class);
                        // The list position counts the header rows, so subtracting 2 maps it into
                        // newsCommentsList; for example, the row at position 2 reads index 0.
                        intent.putExtra("id", newsCommentsList.get(position - 2).getId());
                        intent.putExtra("avatar_url", newsCommentsList.get(position - 2).getAvatar_url());
                        intent.putExtra("name", newsCommentsList.get(position - 2).getName());
                        intent.putExtra("created_at_str", newsCommentsList.get(position - 2).getCreated_at_str());
                        intent.putExtra("content", newsCommentsList.get(position - 2).getContent());
                        intent.putExtra("Hits", newsCommentsList.get(position - 2).getHits());
                        intent.putExtra("is_hits_flag", newsCommentsList.get(position - 2).getIs_hits_flag());
                        intent.putExtra("reply_count", newsCommentsList.get(position - 2).getReply_count());
                        intent.putExtra("newsId", newsId);
                        intent.putExtra("sharename", "示例商城,极速配送");
                        intent.putExtra("title", title);
                        intent.putExtra("url", url);
                        intent.putExtra("logo", imageShareUrl);
                        context.startActivity(intent);
                    }
                });

            } else {
                newsCommentAdapter.notifyDataSetChanged();
            }
        }
        if (newsCommentsList != null && newsCommentsList.size() != 0) {
            pinglunNum.setVisibility(View.VISIBLE);
            // The badge shows the size of the loaded list, for example 10 after a page of ten
            // comments; an empty result leaves the previous number in place.
            pinglunNum.setText(String.format("%s", newsCommentsList.size()));
        }
    }

    @Override
    public void onGetMoreData(List<NewsComment> list) {
        if (isFinishing()) {
            return;
        }
        onLoad();
        PromptManager.closeProgressDialog();
        // Appends the next page to the same list; if no adapter exists yet, one is created and set
        // here.
        newsCommentsList.addAll(list);
        if (newsCommentAdapter == null) {
            newsCommentAdapter = new NewsCommentAdapter(context, newsCommentsList, title, url, imageShareUrl, "示例商城，极速配送", newsId);
            lvNewsComment.setAdapter(newsCommentAdapter);
        } else {
            newsCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void ongetNoComment() {
        if (isFinishing()) {
            return;
        }
        onLoad();
        PromptManager.closeProgressDialog();
        // Turns off pull loading and shows the footer in state 4; the next onRefresh turns loading
        // back on.
        lvNewsComment.setPullLoadEnable(false);
        lvNewsComment.getFooterView().setState(4);
        lvNewsComment.getFooterView().show();
    }

    @Override
    public void ongetNoMoreData() {
        if (isFinishing()) {
            return;
        }
        onLoad();
        PromptManager.closeProgressDialog();
        // Same as ongetNoComment, but the footer is shown in state 3.
        lvNewsComment.setPullLoadEnable(false);
        lvNewsComment.getFooterView().setState(3);
        lvNewsComment.getFooterView().show();
    }

    @Override
    public void onRefresh() {
        // 刷新
        PromptManager.showProgressDialog(context);
        // The progress dialog appears at once, but the request waits one second and is dropped if
        // the screen is finishing by then. Resetting page to 1 and re-enabling pull loading undo
        // an earlier end-of-list state.
        mHandler.postDelayed(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                lvNewsComment.setPullLoadEnable(true);
                page = 1;
                getCommentList(type);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // 加载
        mHandler.postDelayed(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // page is advanced only when the delayed task runs, so from page 1 the request
                // asks for page 2.
                page++;
                getCommentList(type);
            }
        }, 1000);
    }

    private void onLoad() {
        // 加载停止
        lvNewsComment.stopRefresh();
        lvNewsComment.setRefreshTime(ActivityUtil.getTimeStr());
        lvNewsComment.stopLoadMore();
    }

    void canClick() {
        tvTypeTime.setClickable(true);
        tvTypeHot.setClickable(true);
    }

    @OnClick(R.id.shoucang)
    void onCollection(View view) {
        // The icon's selected state means saved; a tap flips it and adds the shared news object
        // to, or removes it from, the local store.
        if (ivShoucang.isSelected() == false) {
            ivShoucang.setSelected(true);
            xiaodanewsDao.add(context, xiaodaNews);
            Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
        } else {
            ivShoucang.setSelected(false);
            xiaodanewsDao.delete(xiaodaNews, context);
            Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.pinglun)
    void pingLun(View v) {
        // Scrolls to position 2, the same offset the item click subtracts, so the first comment
        // row comes to the top.
        lvNewsComment.setSelection(2);
    }

    @OnClick(R.id.tv_comment)
    void onComment(View view) {

        // INVISIBLE keeps the bar's space in the layout while the compose box shows; the layout
        // listener in init reverses both changes when the keyboard closes.
        rlBottom.setVisibility(View.INVISIBLE);
        fmComment.setVisibility(View.VISIBLE);
        keyboardUtils.changeKeyboardStatus();
        etComment.requestFocus();
    }

    @OnClick(R.id.tv_release)
    void onRelease(View view) {
        // Without a logged-in user, only the login screen opens and the typed text is kept.
        if (SPUtils.getCurrentUser(this) == null) {
            this.startActivity(new Intent(this, LoginActivity.class));
        } else {
            String contentStr = etComment.getText().toString();
            // The text is sent as typed and then cleared; a successful post also calls onRefresh
            // through onAddXiaoDaNewsComment, besides the onRefresh call below.
            dataProxy.addXiaoDaNewsComment(this, xiaodaNews.getId(), SPUtils.getCurrentUser(context).getId(), contentStr);
            etComment.setText("");
            keyboardUtils.hideKeyBoard();
            onRefresh();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickonce) {
                    clickonce = false;
                    showPop();
                }

            }

            private void showPop() {
                // Each opening builds a new popup with a decoded background bitmap and keeps it in
                // share, so handleMessage can dismiss it.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.gaosi);
                clickonce = true;
                share = new SharePopupWindows(context, bmp, newsId, share_annoucement);
                ActivityUtil.showShares(context,
                        imageShareUrl, "示例商城,极速配送", title, url,
                        main_lays, XiaodaNewsDetailActivity.this, share);
            }
        });
    }

    SharePopupWindows share;

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (isFinishing()) {
            return;
        }
        // Success leaves what at 0, with arg1 and arg2 carrying a flag and the action, so
        // handleMessage only dismisses the popup.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (isFinishing()) {
            return;
        }
        Message message = new Message();
        // what set to 1 is the one case in which handleMessage shows the failure toast.
        message.what = 1;
        UIHandler.sendMessage(message, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (isFinishing()) {
            return;
        }
        Message message = new Message();
        // A cancel uses what 0, like success, so no toast appears.
        message.what = 0;
        UIHandler.sendMessage(message, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every path returns false, so the message is never reported as consumed.
        if (isFinishing()) {
            return false;
        }
        if (msg.what == 1) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
        if (share != null) {
            share.dismiss();
        }
        return false;
    }

    @Override
    public void commentClickLike(boolean b, Integer id, String message) {
        if (isFinishing()) {
            return;
        }
        // A successful result calls onLoadMore, which advances page by one after the delay.
        if (b) {
            onLoadMore();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView stops loading and is destroyed before super.onDestroy runs.
        if (webview != null) {
            webview.stopLoading();
            webview.destroy();
        }
        super.onDestroy();
    }
}
