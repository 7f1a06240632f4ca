// Stand-in for the Baidu map SDK class PopupOverlay (written from this project's callers).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Shows one bitmap as a child view of the map, standing yOffset pixels above its point. */
public class PopupOverlay {
    private final MapView mapView;
    private final PopupClickListener listener;
    private ImageView popupView;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }

    public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
        hidePop();
        popupView = new ImageView(mapView.getContext());
        popupView.setImageBitmap(bitmap);
        popupView.setPadding(0, 0, 0, yOffset);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickedPopup(0);
            }
        });
        mapView.addView(popupView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER));
    }

    public void hidePop() {
        if (popupView != null) {
            mapView.removeView(popupView);
            popupView = null;
        }
    }
}
