/*
 * Starts a one-shot location fix, reverse-geocodes it, asks the server for the matching city and
 * then for a splash-screen entry, and finally routes to the splash screen, the slide guide or the
 * main screen. Each step is an async callback, and on failure it falls back to
 * goActivity(GO_MAIN), so a broken link anywhere in the chain still leaves this screen. Location,
 * address and city results are written into GlobalParams and SPUtils for later screens. Navigation
 * runs through a delayed Handler message so the splash stays up at least 2 seconds from init. The
 * country build instead fetches a password and opens NationPasswordActivity.
 */
package com.h2y.android.shop.activity.view;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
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
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.model.City;
import com.h2y.android.shop.activity.model.SplashScreen;
import com.h2y.android.shop.activity.utils.L;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 启动界面
 */

public class SplashActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    /**
     * 启动画面跳转
     */
    public static final int GO_SPLASH=0;
    /**
     * 主界面跳转
     */
    public static final int GO_MAIN=1;
    /**
     * 引导画面跳转
     */
    public static final int GO_SLIDE=2;
    /**
     * 启动时间与跳转时间,用于保证至少展示2秒
     */
    private long lastTime,currentTime;
    /**
     * Created in getLocation and started only from execute. Stopped once a reverse-geocode result
     * arrives, and released in recycle.
     */
    private LocationClient mLocationClient;
    /**
     * 地理编码搜索模块
     */
    private GeoCoder geoCoder = null;
    /**
     * Kept in a field so recycle can unregister the same instance that getLocation registered.
     */
    private SplashLocationListener locationListener;
    private OkHttpData data;
    private Gson gson;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void init() {
        // Order matters here. data and gson must exist before getLocation, because the callbacks
        // of the location chain use both. lastTime is taken after location setup and marks the
        // start of the 2-second minimum.
        data=new OkHttpData();//网络请求工具
        gson=new Gson();
        locationListener=new SplashLocationListener();
        getLocation(locationListener);
        lastTime= SystemClock.uptimeMillis();
    }

    /**
     * Configures a single high-accuracy fix in bd09ll coordinates with address, description and
     * POI info. It then registers the listener and asks for fine-location permission; the client
     * is not started here.
     */
    public void getLocation(SplashLocationListener locationListener) {
        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        //设置定位的相关配置
        LocationClientOption option = new LocationClientOption();
        //设置定位模式，高精度模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选,设置坐标系类型   gcj02  bd09ll
        option.setCoorType("bd09ll");
        //可选,设置发起定位请求的间隔,int类型,单位ms,如果设置为0，则代表单次定位，
        // 即仅定位一次，默认为0 如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(0);
        //可选,设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        //可选,设置是否使用gps,默认false
        option.setOpenGps(true);
        //可选,默认false,设置是否当GPS有效时按照1S1次频率输出GPS结果
        option.setLocationNotify(true);
        //可选,默认false,定位SDK内部是一个service，并放到了独立进程，
        // 设置是否在stop的时候杀死这个进程,默认不杀死
        option.setIgnoreKillProcess(false);
        //可选,设置是否收集Crash信息
        option.SetIgnoreCacheException(false);
        //可选,设置是否需要过滤GPS仿真结果
        option.setEnableSimulateGps(false);
        //可选,设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里
        // 得到，如杨处茶叶北(在天安门西北)，可以用作地址信息的补充
        option.setIsNeedLocationDescribe(true);
        //可选,设置是否需要位置POI结果，可以在BDLocation.getPoiList里得到，
        // 需要设置LocationMode为LocationMode.Hight_Accuracy
        option.setIsNeedLocationPoiList(true);
        //可选,设置网络请求超时时间
        option.setTimeOut(5);
        mLocationClient.setLocOption(option);
//        监听获取位置的回调
        mLocationClient.registerLocationListener(locationListener);
        //检查权限
        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Only the fine-location permission name is handled; on it the prepared client is started, and
     * its fix arrives in SplashLocationListener.
     */
    @Override
    protected void execute(String recently) {
        switch (recently){
//            定位权限
            case Manifest.permission.ACCESS_FINE_LOCATION:
                mLocationClient.start();
                break;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // The isFinishing guard in each callback stops a late async result from navigating again
        // after the activity is already leaving.
        if(isFinishing())return;
        L.d(TAG + "地理编码失败：" + geoCodeResult.toString());
        goActivity(GO_MAIN);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if(isFinishing())return;
        //解析返回的数据解析成地址描述信息
        L.d(TAG + "地理编码成功：" + reverseGeoCodeResult.toString());
        //释放定位资源
        if (mLocationClient != null && mLocationClient.isStarted()) {
            // The fix is single-shot, so the client is stopped as soon as a reverse-geocode result
            // comes back.
            mLocationClient.stop();
        }
//        地址信息用于请求当前城市
        if(reverseGeoCodeResult!=null && reverseGeoCodeResult.getAddressDetail()!=null){
            // Province, city and district from the reverse geocode become the form fields of the
            // current-city request.
            HashMap<String, String> params = new HashMap<>();
            params.put("province", reverseGeoCodeResult.getAddressDetail().province);
            params.put("city", reverseGeoCodeResult.getAddressDetail().city);
            params.put("district", reverseGeoCodeResult.getAddressDetail().district);
            data.post(getCurrentCityCallback, "https://www.shop.example/api/v1/city/current_city", params);
        }else {
            L.e(reverseGeoCodeResult.toString());
            goActivity(GO_MAIN);
        }
    }

    private void goActivity(int place) {
        L.d(TAG + "去主页：");
        // In the country build the place argument is ignored, and the flow always goes through the
        // password request instead of the handler.
        if(GlobalParams.isCountryVersion){
            data.get(nationPwdCallback,"https://www.shop.example/api/v1/common/nation_pwd");
        }else {
            currentTime = SystemClock.uptimeMillis();
            // The delay keeps the splash visible at least 2000 ms after init. With lastTime 1000
            // and currentTime 1500, the message waits 1500 ms and fires at 3000. Once 2000 ms have
            // already passed, it is sent after 1 ms.
            if (currentTime - lastTime > 2000) {
                handler.sendEmptyMessageDelayed(place, 1);
            } else {
                handler.sendEmptyMessageDelayed(place, 2000 - (currentTime - lastTime));
            }
        }
    }

    /**
     * Receives the location fix. Only GPS, offline and network result types count as success; any
     * other type records failure and goes to the main screen.
     */
    private class SplashLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if(isFinishing())return;
            int type = location.getLocType();
            L.d(TAG + "定位：type");
            if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeOffLineLocation && type != BDLocation.TypeNetWorkLocation) {
                //定位失败
                PromptManager.closeProgressDialog();
                GlobalParams.location_sucessed = false;
                goActivity(GO_MAIN);
                return;
            }
            double latitude = location.getLatitude();
            double longitude =location.getLongitude();
            String address=location.getAddrStr();
            String locationDescribe=location.getLocationDescribe();
            // The SDK address string has its first two characters dropped and the location
            // description appended. With no address, the description alone is stored.
            if (address!=null) {
                address=address.substring(2);
            }
            address=address!=null?address+locationDescribe:locationDescribe;
            GlobalParams.address = address;
            GlobalParams.latitude = latitude;
            GlobalParams.longitude = longitude;
            GlobalParams.location_sucessed = true;
            GlobalParams.location = location;
//            创建反地理编码
            geoCoder= GeoCoder.newInstance();
            ReverseGeoCodeOption reverseGeoCodeOption=new ReverseGeoCodeOption();
            reverseGeoCodeOption.location(new LatLng(GlobalParams.latitude,GlobalParams.longitude));
//            设置查询结果回调
            geoCoder.setOnGetGeoCodeResultListener(SplashActivity.this);
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
        }



    }

    /**
     * Parses the current-city response. A city with both id and name is stored globally and in
     * preferences, its id becomes STORE_ID, and that id is sent as userinfo_id to fetch splash
     * screens. A missing field or a parse exception goes to the main screen.
     */
    private StringRequestListener getCurrentCityCallback = new StringRequestListener() {
        @Override
        public void onResponse(String response) {
            if(isFinishing())return;
            try{
//            获取当前城市成功返回
                City city;
                city=gson.fromJson(response,City.class);
                if (city != null && !TextUtils.isEmpty(city.get_id()) &&
                        !TextUtils.isEmpty(city.getCity())) {
                    GlobalParams.currentCity=city;
                    SPUtils.setCurrentCity(getApplicationContext(),city);
//                测试定位插件正确用
                    L.d(TAG+city.getCity()+city.get_id());
                    GlobalParams.STORE_ID = city.get_id();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userinfo_id", city.get_id());
                    data.get(getSplashScreenCallback, "https://www.shop.example/api/v1/product/splash_screen", params);
                }else {
                    goActivity(GO_MAIN);
                }
            }catch (Exception e){
                goActivity(GO_MAIN);
                L.e(e.getMessage());
            }
        }
        @Override
        public void onError(ANError anError) {
            if(isFinishing())return;
            L.e(anError.getMessage());
            goActivity(GO_MAIN);
        }
    };

    /**
     * Parses a splash-screen list and saves only its first entry. A null body, an empty list or a
     * parse error goes to the main screen.
     */
    private StringRequestListener getSplashScreenCallback =new StringRequestListener() {
        @Override
        public void onResponse(String response) {
            if(isFinishing())return;
            if(response==null){
                goActivity(GO_MAIN);
                return;
            }
//            获取启动画面成功返回
            try{
                List<SplashScreen> splashScreens=gson.fromJson(response,new TypeToken<ArrayList<SplashScreen>>(){}.getType());
                if(splashScreens==null || splashScreens.size()==0){
                    goActivity(GO_MAIN);
                    return;
                }
                SplashScreen splashScreen=splashScreens.get(0);
                SPUtils.setSplashImage(getApplicationContext(),splashScreen);
            }catch (Exception e){
                goActivity(GO_MAIN);
                L.e(e.getMessage());
                return;
            }
            // The choice between splash and main depends on what getDownloadSplashImage returns,
            // not on the parsed list itself. An entry with a non-empty img leads to GO_SPLASH.
            SplashScreen localSplash=SPUtils.getDownloadSplashImage(context);
            if(localSplash==null || TextUtils.isEmpty(localSplash.getImg())){
                goActivity(GO_MAIN);
            }else{
                goActivity(GO_SPLASH);
            }
        }
        @Override
        public void onError(ANError anError) {
            if(isFinishing())return;
            L.e(anError.getMessage());
            goActivity(GO_MAIN);
        }
    };

    /**
     * 获取全国版密码接口回调
     */
    private StringRequestListener nationPwdCallback=new StringRequestListener() {
        @Override
        public void onResponse(String response) {
            if(isFinishing())return;
            // The raw response body is passed unchanged as the password extra.
            Intent intent =new Intent(SplashActivity.this, NationPasswordActivity.class);
            intent.putExtra("password",response);
            startActivity(intent);
            finish();
        }

        @Override
        public void onError(ANError anError) {
            if(isFinishing())return;
            // On error only a toast is shown and no navigation follows, so the activity stays
            // open.
            Toast.makeText(context, "连接失败,请检查您的网络", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Unregisters and stops location, then drops the callbacks. It clears every pending handler
     * message so no delayed navigation fires after teardown, and detaches and destroys the
     * GeoCoder.
     */
    @Override
    public void recycle() {
        super.recycle();
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(locationListener);
            locationListener=null;
            mLocationClient.stop();
            mLocationClient = null;
        }
        data=null;
        getCurrentCityCallback=null;
        getSplashScreenCallback=null;
        nationPwdCallback=null;
        handler.removeCallbacksAndMessages(null);
        handler=null;
        if(geoCoder!=null){
            geoCoder.setOnGetGeoCodeResultListener(null);
            geoCoder.destroy();
            geoCoder=null;
        }
    }

    private  Handler handler=new MyHandler(SplashActivity.this);

    /**
     * Holds the activity only weakly so a delayed message does not keep it alive; if the activity
     * is gone, the message is dropped. GO_MAIN opens SlideActivity on the first run and clears
     * that flag, otherwise MainActivity. GO_SLIDE has no case and is ignored.
     */
    static class MyHandler extends Handler {
        //        弱引用
        private WeakReference<SplashActivity> mOuter;

        public MyHandler(SplashActivity mOuter) {
            this.mOuter = new WeakReference<SplashActivity>(mOuter);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = mOuter.get();
            if (activity != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case GO_SPLASH:
                        activity.startActivity(new Intent(activity,
                                SplashScreenActivity.class));
                        activity.finish();
                        break;
                    case GO_MAIN:
                        if (SPUtils.isFirst(activity.getApplicationContext())) {
                            activity.startActivity(new Intent(activity,
                                    SlideActivity.class));
                            SPUtils.setFirst(activity.getApplicationContext(),false);
                        } else {
                            activity.startActivity(new Intent(activity,
                                    MainActivity.class));
                        }
                        activity.finish();
                        break;
                }
            }
        }
    }

}
