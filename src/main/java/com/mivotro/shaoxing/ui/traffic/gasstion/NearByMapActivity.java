/*
 * Shows a Baidu map and marks nearby places of one of two categories, gas stations or free car
 * parks, found by a POI search around the stored position. onCreate goes on only when the shared
 * map manager exists or can be set up, then builds the header, the pop-out category menu and the
 * map, and starts the location client. searchNearby starts a search whose results reach
 * SearchResultListener, which redraws the marker overlay. A menu tap posts a delayed message to
 * handler, which changes categoryIndex and searches again, while LocationReceiver stores each fix
 * for the next search.
 */
package com.mivotro.shaoxing.ui.traffic.gasstion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKEvent;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.map.AnimationUtil;
import com.mivotro.shaoxing.map.PoiOverlay;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

public class NearByMapActivity extends InitHeaderActivity {
    private MapView mapView;
    private MKSearch search;
    private MapController mapController;
    private PoiOverlay poiOverlay;
    private LocationClient locationClient;
    private LocationReceiver locationReceiver;

    /**
     * Tracks whether the category buttons are shown; both click handlers flip it, and the category
     * buttons only act while it is true.
     */
    private boolean menuOpen = false;
    private MyLocationOverlay locationOverlay = null;
    private LocationData locationData = null;
    private ImageView menuShowHideButton;
    private RelativeLayout mainMenuWrapper;
    private ImageButton menuMsButton, menuDyyButton;
    /**
     * categoryNames and categoryIcons are parallel arrays read with categoryIndex, so an entry
     * added to one needs a matching entry in the other; the name serves as both the header title
     * and the POI search keyword.
     */
    private String[] categoryNames = { "加油站", "免费停车场" };
    private int[] categoryIcons = { R.drawable.traffic_gasoline,
            R.drawable.park_diog };
    /**
     * Only 0 and 1 index the arrays; the value comes from the launching intent and later from
     * handler, and an out-of-range extra would throw in onCreate.
     */
    private int categoryIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The short-circuit tries initMapManager only when no manager exists yet; if that fails
        // too, no layout is set and the view and client fields stay null, which is why the
        // lifecycle methods below null-check mapView and locationClient.
        if (ShaoXingApp.mapManager != null
                || new ShaoXingApp().initMapManager(this)) {
            categoryIndex = getIntent().getIntExtra("nearby_type", 0);
            setContentView(R.layout.layout_nearby);
            categoryIndex = getIntent().getIntExtra("i", 0);
            initHeader(categoryNames[categoryIndex]);
            initViews();
            initMap();
            locationClient.requestLocation();
        }
    }

    private void initViews() {
        AnimationUtil.initOffsets(this);
        mainMenuWrapper = (RelativeLayout) findViewById(R.id.main_menu_wrapper);
        menuShowHideButton = (ImageView) findViewById(R.id.menu_show_hide_btn);
        menuMsButton = (ImageButton) findViewById(R.id.nearby_menu_ms);
        menuDyyButton = (ImageButton) findViewById(R.id.nearby_menu_dyy);
        initMenuListeners();
    }

    private void initMenuListeners() {
        menuShowHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening slides the wrapped buttons in and turns the toggle by -225 degrees;
                // closing runs both in reverse over the same 300 ms.
                if (!menuOpen) {
                    AnimationUtil.animateButtonsIn(mainMenuWrapper, 300);
                    menuShowHideButton.startAnimation(AnimationUtil
                            .createRotation(0.0f, -225.0f, 300));
                } else {
                    AnimationUtil.animateButtonsOut(mainMenuWrapper, 300);
                    menuShowHideButton.startAnimation(AnimationUtil
                            .createRotation(-225.0f, 0.0f, 300));
                }
                menuOpen = !menuOpen;
            }
        });
        // Every child of mainMenuWrapper is cast to ImageButton, so that layout must hold only
        // ImageButtons; the index is copied into a final local so each listener keeps its own
        // value.
        for (int i = 0; i < mainMenuWrapper.getChildCount(); i++) {
            ImageButton button = (ImageButton) mainMenuWrapper.getChildAt(i);
            final int buttonIndex = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps while the menu is hidden do nothing; an open menu closes with the
                    // tapped button fading outward and the others shrinking.
                    if (menuOpen) {
                        menuShowHideButton.startAnimation(AnimationUtil
                                .createRotation(-225, 0, 300));
                        v.startAnimation(AnimationUtil.createExpandFade(400));
                        for (int j = 0; j < mainMenuWrapper.getChildCount(); j++) {
                            if (j != buttonIndex) {
                                ((ImageView) mainMenuWrapper.getChildAt(j))
                                        .startAnimation(AnimationUtil
                                                .createShrink(300));
                                AnimationUtil.createShrink(300).setFillAfter(
                                        true);
                            }
                        }
                        menuOpen = !menuOpen;
                        if (v == menuMsButton) {
                            // The search is posted with a 300 ms delay, the same length as the
                            // closing animations; message 0 selects the first category and 1 the
                            // second, as handler reads them.
                            handler.sendEmptyMessageDelayed(0, 300);
                        } else if (v == menuDyyButton) {
                            handler.sendEmptyMessageDelayed(1, 300);
                        }
                    }
                }
            });
        }
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.nearby_mapView);
        search = new MKSearch();
        locationData = new LocationData();
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 是否打开gps
        option.setAddrType("all");// 设置地址信息类型
        option.setCoorType("bd09ll");// 设置定位结果类型
        option.setScanSpan(0);// 设置发起定位请求的间隔时间
        option.disableCache(true);// 禁止启用缓存定位
        option.setPoiNumber(5); // 最多返回POI个数
        option.setPoiDistance(3000); // poi查询距离
        option.setPoiExtraInfo(true); // 是否查询Poi详细信息
        locationClient.setLocOption(option);
        // The search is bound to the shared manager that onCreate checked; this listener receives
        // every result of this MKSearch, of which only POI results are acted on.
        search.init(ShaoXingApp.mapManager, new SearchResultListener());
        locationReceiver = new LocationReceiver();
        locationClient.registerLocationListener(locationReceiver); // 注册监听函数
        // start followed by requestLocation asks for a fix, which arrives later at
        // LocationReceiver.onReceiveLocation.
        locationClient.start();
        locationClient.requestLocation();
        mapView.setBuiltInZoomControls(true);
        mapController = mapView.getController();
        mapController.enableClick(true);
        // GeoPoint takes integer microdegrees, so degrees are multiplied by 1E6 and truncated: a
        // latitude of 30.5 becomes 30500000. The map opens on currentLatitude and
        // currentLongitude, while searches use the default pair.
        GeoPoint point = new GeoPoint(
                (int) (ShaoXingApp.currentLatitude * 1E6),
                (int) (ShaoXingApp.currentLongitude * 1E6));
        mapController.setCenter(point);// 设置地图中心点
        mapController.setZoom(14);// 设置地图zoom级别
        // 定位图层初始化
        locationOverlay = new MyLocationOverlay(mapView);
        // 设置定位数据
        locationOverlay.setData(locationData);
        // 添加定位图层
        mapView.getOverlays().add(locationOverlay);
        locationOverlay.enableCompass();
        // The first search uses the stored position, not the fix requested above, which
        // arrives later through LocationReceiver.
        searchNearby();
    }

    private void searchNearby() {
        // Title, loading dialog and search are redone on every category change; the dialog stays
        // up until onGetPoiResult dismisses it.
        titleText.setText(categoryNames[categoryIndex]);
        LoadingDialog.showWithResource(this, R.string.string_loading);
        // The centre is the default position last written by LocationReceiver, and the radius
        // around it is 5000.
        search.poiSearchNearBy(categoryNames[categoryIndex], new GeoPoint(
                (int) (ShaoXingApp.defaultLatitude * 1E6),
                (int) (ShaoXingApp.defaultLongitude * 1E6)), 5000);
    }

    /**
     * Created with the activity, so messages are handled on the main thread where searchNearby may
     * touch views; what values other than 0 and 1 are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {// 加油站
                categoryIndex = 0;
                searchNearby();
            } else if (msg.what == 1) {// 免费停车场
                categoryIndex = 1;
                searchNearby();
            }
        }
    };

    @Override
    protected void onPause() {
        // The map view and the shared manager are paused before super.onPause, mirroring onResume,
        // which restarts both before super.onResume.
        if (mapView != null) {
            mapView.onPause();
        }
        if (ShaoXingApp.mapManager != null) {
            ShaoXingApp.mapManager.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        if (ShaoXingApp.mapManager != null) {
            ShaoXingApp.mapManager.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the client stopped before the map is destroyed, so no later
        // fix reaches onReceiveLocation, which refreshes mapView.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationClient.stop();
        }
        if (mapView != null) {
            mapView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 搜索结果监听器
     */
    private class SearchResultListener implements MKSearchListener {

        @Override
        public void onGetAddrResult(MKAddrInfo result, int iError) {
        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult result, int iError) {
        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult result,
                int iError) {

        }

        @Override
        public void onGetPoiDetailSearchResult(int type, int iError) {
        }

        @Override
        public void onGetPoiResult(MKPoiResult result, int type, int iError) {
            // Dismissing first closes the loading dialog on every outcome, errors included.
            LoadingDialog.dismiss();
            // 错误号可参考MKEvent中的定义
            if (iError == MKEvent.ERROR_RESULT_NOT_FOUND) {
                Toast.makeText(NearByMapActivity.this, "抱歉，未找到结果",
                        Toast.LENGTH_LONG).show();
            } else if (iError != 0 || result == null) {
                Toast.makeText(NearByMapActivity.this, "搜索出错啦..",
                        Toast.LENGTH_LONG).show();
            } else {
                // The overlay is created and added only on the first successful result; later
                // results clear its markers and refill it, so only the latest category shows, with
                // the icon for the current categoryIndex.
                if (poiOverlay == null) {
                    poiOverlay = new PoiOverlay(NearByMapActivity.this,
                            getResources().getDrawable(
                                    categoryIcons[categoryIndex]), mapView);
                    mapView.getOverlays().add(poiOverlay);
                } else {
                    poiOverlay.removeAll();
                }
                poiOverlay.setPois(
                        result.getAllPoi(),
                        getResources().getDrawable(
                                categoryIcons[categoryIndex]));
                mapView.refresh();
            }
        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult result,
                int iError) {
        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult result,
                int iError) {
        }
    }

    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceivePoi(BDLocation location) {
        }

        /**
         * The fix is written to defaultLatitude and defaultLongitude, which later searches and
         * the navigation dialog read.
         */
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, leaving the stored position, marker and map as they were.
            if (location == null)
                return;
            ShaoXingApp.defaultLatitude = location.getLatitude();
            ShaoXingApp.defaultLongitude = location.getLongitude();
            // locationData is the same object handed to locationOverlay in initMap; writing it,
            // setting it again and refreshing moves the marker, but the shown results are not
            // searched again.
            locationData.longitude = location.getLongitude();
            locationData.latitude = location.getLatitude();
            locationOverlay.setData(locationData);
            mapView.refresh();
            // The map pans to the fix using the same 1E6 microdegree conversion as initMap.
            mapController.animateTo(new GeoPoint(
                    (int) (ShaoXingApp.defaultLatitude * 1E6),
                    (int) (ShaoXingApp.defaultLongitude * 1E6)), null);
        }
    }
}
