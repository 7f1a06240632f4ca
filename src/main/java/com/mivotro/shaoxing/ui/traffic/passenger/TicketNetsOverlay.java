/*
 * Marker overlay for ticket sales points on a Baidu MapView, paired with a hidden info view
 * attached to the same map. The constructor inflates that view, anchors it bottom-center at the
 * given shop's coordinates and hides it. onTap moves the view to the tapped item and shows the
 * shop's name and address; clicking the view hides it again. The item-list overrides only delegate
 * to ItemizedOverlay.
 */
package com.mivotro.shaoxing.ui.traffic.passenger;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mivotro.shaoxing.entity.traffic.TrafficNetsBean;
import com.mivotro.shaoxing.ui.R;

import java.util.List;

/**
 * 自定义的覆盖物，用以展示站点的信息
 */
public class TicketNetsOverlay extends ItemizedOverlay<OverlayItem> implements View.OnClickListener {
    private View popupView;
    /**
     * Single bean whose name and address are shown for every tap, whichever item index was tapped.
     */
    private TrafficNetsBean shopBean;
    private TextView nameText, addressText;
    private MapView mapView;

    public TicketNetsOverlay(Drawable defaultMarker, MapView mapView, Context context, TrafficNetsBean shop) {
        super(defaultMarker, mapView);
        this.mapView = mapView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.layout_traffic_popup_view, null);
        popupView.setOnClickListener(this);
        // The anchor point is the shop's coordinates converted to integer microdegrees (degrees
        // times 1E6, truncated).
        mapView.addView(popupView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, new GeoPoint((int) (Double.parseDouble(shop.getLan()) * 1000000),
                (int) (Double.parseDouble(shop.getLon()) * 1000000)), MapView.LayoutParams.BOTTOM_CENTER));
        shopBean = shop;
        // The view stays a child of the map for the overlay's whole life and is only toggled
        // between GONE and VISIBLE.
        popupView.setVisibility(View.GONE);
        // The text views are bound once, after inflation, because onTap writes to them on every
        // tap.
        bindPopupViews();
    }

    /**
     * 绑定弹出窗口中的控件
     */
    private void bindPopupViews() {
        nameText = (TextView) popupView.findViewById(R.id.name_txt);
        addressText = (TextView) popupView.findViewById(R.id.address_txt);
    }

    /**
     * 在overlay被点击的时候回调，这时显示弹出窗口，为站点的基本信息
     */
    @Override
    protected boolean onTap(int index) {
        OverlayItem item = getItem(index);
        // updateViewLayout re-anchors the existing child at the tapped item's point instead of
        // adding another view.
        mapView.updateViewLayout(popupView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
        nameText.setText(shopBean.getName());
        addressText.setText("地址: " + shopBean.getAddress());
        popupView.setVisibility(View.VISIBLE);
        // Returning true reports the tap as handled.
        return true;
    }

    @Override
    public void addItem(List<OverlayItem> item) {
        super.addItem(item);
    }

    @Override
    public void addItem(OverlayItem item) {
        super.addItem(item);
    }

    @Override
    public boolean removeAll() {
        return super.removeAll();
    }

    @Override
    public boolean removeItem(OverlayItem item) {
        return super.removeItem(item);
    }

    @Override
    public int size() {
        return super.size();
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the popup view hide it; any other view passed in is ignored.
        if (view == popupView) {
            popupView.setVisibility(View.GONE);
        }
    }
}
