/*
 * Finds a nearby address for the user to pick, starting either from the lat and lng of the Address
 * passed in or from one Baidu location fix. init chooses the path: with a position it reverse
 * geocodes at once; otherwise it builds a LocationClient and asks for fine location permission,
 * and execute starts the client. onReceiveLocation stores the fix in GlobalParams and reverse
 * geocodes it. onGetReverseGeoCodeResult turns the answer into a one-entry poiList and sets
 * poiCity. A tap packs that entry into an Address and finishes, and recycle releases the location
 * client and geocoder.
 */
package com.h2y.android.shop.activity.view;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.h2y.android.shop.activity.BaseActivity;
import com.h2y.android.shop.activity.GlobalParams;
import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.adapter.MapAddressAdapter;
import com.h2y.android.shop.activity.model.Address;
import com.h2y.android.shop.activity.model.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图选点: lists the places at a position, the address being edited when it has one, otherwise
 * the phone's location. Tapping a place returns result code 113 with an Address under "address"
 * that holds its details, lat, lng and city.
 */
public class MapActivity2 extends BaseActivity implements BDLocationListener, OnGetGeoCoderResultListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private static final int RESULT_ADDRESS = 113;

    private ListView address_list;
    private TextView textView_empty;
    private View progressBar_empty;
    private MapAddressAdapter adapter;
    /**
     * Replaced, not appended to, on each geocode result and read by onItemClick at the tapped
     * position, so it must be the same list last given to the adapter.
     */
    private List<LocationBean> poiList = new ArrayList<LocationBean>();
    private LocationClient mLocationClient;
    private GeoCoder geoCoder;
    /**
     * The city passed in; the returned address keeps it when the geocoder gives none.
     */
    private String city;
    /**
     * The city of the places listed, from the reverse geocode.
     */
    private String poiCity;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_map2);
    }

    @Override
    public void init() {
        findViewById(R.id.title_back).setOnClickListener(this);
        textView_empty = (TextView) findViewById(R.id.textView_empty);
        progressBar_empty = findViewById(R.id.progressBar_Empty);
        address_list = (ListView) findViewById(R.id.address_list);
        // The spinner is the empty view until an answer comes; showEmpty and the geocode result
        // swap in the text view.
        address_list.setEmptyView(progressBar_empty);
        adapter = new MapAddressAdapter(this, poiList);
        address_list.setAdapter(adapter);
        address_list.setOnItemClickListener(this);

        city = getIntent().getStringExtra("city");
        ((TextView) findViewById(R.id.map_city)).setText(city);
        Address address = (Address) getIntent().getSerializableExtra("address");

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // An address being edited already has its position; a new one starts from the phone's.
        if (address != null && address.getLat() != 0 && address.getLng() != 0) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(address.getLat(), address.getLng())));
        } else {
            mLocationClient = new LocationClient(getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // A scan span of 0 asks for a single fix rather than periodic ones; onReceiveLocation
            // also stops the client after its first answer.
            option.setScanSpan(0);
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(this);
            // Starting the client is left to execute, which receives the granted permission's
            // name; until then the spinner stays.
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    protected void execute(String permission) {
        // mLocationClient is set whenever this permission was asked for, since only the branch of
        // init that builds the client asks for it.
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            mLocationClient.start();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // An answer that comes after the screen starts closing is dropped; recycle still stops the
        // client.
        if (isFinishing()) {
            return;
        }
        mLocationClient.stop();
        int type = location.getLocType();
        // Only GPS, offline and network fixes count; any other type marks the shared location as
        // failed and shows 定位失败 without geocoding.
        if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeOffLineLocation && type != BDLocation.TypeNetWorkLocation) {
            GlobalParams.location_sucessed = false;
            showEmpty("定位失败");
            return;
        }
        // The fix is kept in GlobalParams for the rest of the app as well as being geocoded here.
        GlobalParams.latitude = location.getLatitude();
        GlobalParams.longitude = location.getLongitude();
        GlobalParams.location_sucessed = true;
        GlobalParams.location = location;
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (isFinishing()) {
            return;
        }
        // A missing result or one without address text shows 未找到地址 and leaves the list as it was.
        if (result == null || TextUtils.isEmpty(result.getAddress())) {
            showEmpty("未找到地址");
            return;
        }
        ReverseGeoCodeResult.AddressComponent detail = result.getAddressDetail();
        String addStr = "";
        // poiCity starts as the passed-in city and is replaced only by a non-empty geocoded city;
        // e.g. with detail.city empty, the passed-in city is returned.
        poiCity = city;
        if (detail != null) {
            // addStr runs province, city and district together with no separator and goes in the
            // bean beside the full address.
            addStr = join(detail.province, detail.city, detail.district);
            if (!TextUtils.isEmpty(detail.city)) {
                poiCity = detail.city;
            }
        }
        poiList = new ArrayList<LocationBean>();
        poiList.add(new LocationBean(result.getAddress(), addStr,
                result.getLocation().latitude, result.getLocation().longitude));
        progressBar_empty.setVisibility(View.GONE);
        address_list.setEmptyView(textView_empty);
        adapter.refresh(poiList);
    }

    /**
     * Joins the non-empty parts with nothing between them, dropping null and empty ones; e.g.
     * join(null, "a", "") gives "a".
     */
    private String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private void showEmpty(String text) {
        progressBar_empty.setVisibility(View.GONE);
        textView_empty.setText(text);
        address_list.setEmptyView(textView_empty);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Address gets the place name as its details plus lat, lng and poiCity; no other field
        // is set here.
        LocationBean bean = poiList.get(position);
        Address adr = new Address();
        adr.setDetails(bean.getLocName());
        adr.setLat(bean.latitude);
        adr.setLng(bean.longitude);
        adr.setCity(poiCity);
        Intent intent = new Intent();
        intent.putExtra("address", adr);
        setResult(RESULT_ADDRESS, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        // mLocationClient is null when init took the reverse-geocode path, so it is checked before
        // it is released.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }
}
