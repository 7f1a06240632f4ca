/*
 * Shows one ticket sales point on a Baidu map. onCreate reads the point's coordinates, name,
 * address and phone from the launching intent. initMapView and setupMap then center the map on
 * those coordinates and call showShopPopup. showShopPopup packs the intent values into a
 * TrafficNetsBean, adds a TicketNetsOverlay marker for it, and draws a standing info balloon
 * rendered to a bitmap. The lifecycle overrides pass pause, resume and destroy on to the MapView
 * and stop or start the shared ShaoXingApp.mapManager.
 */
package com.mivotro.shaoxing.ui.traffic.passenger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.TrafficNetsBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

/**
 * 客运代售点服务网点
 */
public class TicketNetsMapActivity extends InitHeaderActivity {
    private TicketNetsOverlay overlay;
    private PopupOverlay popupOverlay = null;
    private MapView mapView;
    /**
     * All five strings come straight from intent extras. Latitude and longitude must be
     * decimal-degree text, because setupMap, showShopPopup and addOverlayItem parse them with
     * Double.parseDouble, which throws if an extra is missing or not numeric.
     */
    private String latitude, longitude, shopName, shopAddress, shopPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_traffic_nets_map);

        initHeader("客运车票代售点");
        rightButton.setVisibility(View.GONE);

        // Latitude comes from the extra keyed "lan", the same name as the bean property it is
        // copied into in showShopPopup.
        latitude = this.getIntent().getStringExtra("lan");
        longitude = this.getIntent().getStringExtra("lon");
        shopName = this.getIntent().getStringExtra("name");
        shopAddress = this.getIntent().getStringExtra("address");
        shopPhone = this.getIntent().getStringExtra("phone");

        initMapView();
    }

    /**
     * 初始化MapView
     */
    private void initMapView() {
        mapView = (MapView) findViewById(R.id.bmapsView);
        setupMap();
    }

    /**
     * 设置MapView的中心点和缩放级别，打开内置缩放控件
     */
    private void setupMap() {
        mapView.setBuiltInZoomControls(true);
        MapController mMapController = mapView.getController();
        // Baidu GeoPoint takes integer microdegrees, so each coordinate is multiplied by 1E6 and
        // truncated by the int cast; for example, 30.0 becomes 30000000.
        GeoPoint point = new GeoPoint((int) (Double.parseDouble(latitude) * 1000000),
                (int) (Double.parseDouble(longitude) * 1000000));
        mMapController.setCenter(point);// 设置地图中心点
        mMapController.setZoom(17);// 设置地图zoom级别
        showShopPopup();
    }

    /**
     * 把View转换成Bitmap
     */
    public Bitmap viewToBitmap(View v) {
        // Measuring with UNSPECIFIED in both directions lets the view take its natural size.
        // Laying it out at the origin then gives it those bounds, so the drawing cache is built at
        // that size.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();

        return bitmap;
    }

    /**
     * 加载网点信息
     */
    private void showShopPopup() {
        // The click listener is empty, so tapping the balloon does nothing.
        popupOverlay = new PopupOverlay(mapView, new PopupClickListener() {
            @Override
            public void onClickedPopup(int arg0) {

            }
        });
        // The bean repacks the intent values so that the overlay, the marker item and the balloon
        // all read the same name, address, phone and coordinates.
        TrafficNetsBean bean = new TrafficNetsBean();
        bean.setAddress(shopAddress);
        bean.setLan(latitude);
        bean.setLon(longitude);
        bean.setName(shopName);
        bean.setPhone(shopPhone);

        Drawable marker = this.getResources().getDrawable(R.drawable.traffic_piao_img);
        overlay = new TicketNetsOverlay(marker, mapView, this, bean);

        // The item is added, then the overlay is attached, then the map is refreshed, so the
        // redraw includes the marker.
        addOverlayItem(overlay, bean);// 给图层添加item

        mapView.getOverlays().add(overlay);// 添加图层

        mapView.refresh();// 刷新地图

        LayoutInflater inflater = (LayoutInflater) TicketNetsMapActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The balloon layout is inflated without a parent and never attached; it only serves as
        // the source for the bitmap passed to showPopup.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.balloon_overlay, null);
        TextView name = (TextView) layout.findViewById(R.id.balloon_item_title);
        name.setText(bean.getName());
        TextView addressTxt = (TextView) layout.findViewById(R.id.balloon_item_totalCount);
        // A fixed width of 300 pixels keeps the measured balloon from widening to the full length
        // of a long address.
        addressTxt.setWidth(300);
        addressTxt.setText("地址：" + bean.getAddress());
        TextView phoneTxt = (TextView) layout.findViewById(R.id.balloon_item_availBike);
        phoneTxt.setText("电话：" + bean.getPhone());
        Bitmap bitmap = viewToBitmap(layout);
        GeoPoint point = new GeoPoint((int) (Double.parseDouble(bean.getLan()) * 1000000),
                (int) (Double.parseDouble(bean.getLon()) * 1000000));
        // The balloon sits at the same microdegree point as the marker, derived from the bean by
        // the same conversion as in setupMap.
        popupOverlay.showPopup(bitmap, point, 32);
    }

    /**
     * @param overlay 自定义的itemOverlay
     * @param shop    网点的基本信息
     */
    private void addOverlayItem(TicketNetsOverlay overlay, TrafficNetsBean shop) {
        // 用给定的经纬度构造GeoPoint，单位是微度 (度 * 1E6)
        GeoPoint p = new GeoPoint((int) (Double.parseDouble(shop.getLan()) * 1000000),
                (int) (Double.parseDouble(shop.getLon()) * 1000000));
        // The item's title and snippet are the shop name and address, but TicketNetsOverlay.onTap
        // displays text from its own bean, not from these item fields.
        OverlayItem item = new OverlayItem(p, shop.getName(), shop.getAddress());
        overlay.addItem(item);
    }

    @Override
    protected void onPause() {
        // The application-wide map manager is a static shared field, so it is checked for null
        // before stopping; onResume mirrors this with start.
        mapView.onPause();
        if (ShaoXingApp.mapManager != null) {
            ShaoXingApp.mapManager.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        if (ShaoXingApp.mapManager != null) {
            ShaoXingApp.mapManager.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed only here; onPause only pauses it.
        mapView.destroy();
        super.onDestroy();
    }

}
