/*
 * Shows one comment on a business listing together with its replies, the users who liked it, a
 * like toggle, sharing and a reply box. init copies the comment's details from the launching
 * Intent into string fields and fills a list header with them. It then asks DataProxy for the
 * first reply page and the liker list; DataProxy answers through the listener methods here, which
 * rebuild the reply adapter and the liker avatars. Pull-to-refresh resets page to 1 and
 * pull-to-load raises it, both after a one-second delay. Share results arrive through the platform
 * callbacks and are passed on to handleMessage.
 */
package com.h2y.android.shop.activity.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.BusinessReplyAdapter;
import com.h2y.android.shop.activity.model.BusinessReplyList;
import com.h2y.android.shop.activity.model.Person_zanList;
import com.h2y.android.shop.activity.model.User;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.KeyboardUtils;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.CircleImageView;
import com.h2y.android.shop.activity.view.widget.MaxLengthWatcher;
import com.h2y.android.shop.activity.view.widget.SharePopupWindows;
import com.h2y.android.shop.activity.view.widget.XListView;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessCommentActivity extends BaseActivity implements View.OnClickListener, DataProxy.hits_or_cancelListener, DataProxy.HitsCustomerListListener, DataProxy.CommentReplyListener, DataProxy.CommentReplyListListener, XListView.IXListViewListener, PlatformActionListener, Handler.Callback {
    /**
     * Values sent as the sync flag of a reply; the checkbox switches is_to_synch between them.
     */
    private final static String IS_SYNCH = "1";
    private final static String NOT_SYNCH = "0";
    /**
     * Sort type passed with every reply-list request.
     */
    private static final String TYPE_HIT = "hits";
    private final static String TYPE_CREATE_AT = "created_at";
    @Bind(R.id.fm_comment)
    FrameLayout fmComment;
    @Bind(R.id.rl_root_view)
    RelativeLayout rlRootView;
    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.tv_release)
    TextView tvRelease;
    @Bind(R.id.bottom)
    RelativeLayout rlBottom;
    @Bind(R.id.cb_comment)
    CheckBox cbComment;
    @Bind(R.id.hints)
    TextView hints;
    private LinearLayout pinglun_lay;
    private CircleImageView icon_person;
    private TextView name_person, time, speak, zan_num, xinxi_num, name_wuliu, call_wuliu;
    private LinearLayout fenxiang, xinxi_lay;
    private ImageView zan_select, xinxi;
    private CircleImageView icon_wuliu;
    private LinearLayout zan_lay;
    BusinessReplyAdapter businessReplyAdapter;
    List<BusinessReplyList> mCommentList;
    private XListView lv;
    private KeyboardUtils keyboardUtils;
    private int screenHeight = 0;
    /**
     * keyHeight is a third of the screen height; a layout change larger than that is read as the
     * soft keyboard closing.
     */
    private int keyHeight = 0;
    /**
     * Reply page to request next; reset to 1 on refresh and raised by one on load-more.
     */
    private int page = 1;
    /**
     * Users who liked the comment, as last returned by hitsCustomerList; it stays null until the
     * first answer, and while null setUserPhoto leaves the avatar row untouched.
     */
    private List<Person_zanList> personZanLists;
    private String phone_book_id;
    /**
     * Comment and business details copied from the Intent extras in init. Hits keeps the count
     * received at launch and is the base for the shown count after each like toggle. is_to_synch
     * is the flag sent with a new reply and starts at "1".
     */
    String phone_book_comment_id, contents, names, avatar_url, created_at_str, business_icon, business_name, business_phone, share_title, share_content, share_logo, share_url, reply_count, Hits, is_hits_flag, is_to_synch = "1";

    DataProxy dataProxy;

    private ImageView ivUserFirst;
    private ImageView ivUserSecond;
    private ImageView ivUserThird;
    LinearLayout llImageGruop;
    /**
     * Guards the share button so a repeated tap does not open a second popup; showPop sets it back
     * to true.
     */
    private boolean clickonce = true;
    private String share_phone_book = "share_phone_book";
    SharePopupWindows shares;


    @Override
    public void setContent() {
        setContentView(R.layout.activity_business_comment);
    }

    /**
     * Created with the activity, so the delayed refresh and load-more runnables run on the thread
     * whose looper the activity uses.
     */
    private Handler mHandler = new Handler();

    /**
     * Order matters here: the header views are looked up before the header is added to the list,
     * and dataProxy is assigned before getReplayList and hitsCustomerList use it. The click
     * listeners that also use dataProxy only fire after init returns.
     */
    @Override
    public void init() {
        mCommentList = new ArrayList<>();
        keyboardUtils = new KeyboardUtils(this);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // Example: a screen 1920 pixels high gives keyHeight 640.
        keyHeight = screenHeight / 3;
        keyboardUtils.setUpUI(rlRootView, fmComment);
        View header = LayoutInflater.from(context).inflate(R.layout.comment_detail_header, null);
        ivUserFirst = (ImageView) header.findViewById(R.id.iv_user_first);
        ivUserSecond = (ImageView) header.findViewById(R.id.iv_user_second);
        ivUserThird = (ImageView) header.findViewById(R.id.iv_user_third);
        llImageGruop = (LinearLayout) header.findViewById(R.id.ll_image_group);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView name = (TextView) findViewById(R.id.title_name);
        name.setText("评论详情");

        hints.setText("同时评论到电话黄页");

        View likeView=header.findViewById(R.id.likes);
        likeView.setVisibility(View.GONE);
        getIntent().getExtras();
        // Every extra is read as a string. is_hits_flag must hold an integer, because it is parsed
        // for the like button's tag further down.
        phone_book_id = getIntent().getStringExtra("phone_book_id");
        contents = getIntent().getStringExtra("contents");
        phone_book_comment_id = getIntent().getStringExtra("id");
        names = getIntent().getStringExtra("name");
        avatar_url = getIntent().getStringExtra("avatar_url");
        created_at_str = getIntent().getStringExtra("created_at_str");
        Hits = getIntent().getStringExtra("Hits");
        reply_count = getIntent().getStringExtra("reply_count");
        business_icon = getIntent().getStringExtra("icon");
        business_name = getIntent().getStringExtra("names");
        business_phone = getIntent().getStringExtra("phone");
        is_hits_flag = getIntent().getStringExtra("is_hits_flag");
        share_title = getIntent().getStringExtra("title");
        share_url = getIntent().getStringExtra("url");
        share_logo = getIntent().getStringExtra("logo");
        share_content = getIntent().getStringExtra("content");
        icon_person = (CircleImageView) header.findViewById(R.id.speak_icon);
        name_person = (TextView) header.findViewById(R.id.speak_name);
        time = (TextView) header.findViewById(R.id.time_speak);
        speak = (TextView) header.findViewById(R.id.speak);
        fenxiang = (LinearLayout) header.findViewById(R.id.share);
        zan_select = (ImageView) header.findViewById(R.id.zan);
        zan_num = (TextView) header.findViewById(R.id.zan_num);
        xinxi = (ImageView) header.findViewById(R.id.comment);
        xinxi_num = (TextView) header.findViewById(R.id.xinxi_num);
        icon_wuliu = (CircleImageView) header.findViewById(R.id.icon_businuss);
        name_wuliu = (TextView) header.findViewById(R.id.businesses_name);
        call_wuliu = (TextView) header.findViewById(R.id.business_call);

        zan_lay = (LinearLayout) header.findViewById(R.id.zan_lay);
        xinxi_lay = (LinearLayout) header.findViewById(R.id.xinxi_lays);


        lv = (XListView) findViewById(R.id.data);
        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        lv.setXListViewListener(this);


        // The header holds the comment itself, so it is added before any adapter exists; the reply
        // adapter is attached only once replies arrive.
        lv.addHeaderView(header);
        lv.setAdapter(null);

        pinglun_lay = (LinearLayout) findViewById(R.id.pinglun_list);
        ImageUtils.disPlay(this, icon_person, avatar_url);
        name_person.setText(names);
        time.setText(created_at_str);
        speak.setText(contents);
        zan_num.setText(Hits);
        xinxi_num.setText(reply_count);
        ImageUtils.disPlay(this, icon_wuliu, business_icon);
        name_wuliu.setText(business_name);
        call_wuliu.setText(business_phone);

        zan_lay.setOnClickListener(this);
        fenxiang.setOnClickListener(this);
        xinxi_lay.setOnClickListener(this);

        // The Integer tag is what admits zan_lay to the like branch in onClick. A flag of "0"
        // means not yet liked and picks the empty icon; any other value picks the selected icon.
        zan_lay.setTag(Integer.parseInt(is_hits_flag));
        if (is_hits_flag.equalsIgnoreCase("0")) {
            zan_select.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.zan_normal));
        } else {
            zan_select.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.zan_select));
        }
        cbComment.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    is_to_synch = IS_SYNCH;
                } else {
                    is_to_synch = NOT_SYNCH;

                }
            }
        });

        // Example with keyHeight 640: if the root's bottom moves from 1100 to 1920, the rise of
        // 820 is more than 640. The keyboard is then taken as closed, and the bottom bar returns
        // in place of the input frame. A zero old or new bottom is ignored.
        rlRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值

                if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                    rlBottom.setVisibility(View.VISIBLE);
                    fmComment.setVisibility(View.GONE);
                }
            }
        });

        tvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored user no reply is sent and the login screen opens instead; the
                // typed text stays in the box.
                if (SPUtils.getCurrentUser(context) == null) {
                    Intent toLogin = new Intent(context, LoginActivity.class);
                    startActivity(toLogin);

                } else {
                    String content = etComment.getText().toString();
                    // The current is_to_synch value from the checkbox goes with the reply. The box
                    // is cleared and the list refreshed without waiting for onCommentReply, which
                    // refreshes again when its result is "1".
                    dataProxy.CommentReply(BusinessCommentActivity.this, phone_book_comment_id, SPUtils.getCurrentUser(context).getId(), content, is_to_synch);
                    etComment.setText("");
                    keyboardUtils.hideKeyBoard();
                    onRefresh();
                }
            }
        });
        tvRelease.setClickable(false);
        rlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bottom bar swaps it for the input frame and focuses the EditText;
                // the layout listener above swaps them back when the keyboard closes.
                keyboardUtils.changeKeyboardStatus();
                fmComment.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.INVISIBLE);
                etComment.requestFocus();
            }
        });
        etComment.addTextChangedListener(new MaxLengthWatcher(etComment, 200));
        tvRelease.setSelected(true);
        tvRelease.setClickable(true);


        dataProxy = new DataProxy(context);

        getReplayList();

        dataProxy.hitsCustomerList(this, phone_book_comment_id);


    }

    /**
     * Requests the current page sorted by hits, with the logged-in user's id. The replies come
     * back through the reply-list listener methods below.
     */
    private void getReplayList() {
        dataProxy.CommentReplyList(this, phone_book_comment_id, SPUtils.getCurrentUser(context).getId(), page + "", TYPE_HIT);

    }

    /**
     * Ends both the refresh and load-more indicators and stamps the refresh time. Each reply-list
     * callback calls it first, so the spinner stops whatever the result.
     */
    private void onLoad() {
        lv.stopRefresh();
        //添加下拉刷新时间
        lv.setRefreshTime(ActivityUtil.getTimeStr());
        lv.stopLoadMore();
    }

    /**
     * After a one-second delay, turns load-more back on (ongetNoMoreData may have turned it off),
     * returns to page 1 and reloads both replies and likers.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv.setPullLoadEnable(true);
                page = 1;
                getReplayList();
                dataProxy.hitsCustomerList(BusinessCommentActivity.this, phone_book_comment_id);

            }
        }, 1000);
    }

    /**
     * After a one-second delay, asks for the next page. The page number is raised before the
     * request, so page 1 becomes 2.
     */
    @Override
    public void onLoadMore() {
        //记载更多数据

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                getReplayList();

            }
        }, 1000);
    }

    /**
     * Appends a further page to mCommentList and then either creates the adapter over that list or
     * notifies the existing one. The adapter was given the same list object, so notifying is
     * enough. It also redraws the liker avatars from the last stored list.
     */
    @Override
    public void onGetMoreData(List<BusinessReplyList> list) {
        if (isFinishing()) return;
        onLoad();

        mCommentList.addAll(list);
        setUserPhoto();
        if (businessReplyAdapter == null) {
            businessReplyAdapter = new BusinessReplyAdapter(context, mCommentList);
            lv.setAdapter(businessReplyAdapter);
        } else {
            businessReplyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows up to three liker avatars in the header. Three or more likers fill all three slots
     * from the first three entries, one or two hide the unused slots, and zero hides the whole
     * group. Example: two likers show the first and second images and hide the third.
     */
    private void setUserPhoto() {
        if (personZanLists != null) {
            if (personZanLists.size() >= 3) {
                llImageGruop.setVisibility(View.VISIBLE);
                ivUserFirst.setVisibility(View.VISIBLE);
                ivUserSecond.setVisibility(View.VISIBLE);
                ivUserThird.setVisibility(View.VISIBLE);
                ImageUtils.disPlay(this, ivUserFirst, personZanLists.get(0).getAvatar_url());
                ImageUtils.disPlay(this, ivUserSecond, personZanLists.get(1).getAvatar_url());
                ImageUtils.disPlay(this, ivUserThird, personZanLists.get(2).getAvatar_url());
            } else {
                switch (personZanLists.size()) {
                    case 0:
                        llImageGruop.setVisibility(View.GONE);
                        break;
                    case 1:
                        llImageGruop.setVisibility(View.VISIBLE);
                        ivUserFirst.setVisibility(View.VISIBLE);
                        ivUserSecond.setVisibility(View.GONE);
                        ivUserThird.setVisibility(View.GONE);
                        ImageUtils.disPlay(this, ivUserFirst, personZanLists.get(0).getAvatar_url());
                        break;
                    case 2:
                        llImageGruop.setVisibility(View.VISIBLE);
                        ivUserFirst.setVisibility(View.VISIBLE);
                        ivUserSecond.setVisibility(View.VISIBLE);
                        ivUserThird.setVisibility(View.GONE);
                        ImageUtils.disPlay(this, ivUserFirst, personZanLists.get(0).getAvatar_url());
                        ImageUtils.disPlay(this, ivUserSecond, personZanLists.get(1).getAvatar_url());
                        break;


                }

            }


        }
    }

    /**
     * No replies at all: stops the indicators, redraws the liker avatars, disables load-more and
     * shows the footer in its state 4.
     */
    @Override
    public void ongetNoComment() {
        if (isFinishing()) return;
        onLoad();
        setUserPhoto();
        lv.setPullLoadEnable(false);
        lv.getFooterView().setState(4);
        lv.getFooterView().show();

    }

    /**
     * Last page reached: load-more stays disabled until the next onRefresh turns it back on.
     */
    @Override
    public void ongetNoMoreData() {
        if (isFinishing()) return;
        onLoad();
        lv.setPullLoadEnable(false);
        lv.getFooterView().setState(3);
        lv.getFooterView().show();

    }

    /**
     * Replaces the list with the first page of replies. The list is cleared even when the new one
     * is empty, but an adapter is only created when there is at least one reply.
     */
    @Override
    public void onCommentReplyList(List<BusinessReplyList> list) {
        if (isFinishing()) return;
        onLoad();
        mCommentList.clear();
        mCommentList.addAll(list);
        if (mCommentList != null && mCommentList.size() > 0) {
            if (businessReplyAdapter == null) {
                businessReplyAdapter = new BusinessReplyAdapter(context, mCommentList);
                lv.setAdapter(businessReplyAdapter);
            } else {
                businessReplyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only a result string equal to "1" triggers another delayed refresh; isSuccess is not
     * consulted.
     */
    @Override
    public void onCommentReply(boolean isSuccess, String result) {
        if (isFinishing()) return;
        if (result.equals("1")) {
            onRefresh();

        }
    }

    /**
     * Stores the liker list for later setUserPhoto calls, including the one in onGetMoreData, and
     * redraws the avatars now.
     */
    @Override
    public void onHitsCustomerList(boolean isSuccess, List<Person_zanList> person_zanList) {
        if (isFinishing()) return;

        this.personZanLists = person_zanList;
        setUserPhoto();


    }

    /**
     * Only views carrying an Integer tag reach the like branch, and only zan_lay is given one
     * here. A like is sent only when is_hits_flag is "0", with "1" as the requested state. A user
     * who is not logged in is sent to login, and an already-liked comment just gets a toast. The
     * second switch runs for every view and handles the share and reply taps.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            switch (v.getId()) {
                case R.id.zan_lay:
                    if (is_hits_flag.equalsIgnoreCase("0")) {
                        User info = SPUtils.getCurrentUser(context);
                        if (info != null) {
                            dataProxy.hits_or_cancelListener(this, info.getId(), phone_book_comment_id, "1", null);
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    } else {
                        Toast.makeText(context, "您已经点过赞了", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
        switch (v.getId()) {
            case R.id.share:
                if (clickonce) {
                    clickonce = false;
                    showPop();
                }
                break;
            case R.id.xinxi_lays:
                // Reuses the bottom bar's click handler to open the reply input.
                rlBottom.performClick();
                break;
            default:
                break;
        }
    }

    /**
     * Re-arms clickonce at once. It then builds the popup for phone_book_id and hands it to
     * ActivityUtil.showShares, together with the share logo, text, title and link, pinglun_lay and
     * this activity.
     */
    private void showPop() {
        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.gaosi);
        clickonce = true;
        shares = new SharePopupWindows(context, enableLogo, phone_book_id, share_phone_book);
        ActivityUtil.showShares(context, share_logo, share_content, share_title, share_url, pinglun_lay, this, shares);
    }

    /**
     * The UI is updated only when status equals 201, but the message is shown as a toast in every
     * case. The new count is derived from the launch-time Hits, not from the shown count: with
     * Hits "5", a hits_flag of "1" shows 6 and "0" shows 4. is_hits_flag and the tag are updated
     * as well, so a later tap reaches the already-liked toast.
     */
    @Override
    public void onhits_or_cancel(int status, Integer type, String hits_flag, String message) {
        if (isFinishing()) return;
        if (status == 201) {
            zan_lay.setTag(Integer.parseInt(hits_flag));
            is_hits_flag = hits_flag;

            if (hits_flag.equalsIgnoreCase("0")) {
                zan_num.setText((Integer.valueOf(Hits) - 1) + "");
                zan_select.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.zan_normal));
            } else {
                zan_num.setText((Integer.valueOf(Hits) + 1) + "");
                zan_select.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.zan_select));
            }

        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

    }

    /**
     * A what of 1 is treated as a share failure and shown as a toast. Every message, whatever its
     * what, dismisses an open share popup. Returning false tells the caller the message was not
     * fully handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();

            }
            break;
        }
        if (shares != null) {
            shares.dismiss();
        }
        return false;


    }

    /**
     * Share callbacks are passed through UIHandler to handleMessage. Here what stays at its
     * default 0, so a completed share only closes the popup; handleMessage never reads arg1, arg2
     * or obj.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);


    }

    /**
     * Sets what to 1, the only value handleMessage answers with the failure toast.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 1;
        UIHandler.sendMessage(msg, this);

    }

    /**
     * A what of 0 makes a cancelled share behave like a completed one: the popup closes and no
     * toast appears.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = 0;
        UIHandler.sendMessage(msg, this);

    }
}
