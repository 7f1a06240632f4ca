/*
 * Map overlay that places one marker per POI and opens a PoiInfoDialog for the tapped POI. setPois
 * fills the list and the overlay items in the same order, so a tap index maps straight into pois.
 */
package com.mivotro.shaoxing.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends ItemizedOverlay<OverlayItem>{

	private Context context;
	/**
	 * Kept in the same order as the overlay items added in setPois.
	 */
	private List<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
	
	public PoiOverlay(Context context,Drawable defaultMarker,MapView mapView) {
		super(defaultMarker, mapView);
		this.context = context;
	}
	
	@Override
	protected boolean onTap(int index) {
		// A new dialog is built on each tap, and the tap is always consumed.
		PoiInfoDialog dialog = new PoiInfoDialog(context,pois.get(index));
		dialog.showDialog();
		return true;
	}
	
    public void setPois(List<MKPoiInfo> pois,Drawable marker){
    	// Null or empty input only shows a toast and leaves the current list. Otherwise the list
    	// is replaced and one item is built per POI at its pt, using the given marker.
    	if(pois != null && pois.size() > 0){
    		this.pois.clear();
    		this.pois.addAll(pois);
    		List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
    		for(int index = 0;index < this.pois.size();index ++){
    			OverlayItem item = new OverlayItem(this.pois.get(index).pt, "", "");
    			item.setMarker(marker);
    			overlayItems.add(item);
    		}
    		this.addItem(overlayItems);
    	}else{
    		Toast.makeText(context, "返回的poi数据为空!", Toast.LENGTH_SHORT).show();
    	}
    }
}
