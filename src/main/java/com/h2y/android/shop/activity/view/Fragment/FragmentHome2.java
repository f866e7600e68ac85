/*
 * Builds the shop's home screen as one RecyclerView whose items are rebuilt from a JSON array of
 * typed sections returned by the home-page endpoint. If no store id is set yet, it first gets a
 * device fix through the Baidu location client, reverse-geocodes it into province, city and
 * district, and asks the server which city serves that district. Only after that does it load the
 * page; if a store id already exists it loads straight away. Each section parser appends divider
 * and content items to the shared homeRecycleViewItems list, and product sections are also merged
 * into the global GlobalParams.productMap. Changing city rewrites the global store id and city,
 * wipes local cart data and reloads; adapter clicks are routed by an event code to target screens,
 * with login required for account features.
 */
package com.h2y.android.shop.activity.view.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.BaseFragment;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.MagpieApplication;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.HomeAdapter;
import com.h2y.android.shop.activity.adapter.HomeSubjectRecycelViewAdapter;
import com.h2y.android.shop.activity.adapter.dekegates.HomeSeckillDekegates;
import com.h2y.android.shop.activity.db.favorite.CollectionDao;
import com.h2y.android.shop.activity.db.footmark.FootMarkDao;
import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCartSQLOperateImpl;
import com.h2y.android.shop.activity.model.AlertWindow;
import com.h2y.android.shop.activity.model.Category;
import com.h2y.android.shop.activity.model.ChannelItem;
import com.h2y.android.shop.activity.model.ChannelManage;
import com.h2y.android.shop.activity.model.City;
import com.h2y.android.shop.activity.model.ClickModel;
import com.h2y.android.shop.activity.model.HomeAdsFourspace;
import com.h2y.android.shop.activity.model.HomeIcon;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.model.SecKillRoundInfo;
import com.h2y.android.shop.activity.model.SlideImage;
import com.h2y.android.shop.activity.model.XiaoDaAnnouncement;
import com.h2y.android.shop.activity.model.recycelviewmodel.HomeRecycleViewItem;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeAdsFourImg;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeAdsOneImg;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeAdsThreeImgLeft;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeAdsThreeImgRight;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeAdsTwoImg;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeBanner;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeBottom;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeDriver;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeGuessLike;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeIcon;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeProduct;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeSeckill;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeTitle;
import com.h2y.android.shop.activity.model.recycelviewmodel.RecycleViewHomeXiaoDa;
import com.h2y.android.shop.activity.utils.AddToShoppingCartAnimation;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.view.AlertWindowActivity;
import com.h2y.android.shop.activity.view.EmptyHtmlActivity;
import com.h2y.android.shop.activity.view.GroupPurchaseActivity;
import com.h2y.android.shop.activity.view.ListAddressActivity;
import com.h2y.android.shop.activity.view.LoginActivity;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.MoreCityActivity;
import com.h2y.android.shop.activity.view.MyAccountActivity;
import com.h2y.android.shop.activity.view.MyOrdersActivity;
import com.h2y.android.shop.activity.view.MyTicketActivity;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;
import com.h2y.android.shop.activity.view.ProductGroupActivity;
import com.h2y.android.shop.activity.view.PromotionAreaActivity;
import com.h2y.android.shop.activity.view.RecommendPoliteActivity;
import com.h2y.android.shop.activity.view.SearchActivity;
import com.h2y.android.shop.activity.view.SecondKillActivity;
import com.h2y.android.shop.activity.view.UserCollectionActivity;
import com.h2y.android.shop.activity.view.UserFootMarkActivity;
import com.h2y.android.shop.activity.view.UserIntegralActivity;
import com.h2y.android.shop.activity.view.WineLibraryActivity;
import com.h2y.android.shop.activity.view.widget.CustomGridLayoutManager;
import com.h2y.android.shop.activity.view.widget.CustomerHeader;
import com.h2y.android.shop.activity.view.widget.RecycleViewDivider;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
public class FragmentHome2 extends BaseFragment implements OnGetGeoCoderResultListener, View.OnClickListener,AdapterView.OnItemClickListener,HomeSubjectRecycelViewAdapter.OnCountChanged, HomeAdapter.OnClickListener,HomeSeckillDekegates.CountdownEndListener {
    /** Banner 轮播时间 */
    public static final int BANNERTURNNINGTIME = 3000;
    private String TAG = getClass().getSimpleName();
    /**
     * Cast to MainActivity, so the host must be that activity; it supplies the cart icon for the
     * animation and the quick-post fragment, and its home-fragment reference is cleared in
     * onDestroy.
     */
    private MainActivity activity;

    private Context context;

    private RecyclerView recycleview;

    private HomeAdapter homeAdapter;
    /**
     * The one list the adapter and the span lookup both read; each page load clears and refills
     * it, so the span lookup's position index must match what the adapter shows.
     */
    private List<HomeRecycleViewItem> homeRecycleViewItems = new ArrayList<>();
    /**
     * Created in onActivityCreated before any request is made; every network call in this fragment
     * goes through it.
     */
    private OkHttpData data ;


    /** 加载失败的界面 */

    private ImageView sleep;
    private TextView errorDesc;
    private Button again;
    /**
     * One panel serves both as the loading view and the failure view; showLoadingView and
     * showNoNetView switch its children and toggle it against product_view.
     */
    private LinearLayout noNetWorkView;

    private  PtrClassicFrameLayout ptrFrame;
    /**
     * Assigned the same object as ptrFrame in init(), so hiding product_view hides the
     * pull-to-refresh frame together with the list inside it.
     */
    private View product_view;
    /**
     * True from the start of a pull until onLoad() runs after a successful response; while true,
     * the list's touch listener eats every touch.
     */
    private boolean refresing = false;
    /**
     * Cart badge looked up in the activity's layout rather than in this fragment's rootView, and
     * recounted on resume and after city resolution.
     */
    private TextView total_count;

    /**
     * Created lazily in getLocation(), stopped in onStop and showNoNetView, and released with its
     * listener in recycle().
     */
    private LocationClient mLocationClient;

    private FragmentHomeLocationListener locationListener;
    /**
     * Created on the first successful location fix and reused after that; destroyed in recycle().
     */
    private GeoCoder geoCoder ;
    //动画
    private  AddToShoppingCartAnimation shoppingCartAnimation;
    private Gson gson;


    /** City相关 */
    private TextView currentDistrictTv;
    private LinearLayout currentDistrict,locate,search;
    private View rootView;
    private Dialog dialog;
    /**
     * Cached city list for the picker dialog; null means the next tap on the district fetches it
     * again, which changeCity forces by nulling it.
     */
    private List<City> currentCities;
    /**
     * Passed to CustomerHeader. Messages with what 111 or 112 are consumed here with no action;
     * any other goes to Handler's default handleMessage, which does nothing.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 111、112 两种消息不交给默认处理
            if (msg.what != 111 && msg.what != 112) {
                super.handleMessage(msg);
            }
        }
    };
    /**
     * Loads all announcement categories and splits them into ChannelManage's static default
     * subscribed and other lists, using the locally saved user channels when there are any.
     */
    private StringRequestListener getXiaoDaNewsCategoryCallBack = new StringRequestListener() {
        @Override
        public void onError(ANError anError) {
            // A failure is only logged; the ChannelManage default lists keep whatever they held
            // before.
            L.e(""+anError.getMessage());

        }

        @Override
        public void onResponse(String response) {
            // 获取已经订阅的频道
            try {
                List<Category> allChannels = gson.fromJson(response, new TypeToken<List<Category>>() {
                }.getType());
                // Both static lists are cleared first, so a repeat response does not add the same
                // categories twice.
                ChannelManage.defaultUserChannels.clear();
                ChannelManage.defaultOtherChannels.clear();
                // Counts only the categories put in the other list, so their order runs 0, 1, 2
                // and so on; subscribed categories keep their index in the full list instead.
                // Example: categories A, B, C with only B saved: B gets order 1, A gets 0, C gets
                // 1.
                int user_pos=0;
               ChannelManage manage = ChannelManage.getManage(MagpieApplication.getApp().getSQLHelper());
                ArrayList<ChannelItem> userChannel = (ArrayList<ChannelItem>) manage.getUserChannel();
               // With saved user channels, each category is subscribed only if manage.query finds
               // its id and name with flag "1"; after the split, manage.resetdata() runs.
               if(userChannel.size()>0){
                   for(int i=0;i<allChannels.size();i++)
                   {
                       if(manage.query(new String[]{allChannels.get(i).getId(),allChannels.get(i).getName(),"1"})){
                           ChannelManage.defaultUserChannels.add(new ChannelItem(allChannels.get(i).getId(),allChannels.get(i).getName(), i, 1));
                       }else{
                           ChannelManage.defaultOtherChannels.add(new ChannelItem(allChannels.get(i).getId(),allChannels.get(i).getName(), user_pos, 0));
                           user_pos++;
                       }
                   }
                   manage.resetdata();
               }else{
                   // No saved channels: the first five categories become subscribed with orders 0
                   // to 4, the rest go to the other list. Example: 7 categories gives indexes 0 to
                   // 4 subscribed, and indexes 5 and 6 as others with orders 0 and 1.
                   for(int i=0;i<allChannels.size();i++){
                      if(i<5){
                          ChannelManage.defaultUserChannels.add(new ChannelItem(allChannels.get(i).getId(),allChannels.get(i).getName(), i, 1));
                      }else{
                          ChannelManage.defaultOtherChannels.add(new ChannelItem(allChannels.get(i).getId(),allChannels.get(i).getName(), user_pos, 0));
                          user_pos++;
                      }
                   }
               }

            }catch (Exception e){
                // Any exception, including a Gson parse error, is only printed, so the lists may
                // be left empty or part filled.
                e.printStackTrace();
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the view is kept in rootView because init() looks up every
        // child through it.
        rootView = inflater.inflate(R.layout.fragment_home2, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These four fields must be set before init() and initData(), which use context, activity
        // and data; the cart animation needs the activity's cart icon view.
        context = getContext();
        activity = (MainActivity) getActivity();
        gson = new Gson();
        data = new OkHttpData();
        shoppingCartAnimation = new AddToShoppingCartAnimation(activity,activity.iv_cart);
        // init() has to run before initData(): initData calls showLoadingView, which uses the
        // panel views found in init, and sets the layout manager on the list found there.
        init();
        initData();
        // The category request runs on its own, not chained to the home page load.
        data.get(getXiaoDaNewsCategoryCallBack,"https://www.shop.example/api/v1/announcement/category");
    }

    /**
     * 初始化视图
     */
    private void init() {
        // The failed_location panel holds the sleep image, the message text and the retry button
        // used by both loading and error states.
        noNetWorkView = (LinearLayout) rootView.findViewById(R.id.failed_location);
        currentDistrict=(LinearLayout) rootView.findViewById(R.id.currentDistrict);
        currentDistrictTv=(TextView) rootView.findViewById(R.id.currentDistrict_tv);
        search=(LinearLayout) rootView.findViewById(R.id.search);
        search.setOnClickListener(this);
        sleep = (ImageView) noNetWorkView.findViewById(R.id.sleep);
        errorDesc = (TextView) noNetWorkView.findViewById(R.id.errorDesc);
        again = (Button) noNetWorkView.findViewById(R.id.again);
        recycleview = (RecyclerView) rootView.findViewById(R.id.recycleview);
        // Returning true consumes the touch, so the list can't be scrolled while a refresh
        // replaces its items; returning false lets the list handle it normally.
        recycleview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 刷新时，禁止首页数据滑动
                if (refresing) {
                    return true;
                }
                return false;
            }
        });
        product_view = ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.fragment_rotate_header_with_view_group_frame);
        // The custom pull header is both the header view and a UI handler, and it gets the
        // fragment's handler.
        CustomerHeader header = new CustomerHeader(activity, handler);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The flag is set at once so touches are blocked, but the reload starts only after
                // 1000 ms.
                refresing = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshPage();
                    }
                }, 1000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list itself can't scroll further up, checked
                // against recycleview instead of the frame's content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }


        });
        // Horizontal drags, such as swiping a banner, do not start a pull.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);

        total_count=(TextView) this.getActivity().findViewById(R.id.total_count);
        currentDistrict.setOnClickListener(this);
        // Only the country version shows the locate button; otherwise locate stays null, and later
        // uses either check the same flag or run only from that button's click listener.
        if(GlobalParams.isCountryVersion){
            locate=(LinearLayout) rootView.findViewById(R.id.right);
            locate.setVisibility(View.VISIBLE);
            locate.setOnClickListener(this);
        }
        // The adapter is handed the same list instance that the parsers fill, and this fragment as
        // its callbacks.
        homeAdapter = new HomeAdapter(homeRecycleViewItems,activity,this,total_count,this);
        recycleview.setAdapter(homeAdapter);
    }

    private void initData() {
        showLoadingView();
        // Two-column grid; the span lookup below decides how many columns each item takes.
        GridLayoutManager manager = new CustomGridLayoutManager(getActivity(),2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Product items take one column, so two sit side by side; every other item takes
                // both. Example: title, divider, product, product gives a full row, a full row,
                // then one row of two products.
                if(homeRecycleViewItems.get(position) instanceof RecycleViewHomeProduct){
                    return 1;
                }else{
                    return 2;
                }
            }
        });
        recycleview.setLayoutManager(manager);
        recycleview.addItemDecoration(new RecycleViewDivider(context, 0));
        // No store chosen: locate first, and the page is loaded later from getCurrentCityCallback
        // once the server names a city. Otherwise, restore the cart and badge and load now.
        if (TextUtils.isEmpty(GlobalParams.STORE_ID)) {
            getLocation();
        } else{
            ShoppingCartUtil.initShoppingProduct(activity);
            ShoppingCartUtil.initCount(activity,total_count);
            initTitle();
            getSlideShowData();
        }

    }
    /**
     * Gates the alert request; set from outside through the setter, cleared once an alert screen
     * is opened, and set true again when the server reports no alert or the request fails.
     */
    private boolean isAlertWindowShow = false;
    public boolean isAlertWindowShow() {
        return isAlertWindowShow;
    }

    public void setIsAlertWindowShow(boolean isAlertWindowShow) {
        this.isAlertWindowShow = isAlertWindowShow;
    }

    /**
     * Requests the whole home page for the current store; customer_id is sent empty when no user
     * is logged in.
     */
    private void getSlideShowData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userinfo_id", GlobalParams.STORE_ID);
        if (SPUtils.getCurrentUser(context) != null) {
            params.put("customer_id", SPUtils.getCurrentUser(context).getId());
        } else {
            params.put("customer_id", "");
        }
        data.get(getSlideShowCallBack, "https://www.shop.example/api/v2/home_page/index_for_new",params);
    }

    /**
     * Rebuilds the item list from the home-page response, or shows the failure panel if the
     * request or the parsing fails.
     */
    private StringRequestListener getSlideShowCallBack= new StringRequestListener() {
        @Override
        public void onError(ANError anError) {
            L.d(TAG + "首页数据获取失败" + anError.getMessage());
            showNoNetView();
        }

        @Override
        public void onResponse(final String response) {
            L.d(TAG + response);
            // Stays null if parsing fails; the catch shows the failure panel and the null check
            // below then returns before any item is built.
            JSONArray jsonArray=null;
            try {
                jsonArray = new JSONArray(response);
            }catch (Exception e){
                L.e(e.getMessage());
                showNoNetView();
            }
            // Clearing happens before the null check, so on a bad response the shared list is
            // already emptied when the failure panel appears.
            if(homeRecycleViewItems == null){
                homeRecycleViewItems = new ArrayList<HomeRecycleViewItem>();
            }else{
                homeRecycleViewItems.clear();
            }
            if(jsonArray == null){
                showNoNetView();
                return;
            }
            // Each element names its section in "type" and holds that section's payload, as a
            // string, under a key of the same name; the array's order is the order on screen.
            // Types not listed are skipped.
            for (int i = 0;i < jsonArray.length(); i++) {
                // The try is per element, so one malformed section is dropped without losing the
                // others.
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String type = object.getString("type");
                    String subTitleStr = null;
                    // 增加专题
                    switch (type) {
                        case "carousel":
                            getBanner(object.getString("carousel"));
                            break;
                        case "icon":
                            getIcon(object.getString("icon"));
                            break;
                        case "announcement":
                            getAnnouncement(object.getString("announcement"));
                            break;
                        case "fourspace":
                            getAdsFourImg(object.getString("fourspace"));
                            break;
                        case "subject_2_picture":
                            getAdsTwoImg(object.getString("subject_2_picture"));
                            break;
                        case "subject_3_r_picture":
                            getAdsThreeRightImg(object.getString("subject_3_r_picture"));
                            break;
                        case "subject_3_l_picture":
                            getAdsThreeLeftImg(object.getString("subject_3_l_picture"));
                            break;
                        case "singlemap":
                            getSingleMap(object.getString("singlemap"));
                            break;
                        // Product sections also carry a "title" string, parsed later as a title
                        // item.
                        case "subject_product_list"://人气推荐
                            String proStr = object.getString("subject_product_list");
                            subTitleStr = object.getString("title");
                            getHotGoods(proStr,subTitleStr);
                            break;
                        case "guess_you_like":
                            String proStr2 = object.getString("guess_you_like");
                            subTitleStr = object.getString("title");
                            getGuessLike(proStr2,subTitleStr);
                            break;
                        // Hot-sale products use the same builder as recommended products, so both
                        // show as two-column product rows.
                        case "hot_sale_good"://热销
                            String proStr3 = object.getString("hot_sale_good");
                            subTitleStr = object.getString("title");
                            getHotGoods(proStr3,subTitleStr);
                            break;
                        case "sec_kill_round_info":
                            String secKillStr = object.getString("sec_kill_round_info");
                            getSeckill(secKillStr);
                            break;
                        default:
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(homeRecycleViewItems!=null||homeRecycleViewItems.size()>0){
                // Footer item placed after every parsed section.
                homeRecycleViewItems.add(new RecycleViewHomeBottom());
            }
            L.d(TAG+String.valueOf(homeRecycleViewItems));
            // The adapter gets the new list, then the list is shown and the panel hidden; onLoad
            // ends any pull and scrolls back to the top.
            homeAdapter.refresh(homeRecycleViewItems);
            product_view.setVisibility(View.VISIBLE);
            noNetWorkView.setVisibility(View.GONE);
            onLoad();
        }



    };
    /**
     * Sends the alert request only while the flag allows it; alertstate is always sent as "0", and
     * customer_id is empty without a logged-in user.
     */
    private void getAlertDataFromNet() {
        if(isAlertWindowShow){
            HashMap<String, String> params = new HashMap<>();
            params.put("token_id", SPUtils.getChannelId(context));
            params.put("alertstate", "0");    //硬编码
            params.put("userinfo_id", GlobalParams.STORE_ID);
            if (SPUtils.getCurrentUser(context) != null) {
                params.put("customer_id", SPUtils.getCurrentUser(context).getId());
            } else {
                params.put("customer_id", "");
            }

            data.get(getAlertWindwoDataCallBack, "https://www.shop.example/api/v2/home_page/alert_for_index",params);
        }
    }
    /**
     * Decides by searching the raw response text: "event_mark" means an alert to show, "flag" or
     * exactly "{}" means none. Any other response leaves the flag as it was.
     */
    private StringRequestListener getAlertWindwoDataCallBack = new StringRequestListener() {
        @Override
        public void onError(ANError anError) {
            L.d("getAlertWindwoDataCallBack:error");
            // A failed request re-enables the flag so the next refresh asks again.
            isAlertWindowShow = true;
        }

        @Override
        public void onResponse(String response) {
            L.d("getAlertWindwoDataCallBack:"+response);
            try {
                if(response.contains("event_mark")){
                    // Cleared before opening the alert screen, so later refreshes don't show it
                    // again until the setter or a "no alert" reply turns it back on.
                    isAlertWindowShow = false;
                    AlertWindow alertWindow = gson.fromJson(response,AlertWindow.class);
                    if(alertWindow != null){
                        Intent intent = new Intent(context, AlertWindowActivity.class);
                        intent.putExtra("alertWindow",alertWindow);
                        startActivity(intent);
                    }
                }else if(response.contains("flag")){
                    isAlertWindowShow = true;
                }else if(response.equals("{}")){
                    isAlertWindowShow = true;
                }
            }catch (Exception e){

            }

        }
    };
    /**
     * Entry point for MainActivity to ask for the alert; it still depends on isAlertWindowShow
     * being true.
     */
    public void showHomePopFromMainActivity(){
        getAlertDataFromNet();
    }
    /**
     * Shared reload path for pull-to-refresh, retry, city change and the seckill countdown end:
     * rebuilds the sections and, if the flag allows, asks for an alert.
     */
    public void refreshPage() {
        L.d("refreshPage:"+GlobalParams.STORE_ID);
        getSlideShowData();
        getAlertDataFromNet();
    }

    @Override
    public void onStockNotEnough(Product p) {
        // Adapter callback: when a product can't be added for lack of stock, a short toast names
        // it.
        Toast.makeText(context, p.getTitle() + "库存不足了，快去看看其他商品吧～", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddToShoppingCart(Drawable drawable, int[] location, int count) {
        // Adapter callback: animates the product image from its screen position to the activity's
        // cart icon with the added count.
        shoppingCartAnimation.doAnim(drawable, location, count);
    }


    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    /**
     * Recounts the cart badge and rebinds every item, so counts changed on other screens show
     * here; the null check covers a call made before init() has built the adapter.
     */
    public void resume() {
        ShoppingCartUtil.initCount(context,total_count);
        if(homeAdapter!=null){
            homeAdapter.notifyDataSetChanged();
        }
    }

    public void pause() {

    }

    @Override
    public void onDestroy() {
        // Releases the location client and geocoder before the fragment goes away, and clears the
        // activity's reference to it.
        recycle();
        activity.setHomeFragment(null);
        super.onDestroy();
    }

    private void onLoad() {
        // Closes the pull header, jumps to the first item and unblocks list touches; called only
        // after a successful page response.
        ptrFrame.refreshComplete();
        recycleview.scrollToPosition(0);
        refresing = false;
    }

    //初始化数据失败
    private void showNoNetView() {
        // Shows the failure panel with retry. Retry locates again when there is still no store id,
        // otherwise it redraws the title and reloads the page.
        this.product_view.setVisibility(View.GONE);
        this.noNetWorkView.setVisibility(View.VISIBLE);
        sleep.setVisibility(View.VISIBLE);
        again.setVisibility(View.VISIBLE);
        errorDesc.setText("加载失败");
        again.setText("点击重试");
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(GlobalParams.STORE_ID)) {
                    showLoadingView();
                    getLocation();
                } else {
                    initTitle();
                    refreshPage();
                }
            }
        });
        // A running location client is stopped so a late fix does not start the city lookup behind
        // the failure panel.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    private void showLoadingView() {
        // Uses the same panel as the failure view, but hides the image and the retry button and
        // shows a loading message.
        this.product_view.setVisibility(View.GONE);
        this.noNetWorkView.setVisibility(View.VISIBLE);
        errorDesc.setText("加载中");
        sleep.setVisibility(View.GONE);
        again.setVisibility(View.GONE);

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 105 is the login screen's result; on success the address list opens with request code
        // 117.
        if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(context, "登陆成功", Toast.LENGTH_SHORT).show();
                // 跳转到用户收货地址
                startActivityForResult(new Intent(context, ListAddressActivity.class), 117);
            }
        }
        // 146 is the city chosen in MoreCityActivity, passed back as a Serializable extra named
        // "city".
        if (requestCode == 146){
            if (resultCode == Activity.RESULT_OK){
                Bundle bundle = data.getExtras();
                City city = (City) bundle.getSerializable("city");
                // Picking the current city does nothing; this relies on City.equals.
                if (city.equals(GlobalParams.currentCity)) {
                    return;
                }
                changeCity(city);
                // The quick-post fragment is told to reload, since its data belonged to the
                // previous store.
                if (activity.getQuickPostFragment() != null) {
                    activity.getQuickPostFragment().setReLoad(true);
                }
            }
        }
    }


    private void initTitle() {
        // Shows the current city name when one is known; the district bar is made visible either
        // way.
        if (GlobalParams.currentCity != null) {
            currentDistrictTv.setText(GlobalParams.currentCity.getCity());
        }


        currentDistrict.setVisibility(View.VISIBLE);
    }

    /**
     * 切换城市
     *
     * @param isSuccess
     * @param currentCities
     */
    public void onGetCurrentCityList(boolean isSuccess, List<City> currentCities) {
        // Closes the progress dialog opened in onClick. On success the list is cached and the
        // picker opens, with this fragment as both its item-click and click listener; on failure a
        // toast is shown.
        PromptManager.closeProgressDialog();
        if (isSuccess) {
            this.currentCities = currentCities;
            dialog = PromptManager.getCurrentCitiesDialog(context, currentCities, GlobalParams.currentCity, this, this);
            dialog.show();
        } else {
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    //切换门店 框
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This fragment listens for item clicks from the picker, so the source is checked by the
        // cities list id.
        if (parent.getId() == R.id.cities) {
            City city = currentCities.get(position);
            // Choosing the city already in use just closes the dialog.
            if (city.equals(GlobalParams.currentCity)) {
                dialog.dismiss();
                return;
            }
            changeCity(city);
            if (activity.getQuickPostFragment() != null) {
                activity.getQuickPostFragment().setReLoad(true);
            }
            dialog.dismiss();
        }
    }

    /**
     * 切换城市
     *
     * @param city
     */
    private void changeCity(City city) {
        // The global store id and city are set and saved first, since refreshPage and the cart
        // code read them.
        GlobalParams.STORE_ID = city.get_id();
        GlobalParams.currentCity = city;
        SPUtils.setCurrentCity(context,city);

        showLoadingView();
        // The cached city list is dropped so the next tap fetches the list for the new store.
        currentCities.clear();
        currentCities = null;
        initTitle();

        // The in-memory cart and the cart table are emptied, and the footmark and collection
        // tables run deleteByZero, before the page reloads for the new store.
        ShoppingCartUtil.cleanShoppingCart();
        new ShoppingCartSQLOperateImpl(context).deleteByZero();
        new ShoppingCartSQLOperateImpl(context).deleteAllData();
        new FootMarkDao(context).deleteByZero();
        new CollectionDao(context).deleteByZero();
        refreshPage();
    }

    @Override
    public void onClick(View v) {
        // Routes clicks for search, the district bar, the locate button, the seckill entry and the
        // picker's more-cities button.
        switch (v.getId()) {
            case R.id.search:
                startActivityForResult(new Intent(context,SearchActivity.class),120);
                break;
            case R.id.currentDistrict:
                // The country version opens a city picker, fetching the list once and then reusing
                // the cache; other builds locate again instead. The district bar stays unclickable
                // until the request or location ends.
                if(GlobalParams.isCountryVersion){
                    if (currentCities == null) {
                        PromptManager.showProgressDialog(context, "加载中", true);
                        currentDistrict.setClickable(false);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("userinfo_id", GlobalParams.STORE_ID);
                        // Posts the current store id; the reply goes to
                        // getCurrentCityListCallback.
                        data.post(getCurrentCityListCallBack,"https://www.shop.example/api/v1/city/current_list",params);
                    } else {
                        // 直接弹框
                        dialog = PromptManager.getCurrentCitiesDialog(context, currentCities, GlobalParams.currentCity, this, this);
                        dialog.show();
                    }
                }else{
                    currentDistrict.setClickable(false);
                    getLocation();
                }
                break;
            case R.id.right://定位按钮
                // Disabled until the location attempt ends; each success and failure path turns it
                // back on.
                locate.setClickable(false);
                getLocation();
                break;
            case R.id.ll_home_second_kill://秒杀
                context.startActivity(new Intent(getActivity(), SecondKillActivity.class));
                break;
            case R.id.show_more_city:
                // The picker dialog is closed before the full city list opens with code 146, which
                // onActivityResult handles.
                dialog.dismiss();
                startActivityForResult(new Intent(context, MoreCityActivity.class),146);
                break;
            default:
                break;

        }
    }

    /**
     * Handles the city-list reply; both paths re-enable the district bar and pass the outcome to
     * onGetCurrentCityList.
     */
    private StringRequestListener getCurrentCityListCallBack= new StringRequestListener() {
        @Override
        public void onError(ANError anError) {
            currentDistrict.setClickable(true);
            onGetCurrentCityList(false, null);
        }

        @Override
        public void onResponse(String response) {
            L.d(TAG+response);
            currentDistrict.setClickable(true);
            List<City> cities = gson.fromJson(response, new TypeToken<ArrayList<City>>() {
            }.getType());
            onGetCurrentCityList(true, cities);
        }
    };


    /**
     * Adds a 2dp divider, then an optional title with a 1dp divider, then one item holding all the
     * product ids; the products themselves go into GlobalParams.productMap.
     */
    private void getGuessLike(String proStr,String title) {
        L.d("getGuessLike:"+proStr);
        L.d("getGuessLike:"+title);
        try {
            List<Product> productsGuessLikes = gson.fromJson(proStr, new TypeToken<ArrayList<Product>>() {
            }.getType());
            RecycleViewHomeTitle titleItem = gson.fromJson(title, RecycleViewHomeTitle.class);
            // An empty or missing product list adds nothing, not even the title.
            if (productsGuessLikes != null && productsGuessLikes.size()>0) {
                homeRecycleViewItems.add(new RecycleViewHomeDriver(UtilTools.dip2px(context,2)));
                if(titleItem!=null){
                    homeRecycleViewItems.add(titleItem);
                    homeRecycleViewItems.add(new RecycleViewHomeDriver(UtilTools.dip2px(context,1)));
                }
                homeRecycleViewItems.add(new RecycleViewHomeGuessLike(putProductMapToStr(productsGuessLikes)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Payload is one object, not an array, shown as a single-image ad under a 2dp divider.
     */
    private void getSingleMap(String event_mark) {
        L.d("getSingleMap:"+GlobalParams.STORE_ID);
        L.d("getSingleMap:"+event_mark);
        try {
            HomeAdsFourspace singleMap = gson.fromJson(event_mark,HomeAdsFourspace.class);
            if (singleMap != null) {
                homeRecycleViewItems.add(new RecycleViewHomeDriver(UtilTools.dip2px(context,2)));
                homeRecycleViewItems.add(new RecycleViewHomeAdsOneImg(singleMap));
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }
    /**
     * Payload is an array of ad slots, shown as one two-image item under a 2dp divider; empty
     * arrays add nothing.
     */
    private void getAdsTwoImg(String event_mark) {
        try {
            List<HomeAdsFourspace> adsTwoImg = gson.fromJson(event_mark, new TypeToken<ArrayList<HomeAdsFourspace>>() {
            }.getType());
            if (adsTwoImg != null && adsTwoImg.size()>0) {
                homeRecycleViewItems.add(new RecycleViewHomeDriver(UtilTools.dip2px(context,2)));
                homeRecycleViewItems.add(new RecycleViewHomeAdsTwoImg(adsTwoImg));
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }
    /**
     * Same as the two-image case, but shown with the three-image left layout.
     */
    private void getAdsThreeLeftImg(String event_mark) {
        try {
            List<HomeAdsFourspace> adsThreeL = gson.fromJson(event_mark, new TypeToken<ArrayList<HomeAdsFourspace>>() {
            }.getType());
            if (adsThreeL != null && adsThreeL.size()>0) {
                homeRecycleViewItems.add(new RecycleViewHomeDriver(UtilTools.dip2px(context,2)));
                homeRecycleViewItems.add(new RecycleViewHomeAdsThreeImgLeft(adsThreeL));
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }
    /**
     * Same as the two-image case, but shown with the three-image right layout.
     */
    private void getAdsThreeRightImg(String event_mark) {
        try {
            List<HomeAdsFourspace> adsThreeR = gson.fromJson(event_mark, new TypeToken<ArrayList<HomeAdsFourspace>>() {
            }.getType());
            if (adsThreeR != null && adsThreeR.size()>0) {
                homeRecycleViewItems.add(new RecycleViewHomeDriver(UtilTools.dip2px(context,2)));
                homeRecycleViewItems.add(new RecycleViewHomeAdsThreeImgRight(adsThreeR));
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }
    /**
     * Same pattern for the four-slot ad item: 2dp divider plus one item, skipped when the array is
     * empty.
     */
    private void getAdsFourImg(String event_mark) {//广告位
        try {
            List<HomeAdsFourspace> fourspaces = gson.fromJson(event_mark, new TypeToken<ArrayList<HomeAdsFourspace>>() {
            }.getType());
            if (fourspaces != null && fourspaces.size()>0) {
                homeRecycleViewItems.add(new RecycleViewHomeDriver(UtilTools.dip2px(context,2)));
                homeRecycleViewItems.add(new RecycleViewHomeAdsFourImg(fourspaces));
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }

    /**
     * Each product becomes its own one-column grid item, with a divider before every first product
     * of a pair. Example: three products give divider, title, divider, p1, p2, divider, p3, so p1
     * and p2 share a row and p3 sits alone.
     */
    private void getHotGoods(String proStr,String title) {
        try {
            List<Product> productsHotNew = gson.fromJson(proStr, new TypeToken<ArrayList<Product>>() {
            }.getType());
            // The title is parsed from its own JSON string; a null result means the section shows
            // without a title.
            RecycleViewHomeTitle titleItem = gson.fromJson(title, RecycleViewHomeTitle.class);
            if (productsHotNew != null && productsHotNew.size() > 0) {
                homeRecycleViewItems.add(new RecycleViewHomeDriver(UtilTools.dip2px(context,2)));
                if(titleItem!=null)
                homeRecycleViewItems.add(titleItem);
                // 每行两个商品，每行前加一条分隔
                boolean flag = true;
                for (RecycleViewHomeProduct productsHotNew2 : putProductMap(productsHotNew)) {
                    if (flag) {
                        homeRecycleViewItems.add(new RecycleViewHomeDriver(UtilTools.dip2px(context,2)));
                        homeRecycleViewItems.add(productsHotNew2);
                        flag = false;
                    } else {
                        homeRecycleViewItems.add(productsHotNew2);
                        flag = true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds the seckill round as one item under a 2dp divider; when its countdown ends, onEnd
     * reloads the page.
     */
    private  void getSeckill(String event_mark){
        try {
            SecKillRoundInfo secKillRoundInfo = gson.fromJson(event_mark, SecKillRoundInfo.class);
            if(secKillRoundInfo!=null){
                homeRecycleViewItems.add(new RecycleViewHomeDriver(UtilTools.dip2px(context,2)));
                homeRecycleViewItems.add(new RecycleViewHomeSeckill(secKillRoundInfo));
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }


    /**
     * Announcements get a 1dp divider instead of the 2dp one other sections use.
     */
    private void getAnnouncement(String event_mark) {
        try {
            List<XiaoDaAnnouncement> announcemnts = gson.fromJson(event_mark, new TypeToken<List<XiaoDaAnnouncement>>() {
            }.getType());
            if(announcemnts!=null && announcemnts.size()>0){
                homeRecycleViewItems.add(new RecycleViewHomeDriver(UtilTools.dip2px(context,1)));
                homeRecycleViewItems.add(new RecycleViewHomeXiaoDa(announcemnts));
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }

    }

    //     图标显示的configGridView
    private void getIcon(String event_mark) {
        // Icons are added with no divider in front.
        try {
            List<HomeIcon> icons = gson.fromJson(event_mark, new TypeToken<ArrayList<HomeIcon>>() {
            }.getType());
            if(icons!=null && icons.size()>0){
                homeRecycleViewItems.add(new RecycleViewHomeIcon(icons));
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }

    }


    //    滚动显示的图片
    private void getBanner(String carousel) {
        // Banners are added with no divider in front.
        try {
            List<SlideImage> slides = gson.fromJson(carousel, new TypeToken<ArrayList<SlideImage>>() {
            }.getType());
            if(slides!=null && slides.size()>0){
                homeRecycleViewItems.add(new RecycleViewHomeBanner(slides));
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }


    }


    /**
     * An existing client is stopped and reused; otherwise a new client gets options and this
     * fragment's listener. Either way the fine-location permission is requested, and execute()
     * below starts the client.
     */
    public void getLocation() {
        if(mLocationClient!=null&&locationListener!=null)
        {
            mLocationClient.stop();
            requestPermission("android.permission.ACCESS_FINE_LOCATION");
        }else{
            mLocationClient = new LocationClient(getActivity());
            locationListener = new FragmentHomeLocationListener();
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
            option.setCoorType("bd09ll");//设置返回经纬度坐标类型
            option.setScanSpan(0);//设置发起定位请求的间隔，单位ms
            option.setIsNeedAddress(true);//需要地址信息
            option.setOpenGps(true);//使用gps
            option.setLocationNotify(true);//gps有效时输出GPS结果
            option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
            option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到
            option.setIgnoreKillProcess(false);
            option.SetIgnoreCacheException(false);
            option.setEnableSimulateGps(false);//不使用gps仿真结果
            option.setTimeOut(5);
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(locationListener);    //注册监听函数
            requestPermission("android.permission.ACCESS_FINE_LOCATION");
        }

    }

    @Override
    protected void execute(String permission) {
        // Only the fine-location permission is handled; starting the client leads to
        // FragmentHomeLocationListener.onReceiveLocation.
        switch (permission) {
            case "android.permission.ACCESS_FINE_LOCATION":
                mLocationClient.start();
                break;
        }
    }

    @Override
    public void onEnd() {
        // Called when the seckill countdown ends; the whole page is reloaded so the section
        // reflects the next round.
        getSlideShowData();

    }

    //地址解析为坐标的结果，按定位失败处理
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // Only reverse lookups are requested here, so any forward result is handled as a failure:
        // failure panel shown and the buttons re-enabled.
        L.i(geoCodeResult.toString());
        showNoNetView();
        currentDistrict.setClickable(true);
        if(GlobalParams.isCountryVersion){
            locate.setClickable(true);
        }
    }

    //坐标解析为地址
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // With a result and its address detail, the client is stopped and the province, city and
        // district are posted to the current-city endpoint; otherwise the failure panel shows and
        // the buttons are re-enabled.
        if(reverseGeoCodeResult!=null&&reverseGeoCodeResult.getAddressDetail()!=null){
            if(mLocationClient!=null&&mLocationClient.isStarted()){
                mLocationClient.stop();
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("province", reverseGeoCodeResult.getAddressDetail().province);
            params.put("city", reverseGeoCodeResult.getAddressDetail().city);
            params.put("district", reverseGeoCodeResult.getAddressDetail().district);
            data.post(getCurrentCityCallback,"https://www.shop.example/api/v1/city/current_city",params);
        }else{
            L.e(reverseGeoCodeResult.toString());
            showNoNetView();
            currentDistrict.setClickable(true);
            if(GlobalParams.isCountryVersion){
                locate.setClickable(true);
            }
        }
    }
    /**
     * Handles the server's choice of city for the located district, and finishes the start-up flow
     * that began in initData when no store id was set.
     */
    private StringRequestListener getCurrentCityCallback = new StringRequestListener() {
        @Override
        public void onError(ANError anError) {
            L.e(""+anError.getMessage());
            FragmentHome2.this.showNoNetView();
            currentDistrict.setClickable(true);
            if(GlobalParams.isCountryVersion){
                locate.setClickable(true);
            }

        }

        @Override
        public void onResponse(String response) {
            City city = gson.fromJson(response, City.class);
            // A reply with no city or an empty id is treated as failure, as in the else branch.
            if (city != null && !TextUtils.isEmpty(city.get_id())) {
                L.d(TAG+city.getCity()+city.get_id());
                //不相同
                if (!city.get_id().equals(GlobalParams.STORE_ID)) {
                    GlobalParams.currentCity = city;
                    SPUtils.setCurrentCity(context,GlobalParams.currentCity);
                    GlobalParams.STORE_ID = city.get_id();
                    ShoppingCartUtil.cleanShoppingCart();
                    new ShoppingCartSQLOperateImpl(context).deleteByZero();
                    if(activity.getQuickPostFragment()!=null)
                        activity.getQuickPostFragment().setReLoad(true);
                    refreshPage();
                }
                // These steps run whether or not the store changed: buttons re-enabled, cart and
                // badge restored, title redrawn.
                currentDistrict.setClickable(true);
                if(GlobalParams.isCountryVersion){
                    locate.setClickable(true);
                }
                ShoppingCartUtil.initShoppingProduct(activity);
                ShoppingCartUtil.initCount(activity,total_count);
                initTitle();
            } else {
                FragmentHome2.this.showNoNetView();
                currentDistrict.setClickable(true);
                if(GlobalParams.isCountryVersion){
                    locate.setClickable(true);
                }
            }
        }
    };
    /**
     * Receives location results from the client and, on a good fix, starts the reverse geocode
     * that leads to the city lookup.
     */
    private class FragmentHomeLocationListener implements BDLocationListener {

        /**
         * 定位结果回调，成功时保存位置并反向解析地址
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            // Only GPS, network and offline fixes count as success; every other type goes to the
            // failure branch.
            int locType=location.getLocType();
            // 定位成功(61,161,66)
            if(locType==BDLocation.TypeGpsLocation||locType==BDLocation.TypeNetWorkLocation||locType==BDLocation.TypeOffLineLocation){
                double latitude = location.getLatitude();

                double longitude = location.getLongitude();

                String addr = location.getAddrStr();

                String locationDescribe = location.getLocationDescribe();

                // The first two characters of the address are dropped before the location
                // description is appended. Example: an address of length 10 keeps its last 8
                // characters.
                if (addr != null) {
                    addr = addr.substring(2);
                }
                addr = (addr != null ? addr : "") + locationDescribe;
                // The address, coordinates, success flag and raw location are stored in
                // GlobalParams before the geocode starts.
                GlobalParams.address = addr;
                GlobalParams.latitude = latitude;
                GlobalParams.longitude = longitude;
                GlobalParams.location_sucessed = true;
                GlobalParams.location = location;
                // One geocoder is reused across fixes; its listener is set to this fragment each
                // time, so results arrive in onGetReverseGeoCodeResult.
                if (geoCoder == null) {
                    geoCoder = GeoCoder.newInstance();
                }
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                LatLng point = new LatLng(GlobalParams.latitude, GlobalParams.longitude);
                reverseGeoCodeOption.location(point);
                geoCoder.setOnGetGeoCodeResultListener(FragmentHome2.this);
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
            }else{
                // Closes any progress dialog, marks the fix as failed, shows the failure panel and
                // re-enables the buttons.
                PromptManager.closeProgressDialog();
                GlobalParams.location_sucessed = false;
                FragmentHome2.this.showNoNetView();
                currentDistrict.setClickable(true);
                if(GlobalParams.isCountryVersion){
                    locate.setClickable(true);
                }
            }

        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops locating while the fragment is not visible; it starts again only through
        // getLocation.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * Turns products into grid items that hold only the id; the full Product is put in
     * GlobalParams.productMap, replacing any entry with that id but keeping its count. Example: if
     * the map holds id 42 with count 3, the new product 42 gets count 3 and replaces it.
     */
    private List<RecycleViewHomeProduct> putProductMap(List<Product> products){
        List<RecycleViewHomeProduct> list = new ArrayList<>();
        if(products!=null && products.size()>0){
            for(Product product : products){
                RecycleViewHomeProduct recycleViewHomeProduct = new RecycleViewHomeProduct(product.getId());
                list.add(recycleViewHomeProduct);
//                存入
                if(GlobalParams.productMap.containsKey(product.getId())){//已在购物车里
                    Product product1 = GlobalParams.productMap.get(product.getId());
                    product.setCount(product1.getCount());
                    GlobalParams.productMap.put(product.getId(),product);
                }else{
                    GlobalParams.productMap.put(product.getId(),product);//先查找 后修改
                }
            }
        }
        // The caller's list is emptied; its products now live only in the global map, and the
        // returned items refer to them by id.
        products.clear();
        return list;
    }
    /**
     * Same merge into GlobalParams.productMap as putProductMap, but it returns the bare id strings
     * used by the guess-you-like item.
     */
    private List<String> putProductMapToStr(List<Product> products){
        List<String> list = new ArrayList<>();
        if(products!=null && products.size()>0){
            for(Product product : products){
                list.add(product.getId());
//                存入
                if(GlobalParams.productMap.containsKey(product.getId())){//已在购物车里
                    Product product1 = GlobalParams.productMap.get(product.getId());
                    product.setCount(product1.getCount());
                    GlobalParams.productMap.put(product.getId(),product);
                }else{
                    GlobalParams.productMap.put(product.getId(),product);//先查找 后修改
                }
            }
        }
        products.clear();
        return list;
    }
    //点击首页处理 由适配  implements HomeAdapter.OnClickListener
    //点击某项item 时会获取该数据
    @Override
    public void onClickHomeItem(ClickModel clickModel) {
        L.d("onClickHomeItem" + clickModel);
        // A null model is ignored.
        if(clickModel==null){
            return ;
        }
        Intent intent;
        // Event codes: 1 product details, 2 web page with share data, 3 product group, 4 group
        // purchase, 11 seckill, 15 promotion area. Codes 5 to 10, 12 and 13 open account screens
        // only when logged in, otherwise the login screen; other codes do nothing.
        switch (clickModel.getEvent_mark()) {
            case 1:
                intent = new Intent(context, ProductDetailsActivity.class);
                // For product and group targets, event_memo carries the id; for web pages it
                // carries the URL, sent both as "url" and as "event_memo".
                intent.putExtra("product", clickModel.getEvent_memo());
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(context,EmptyHtmlActivity.class);
                intent.putExtra("title",clickModel.getTitle());
                intent.putExtra("url",clickModel.getEvent_memo());
                intent.putExtra("url_share_content",clickModel.getUrl_share_content());
                intent.putExtra("url_share_logo",clickModel.getUrl_share_logo());
                intent.putExtra("event_memo",clickModel.getEvent_memo());
                intent.putExtra("showShare",clickModel.getShowShare());
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(context, ProductGroupActivity.class);
                intent.putExtra("product_group_id",clickModel.getEvent_memo());
                intent.putExtra("product_group_title", clickModel.getTitle());
                startActivity(intent);
                break;
            case 4:
                startActivity(new Intent(context,GroupPurchaseActivity.class));
                break;
            case 5:
                if(!SPUtils.isLogin(context)){
                    startActivity(new Intent(context,LoginActivity.class));
                }else{
                    startActivity(new Intent(context,WineLibraryActivity.class));
                }
                break;
            case 6://积分
                if(!SPUtils.isLogin(context)){
                    startActivity(new Intent(context,LoginActivity.class));
                }else{
                    intent = new Intent(context,UserIntegralActivity.class);
                    // An empty bundle is attached, so the target screen gets no extras from here.
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 7://推荐
                if(!SPUtils.isLogin(context)){
                    startActivity(new Intent(context,LoginActivity.class));
                }else{
                    Intent go2recommedcpolitn = new Intent(context,RecommendPoliteActivity.class);
                    startActivity(go2recommedcpolitn);
                }
                break;
            case 8://足迹
                if(!SPUtils.isLogin(context)){
                    startActivity(new Intent(context,LoginActivity.class));
                }else{
                    Intent go2Footprint = new Intent(context,UserFootMarkActivity.class);
                    startActivity(go2Footprint);
                }
                break;
            case 9://收藏
                if(!SPUtils.isLogin(context)){
                    startActivity(new Intent(context,LoginActivity.class));
                }else{
                    Intent go2Collection = new Intent(context,UserCollectionActivity.class);
                    startActivity(go2Collection);
                }
                break;
            case 10://账户
                if(!SPUtils.isLogin(context)){
                    startActivity(new Intent(context,LoginActivity.class));
                }else{
                    Intent go2Account = new Intent(context,MyAccountActivity.class);
                    startActivity(go2Account);
                }
                break;
            case 11://秒杀
                Intent go2Secend = new Intent(context,SecondKillActivity.class);
                startActivity(go2Secend);
                break;
            case 12://领券中心
                if(!SPUtils.isLogin(context)){
                    startActivity(new Intent(context,LoginActivity.class));
                }else{
                    Intent go2Ticket = new Intent(context,MyTicketActivity.class);
                    startActivity(go2Ticket);
                }
                break;
            case 13://订单
                if(!SPUtils.isLogin(context)){
                    startActivity(new Intent(context,LoginActivity.class));
                }else{
                    Intent go2moreOrders = new Intent(context,MyOrdersActivity.class);
                    go2moreOrders.putExtra("title", "全部订单");
                    startActivity(go2moreOrders);
                }
                break;
            case 15://促销专区
                // Without a title there is no category name to pass, so the click is ignored.
                if(TextUtils.isEmpty(clickModel.getTitle())){
                    return ;
                }
                Intent go2Promotion = new Intent(context,PromotionAreaActivity.class);
                go2Promotion.putExtra("mobile_category_name", clickModel.getTitle());
                startActivity(go2Promotion);
                break;
            default:
                break;
        }

    }
    public void recycle(){
        // The listener is unregistered before stopping, and both fields are nulled so the next
        // getLocation builds a fresh client.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(locationListener);
            locationListener = null;
            mLocationClient.stop();
            mLocationClient = null;
        }
        if(geoCoder!=null){
            // The geocoder's listener is cleared before destroy so no late result reaches this
            // fragment.
            geoCoder.setOnGetGeoCodeResultListener(null);
            geoCoder.destroy();
            geoCoder = null;
        }

    }

    /**
     * Adapter count-change callback; no action is taken here.
     */
    @Override
    public void onChanged() {

    }
}
