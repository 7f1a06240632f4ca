/*
 * Exercises the traffic and navigation screens: licence points behind a captcha, vehicle
 * violations, designated drivers, public bikes, petrol stations, city road conditions, and the
 * nearby map with route guidance. Each test opens one screen, types and clicks through the Screens
 * helpers, then follows started activities and checks texts, list rows, map overlays, dialog tips
 * or toasts. captcha() rewrites roads.json through Data so that one known code is handed out, and
 * violations reads back the requests Backend received. The helpers at the end wait for list rows
 * and map markers and send the scroll event the road list pages on.
 */
package com.mivotro.shaoxing.roads;

import static com.mivotro.shaoxing.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.navigation.LineGuideActivity;
import com.mivotro.shaoxing.ui.navigation.ProjectsActivity;
import com.mivotro.shaoxing.ui.navigation.TransitDetailActivity;
import com.mivotro.shaoxing.ui.navigation.WalkOrDriverDetailActivity;
import com.mivotro.shaoxing.ui.traffic.bike.BikeActivity;
import com.mivotro.shaoxing.ui.traffic.bike.BikeNavMapActivity;
import com.mivotro.shaoxing.ui.traffic.bike.BikeSearchResultActivity;
import com.mivotro.shaoxing.ui.traffic.cityroad.CityRoadActivity;
import com.mivotro.shaoxing.ui.traffic.driver.DriveListActivity;
import com.mivotro.shaoxing.ui.traffic.driver.DriverActivity;
import com.mivotro.shaoxing.ui.traffic.gasstion.GasStationActivity;
import com.mivotro.shaoxing.ui.traffic.gasstion.GasStationListActivity;
import com.mivotro.shaoxing.ui.traffic.gasstion.NearByMapActivity;
import com.mivotro.shaoxing.ui.traffic.score.ScoreActivity;
import com.mivotro.shaoxing.ui.traffic.score.ScoreDetailActivity;
import com.mivotro.shaoxing.ui.traffic.train.TrainMapActivity;
import com.mivotro.shaoxing.ui.traffic.violate.ViolateActivity;
import com.mivotro.shaoxing.ui.traffic.violate.ViolateDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Backend;
import standin.Data;

/** 交通, roads: licence points, violations, drivers, bikes, petrol, road conditions and maps, through their screens against the stand-in backend and the map stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoadsTest {

	/** The captcha image is saved under the app's data folder: a writable one here. */
	@Before
	public void setUp() {
		// sdDataDir is static, so each test points it at the application's cache directory before
		// any screen saves the image.
		ShaoXingApp.sdDataDir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
	}

	@Test
	public void licencePoints() {
		ScoreActivity score = open(ScoreActivity.class, null);
		ImageView captcha = (ImageView) score.findViewById(R.id.score_code_img);
		// The first image arrives after the screen opens.
		until(() -> captcha.getDrawable() != null);
		// A known captcha is set up before the form is filled; it is typed in lower case and the
		// search still goes through.
		captcha(score, "AB12");
		type(score, R.id.score_identity_edt, "330602198801011234");
		type(score, R.id.score_fileid_edt, "330600123456");
		type(score, R.id.score_code_edt, "ab12");
		click(score, R.id.score_search_btn);
		until(() -> shadowOf(score).peekNextStartedActivity() != null);
		ScoreDetailActivity detail = follow(score, ScoreDetailActivity.class);
		assertEquals("驾驶证号:330602198801011234", text(detail, R.id.score_id_txt));
		assertEquals("档案编号:330600123456", text(detail, R.id.score_fileid_txt));
		assertEquals("3", text(detail, R.id.score_num_txt));
		assertEquals("王建国", text(detail, R.id.score_name_txt));
		assertEquals("准驾驶证:C1", text(detail, R.id.score_zhunid_txt));
	}

	@Test
	public void licencePointsChecksAndRefusals() {
		ScoreActivity score = open(ScoreActivity.class, null);
		// The checks run in order, one tip per click: empty ID, empty file number and empty code,
		// and only then a malformed ID (14 digits here).
		check(score, R.id.score_search_btn, "身份证号不能为空");
		type(score, R.id.score_identity_edt, "33060219880101");
		check(score, R.id.score_search_btn, "档案编号不能为空");
		type(score, R.id.score_fileid_edt, "330600123456");
		check(score, R.id.score_search_btn, "验证码不能为空");
		type(score, R.id.score_code_edt, "ab12");
		check(score, R.id.score_search_btn, "请填写正确的身份证号");
		type(score, R.id.score_identity_edt, "330602198801011234");
		// With a valid form but no captcha set up by this test, the search is refused with the
		// login-failure tip.
		click(score, R.id.score_search_btn);
		until(() -> "登陆失败".equals(tip()));
		// With a known captcha, an unknown file number gets the no-data tip.
		captcha(score, "AB12");
		type(score, R.id.score_fileid_edt, "330600000000");
		click(score, R.id.score_search_btn);
		until(() -> "抱歉，暂无数据，请重新输入".equals(tip()));
	}

	@Test
	public void violations() {
		ViolateActivity violate = open(ViolateActivity.class, null);
		check(violate, R.id.violate_search_btn, "请选择车辆类型");
		click(violate, R.id.violate_type_btn);
		// pick selects an item of the open list by position; position 1 shows as 小型汽车.
		pick(1);
		assertEquals("小型汽车", text(violate, R.id.violate_type_txt));
		check(violate, R.id.violate_search_btn, "请输入车牌号");
		type(violate, R.id.violate_plate_edt, "浙D12345");
		check(violate, R.id.violate_search_btn, "请输入车辆识别码或车架号");
		type(violate, R.id.violate_carid_edt, "001234");
		click(violate, R.id.violate_search_btn);
		until(() -> shadowOf(violate).peekNextStartedActivity() != null);
		ViolateDetailActivity detail = follow(violate, ViolateDetailActivity.class);
		assertEquals("浙D12345", text(detail, R.id.violate_detail_carid_txt));
		assertEquals("所有人:王建国", text(detail, R.id.violate_detail_own_txt));
		ListView list = (ListView) detail.findViewById(R.id.violate_detail_list);
		assertEquals(2, list.getAdapter().getCount());
		// The row joins time and address with one space.
		assertEquals("2026-11-03 解放北路与胜利路口",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.violate_item_time_address_txt)).getText().toString());
		// The violation screen is still open; a plate with no records gets a tip.
		type(violate, R.id.violate_plate_edt, "浙D99999");
		click(violate, R.id.violate_search_btn);
		until(() -> "未查到该车数据".equals(tip()));
		click(violate, R.id.violate_type_btn);
		pick(12);
		assertEquals("农用运输车", text(violate, R.id.violate_type_txt));
		click(violate, R.id.violate_search_btn);
		// Position 12 shows as 农用运输车 and is sent as cartype 13, read from the last request Backend
		// received.
		until(() -> "13".equals(Backend.received().get(Backend.received().size() - 1).param("cartype")));
	}

	@Test
	public void designatedDrivers() {
		DriverActivity driver = open(DriverActivity.class, null);
		click(driver, R.id.ticket_search_btn);
		type(driver, R.id.ticket_search_edt, "安");
		// Each typed term is saved to driverHistory followed by '&'; typing 安达 after 安 replaces
		// the value rather than adding to it.
		until(() -> "安&".equals(ShaoXingApp.preferences.getString("driverHistory", null)));
		type(driver, R.id.ticket_search_edt, "安达");
		until(() -> "安达&".equals(ShaoXingApp.preferences.getString("driverHistory", null)));
		ListView list = (ListView) driver.findViewById(R.id.listView_1);
		assertEquals(2, list.getAdapter().getCount());
		// The phone image of row 0 starts an intent with a tel: URI for that driver.
		list.getAdapter().getView(0, null, list).findViewById(R.id.phone_img).performClick();
		assertEquals("tel:0575-85110001", shadowOf(driver).getNextStartedActivity().getDataString());
		type(driver, R.id.ticket_search_edt, "无此代驾");
		until(() -> "暂无更多数据".equals(tip()));
		// linear1 opens a picker; position 1 leads to DriveListActivity, which loads its single
		// row after opening.
		click(driver, R.id.linear1);
		pick(1);
		DriveListActivity area = follow(driver, DriveListActivity.class);
		ListView rows = (ListView) area.findViewById(R.id.listview);
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		assertEquals("绍兴安达代驾柯桥店", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.netname_txt)).getText().toString());
	}

	@Test
	public void publicBikes() {
		BikeActivity bike = open(BikeActivity.class, null);
		click(bike, R.id.bike_search_btn);
		type(bike, R.id.bike_search_edt, "城市");
		ListView list = (ListView) bike.findViewById(R.id.bike_result_list);
		until(() -> list.getAdapter() != null);
		assertEquals("城市广场", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bike_item_name)).getText().toString());
		tap(list, 0);
		// Tapping the first station opens a map with one marker, and tapping that marker adds a
		// single child view to the map.
		MapView map = follow(bike, BikeNavMapActivity.class).findViewById(R.id.bmapView);
		ItemizedOverlay<?> stations = markers(map);
		assertEquals(1, stations.size());
		stations.onTap(stations.getItem(0).getPoint(), map);
		assertEquals(1, map.getChildCount());
		// The search button now opens the history screen, whose first row is the term searched
		// before.
		click(bike, R.id.bike_search_btn);
		BikeSearchResultActivity history = follow(bike, BikeSearchResultActivity.class);
		ListView rows = (ListView) history.findViewById(R.id.train_listView);
		assertEquals("城市", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.pup_item_txt)).getText().toString());
		type(history, R.id.bike_search_edt, "鲁迅");
		// Enter in the history search finishes that screen with a result. Robolectric does not
		// deliver results by itself, so it is passed to the bike screen by hand with request code
		// 1, after which the list shows the new station.
		history.findViewById(R.id.bike_search_edt).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		until(history::isFinishing);
		shadowOf(bike).receiveResult(new Intent(bike, BikeSearchResultActivity.class), 1, shadowOf(history).getResultIntent());
		assertEquals("鲁迅故里", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bike_item_name)).getText().toString());
		type(bike, R.id.bike_search_edt, "");
		// With the field empty, the nearby button opens a map with three stations.
		click(bike, R.id.bike_near_btn);
		assertEquals(3, markers(follow(bike, BikeNavMapActivity.class).findViewById(R.id.bmapView)).size());
	}

	@Test
	public void petrolStations() {
		GasStationActivity gas = open(GasStationActivity.class, null);
		click(gas, R.id.gas_area);
		// Area position 0 is chosen, and the query opens a list of two stations.
		pick(0);
		click(gas, R.id.gas_query);
		GasStationListActivity list = follow(gas, GasStationListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.train_listView);
		until(() -> rows.getAdapter() != null);
		assertEquals(2, rows.getAdapter().getCount());
		tap(rows, 0);
		TrainMapActivity map = follow(list, TrainMapActivity.class);
		// The balloon appears only after the map has loaded, hence the wait.
		until(() -> map.findViewById(R.id.balloon_item_title) != null);
		assertEquals("中国石化解放北路加油站", text(map, R.id.balloon_item_title));
		assertEquals("电话：0575-85000101", text(map, R.id.balloon_item_availBike));
		// A keyword with no station opens the list screen, which shows a failure toast.
		type(gas, R.id.gas_keyword, "无此站");
		click(gas, R.id.gas_query);
		follow(gas, GasStationListActivity.class);
		until(() -> "接收数据失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cityRoadConditions() {
		CityRoadActivity road = open(CityRoadActivity.class, null);
		ListView list = (ListView) road.findViewById(R.id.cityroad_list);
		until(() -> list.getAdapter() != null);
		// Seven rows load first; scrolling to the end loads two more, 9 in all, and the next
		// scroll to the end gets the retry tip.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("解放北路胜利路口车流量大，通行缓慢",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.highspeed_detail_txt)).getText().toString());
		scrollToEnd(list);
		until(() -> list.getAdapter().getCount() == 9);
		scrollToEnd(list);
		until(() -> "数据暂时获取不到，请重试".equals(tip()));
	}

	@Test
	public void nearbyMapAndRouteGuide() {
		NearByMapActivity near = open(NearByMapActivity.class, null);
		MapView map = near.findViewById(R.id.nearby_mapView);
		// Both three markers and the default latitude of 30.0 are waited for before the menu is
		// used.
		until(() -> markers(map).size() == 3 && ShaoXingApp.defaultLatitude == 30.0);
		click(near, R.id.menu_show_hide_btn);
		click(near, R.id.nearby_menu_dyy);
		// 300 ms are let pass on the main looper for the menu's change; the overlay is then read
		// again until it holds three parks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ItemizedOverlay<?> parks = markers(map);
		until(() -> parks.size() == 3);
		// GeoPoint takes millionths of a degree; tapping at this point hits the park whose dialog
		// title is checked next.
		GeoPoint meishan = new GeoPoint(30040000, 120560000);
		parks.onTap(meishan, map);
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("梅山江免费停车场", ((TextView) info.findViewById(R.id.item_title_txt)).getText().toString());
		// Navigating from the dialog opens LineGuideActivity with the park as the destination.
		info.findViewById(R.id.item_navigation_btn).performClick();
		LineGuideActivity guide = follow(near, LineGuideActivity.class);
		assertEquals("梅山江免费停车场", text(guide, R.id.end_edt));
		// A destination of one space is refused with an error on the field, not with a tip.
		type(guide, R.id.end_edt, " ");
		click(guide, R.id.search_btn);
		assertEquals("终点不能为空!", ((EditText) guide.findViewById(R.id.end_edt)).getError().toString());
		type(guide, R.id.end_edt, "梅山江免费停车场");
		// A search with no mode button clicked, and one after drive_btn, each open
		// WalkOrDriverDetailActivity, whose last row is the arrival step.
		click(guide, R.id.search_btn);
		assertEquals("到达终点", lastRow(follow(guide, WalkOrDriverDetailActivity.class), R.id.line_detail_listView));
		click(guide, R.id.drive_btn);
		click(guide, R.id.search_btn);
		assertEquals("到达终点", lastRow(follow(guide, WalkOrDriverDetailActivity.class), R.id.line_detail_listView));
		click(guide, R.id.bus_btn);
		click(guide, R.id.search_btn);
		ProjectsActivity plans = follow(guide, ProjectsActivity.class);
		ListView list = (ListView) plans.findViewById(R.id.line_projects_listView);
		until(() -> list.getAdapter() != null);
		assertEquals("城市广场站-绍兴站专线", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.line_title_txt)).getText().toString());
		// Plan 0 opens its detail; plan 1 has a transfer, which its row 1 describes.
		tap(list, 0);
		lastRow(follow(plans, TransitDetailActivity.class), R.id.line_detail_listView);
		tap(list, 1);
		TransitDetailActivity change = follow(plans, TransitDetailActivity.class);
		lastRow(change, R.id.line_detail_listView);
		assertEquals("到达府山公园站,乘坐府山公园站-绍兴站专线-过1站,绍兴站下车",
				row((ListView) change.findViewById(R.id.line_detail_listView), 1, R.id.item1_txt));
	}

	/** The text of the last row, once the list has rows. */
	static String lastRow(Activity screen, int id) {
		ListView list = (ListView) screen.findViewById(id);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The last row is built fresh from the adapter at position count - 1.
		View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return ((TextView) row.findViewById(R.id.item1_txt)).getText().toString();
	}

	static void scrollToEnd(ListView list) {
		// Selecting the last row and letting the looper run puts the list at its end; the idle
		// scroll-state event is then sent to the list's scroll listener directly, since no real
		// scroll gesture happens.
		list.setSelection(list.getAdapter().getCount() - 1);
		idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The map's marker overlay, once it is there. */
	static ItemizedOverlay<?> markers(MapView map) {
		// Waits until an ItemizedOverlay is among the map's overlays and returns the first one;
		// overlays of other types are skipped.
		until(() -> map.getOverlays().stream().anyMatch(o -> o instanceof ItemizedOverlay));
		return (ItemizedOverlay<?>) map.getOverlays().stream().filter(o -> o instanceof ItemizedOverlay).findFirst().get();
	}

	/** Lets the stand-in hand out only this captcha, and taps the image for a new one. */
	static void captcha(Activity screen, String code) {
		JsonObject data = Data.json("roads.json").getAsJsonObject();
		// The captchas array is replaced by one that holds only code, and the changed data is
		// stored again under the same name.
		data.add("captchas", JsonParser.parseString("[\"" + code + "\"]"));
		Data.replace("roads.json", data.toString());
		ImageView image = (ImageView) screen.findViewById(R.id.score_code_img);
		// The drawable is cleared so that the wait below only ends once a new image has been set
		// after the click.
		image.setImageDrawable(null);
		image.performClick();
		until(() -> image.getDrawable() != null);
	}

	/** Clicks and expects the tip at once. */
	static void check(Activity screen, int id, String tip) {
		// The tip is read right after the click, with no wait, so this only suits checks that are
		// answered without a request.
		click(screen, id);
		assertEquals(tip, tip());
	}
}
