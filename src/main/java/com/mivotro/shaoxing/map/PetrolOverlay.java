/*
 * Baidu map overlay for petrol stations. Tapping item i selects petrols.get(i) and moves a shared
 * balloon view onto that station, filling in its name, phone and address. Overlay item indexes are
 * used directly as list indexes, so the items must be added in the same order as petrols. Taps on
 * empty map area are passed on.
 */
package com.mivotro.shaoxing.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mivotro.common.net.TextUtil;
import com.mivotro.shaoxing.entity.traffic.PetrolBean;
import com.mivotro.shaoxing.ui.R;

import java.util.List;

public class PetrolOverlay extends ItemizedOverlay<OverlayItem>{
    private Context context;
    private List<PetrolBean> petrols;
    /**
     * Set by onTap and read by showBalloon.
     */
    private PetrolBean selected;
    private View balloonView;
    private MapView mapView;
    private String label;
    
	public PetrolOverlay(Drawable defaultMarker,MapView mapView,Context context, List<PetrolBean> petrols,View balloonView,String label) {
		super(defaultMarker, mapView);
		this.context = context;
		this.petrols = petrols;
		this.balloonView = balloonView;
		this.mapView = mapView;
		this.label = label;
	}

	@Override
	protected boolean onTap(int i) {
		super.onTap(i);
		// A null or empty list leaves the balloon unchanged. The tap is consumed either way.
		if(petrols != null && petrols.size() > 0){
			this.selected = petrols.get(i);
			showBalloon();
		}
		return true;
	}
	
	private void showBalloon(){
		// Degree strings are parsed and scaled to integer microdegrees; for example, "30.0"
		// becomes 30000000. A non-numeric string throws NumberFormatException.
		GeoPoint locationPoint = new GeoPoint(
				(int)(Double.parseDouble(selected.getLat()) * 1e6), 
				(int)(Double.parseDouble(selected.getLon()) * 1e6));
        TextView item_title = (TextView)balloonView.findViewById(R.id.balloon_item_title);
        TextView item_availBike = (TextView)balloonView.findViewById(R.id.balloon_item_availBike);
        TextView item_totalCount = (TextView)balloonView.findViewById(R.id.balloon_item_totalCount);
        // nullToEmpty lets missing fields show as blank instead of "null".
        item_title.setText(TextUtil.nullToEmpty(selected.getName()));
        item_availBike.setText("电话：" + TextUtil.nullToEmpty(selected.getPhone()));
        item_totalCount.setText("地址：" + TextUtil.nullToEmpty(selected.getAddress()));
        // BOTTOM_CENTER places the balloon's bottom centre on the point, so it sits above the
        // marker. updateViewLayout needs balloonView to already be a child of mapView.
        MapView.LayoutParams layoutParam = new MapView.LayoutParams(
        		MapView.LayoutParams.WRAP_CONTENT, 
        		MapView.LayoutParams.WRAP_CONTENT, 
        		locationPoint, 
        		MapView.LayoutParams.BOTTOM_CENTER);
        mapView.updateViewLayout(balloonView, layoutParam);
        balloonView.setVisibility(View.VISIBLE);
	}
	
    /**
     * Returns false so taps on empty map area are not consumed here.
     */
    @Override
    public boolean onTap(GeoPoint pt, MapView mapView) {
    	super.onTap(pt, mapView);
        return false;
    }
}
