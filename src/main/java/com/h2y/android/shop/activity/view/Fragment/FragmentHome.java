/*
 * Builds and drives the shop's home screen: a pull-to-refresh grid with a banner, an icon grid and
 * a flash-sale strip in a header view, then subject rows and hot-sale product rows. Loading is a
 * chain of three requests. The index request fills the header. Its callback then requests the
 * subject list, and that callback requests the hot-sale list, each moving on whether or not the
 * previous step succeeded. Every request is keyed by GlobalParams.STORE_ID; when that is empty,
 * the device is located, the location is reverse geocoded and the server maps it to a city whose
 * id becomes the store id. Switching city rewrites the global city state, clears the local cart,
 * footmark and collection tables, and reloads the page.
 */
package com.h2y.android.shop.activity.view.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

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
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h2y.android.shop.activity.BaseFragment;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.HomeSubjectRecycelViewAdapter;
import com.h2y.android.shop.activity.adapter.IconAdapter;
import com.h2y.android.shop.activity.adapter.NetworkImageHolderView;
import com.h2y.android.shop.activity.adapter.SecKillAdapter;
import com.h2y.android.shop.activity.db.favorite.CollectionDao;
import com.h2y.android.shop.activity.db.footmark.FootMarkDao;
import com.h2y.android.shop.activity.db.shoppingcart.ShoppingCartSQLOperateImpl;
import com.h2y.android.shop.activity.model.City;
import com.h2y.android.shop.activity.model.HomeSubject;
import com.h2y.android.shop.activity.model.Product;
import com.h2y.android.shop.activity.model.SlideImage;
import com.h2y.android.shop.activity.model.SlideImageIconSecKill;
import com.h2y.android.shop.activity.utils.AddToShoppingCartAnimation;
import com.h2y.android.shop.activity.utils.ImageUtils;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;
import com.h2y.android.shop.activity.utils.ShoppingCartUtil;
import com.h2y.android.shop.activity.utils.UtilTools;
import com.h2y.android.shop.activity.utils.Utils;
import com.h2y.android.shop.activity.view.EmptyHtmlActivity;
import com.h2y.android.shop.activity.view.GroupPurchaseActivity;
import com.h2y.android.shop.activity.view.ListAddressActivity;
import com.h2y.android.shop.activity.view.MainActivity;
import com.h2y.android.shop.activity.view.MoreCityActivity;
import com.h2y.android.shop.activity.view.ProductDetailsActivity;
import com.h2y.android.shop.activity.view.ProductGroupActivity;
import com.h2y.android.shop.activity.view.SearchActivity;
import com.h2y.android.shop.activity.view.SecondKillActivity;
import com.h2y.android.shop.activity.view.widget.CustomGridLayoutManager;
import com.h2y.android.shop.activity.view.widget.CustomerHeader;
import com.h2y.android.shop.activity.view.widget.NoSlideGridView;
import com.h2y.android.shop.activity.view.widget.SlideSwitchLinearLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentHome extends BaseFragment implements OnGetGeoCoderResultListener, View.OnClickListener, AdapterView.OnItemClickListener, HomeSubjectRecycelViewAdapter.OnCountChanged {


    /**
     * Layout style given to the hot-sale title row in showHotSaleList; the same value 0 on a
     * server subject tells showHomeSubject to expand that subject's products into separate rows.
     */
    public static final int HEADER_RECYCLER_VIEW_ITEM = 0;

    public static final int HOME_THEME_VIEW_ITEM_SCEND = 12;
    public static final int HOME_THEME_VIEW_ITEM_THREE = 13;
    public static final int HOME_THEME_VIEW_ITEM_FOUR = 14;
    public static final int HOME_THEME_VIEW_ITEM_FIVE = 15;

    public static final int HOME_THEME_VIEW_ITEM_FIRST_TITLE = 110;
    public static final int HOME_THEME_VIEW_ITEM_FIRST_PRODUCT = 111;


    private String TAG = getClass().getSimpleName();

    private View rootView;

    private Dialog dialog;

    private Context context;

    private MainActivity activity;

    private View title;

    private ImageView location_img;

    private View product_view;

    private TextView currentDistrictTv, search_txt;

    private LinearLayout locate, search;

    private OkHttpData data;

    private Gson gson;

    private ImageView search_img;

    private LocationClient mLocationClient;

    private GeoCoder geoCoder;

    private View content;

    /**
     * Flat row list shared with the recycler adapter: subject entries, each optionally followed by
     * one product row per product id. The span lookup reads it with a one-position offset because
     * adapter position 0 is the header view.
     */
    List<HomeSubject> homeThemeList = new ArrayList<>();

    private NoSlideGridView icon_gridview;
    private GridView sec_kill_gridview;
    private View icon_gridview_cut;
    private View sec_kill_gridview_cut;
    private IconAdapter iconAdapter;
    private SecKillAdapter secKillAdapter;
    private LinearLayout currentDistrict, noNetWorkView;

    private ImageView sleep;
    private TextView errorDesc;
    private Button again;

    /**
     * Null means the list has not been fetched yet; onClick fetches it on the first tap and reuses
     * it afterwards, and changeCity nulls it so the next tap fetches it again.
     */
    private List<City> currentCities;  // 从网络获取的城市列表

    private FragmentHomeLocationListener locationListener;  // 定位回调

    private PtrClassicFrameLayout ptrFrame;
    GridLayoutManager gridLayoutManager;

    private RecyclerView recycleview;
    private HomeSubjectRecycelViewAdapter homeSubjectRecycelViewAdapter;

    private TextView total_count;

    /**
     * Created once the host activity is known, because it animates toward the activity's cart
     * icon.
     */
    private AddToShoppingCartAnimation shoppingCartAnimation;

    private List<HomeSubject> homeSubjects;

    /**
     * True from the start of a pull-to-refresh until the hot-sale callback finishes; while true
     * the recycler's touch listener consumes every touch, so the list cannot be scrolled
     * mid-reload.
     */
    private boolean refresing = false;
    private SlideImageIconSecKill slideImageIconSecKill;
    CountdownView homeCountdownView;
    TextView tvSecKillStatus; // 秒杀倒计时文本标签
    TextView tvSecKillSession;  // 秒杀场次
    /**
     * Auto-turn interval passed to the banner's startTurning each time slides are loaded.
     */
    private static final int BANNERTURNNINGTIME = 3000;
    private ConvenientBanner convenientBanner;
    SlideSwitchLinearLayout llHomeSecondKill;
    LinearLayout llSkItemGroup;
    List<SlideImage> slideImages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home2, null);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be MainActivity; later code calls its cart icon,
        // quick-post fragment and setHomeFragment.
        context = getContext();
        activity = (MainActivity) getActivity();
        gson = new Gson();
        data = new OkHttpData();
        slideImages = new ArrayList<>();
        shoppingCartAnimation = new AddToShoppingCartAnimation(activity, activity.iv_cart);

        // init must run before initData: initData calls showLoadingView, which uses product_view
        // and noNetWorkView, and sets the layout manager on the recycler that init looks up.
        init();
        initData();
    }


    /**
     * 初始化
     */
    private void init() {

        // noNetWorkView
        noNetWorkView = (LinearLayout) rootView.findViewById(R.id.failed_location);
        // 顶部布局
        currentDistrict = (LinearLayout) rootView.findViewById(R.id.currentDistrict);
        currentDistrictTv = (TextView) rootView.findViewById(R.id.currentDistrict_tv);
        location_img = (ImageView) rootView.findViewById(R.id.location_img);
        search_img = (ImageView) rootView.findViewById(R.id.search_img);
        search_txt = (TextView) rootView.findViewById(R.id.search_txt);
        search = (LinearLayout) rootView.findViewById(R.id.search);
        search.setOnClickListener(this);
        // 没有网络或位置信息的视图
        sleep = (ImageView) noNetWorkView.findViewById(R.id.sleep);
        errorDesc = (TextView) noNetWorkView.findViewById(R.id.errorDesc);
        again = (Button) noNetWorkView.findViewById(R.id.again);
        // 滚动HeaderView
        content = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.content_home_scrollview, null);
        icon_gridview = (NoSlideGridView) content.findViewById(R.id.icon_gridview);// icon_gridview
        icon_gridview_cut = content.findViewById(R.id.icon_griview_cut);
        sec_kill_gridview_cut = content.findViewById(R.id.sec_kill_gridview_cut);

        tvSecKillStatus = (TextView) content.findViewById(R.id.tv_sk_status);  // 秒杀状态
        tvSecKillSession = (TextView) content.findViewById(R.id.tv_sec_kill_session);  // 秒杀场次

        llHomeSecondKill = (SlideSwitchLinearLayout) content.findViewById(R.id.ll_home_second_kill);  // 秒杀系统
        llSkItemGroup = (LinearLayout) content.findViewById(R.id.ll_sk_item_group);
        homeCountdownView = (CountdownView) content.findViewById(R.id.home_count_down_view);

        // 45dp converted to pixels; subtracted from the banner height to get the scroll distance
        // over which the title bar fades in.
        int titleHeight = UtilTools.dip2px(this.getActivity(), 45.0F);
        title = rootView.findViewById(R.id.title);
        convenientBanner = (ConvenientBanner) content.findViewById(R.id.convenientBanner);

        statusHeight = UtilTools.getStatusHeight(getActivity());

        // Title设置透明度
        title.getBackground().mutate().setAlpha(0);
        search.getBackground().mutate().setAlpha(30);

        // Registers a one-shot layout listener; until it fires the banner height stays 0.
        getConvenientBannerHeight();

        /**
         * 主布局  商品
         */
        recycleview = (RecyclerView) rootView.findViewById(R.id.recycleview);
        // Returning true consumes the event, so touches do nothing while refresing is set.
        recycleview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return refresing;
            }
        });
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: banner 587px and title 135px give max 452. If the banner has not been
                // measured yet, the negative difference is clamped to 0.
                max = convenientBannerHight - titleHeight;
                if (max < 0) {
                    max = 0;
                }
                // allDy is the running vertical offset since onLoad last reset it to 0; a negative
                // total hides the title bar.
                allDy += dy;
                if (allDy < 0) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setVisibility(View.VISIBLE);
                }
                // Past max the header text and icons switch to gray; the background alpha is not
                // touched in this branch, so it keeps the last value set below.
                if (allDy > max) {
                    currentDistrictTv.setTextColor(getResources().getColor(R.color.gray));
                    search_txt.setTextColor(getResources().getColor(R.color.gray));
                    location_img.setImageDrawable(getResources().getDrawable(R.drawable.locate_current_address_gray));
                    search_img.setImageDrawable(getResources().getDrawable(R.mipmap.search));
                } else {
                    currentDistrictTv.setTextColor(getResources().getColor(R.color.white));
                    search_txt.setTextColor(getResources().getColor(R.color.white));
                    location_img.setImageDrawable(getResources().getDrawable(R.drawable.locate_current_address));
                    search_img.setImageDrawable(getResources().getDrawable(R.drawable.search_white));

                    // Skipping max 0 avoids dividing by zero before the banner is measured; in
                    // that case no fade happens and any positive offset counts as past max.
                    if (max != 0) {
                        // Fade ratio from 0 to 1. Example: allDy 226, max 452 gives scale 0.5,
                        // scaled 127.5, and both backgrounds get (int)(0.7 × 127.5) = 89. At scale
                        // 1 the alpha peaks at 178, never full 255.
                        float scale = (float) allDy / max;
                        if (!(scale < 0)) {
                            double scaled = scale * 255.0F;
                            Drawable alpha = title.getBackground().mutate();
                            alpha.setAlpha((int) (0.6 * scaled + 0.1 * scaled));
                            Drawable alpha_search = search.getBackground().mutate();
                            alpha_search.setAlpha((int) (scaled * 0.7));
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        /*******************************************主布局************************************/
        ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.fragment_rotate_header_with_view_group_frame);
        product_view = ptrFrame;
        // The custom pull header gets the fragment's handler, whose messages 111 and 112 show or
        // hide the title bar, and a reference to the title itself.
        CustomerHeader header = new CustomerHeader(activity, handler);
        header.setTitle(title);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // refresing is set at once so touches are blocked during the 1000 ms delay and the
                // whole reload chain; it is cleared only by the hot-sale callback.
                refresing = true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshPage();
                    }
                }, 1000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the recycler cannot scroll further up, i.e.
                // it is at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

        });

        // Horizontal drags do not start a pull, so swiping the banner does not trigger a refresh.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);

        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        ViewGroup.LayoutParams params = convenientBanner.getLayoutParams();
        // Banner height is fixed at 408/750 of the screen width with integer division, e.g. 1080 ×
        // 408 / 750 = 587px.
        params.height = screenWidth * 408 / 750;

        // The cart count label lives in the activity's layout, not the fragment's, and is shared
        // with the adapter and cart helpers.
        total_count = (TextView) getActivity().findViewById(R.id.total_count);
        currentDistrict.setOnClickListener(this);

        // The locate button exists only in the country version; otherwise locate stays null, which
        // is why every later use of locate is guarded by the same flag.
        if (GlobalParams.isCountryVersion) {
            locate = (LinearLayout) rootView.findViewById(R.id.right);
            locate.setVisibility(View.VISIBLE);
            locate.setOnClickListener(this);
        }

        // The adapter is given homeThemeList itself plus this fragment as the callback for stock,
        // cart-animation and count events.
        homeSubjectRecycelViewAdapter = new HomeSubjectRecycelViewAdapter(activity, homeThemeList, this, total_count);
        homeSubjectRecycelViewAdapter.addHeadView(content);
        recycleview.setAdapter(homeSubjectRecycelViewAdapter);
    }


    /**
     * 获取轮播Banner高度
     */
    private void getConvenientBannerHeight() {
        // Measured height is only known after layout, so it is read in the first global-layout
        // callback and the listener removed right away to capture it once.
        convenientBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 当布局的状态或者控件的可见性发生改变回调的接口
                convenientBanner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                convenientBannerHight = convenientBanner.getMeasuredHeight();
            }
        });
    }



    private void initData() {
        showLoadingView();
        // Two columns: product rows take one span each so they sit in pairs, every other row takes
        // both.
        gridLayoutManager = new CustomGridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header view and spans the full width.
                if (position == 0) {
                    return 2;
                }
                // Positions after 0 map to homeThemeList index position − 1. Example: rows
                // [subject, product, product] give spans 2 (header), 2, 1, 1. With an empty list
                // every position spans 2.
                return homeThemeList.size() > 0
                        && homeThemeList.get(position - 1).isProduct() ? 1 : 2;
            }
        });
        recycleview.setLayoutManager(gridLayoutManager);

        // With no store id, nothing can be requested yet; the location chain ends in
        // getCurrentCityCallback, which sets STORE_ID and calls refreshPage.
        if (TextUtils.isEmpty(GlobalParams.STORE_ID)) {
            getLocation();
        } else {
            initTitle();
            L.d("STORE_ID:" + GlobalParams.STORE_ID);
            // First step of the three-request chain; getSlideShowCallBack continues it.
            data.get(getSlideShowCallBack,
                    "https://www.shop.example/api/v2/home_page/index?userinfo_id=" + GlobalParams.STORE_ID);
        }

    }


    /**
     * 刷新
     */
    public void refreshPage() {
        // Rows are cleared before reloading because showHomeSubject appends to this list rather
        // than replacing it.
        if (homeThemeList != null) {
            homeThemeList.clear();
        }
        L.d("STORE_ID:" + GlobalParams.STORE_ID);
        data.get(getSlideShowCallBack,
                "https://www.shop.example/api/v2/home_page/index?userinfo_id=" + GlobalParams.STORE_ID);

        // The banner stops here and is restarted in onGetSlideShow only when the new response has
        // slides.
        convenientBanner.stopTurning();

    }


    @Override
    public void onStockNotEnough(Product product) {
        // Called by the adapter when a quantity change exceeds stock.
        Toast.makeText(context, product.getTitle() + "库存不足了，快去看看其他商品吧～", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onAddToShoppingCart(Drawable imageResource, int[] startLocation, int type) {
        // Runs the fly-to-cart animation from the tapped item's screen position toward the
        // activity's cart icon.
        shoppingCartAnimation.doAnim(imageResource, startLocation, type);
    }


    @Override
    public void onResume() {
        super.onResume();
        // On every return to the screen the cart count and adapter rows are refreshed so
        // quantities changed elsewhere show up.
        resume();
    }

    @Override
    public void onChanged() {

    }

    @Override
    public void onDestroy() {
        // Location client and geocoder are released first so no late callback reaches the
        // destroyed fragment; then the banner stops and the activity's reference to this fragment
        // is cleared.
        recycle();
        // 销毁
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
            convenientBanner.removeAllViews();
            System.gc();
        }
        activity.setHomeFragment(null);
        super.onDestroy();
    }

    /**
     * Ends the pull indicator and jumps to the top; allDy is reset to 0 so the title fade matches
     * the new scroll position.
     */
    private void onLoad() {
        ptrFrame.refreshComplete();
        recycleview.scrollToPosition(0);
        allDy = 0;
    }

    /**
     * 没有网络视图
     */
    private void showNoNetView() {
        // product_view is the pull-to-refresh frame. The failure, loading and no-product states
        // all reuse one container and differ only in the message text and whether the image and
        // retry button show.
        product_view.setVisibility(View.GONE);
        noNetWorkView.setVisibility(View.VISIBLE);
        sleep.setVisibility(View.VISIBLE);
        again.setVisibility(View.VISIBLE);
        errorDesc.setText("加载失败");
        again.setText("点击重试");
        // Retry repeats initData's choice: locate when there is no store id, otherwise reload the
        // index directly.
        again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(GlobalParams.STORE_ID)) {
                    showLoadingView();
                    getLocation();
                } else {
                    initTitle();
                    data.get(getSlideShowCallBack,
                            "https://www.shop.example/api/v2/home_page/index?userinfo_id=" + GlobalParams.STORE_ID);
                }
            }
        });

        // Stops any running location so a late fix cannot start another city lookup behind the
        // error view.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * 加载等待视图
     */
    private void showLoadingView() {
        product_view.setVisibility(View.GONE);
        noNetWorkView.setVisibility(View.VISIBLE);
        errorDesc.setText("加载中");
        sleep.setVisibility(View.GONE);
        again.setVisibility(View.GONE);
    }

    /**
     * 没有商品视图
     */
    private void showNoProductView() {
        // Same container as the loading view, with a no-products message and no retry button.
        product_view.setVisibility(View.GONE);
        noNetWorkView.setVisibility(View.VISIBLE);
        errorDesc.setText("此地区暂无商品");
        sleep.setVisibility(View.GONE);
        again.setVisibility(View.GONE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful result for request 105, shows a toast and opens the address list for
        // request 117.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(context, "登陆成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, ListAddressActivity.class);
            startActivityForResult(intent, 117);
        }
        // 146 is the request code used when MoreCityActivity is started from the city dialog; the
        // chosen City comes back as the "city" extra.
        if (requestCode == 146 && resultCode == Activity.RESULT_OK) {
            City city = (City) data.getExtras().getSerializable("city");

            // Picking the current city again changes nothing, so no reload or local data clearing
            // happens.
            if (city.equals(GlobalParams.currentCity)) {          //选择的城市与当前是一样的
                return;
            }
            changeCity(city);
            // The quick-post screen is flagged to reload because its data depends on the store id
            // that just changed.
            if (activity.getQuickPostFragment() != null) {
                activity.getQuickPostFragment().setReLoad(true);
            }
        }
    }


    /**
     * Result of the city-list request started from onClick; the district label was made
     * unclickable before the request and is re-enabled on both paths.
     */
    private StringRequestListener getCurrentCityListCallBack = new StringRequestListener() {
        @Override
        public void onError(ANError anError) {
            currentDistrict.setClickable(true);
            onGetCurrentCityList(false, null);
        }

        @Override
        public void onResponse(String response) {
            currentDistrict.setClickable(true);
            List<City> cities = gson.fromJson(response, new TypeToken<ArrayList<City>>() {
            }.getType());
            onGetCurrentCityList(true, cities);
        }
    };

    /**
     * Step one of the chain. On error the header's icon and flash-sale sections are hidden, but
     * the subject request still runs, so a failed header does not block the rest of the page.
     */
    private StringRequestListener getSlideShowCallBack = new StringRequestListener() {
        @Override
        public void onError(ANError anError) {
            onLoad();
            data.get(getHomeSubject,
                    "https://www.shop.example/api/v1/HomePage/subject_list?userinfo_id=" + GlobalParams.STORE_ID);
            icon_gridview.setVisibility(View.GONE);
            icon_gridview_cut.setVisibility(View.GONE);
            sec_kill_gridview_cut.setVisibility(View.GONE);
            llHomeSecondKill.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response) {
            onLoad();
            // The response carries the banner slides, icon list and current flash-sale round in
            // one object; onGetSlideShow spreads them over the header views.
            slideImageIconSecKill = gson.fromJson(response, SlideImageIconSecKill.class);
            if (slideImageIconSecKill != null) {
                onGetSlideShow(slideImageIconSecKill);
            }

            data.get(getHomeSubject,
                    "https://www.shop.example/api/v1/HomePage/subject_list?userinfo_id=" + GlobalParams.STORE_ID);
        }
    };

    /**
     * Step two. On error the subject rows are skipped and the chain goes straight to the hot-sale
     * request; customer_id is sent blank when no user is stored.
     */
    private StringRequestListener getHomeSubject = new StringRequestListener() {
        @Override
        public void onError(ANError anError) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", GlobalParams.STORE_ID);
            if (SPUtils.getCurrentUser(context) != null) {
                map.put("customer_id", SPUtils.getCurrentUser(context).getId());
            } else {
                map.put("customer_id", "");
            }
            data.get(getHotSaleProductCallBack, "https://www.shop.example/api/v2/product/list_by_sales", map);
        }

        @Override
        public void onResponse(String response) {
            // Parse failures are logged and ignored so the hot-sale request below still runs; rows
            // are built only for a non-empty subject list.
            try {
                homeSubjects = gson.fromJson(response, new TypeToken<ArrayList<HomeSubject>>() {
                }.getType());
                if (homeSubjects != null && homeSubjects.size() > 0) {
                    onGetHomeSubject();
                }
            } catch (Exception e) {
                L.e("FragmentHome", "" + e.getMessage());
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("id", GlobalParams.STORE_ID);
            if (SPUtils.getCurrentUser(context) != null) {
                map.put("customer_id", SPUtils.getCurrentUser(context).getId());
            } else {
                map.put("customer_id", "");
            }
            data.get(getHotSaleProductCallBack, "https://www.shop.example/api/v2/product/list_by_sales", map);
        }
    };

    /**
     * Last step of the chain; only this step clears refresing, and only its failure switches the
     * page to the failure view.
     */
    private StringRequestListener getHotSaleProductCallBack = new StringRequestListener() {

        @Override
        public void onError(ANError anError) {
            onLoad();
            refresing = false;
            L.e(TAG, anError.getMessage());
            showNoNetView();
        }

        @Override
        public void onResponse(String response) {

            // Products are merged into GlobalParams.productMap by putProductMap, and only their
            // ids travel on to the hot-sale rows.
            List<Product> products = gson.fromJson(response, new TypeToken<ArrayList<Product>>() {
            }.getType());
            L.d("onResponse:" + response);
            if (products != null && products.size() > 0) {
                showHotSaleList(putProductMap(products));
                products.clear();
            }else{
                 // An empty hot-sale list still reveals the page and ends the refresh, so subjects
                 // already shown stay visible.
                 product_view.setVisibility(View.VISIBLE);
                 noNetWorkView.setVisibility(View.GONE);
                ShoppingCartUtil.initCount(context, total_count);
                refresing = false;
            }
        }
    };

    // 获取当前位置城市
    private StringRequestListener getCurrentCityCallback = new StringRequestListener() {

        @Override
        public void onError(ANError anError) {
            L.e(anError.getMessage() + "");
            showNoNetView();
            currentDistrict.setClickable(true);
            if (GlobalParams.isCountryVersion) {
                locate.setClickable(true);
            }
        }

        @Override
        public void onResponse(String response) {
            City city = gson.fromJson(response, City.class);
             /*判断接口调用是否成功*/
            if (city == null || TextUtils.isEmpty(city.get_id()) || TextUtils.isEmpty(city.getCity())) {
                showNoNetView();
                currentDistrict.setClickable(true);
                if (GlobalParams.isCountryVersion) {
                    locate.setClickable(true);
                }
            } else {
                L.d(TAG + city.getCity() + city.get_id());

                //当前定位城市与默认城市不匹配时
                if (!city.get_id().equals(GlobalParams.STORE_ID)) {
                    GlobalParams.currentCity = city;
                    SPUtils.setCurrentCity(context, city);
                    GlobalParams.STORE_ID = city.get_id();
                    ShoppingCartUtil.cleanShoppingCart();
                    ShoppingCartSQLOperateImpl shoppingCartSQLOperate = new ShoppingCartSQLOperateImpl(context);
                    shoppingCartSQLOperate.deleteByZero();
                    if (activity.getQuickPostFragment() != null) {
                        activity.getQuickPostFragment().setReLoad(true);
                    }
                    refreshPage();
                }
                currentDistrict.setClickable(true);
                if (GlobalParams.isCountryVersion) {
                    locate.setClickable(true);
                }
                // Reads GlobalParams.currentCity, which is set above whenever the city changed.
                initTitle();
            }
        }
    };


    /**
     * Slides are kept in a field so the banner click listener reads the list from the latest
     * response at click time.
     */
    public void onGetSlideShow(SlideImageIconSecKill slideImageIconSecKill) {
        List<SlideImage> lslideImages = slideImageIconSecKill.getCarousel_list();
        slideImages = lslideImages;
        if (slideImages != null && slideImages.size() > 0) {
            final List<String> slideImageUrl = new ArrayList<String>();
            for (SlideImage image : slideImages) {
                // Each slide's image path is appended to the site base to form the URL shown by
                // the holder views.
                slideImageUrl.add("https://www.shop.example/" + image.getImg());
            }
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, slideImageUrl)
                    .setPageIndicator(new int[]{R.drawable.white_solid_circle, R.drawable.main_color_solid_circle})
                    .setOnItemClickListener(new com.bigkoo.convenientbanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // event_mark picks the action: 1 opens product details with event_memo
                            // as the product, 2 opens a web page when event_memo is non-empty, 3
                            // opens a product group, 4 opens group purchase. A null slide leaves
                            // remark −1, and any other value does nothing.
                            int remark = -1;
                            if (slideImages.get(position) != null) {
                                remark = slideImages.get(position).getEvent_mark();
                            }

                            if (1 == remark) {  //  产品详情
                                Intent intent = new Intent(context, ProductDetailsActivity.class);
                                intent.putExtra("product", slideImages.get(position).getEvent_memo());
                                FragmentHome.this.startActivity(intent);
                            } else if (2 == remark) {
                                if (!TextUtils.isEmpty(slideImages.get(position).getEvent_memo())) {
                                    Intent intent = new Intent(context, EmptyHtmlActivity.class);
                                    intent.putExtra("title", slideImages.get(position).getUrl_share_title());
                                    intent.putExtra("url", slideImages.get(position).getEvent_memo());
                                    intent.putExtra("url_share_content", slideImages.get(position).getUrl_share_content());
                                    intent.putExtra("url_share_logo", slideImages.get(position).getUrl_share_logo());
                                    intent.putExtra("event_memo", slideImages.get(position).getEvent_memo());
                                    intent.putExtra("img", slideImages.get(position).getImg());
                                    intent.putExtra("showShare", 1);
                                    FragmentHome.this.startActivity(intent);
                                }
                            } else if (3 == remark) {
                                Intent intent = new Intent(context, ProductGroupActivity.class);
                                intent.putExtra("product_group_id", slideImages.get(position).getEvent_memo());
                                intent.putExtra("product_group_title", slideImages.get(position).getProduct_group_title());
                                context.startActivity(intent);
                            } else if (4 == remark) {
                                // 团购
                                Intent intent = new Intent(context, GroupPurchaseActivity.class);
                                FragmentHome.this.startActivity(intent);
                            }
                        }
                    });
            // Pages must be refreshed before turning starts so the banner rotates through the new
            // slides.
            convenientBanner.notifyDataSetChanged();
            convenientBanner.startTurning(BANNERTURNNINGTIME);
        }

        // 首页图标GridView
        if (slideImageIconSecKill.getIcon_list() != null && slideImageIconSecKill.getIcon_list().size() > 0) {
            icon_gridview.setVisibility(View.VISIBLE);
            icon_gridview_cut.setVisibility(View.VISIBLE);
            // The icon adapter is created on the first load and refreshed with the new list on
            // later loads.
            if (iconAdapter == null) {
                iconAdapter = new IconAdapter(activity, slideImageIconSecKill.getIcon_list());
                icon_gridview.setAdapter(iconAdapter);
            } else {
                iconAdapter.refresh(slideImageIconSecKill.getIcon_list());
            }

        } else {
            icon_gridview.setVisibility(View.GONE);
            icon_gridview_cut.setVisibility(View.GONE);
        }

        // 当前场次秒杀
        SlideImageIconSecKill.SecKillRoundInfo secKillRoundInfo = slideImageIconSecKill.getSec_kill_round_info();
        if (secKillRoundInfo.getProduct_list() != null && secKillRoundInfo.getProduct_list().size() > 0) {
            sec_kill_gridview_cut.setVisibility(View.VISIBLE);
            llHomeSecondKill.setVisibility(View.VISIBLE);
            llHomeSecondKill.setOnClickListener(this);

            // Both countdown times are measured against the server's current time rather than the
            // device clock. Status "0" counts down to the round's start, any other status to its
            // end.
            long secFormatTime = Utils.timeToSec(secKillRoundInfo.getServer_now_time());
            tvSecKillSession.setText(secKillRoundInfo.getSec_kill_round_title());  // 秒杀场次
            if (secKillRoundInfo.getSec_kill_round_status().equals("0")) {
                tvSecKillStatus.setText("后开始");  // 秒杀时间
                homeCountdownView.start(Utils.timeToSec(secKillRoundInfo.getSec_kill_round_start_time()) - secFormatTime);
            } else {
                tvSecKillStatus.setText("后结束");
                homeCountdownView.start(Utils.timeToSec(secKillRoundInfo.getSec_kill_round_end_time()) - secFormatTime);
            }
            homeCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // When the countdown ends the whole page reloads to fetch the next round's
                    // state.
                    refreshPage();
                }
            });

            // Old item views are removed first so a refresh does not append a second set.
            llSkItemGroup.removeAllViews();
            View mSecondKillProductsView1, mSecondKillProductsView2, mSecondKillProductsView3;
            // One or two products use one item layout; three or more use another, and only the
            // first three are shown. A size of 0 never reaches this switch because the branch
            // requires a non-empty list.
            switch (secKillRoundInfo.getProduct_list().size()) {
                case 1:
                    mSecondKillProductsView1 = createSecondKillView(context, R.layout.item_second_kill_product);
                    setSecondKillData(secKillRoundInfo.getProduct_list().get(0), mSecondKillProductsView1);
                    llSkItemGroup.addView(mSecondKillProductsView1);
                    break;
                case 2:
                    mSecondKillProductsView1 = createSecondKillView(context, R.layout.item_second_kill_product);
                    mSecondKillProductsView2 = createSecondKillView(context, R.layout.item_second_kill_product);
                    setSecondKillData(secKillRoundInfo.getProduct_list().get(0), mSecondKillProductsView1);
                    setSecondKillData(secKillRoundInfo.getProduct_list().get(1), mSecondKillProductsView2);
                    llSkItemGroup.addView(mSecondKillProductsView1);
                    llSkItemGroup.addView(mSecondKillProductsView2);
                    break;
                default:
                    mSecondKillProductsView1 = createSecondKillView(context, R.layout.item_product_sec_kill);
                    mSecondKillProductsView2 = createSecondKillView(context, R.layout.item_product_sec_kill);
                    mSecondKillProductsView3 = createSecondKillView(context, R.layout.item_product_sec_kill);
                    setSecondKillData(secKillRoundInfo.getProduct_list().get(0), mSecondKillProductsView1);
                    setSecondKillData(secKillRoundInfo.getProduct_list().get(1), mSecondKillProductsView2);
                    setSecondKillData(secKillRoundInfo.getProduct_list().get(2), mSecondKillProductsView3);
                    llSkItemGroup.addView(mSecondKillProductsView1);
                    llSkItemGroup.addView(mSecondKillProductsView2);
                    llSkItemGroup.addView(mSecondKillProductsView3);
                    break;

            }

        } else {
            llHomeSecondKill.setVisibility(View.GONE);
            sec_kill_gridview_cut.setVisibility(View.GONE);
        }
    }

    private View createSecondKillView(Context mContext, int viewId) {

        // Each flash-sale item is one third of the screen width, e.g. 1080 / 3 = 360px, with a 1px
        // right margin as a separator.
        int childWidth = UtilTools.getScreenWidth(mContext) / 3;
        LinearLayout.LayoutParams productParams = new LinearLayout.LayoutParams(childWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflaterWrap = LayoutInflater.from(mContext);

        View mSecondKillView = inflaterWrap.inflate(viewId, null);
        productParams.rightMargin = 1;
        mSecondKillView.setLayoutParams(productParams);
        return mSecondKillView;
    }

    private void setSecondKillData(SlideImageIconSecKill.SecKillRoundInfo.SecKillProduct secKillProduct, View view) {
        ImageView productImg = (ImageView) view.findViewById(R.id.product_img);
        TextView productName = (TextView) view.findViewById(R.id.product_name);
        TextView productPrice = (TextView) view.findViewById(R.id.product_price);
        TextView productPriceBefore = (TextView) view.findViewById(R.id.product_price_before);
        ImageUtils.disPlay(context, productImg, secKillProduct.getProduct_avatar_url());
        productName.setText(secKillProduct.getProduct_title());
        productPrice.setText("￥" + secKillProduct.getProduct_sec_kill_price());
        productPriceBefore.setText("" + secKillProduct.getProduct_price());
        // setFlags replaces the paint's flags, so the original price is drawn struck through with
        // anti-aliasing kept on.
        productPriceBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void onGetHomeSubject() {
        showHomeSubject();
    }

    /**
     * Appends to homeThemeList, relying on refreshPage having cleared it. A style-0 subject is
     * followed by one style-5 row per product holding only its id. Example: subjects A (style 0,
     * products p1, p2) and B (style 1) give rows A, p1, p2, B.
     */
    private void showHomeSubject() {
        product_view.setVisibility(View.VISIBLE);
        noNetWorkView.setVisibility(View.GONE);
        for (HomeSubject homeSubject : homeSubjects) {
            homeThemeList.add(homeSubject);
            if (homeSubject.getLayout_style() == 0) {
                List<Product> list = homeSubject.getProduct_array();
                for (Product product : list) {
                    final HomeSubject homes = new HomeSubject();
                    homes.setLayout_style(5);
                    homes.setProduct(product.getId());
                    homes.setIsProduct(true);
                    homeThemeList.add(homes);
                }
                // Full product objects move into GlobalParams.productMap; the subject's own
                // product array is then emptied and nulled, so rows refer to products only by id.
                putProductMap(list);
                list.clear();
                homeSubject.getProduct_array().clear();
                homeSubject.setProduct_array(null);
            }

        }
        // Cart quantities and the count label are reloaded after the product map is filled, so
        // rows can show existing cart counts.
        ShoppingCartUtil.initShoppingProduct(activity);
        ShoppingCartUtil.initCount(activity, total_count);
        homeSubjectRecycelViewAdapter.setAdsList(homeThemeList);
        homeSubjectRecycelViewAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a "hot sale" title row plus one product row per id and hands them to the adapter's
     * hot-sale list; these rows are not added to homeThemeList here.
     */
    private void showHotSaleList(List<String> hotSaleList) {
        product_view.setVisibility(View.VISIBLE);
        noNetWorkView.setVisibility(View.GONE);

        List<HomeSubject> list = new ArrayList<>();
        final HomeSubject title = new HomeSubject();
        title.setLayout_style(HEADER_RECYCLER_VIEW_ITEM);
        title.setTitle("热销商品");
        list.add(title);
        for (int i = 0; i < hotSaleList.size(); i++) {
            final HomeSubject homes = new HomeSubject();
            homes.setLayout_style(5);
            homes.setProduct(hotSaleList.get(i));
            homes.setIsProduct(true);
            list.add(homes);
        }

        L.d("showHotSaleList:" + list);
        homeSubjectRecycelViewAdapter.addHotSaleProduct(list);
        homeSubjectRecycelViewAdapter.notifyDataSetChanged();
        refresing = false;
    }

    /**
     * Accumulated vertical scroll in pixels since the last onLoad.
     */
    private int allDy;

    /**
     * Scroll distance over which the title bar fades in; recomputed on every scroll event.
     */
    int max;

    private int statusHeight;

    /**
     * Stays 0 until the banner's first layout callback records its measured height.
     */
    private int convenientBannerHight;

    private void initTitle() {
        // Requires GlobalParams.currentCity to be set; every caller runs after the store city is
        // known.
        currentDistrictTv.setText(GlobalParams.currentCity.getCity());
        currentDistrict.setVisibility(View.VISIBLE);
    }


    // 显示可选城市列表
    public void onGetCurrentCityList(boolean flag, List<City> cities) {
        PromptManager.closeProgressDialog();
        if (flag) {
            currentCities = cities;
            dialog = PromptManager.getCurrentCitiesDialog(context, cities, GlobalParams.currentCity, this, this);
            dialog.show();
        } else {
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 切换城市
     */
    private void changeCity(final City city) {
        // Globals are written first because refreshPage builds its request from STORE_ID.
        GlobalParams.STORE_ID = city.get_id();
        GlobalParams.currentCity = city;
        SPUtils.setCurrentCity(context, city);

        showLoadingView();
        // The cached city list is dropped so the next district tap fetches the list for the new
        // store.
        currentCities.clear();
        currentCities = null;
        initTitle();
        // Data tied to the old store is cleared before reloading: the in-memory cart, the cart
        // table (deleteByZero, then deleteAllData), and the deleteByZero of the footmark and
        // collection tables.
        ShoppingCartUtil.cleanShoppingCart();
        ShoppingCartSQLOperateImpl shoppingCartSQLOperate = new ShoppingCartSQLOperateImpl(context);
        shoppingCartSQLOperate.deleteByZero();         // 清空购物车
        new ShoppingCartSQLOperateImpl(context).deleteAllData();
        FootMarkDao footMarkDao = new FootMarkDao(context);
        footMarkDao.deleteByZero();
        CollectionDao collectionDao = new CollectionDao(context);
        collectionDao.deleteByZero();
        refreshPage();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_home_second_kill:
                Intent intent = new Intent(getActivity(), SecondKillActivity.class);
                context.startActivity(intent);
                break;
            // In the country version the tap opens the city list, fetched once and then reused.
            // Otherwise it relocates, with the label unclickable until a location callback
            // re-enables it.
            case R.id.currentDistrict:
                if (GlobalParams.isCountryVersion) {
                    if (currentCities == null) {
                        PromptManager.showProgressDialog(context, "加载中", true);
                        currentDistrict.setClickable(false);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("userinfo_id", GlobalParams.STORE_ID);
                        data.post(getCurrentCityListCallBack, "https://www.shop.example/api/v1/city/current_list", map);
                    } else {
                        dialog = PromptManager.getCurrentCitiesDialog(context, currentCities, GlobalParams.currentCity, this, this);
                        dialog.show();
                    }
                } else {
                    currentDistrict.setClickable(false);
                    getLocation();
                }
                break;

            case R.id.search:
                Intent intent2 = new Intent(context, SearchActivity.class);
                startActivityForResult(intent2, 120);
                break;
            case R.id.right:   //定位
                locate.setClickable(false);
                getLocation();
                break;
            // Tapped inside the city dialog; the dialog is closed and the full city list opened
            // for request 146, handled in onActivityResult.
            case R.id.show_more_city:
                dialog.dismiss();
                Intent intent3 = new Intent(context, MoreCityActivity.class);
                startActivityForResult(intent3, 146);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            // The dialog's list is built from currentCities, so the position indexes that list
            // directly.
            case R.id.cities:
                City city = currentCities.get(position);
                if (city.equals(GlobalParams.currentCity)) {
                    dialog.dismiss();
                    return;
                }
                changeCity(city);
                if (activity.getQuickPostFragment() != null) {
                    activity.getQuickPostFragment().setReLoad(true);
                }
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 定位
     */
    public void getLocation() {
        // On later calls the existing client is stopped and started again through the permission
        // check, so a new single fix is requested.
        if (mLocationClient != null && locationListener != null) {
            mLocationClient.stop();
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            /**
             * 定位初始化
             */
            mLocationClient = new LocationClient(getActivity());
            locationListener = new FragmentHomeLocationListener();
            LocationClientOption locationOption = new LocationClientOption();
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            locationOption.setCoorType("bd09ll");
            locationOption.setScanSpan(0);
            locationOption.setIsNeedAddress(true);
            locationOption.setOpenGps(true);
            locationOption.setLocationNotify(true);
            locationOption.setIsNeedLocationDescribe(true);
            locationOption.setIsNeedLocationPoiList(true);
            locationOption.setIgnoreKillProcess(false);
            locationOption.SetIgnoreCacheException(false);
            locationOption.setEnableSimulateGps(false);
            locationOption.setTimeOut(5);
            mLocationClient.setLocOption(locationOption);
            mLocationClient.registerLocationListener(locationListener);
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }


    @Override
    protected void execute(String permission) {
        // Only the fine-location permission starts anything; any other permission is ignored here.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                mLocationClient.start();
                break;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // No forward geocode is requested in this code, so any such result is handled as a
        // failure: error view shown and buttons re-enabled.
        L.i(result.toString());
        showNoNetView();
        currentDistrict.setClickable(true);
        if (GlobalParams.isCountryVersion) {
            locate.setClickable(true);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // With an address, the client is stopped and the province, city and district are posted to
        // the server's city lookup; getCurrentCityCallback handles the reply.
        if (result != null && result.getAddressDetail() != null) {
            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.stop();
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("province", result.getAddressDetail().province);
            params.put("city", result.getAddressDetail().city);
            params.put("district", result.getAddressDetail().district);
            data.post(getCurrentCityCallback, "https://www.shop.example/api/v1/city/current_city", params);
        } else {
            L.e(String.valueOf(result));
            showNoNetView();
            currentDistrict.setClickable(true);
            if (GlobalParams.isCountryVersion) {
                locate.setClickable(true);
            }
        }
    }

    private class FragmentHomeLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // GPS, network and offline fixes are accepted; any other location type is a failure.
            switch (bdLocation.getLocType()) {
                case BDLocation.TypeGpsLocation:
                case BDLocation.TypeNetWorkLocation:
                case BDLocation.TypeOffLineLocation:
                    double latitude = bdLocation.getLatitude();
                    double longitude = bdLocation.getLongitude();
                    String address = bdLocation.getAddrStr();
                    if (address != null) {
                        // The first two characters of the address are dropped before the location
                        // description is appended, and the combined text is stored globally with
                        // the coordinates.
                        address = address.substring(2);
                    }
                    String location = bdLocation.getLocationDescribe();
                    address = (address != null ? address : "") + location;
                    GlobalParams.address = address;
                    GlobalParams.latitude = latitude;
                    GlobalParams.longitude = longitude;
                    GlobalParams.location_sucessed = true;
                    GlobalParams.location = bdLocation;

                    // The first accepted fix creates the GeoCoder and later fixes reuse it. recycle
                    // destroys it. The reverse geocode reply arrives in
                    // onGetReverseGeoCodeResult.
                    if (geoCoder == null) {
                        geoCoder = GeoCoder.newInstance();
                    }
                    ReverseGeoCodeOption op = new ReverseGeoCodeOption();
                    op.location(new LatLng(GlobalParams.latitude, GlobalParams.longitude));
                    // The listener is set on each fix so the reverse geocode reply reaches this
                    // fragment.
                    geoCoder.setOnGetGeoCodeResultListener(FragmentHome.this);
                    geoCoder.reverseGeoCode(op);
                    break;
                default:
                    PromptManager.closeProgressDialog();
                    // On failure the shared flag is cleared, the progress dialog closed, the error
                    // view shown and both buttons made clickable again.
                    GlobalParams.location_sucessed = false;
                    showNoNetView();
                    currentDistrict.setClickable(true);
                    if (GlobalParams.isCountryVersion) {
                        locate.setClickable(true);
                    }
                    break;
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Location stops whenever the fragment is no longer visible; the next getLocation starts
        // it again.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }


    /**
     * Returns ids in input order and stores each product in GlobalParams.productMap. An existing
     * entry's count carries over to the fresh object, e.g. a stored count of 3 survives a new
     * record for the same id. The input list is emptied before returning.
     */
    private List<String> putProductMap(List<Product> products) {
        List<String> ids = new ArrayList<>();

        if (products != null && products.size() > 0) {
            for (Product product : products) {
                ids.add(product.getId());

                if (GlobalParams.productMap.containsKey(product.getId())) {
                    product.setCount(GlobalParams.productMap.get(product.getId()).getCount());
                    GlobalParams.productMap.put(product.getId(), product);
                } else {
                    GlobalParams.productMap.put(product.getId(), product);
                }
            }
        }

        products.clear();
        return ids;
    }


    public void resume() {
        // Called from onResume; refreshes the cart count label and the adapter's rows.
        ShoppingCartUtil.initCount(context, total_count);
        if (homeSubjectRecycelViewAdapter != null) {
            homeSubjectRecycelViewAdapter.refresh();
        }
    }


    public void pause() {
    }


    /**
     * The listener is unregistered before the client stops, and both fields are nulled so the next
     * getLocation rebuilds the client from scratch.
     */
    public void recycle() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(locationListener);
            locationListener = null;
            mLocationClient.stop();
            mLocationClient = null;
        }

        if (geoCoder != null) {
            // The geocoder listener is cleared before destroy so no reply arrives afterwards; a
            // later fix creates a new geocoder.
            geoCoder.setOnGetGeoCodeResultListener(null);
            geoCoder.destroy();
            geoCoder = null;
        }
    }


    // 111: 显示标题栏，112: 隐藏标题栏
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    if (title.getVisibility() == View.GONE) {
                        title.setVisibility(View.VISIBLE);
                    }
                    break;
                case 112:
                    if (title.getVisibility() == View.VISIBLE) {
                        title.setVisibility(View.GONE);
                    }
                    break;
                default:
                    // Other message codes go to the default handler unchanged.
                    super.handleMessage(msg);
                    break;
            }

        }
    };

}
