/*
 * Base fragment for screens that need the shopper's city before they can load. getLocation builds
 * the location client once and asks for fine location. A fix arrives in onReceiveLocation, which
 * stores the coordinates in GlobalParams and reverse-geocodes them. onGetReverseGeoCodeResult
 * posts province, city and district to the current-city endpoint, and currentCityCallback stores
 * the returned City and its id as STORE_ID before calling refreshPage. Every failure met while the
 * fragment is attached closes the progress dialog and calls showNoNetView.
 */
package com.h2y.android.shop.activity;

import android.Manifest;
import android.text.TextUtils;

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
import com.h2y.android.shop.activity.model.City;
import com.h2y.android.shop.activity.utils.OkHttpData;
import com.h2y.android.shop.activity.utils.PromptManager;
import com.h2y.android.shop.activity.utils.SPUtils;

import java.util.HashMap;

/**
 * 需要定位的 Fragment 基类: 定位 -> 反地理编码 -> 获取当前城市(店号), 成功后 refreshPage(), 失败 showNoNetView()
 */
public abstract class BaseLocationFragment extends BaseFragment implements BDLocationListener, OnGetGeoCoderResultListener {
    protected LocationClient mLocationClient;
    private GeoCoder geoCoder;

    /**
     * 定位, 权限获得后由子类的 execute() 启动 mLocationClient
     */
    protected void getLocation() {
        // The client is built and this fragment registered as its listener only on the first call,
        // so repeated calls don't register it twice.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getActivity().getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // A scan span of 0 asks for a single fix rather than periodic updates;
            // onReceiveLocation also stops the client after each result.
            option.setScanSpan(0);
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(this);
        }
        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Callbacks can arrive after the fragment is detached; returning early keeps them from
        // touching getActivity() or the views.
        if (!isAdded()) return;
        mLocationClient.stop();
        int type = location.getLocType();
        // Only GPS, offline and network fixes count as a location; any other location type marks
        // the location as failed and ends the chain here.
        if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeOffLineLocation && type != BDLocation.TypeNetWorkLocation) {
            PromptManager.closeProgressDialog();
            GlobalParams.location_sucessed = false;
            showNoNetView();
            return;
        }
        GlobalParams.latitude = location.getLatitude();
        GlobalParams.longitude = location.getLongitude();
        GlobalParams.location_sucessed = true;
        GlobalParams.location = location;
        // The geocoder is created on the first successful fix and reused for later ones; onDestroy
        // releases it.
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(GlobalParams.latitude, GlobalParams.longitude)));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (!isAdded()) return;
        // A result without address detail can't supply a province, city or district, so it is
        // handled like a network failure.
        if (result == null || result.getAddressDetail() == null) {
            PromptManager.closeProgressDialog();
            showNoNetView();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("province", result.getAddressDetail().province);
        params.put("city", result.getAddressDetail().city);
        params.put("district", result.getAddressDetail().district);
        // The reply goes to currentCityCallback. That field is initialised when the fragment is
        // constructed, so it exists before any location callback runs.
        new OkHttpData().post(currentCityCallback, "https://www.shop.example/api/v1/city/current_city", params);
    }

    private StringRequestListener currentCityCallback = new StringRequestListener() {
        @Override
        public void onResponse(String response) {
            if (!isAdded()) return;
            PromptManager.closeProgressDialog();
            City city = null;
            // Any parse error leaves city null, which falls into the failure branch below.
            try {
                city = new Gson().fromJson(response, City.class);
            } catch (Exception e) {
                // 返回的不是城市
            }
            // A City without an id is rejected as well, because the id becomes STORE_ID.
            if (city == null || TextUtils.isEmpty(city.get_id())) {
                showNoNetView();
                return;
            }
            GlobalParams.currentCity = city;
            GlobalParams.STORE_ID = city.get_id();
            SPUtils.setCurrentCity(getActivity().getApplicationContext(), city);
            // refreshPage runs only after currentCity and STORE_ID are both set, so subclasses can
            // read them there.
            refreshPage();
        }

        @Override
        public void onError(ANError anError) {
            if (!isAdded()) return;
            PromptManager.closeProgressDialog();
            showNoNetView();
        }
    };

    @Override
    public void onDestroy() {
        // Unregistering and stopping the client keeps location callbacks from reaching a destroyed
        // fragment; each object is touched only if it was created.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        super.onDestroy();
    }

    /**
     * 店号获得后刷新页面
     */
    protected abstract void refreshPage();

    /**
     * 定位或网络失败时显示
     */
    protected abstract void showNoNetView();
}
