/*
 * Shows one gift ticket. init reads the ticket id and a status string from the intent extras,
 * styles the invite button by status, and then fetches the ticket as JSON over HTTP. On success,
 * showDetail fills the text views, loads the rule HTML into the WebView and makes the invite
 * button clickable; on failure, a retry panel is shown whose button repeats the same request. The
 * parsed TicketDetail is kept in a field that the share popup and the QR code popup read, so both
 * need a successful load before they run. The share and QR listeners post messages back to this
 * activity, and onDestroy tears down the WebView.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.TicketDetail;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.SharePopupWindow;
import com.h2y.android.shop.activity.view.widget.SharePopupWindows;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mob.tools.utils.UIHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class TicketDetailsActivity extends BaseActivity implements Handler.Callback {
    @Bind(R.id.failed_location)
    LinearLayout llFailedLocation;
    @Bind(R.id.again)
    Button again;
    @Bind(R.id.detail)
    LinearLayout llDetail;
    @Bind(R.id.title_middle)
    TextView title_middle;
    @Bind(R.id.right)
    TextView right;
    @Bind(R.id.splite_line)
    View splite_line;
    @Bind(R.id.img_product)
    ImageView img_product;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_count)
    TextView tv_count;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.btn_invite)
    Button btn_invite;
    @Bind(R.id.wb_desc)
    WebView wb_desc;
    @Bind(R.id.ll_rootview)
    LinearLayout llRootView;
    /**
     * Raw status extra; init compares it against "1", "-1" and "0", so it must be present in the
     * extras or the first comparison throws.
     */
    private String status;
    private String ticketID;
    /**
     * Null until a request succeeds; showPop and the QR popup dereference it.
     */
    private TicketDetail ticketDetail;
    private AsyncTask task;
    /**
     * Guard flag read by the invite click handler so that a tap proceeds only while it is true.
     */
    private boolean oneceClick = true;
    private SharePopupWindows shares;
    private String share_product = "share_product";

    /**
     * Wired to the back view by the binder rather than through an annotation here.
     */
    void onFinish() {
        finish();
    }

    @OnClick(R.id.again)
    public void onClick() {
        // Looks up the current user's id again on each retry, so a user who is not logged in fails
        // here just as in init.
        getTicketDetail(ticketID, SPUtils.getCurrentUser(context).getId());
    }


    @Override
    public void setContent() {
        setContentView(R.layout.activity_ticket_details);
    }

    @Override
    public void init() {
        // Details stay hidden until showDetail runs, so a slow or failed load never shows empty
        // fields.
        llDetail.setVisibility(View.GONE);
        // getExtras returns null when the intent carries no extras, so callers must always supply
        // both ticketID and status.
        Bundle bundle = getIntent().getExtras();
        ticketID = bundle.getString("ticketID");
        status = bundle.getString("status");
        title_middle.setText("礼券详情");
        right.setVisibility(View.INVISIBLE);
        splite_line.setVisibility(View.GONE);
        // "1" and "-1" both grey out the button with a fixed label; only "0" attaches the share
        // handler, and any other value leaves the button as laid out.
        if (status.equals("1")){
            btn_invite.setClickable(false);
            btn_invite.setBackgroundColor(Color.GRAY);
            btn_invite.setTextColor(Color.WHITE);
            btn_invite.setText("已邀请");
        }else if(status.equals("-1")){
            btn_invite.setClickable(false);
            btn_invite.setBackgroundColor(Color.GRAY);
            btn_invite.setTextColor(Color.WHITE);
            btn_invite.setText("已失效");
        }else if(status.equals("0")){
            btn_invite.setClickable(false);
            btn_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (oneceClick) {
                        oneceClick = false;
                        showPop();
                    }
                }

                private void showPop() {
                    // Logo and share link are relative paths from the ticket, turned into absolute
                    // URLs by prefixing the site address.
                    String logo = "https://www.shop.example/" + ticketDetail.getLogo();

                    String desc = ticketDetail.getDesc();

                    String title = ticketDetail.getTitle();
                    String url = "https://www.shop.example/" + ticketDetail.getUrl();

                    Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.gaosi);
                    // Clears the flag again so that a later tap can open the share popup once
                    // more.
                    oneceClick = true;
                    shares = new SharePopupWindows(context, logoBitmap, null, share_product);

                    // Hands the share text, links, anchor view llRootView and the popup instance
                    // to ActivityUtil.showShares.
                    ActivityUtil.showShares(context, logo, desc, title, url, llRootView, null, shares);
                }
            });
        }
        // Initial load; the retry button repeats exactly this call.
        getTicketDetail(ticketID, SPUtils.getCurrentUser(context).getId());
    }


    public void getTicketDetail(String ticketID, String getId) {
        // The progress dialog opened here is closed by whichever callback runs, unless the
        // activity is already finishing.
        PromptManager.showProgressDialog(context, true);
        // Ids are inserted as they are, without URL encoding; for example, ticket "12" and
        // customer "7" give product_ticket_id=12&customer_id=7.
        String url = String.format(
                "https://www.shop.example/api/v1/productTicket/product_ticket_detail?product_ticket_id=%s&customer_id=%s",
                ticketID, getId);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // Once the activity is finishing, the response is dropped so that no view of a
                // closing screen gets updated.
                if (TicketDetailsActivity.this.isFinishing()) {
                    return;
                }
                PromptManager.closeProgressDialog();
                // Decodes with the platform default charset.
                String result = new String(responseBody);
                // A non-200 status or an empty body leaves the details hidden and shows no retry
                // panel either; only the progress dialog closes.
                if (statusCode == 200 && !TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    // Malformed JSON makes Gson throw here, inside the callback.
                    TicketDetail ticketDetail = gson.fromJson(result,
                            new TypeToken<TicketDetail>() {
                            }.getType());
                    // Stored on the activity as well as passed on, because the share and QR
                    // handlers read the field later.
                    TicketDetailsActivity.this.ticketDetail = ticketDetail;
                    showDetail(ticketDetail);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (TicketDetailsActivity.this.isFinishing()) {
                    return;
                }
                PromptManager.closeProgressDialog();
                // Swaps the hidden detail panel for the retry panel whose button calls
                // getTicketDetail again.
                llDetail.setVisibility(View.GONE);
                llFailedLocation.setVisibility(View.VISIBLE);

                L.d("getAllCoupons:" + statusCode);
            }
        });
    }

    private void showDetail(TicketDetail ticketDetail) {
        // Exactly one of the two panels is visible after this point.
        llFailedLocation.setVisibility(View.GONE);
        llDetail.setVisibility(View.VISIBLE);


        tv_name.setText(ticketDetail.getTitle());
        // Appends a unit suffix to the count, so 6 is shown as "6瓶".
        tv_count.setText(String.format("%s瓶", ticketDetail.getProduct_num()));
        // If either date is null, string concatenation shows it as the text "null".
        tv_date.setText(ticketDetail.getStart_date() + "——" + ticketDetail.getEnd_date());
        String desc = ticketDetail.getRule_content();


        // tel: links are passed to the system as an ACTION_VIEW intent; any other link loads
        // inside this WebView; returning true tells the WebView not to handle the URL itself.
        wb_desc.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse(url));
                        startActivity(intent);
                    } else {
                        view.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Wraps the rule content in a minimal UTF-8 page with a null base URL; a null rule content
        // is rendered as the word "null".
        wb_desc.loadDataWithBaseURL(null, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + desc + "</body></html>", "text/html", "UTF-8", null);

        // The button becomes clickable only once data is on screen, since the share handler needs
        // ticketDetail.
        btn_invite.setClickable(true);
        // Concatenating with "" turns a null avatar URL into the string "null" rather than passing
        // null.
        ImageUtils.disPlay(this, img_product, ticketDetail.getProduct_avatar_url() + "");

    }

    /**
     * Receives the messages that pListener posts through UIHandler; returning false reports each
     * one as unhandled.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
    /**
     * Each callback returns early when the activity is finishing; otherwise it posts a message
     * back to this activity: what=1 on error, arg1=1 with the action and platform on success, and
     * what=0 on cancel.
     */
    PlatformActionListener pListener = new PlatformActionListener() {
        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            // 分享失败的界面
            if (TicketDetailsActivity.this.isFinishing()) {
                return;
            }
            Message msg = new Message();
            msg.what = 1;
            UIHandler.sendMessage(msg, TicketDetailsActivity.this);
        }

        @Override
        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            // 分享成功的界面
            if (TicketDetailsActivity.this.isFinishing()) {
                return;
            }
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = plat;
            UIHandler.sendMessage(msg, TicketDetailsActivity.this);
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
            // 取消分享的界面
            if (TicketDetailsActivity.this.isFinishing()) {
                return;
            }
            Message msg = new Message();
            msg.what = 0;
            UIHandler.sendMessage(msg, TicketDetailsActivity.this);
        }
    };

    /**
     * 二维码回调
     */
    SharePopupWindow.TwoDimensionalCodeListener tListener = new SharePopupWindow.TwoDimensionalCodeListener() {
        // Kept as a field so the click handler created below can dismiss the popup that this
        // method built.
        PopupWindow pop;

        @Override
        public void show2DimensionalCodePop() {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_two_dimensional_code, null);
            // The popup covers the whole window and is focusable, so it takes key and touch input
            // while open.
            pop = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            pop.setFocusable(true);
            // 0x000000 has an alpha of zero, so the background drawable is fully transparent.
            ColorDrawable dw = new ColorDrawable(0x000000);
            pop.setBackgroundDrawable(dw);

            final LinearLayout llQrcodeMid = (LinearLayout) view.findViewById(R.id.ll_qrcode_bg_mid);
            final RelativeLayout rlQrcodeAll = (RelativeLayout) view.findViewById(R.id.rl_qrcode_bg_all);
            final ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close_qrcode);
            TextView tvQrCodeCount = (TextView) view.findViewById(R.id.tv_qrcode_count);
            tvQrCodeCount.setText("");
            ImageView impTwoDimensional = (ImageView) view.findViewById(R.id.two_dimensional_code);
            // The ticket's relative URL is appended without encoding, so ticketDetail must already
            // be loaded.
            String qrcode_url = "https://www.shop.example/common/create_qrcode_image?qrcode_url=" + ticketDetail.getUrl();
            ImageUtils.disPlay(TicketDetailsActivity.this, impTwoDimensional, qrcode_url);
            // The click handler is set only on the inflated root view, and it checks the clicked
            // view against the background, middle panel and close icon.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.equals(rlQrcodeAll) || v.equals(llQrcodeMid) || v.equals(ivClose)) {
                        pop.dismiss();
                    }
                }
            });

            // Shown at offset 0,0 in the window that holds llRootView.
            pop.showAtLocation(llRootView, Gravity.NO_GRAVITY, 0, 0);
        }
    };

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy; the null check covers a
        // screen whose views were never bound.
        if (wb_desc != null) {
            wb_desc.stopLoading();
            wb_desc.destroy();
        }
        super.onDestroy();
    }
}
