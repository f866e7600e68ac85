/*
 * Shows one comment on a Xiaoda news item with its author, time, like count, reply count and
 * liked-user avatars, loads its replies, and lets the user like, reply and share. init copies the
 * launching Intent extras into fields, fills a header view added to the XListView, registers the
 * click, checkbox and keyboard listeners, and then requests the reply list. DataProxy answers
 * arrive in the listener methods: a reply result with code "1" starts a fresh list load, and the
 * list callback refills the shared lists and the avatar strip. Share results from the platform
 * listener go through UIHandler to handleMessage, which shows a toast on error and dismisses the
 * popup.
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.NewsReplyAdapter;
import com.h2y.android.shop.activity.model.BusinessReplyList;
import com.h2y.android.shop.activity.model.NewsReply;
import com.h2y.android.shop.activity.model.Person_zanList;
import com.h2y.android.shop.activity.utils.ActivityUtil;
import com.h2y.android.shop.activity.utils.DataProxy;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.KeyboardUtils;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.view.widget.MaxLengthWatcher;
import com.h2y.android.shop.activity.view.widget.SharePopupWindows;
import com.h2y.android.shop.activity.view.widget.XListView;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 小达页评论页面
 */
public class XiaodaNewsCommentActivity extends BaseActivity implements
		DataProxy.NewsCommentReplyListListener, View.OnClickListener,
		DataProxy.NewsCommentReplyListener, DataProxy.NewsCommentHitListener,
		DataProxy.AddXiaoDaNewsCommentListener, PlatformActionListener,
		Handler.Callback {

	private XListView lv; // 评论列表
	private LinearLayout fenxiang, pinglun_lay;// 分享按钮, 评论列表
	private ImageView zan_select, xinxi, icon_person, icon_wuliu;// 点赞按钮 信息按钮 发表评论用户头像
																					// 小达头像
	private TextView time, zan_num, xinxi_num, speak, name_person, name_wuliu, call_wuliu, no_business;// 评论时间
																										// 点赞数量
																										// 回复数量
																										// 评论内容
																										// 发表人姓名
																										// 小达姓名
																										// 小达电话
																										// 数据为空
	LinearLayout llImageGruop; // 评论用户图片

	/**
	 * Three avatar slots that setUserPhoto fills from the first entries of hitUserList.
	 */
	private ImageView ivUserFirst, ivUserSecond, ivUserThird;
	private LinearLayout zan_lay, xinxi_lays;// 赞布局 评论布局

	private String newsId;// 新闻消息实体ID
	String contents, names,created_at_str, Hits,reply_count,business_name,business_phone,avatar_url; //评论内容，用户姓名，时间，点击数量，沟通量
	String  share_content,share_url,share_logo,share_title;//分享内容，链接，图片，标题
	String business_icon;
	/**
	 * is_hits_flag equal to HIT ("1") means the user had already liked this comment before the
	 * page opened.
	 */
	String announcement_id,is_hits_flag;//通告Id 是否点过赞
	private List<Person_zanList> personZanLists;
	List<BusinessReplyList> mCommentList;

	/**
	 * The same list objects are reused: onNewsCommentReplyList clears and refills them rather than
	 * replacing them.
	 */
	private ArrayList<NewsReply.AnnouncementCommentReply> newsReplyList;

	private ArrayList<NewsReply.HitUser> hitUserList;

	private KeyboardUtils keyboardUtils;

	/**
	 * keyHeight is one third of screenHeight; when the root layout grows by more than that, the
	 * keyboard is treated as closed.
	 */
	private int screenHeight = 0;
	private int keyHeight = 0;
	/**
	 * Decides whether a posted reply is also added as a comment on the news article; starts as
	 * IS_SYNCH and then follows cbComment.
	 */
	String is_to_synch = IS_SYNCH;
	/**
	 * Gate for the share button, cleared on tap before showPop runs.
	 */
	private boolean clickonce = true;
	private static final String HIT = "1";
	private static final String IS_SYNCH = "1";
	private static final String NOT_SYNCH = "0";
	CheckBox cbComment;
	TextView tvRelease;
	EditText etComment;
	RelativeLayout rlBottom;
	RelativeLayout rlRootView; // 根布局
	FrameLayout fmComment; // 编辑框
	TextView hints;

	SharePopupWindows share;
	/**
	 * Key passed to SharePopupWindows together with newsId.
	 */
	private String share_annoucement = "share_annoucement"; //分享Key(参数)

	@Override
	public void setContent() {
		setContentView(R.layout.activity_announcement_comment);
	}

	@Override
	public void init() {
		newsReplyList = new ArrayList<>();

		hitUserList = new ArrayList<>();
		keyboardUtils = new KeyboardUtils(this);

		// Example: a screen height of 1920 gives keyHeight 640.
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); // 获取屏幕高度
		keyHeight = screenHeight / 3;

		// This relies on rlRootView and fmComment having already been bound by the view binder.
		keyboardUtils.setUpUI(rlRootView,fmComment);



		// The header is inflated without a parent and becomes the first row of lv through
		// addHeaderView.
		View view = LayoutInflater.from(context).inflate(
				R.layout.news_comment_detail_header, null);
		ivUserFirst = (ImageView) view.findViewById(R.id.iv_user_first); // 用户头像
		ivUserSecond = (ImageView) view.findViewById(R.id.iv_user_second);
		ivUserThird = (ImageView) view.findViewById(R.id.iv_user_third);
		llImageGruop = (LinearLayout) view.findViewById(R.id.ll_image_group); // 评论用户图片
		no_business = (TextView) view.findViewById(R.id.no_business); // 数据为空
		findViewById(R.id.title_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(R.id.title_name)).setText("评论详情");
		hints.setText("同时评论到文章");
		// The likes row of the header layout is hidden on this page.
		View oil = (View) view.findViewById(R.id.likes);
		oil.setVisibility(View.GONE);

		// 获取intent数据
		getIntent().getExtras();
		newsId = getIntent().getStringExtra("newsId"); // 新闻ID
		contents = getIntent().getStringExtra("content"); // 评论内容
		announcement_id = getIntent().getStringExtra("id"); // 公告ID
		names = getIntent().getStringExtra("name");// 姓名
		avatar_url = getIntent().getStringExtra("avatar_url"); // 头像
		created_at_str = getIntent().getStringExtra("created_at_str"); // 时间
		// Hits must hold an integer string, because the like handler parses it with
		// Integer.valueOf.
		Hits = getIntent().getStringExtra("Hits"); // 点赞数量
		reply_count = getIntent().getStringExtra("reply_count"); // 回复数量
		business_icon = getIntent().getStringExtra("icon"); //小达头像
		business_name = getIntent().getStringExtra("names"); //小达姓名
		business_phone = getIntent().getStringExtra("phone"); //小达电话
		is_hits_flag = getIntent().getStringExtra("is_hits_flag"); //是否点过赞
		share_title = getIntent().getStringExtra("title");//分享标题
		share_url = getIntent().getStringExtra("url");//分享链接
		share_logo = getIntent().getStringExtra("logo");//分享图片
		share_content = getIntent().getStringExtra("sharename");//分享内容

		icon_person = (ImageView) view.findViewById(R.id.speak_icon);
		name_person = (TextView) view.findViewById(R.id.speak_name);
		time = (TextView) view.findViewById(R.id.time_speak);
		speak = (TextView) view.findViewById(R.id.speak);
		fenxiang = (LinearLayout) view.findViewById(R.id.share);
		zan_select = (ImageView) view.findViewById(R.id.zan);
		zan_num = (TextView) view.findViewById(R.id.zan_num);
		xinxi = (ImageView) view.findViewById(R.id.comment);
		xinxi_num = (TextView) view.findViewById(R.id.xinxi_num);
		icon_wuliu = (ImageView) view.findViewById(R.id.icon_businuss);
		name_wuliu = (TextView) view.findViewById(R.id.businesses_name);
		call_wuliu = (TextView) view.findViewById(R.id.business_call);
		zan_lay = (LinearLayout) view.findViewById(R.id.zan_lay);
		xinxi_lays = (LinearLayout) view.findViewById(R.id.xinxi_lays);

		lv = (XListView) findViewById(R.id.data);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
		lv.addHeaderView(view);
		// The list starts with no adapter; the first non-empty reply list creates one.
		lv.setAdapter(null);
		pinglun_lay = (LinearLayout) findViewById(R.id.pinglun_list);

		ImageUtils.disPlay(this, icon_person, avatar_url );
		name_person.setText(names);
		time.setText(created_at_str);
		speak.setText(contents);
		zan_num.setText(Hits);
		xinxi_num.setText(reply_count);
		// The business slot shows share_logo and share_title, together with the value passed as
		// phone.
		ImageUtils.disPlay(this, icon_wuliu, share_logo);
		name_wuliu.setText(share_title);
		call_wuliu.setText(business_phone);

		zan_lay.setOnClickListener(this);
		fenxiang.setOnClickListener(this);
		xinxi_lays.setOnClickListener(this);

		cbComment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					is_to_synch = IS_SYNCH;
				} else {
					is_to_synch = NOT_SYNCH;
				}

			}
		});

		rlRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
									   int bottom, int oldLeft, int oldTop, int oldRight,
									   int oldBottom) {
				// 键盘收起时恢复底部栏
				if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
					// Example: with keyHeight 640, a bottom edge that moves from 1100 to 1920
					// grows by 820, so the bar comes back in place of the editor. Zero values from
					// the first layout are skipped.
					rlBottom.setVisibility(View.VISIBLE);
					fmComment.setVisibility(View.GONE);
				}
			}
		});

		tvRelease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a logged-in user, no reply is sent and the login screen opens instead.
				if (SPUtils.getCurrentUser(context) == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					String conment = etComment.getText().toString();

					// The reply goes to announcement_id, and its result arrives in
					// onNewsCommentReply.
					dataProxy.newsCommentReply(XiaodaNewsCommentActivity.this,
							announcement_id, SPUtils.getCurrentUser(context)
									.getId(), conment);

					// With the checkbox on, the same text is also posted as a news comment under
					// newsId.
					if (IS_SYNCH.equals(is_to_synch)) {
						dataProxy.addXiaoDaNewsComment(
								XiaodaNewsCommentActivity.this, newsId,
								SPUtils.getCurrentUser(context).getId(), conment);
					}


					// The input is cleared and the keyboard hidden at once, before either request
					// answers.
					etComment.setText("");
					keyboardUtils.hideKeyBoard();
				}
			}
		});

		tvRelease.setClickable(false);
		rlBottom.setOnClickListener(new View.OnClickListener() { // 编辑框
					@Override
					public void onClick(View v) {

						// This switches from the collapsed bar to the editor; the bar becomes
						// INVISIBLE, so it keeps its space, and the edit text takes focus.
						keyboardUtils.changeKeyboardStatus();
						fmComment.setVisibility(View.VISIBLE);
						rlBottom.setVisibility(View.INVISIBLE);
						etComment.requestFocus();
					}
				});

		// 设置评论信息显示的字数
		etComment.addTextChangedListener(new MaxLengthWatcher(etComment, 200));

		tvRelease.setSelected(true);
		tvRelease.setClickable(true);
		// dataProxy is created after the listeners that use it are registered, but those listeners
		// only reach it on later taps, while getReplayList needs it immediately.
		dataProxy = new DataProxy(context);



		getReplayList();
	}

	DataProxy dataProxy;

	/**
	 * Requests the replies for announcement_id; the answer comes back in onNewsCommentReplyList.
	 */
	private void getReplayList() {

		dataProxy.getNewsCommentReplyList(XiaodaNewsCommentActivity.this,
				announcement_id);

	}

	int page = 1;
	NewsReplyAdapter newsReplyAdapter;

	/**
	 * 设置头像图片组
	 */
	private void setUserPhoto() {
		// Shows up to three liked-user avatars. With more than three users only the first three
		// appear, and with none the whole group is hidden.
		if (hitUserList == null) {
			return;
		}

		if (hitUserList.size() >= 3) {
			llImageGruop.setVisibility(View.VISIBLE);
			ivUserFirst.setVisibility(View.VISIBLE);
			ivUserSecond.setVisibility(View.VISIBLE);
			ivUserThird.setVisibility(View.VISIBLE);
			ImageUtils.disPlay(this, ivUserFirst, hitUserList.get(0)
					.getAvatar_url());
			ImageUtils.disPlay(this, ivUserSecond, hitUserList.get(1)
					.getAvatar_url());
			ImageUtils.disPlay(this, ivUserThird, hitUserList.get(2)
					.getAvatar_url());
		} else {
			switch (hitUserList.size()) {
				case 0: {
					llImageGruop.setVisibility(View.GONE);
					break;
				}
				case 1: {
					llImageGruop.setVisibility(View.VISIBLE);
					ivUserFirst.setVisibility(View.VISIBLE);
					ivUserSecond.setVisibility(View.GONE);
					ivUserThird.setVisibility(View.GONE);
					ImageUtils.disPlay(this, ivUserFirst,
							hitUserList.get(0).getAvatar_url());
					break;
				}
				case 2: {
					llImageGruop.setVisibility(View.VISIBLE);
					ivUserFirst.setVisibility(View.VISIBLE);
					ivUserSecond.setVisibility(View.VISIBLE);
					ivUserThird.setVisibility(View.GONE);
					ImageUtils.disPlay(this, ivUserFirst, hitUserList.get(0)
							.getAvatar_url());
					ImageUtils.disPlay(this, ivUserSecond, hitUserList.get(1)
							.getAvatar_url());
					break;
				}
			}
		}
	}

	@Override
	public void onNewsCommentReplyList(boolean isSuccess, NewsReply newsReply) {
		// Callbacks that arrive after finish are dropped, so no views are touched.
		if (isFinishing()) {
			return;
		}

		if (isSuccess) {
			// Both lists are refilled in place. newsReplyList is handed to the adapter only once,
			// and later loads just call notifyDataSetChanged.
			newsReplyList.clear();
			hitUserList.clear();

			newsReplyList.addAll( newsReply.announcement_reply_list);
			hitUserList.addAll(newsReply.hit_customer_info);
			setUserPhoto();

			// With an empty reply list, the empty-state view and the current adapter are left as
			// they are.
			if (newsReplyList != null && newsReplyList.size() > 0) {
				no_business.setVisibility(View.GONE);
				if (newsReplyAdapter == null) {
					newsReplyAdapter = new NewsReplyAdapter(context,
							newsReplyList);
					lv.setAdapter(newsReplyAdapter);
				} else {

					newsReplyAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onNewsCommentReply(boolean isSuccess, String code) {
		if (isFinishing()) {
			return;
		}
		// Whether the list reloads depends only on code; isSuccess is not consulted.
		if (code.equals("1")) {

			getReplayList();

		}
	}



	private boolean isClick = false; // 赞

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.share:

				// clickonce stops a second popup from opening during this tap; showPop sets it
				// back to true.
				if (clickonce) {
					clickonce = false;
					showPop();
				}
				break;
			case R.id.xinxi_lays:
				// Tapping the reply count reuses the click handler of rlBottom to open the editor.
				rlBottom.performClick();
				break;
			case R.id.zan_lay:

				// isClick blocks repeat taps here; is_hits_flag blocks a like made before reopening.
				if (isClick || HIT.equals(is_hits_flag)) {
					Toast.makeText(context, "您已经点过赞了", Toast.LENGTH_SHORT).show();
				} else if (SPUtils.getCurrentUser(context) == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					// Only the displayed count changes. With Hits "5" the label shows 6 while Hits
					// stays "5", and isClick then blocks further likes until the page is reopened.
					int zan = Integer.valueOf(Hits) + 1;
					zan_num.setText(zan + "");
					zan_select.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.zan_select));
					// The result goes to onHitNewsComment, which is empty, so the count and icon
					// set here stay as they are.
					dataProxy.newsCommentHit(this, SPUtils.getCurrentUser(context).getId(), announcement_id);

					isClick = true;
				}
				break;
		}

	}

	/**
	 * Builds the share popup with a background bitmap from R.mipmap.gaosi and passes this activity
	 * to ActivityUtil.showShares as the PlatformActionListener.
	 */
	private void showPop() {
		// 背景图片
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.mipmap.gaosi);
		clickonce = true;
		// 实例化SharePopupWindows
		share = new SharePopupWindows(context, bmp, newsId,
				share_annoucement);
		ActivityUtil.showShares(context, share_logo, share_content, share_title, share_url, pinglun_lay, this, share);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (isFinishing()) {
			return false;
		}
		// what is 1 only when the message comes from onError; onComplete leaves it at 0 and
		// onCancel sets 0, so those two only dismiss the popup.
		if (msg.what == 1) {
			Toast.makeText(XiaodaNewsCommentActivity.this, "分享失败",
					Toast.LENGTH_SHORT).show();
		}
		if (share != null)
			share.dismiss();
		return false;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if (isFinishing()) {
			return;
		}
		// arg1, arg2 and obj carry the result, but handleMessage reads only what, which stays 0
		// here.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		// UIHandler delivers the message to handleMessage on this callback.
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (isFinishing()) {
			return;
		}
		Message msg = new Message();
		// A what of 1 makes handleMessage show the share-failed toast.
		msg.what = 1;

		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (isFinishing()) {
			return;
		}
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * The outcome of copying a reply to the article is not acted on.
	 */
	@Override
	public void onAddXiaoDaNewsComment(boolean isSuccess) {

	}

	/**
	 * The like result is not acted on, because onClick has already updated the count and icon.
	 */
	@Override
	public void onHitNewsComment(boolean isSuccess, String result) {
	}
}
