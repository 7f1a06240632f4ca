/*
 * Route overlay whose node taps show a step's instruction as a toast and pan the map to that step.
 * The step comes from the first route of plan planIndex in a walking or driving search result.
 */
package com.mivotro.shaoxing.route;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

public class RouteStepOverlay extends RouteOverlay {
	private Context context;
	private MapView mapView;
	/**
	 * Untyped result. routeType decides the cast, so it must match: 0 for walking, 2 for driving.
	 */
	private Object routeResult;
	private int routeType;
	private int planIndex = 0;
	
	public RouteStepOverlay(Activity activity, MapView mapView,Object routeResult,int routeType,int planIndex) {
		super(activity, mapView);
		this.context = activity;
		this.mapView = mapView;
		this.routeResult = routeResult;
		this.routeType = routeType;
		this.planIndex = planIndex;
	}
	
	@Override
	protected boolean onTap(int i) {
		// Tap indexes are shifted down by one and clamped at 0, so taps 0 and 1 both show step 0
		// and tap 3 shows step 2.
		i = i - 1;
		if(i < 0){
			i = 0;
		}
		// Route types other than 0 and 2 show nothing, but the tap is still consumed.
		if(routeType == 0){
			MKWalkingRouteResult walkingRouteResult = (MKWalkingRouteResult)this.routeResult;
			String content = walkingRouteResult.getPlan(planIndex).getRoute(0).getStep(i).getContent();
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
			this.mapView.getController().animateTo(walkingRouteResult.getPlan(planIndex).getRoute(0).getStep(i).getPoint());
		}else if(routeType == 2){
			MKDrivingRouteResult drivingRouteResult = (MKDrivingRouteResult)this.routeResult;
			String content = drivingRouteResult.getPlan(planIndex).getRoute(0).getStep(i).getContent();
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
			this.mapView.getController().animateTo(drivingRouteResult.getPlan(planIndex).getRoute(0).getStep(i).getPoint());
		}
		return true;
	}

}
