/*
 * Drives the travel screens under Robolectric: each test opens an activity, clicks, types or picks
 * on its views, follows the intent it starts to the next activity, and checks list rows, map
 * markers, tips or toasts against the data the backend answers with. Results that appear later,
 * such as adapters, overlays, tips and newly started activities, are checked only after an until
 * condition holds. last reads the newest request recorded by Backend, so tests can check the date
 * parameter or XML body a screen sent. station and choose wrap two multi-step pickers: the
 * road/station dialog and the city picker activities, whose result is handed back to the host by
 * hand.
 */
package com.mivotro.shaoxing.travel;

import static com.mivotro.shaoxing.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mivotro.shaoxing.fragment.traffic.passenger.TickentXiangxi;
import com.mivotro.shaoxing.fragment.traffic.ticket.TicketActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.traffic.car.DaoDaCity;
import com.mivotro.shaoxing.ui.traffic.car.DaoDaCitytwo;
import com.mivotro.shaoxing.ui.traffic.fly.FlyListActivity;
import com.mivotro.shaoxing.ui.traffic.flybus.FlyBusActivity;
import com.mivotro.shaoxing.ui.traffic.highspeed.FeeDetailActivity;
import com.mivotro.shaoxing.ui.traffic.highspeed.FeeSearchActivity;
import com.mivotro.shaoxing.ui.traffic.highspeed.HighSpeedActivity;
import com.mivotro.shaoxing.ui.traffic.passenger.PassengerActivity;
import com.mivotro.shaoxing.ui.traffic.passenger.TicketNetsMapActivity;
import com.mivotro.shaoxing.ui.traffic.ticket.TicketAreaActivity;
import com.mivotro.shaoxing.ui.traffic.ticket.TicketMainActivity;
import com.mivotro.shaoxing.ui.traffic.ticket.TicketSearchActivity;
import com.mivotro.shaoxing.ui.traffic.train.Ticket_Daozhan;
import com.mivotro.shaoxing.ui.traffic.train.TrainActivity;
import com.mivotro.shaoxing.ui.traffic.train.TrainIndentActivity;
import com.mivotro.shaoxing.ui.traffic.train.TrainMapActivity;
import com.mivotro.shaoxing.ui.traffic.train.TrainNumbleActivity;
import com.mivotro.shaoxing.ui.traffic.train.TrainSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.IntStream;

import standin.Backend;
import standin.Request;

/** 交通, travel: ticket outlets, airport bus, highways and tolls, trains and coaches, through their screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class TravelTest {

	@Test
	public void trainOutletOnMap() {
		TicketMainActivity main = open(TicketMainActivity.class, null);
		click(main, R.id.ticket_train_btn);
		TicketSearchActivity search = follow(main, TicketSearchActivity.class);
		click(search, R.id.ticket_search_btn);
		EditText keyword = (EditText) search.findViewById(R.id.ticket_search_edt);
		keyword.setText("机场");
		// Each keyword search runs on text change alone, with no submit button; a keyword with no
		// match must show the empty-data tip before the matching keyword is tried.
		until(() -> "暂无数据".equals(tip()));
		keyword.setText("解放");
		ListView list = (ListView) search.findViewById(R.id.ticket_search_list);
		until(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("地址:越城区解放南路120号", row(list, 0, R.id.bike_item_address));
		tap(list, 0);
		TrainMapActivity map = follow(search, TrainMapActivity.class);
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		until(() -> mapView.findViewById(R.id.balloon_item_title) != null);
		assertEquals("解放路火车票代售点", text(map, R.id.balloon_item_title));
		assertEquals("地址：越城区解放南路120号", text(map, R.id.balloon_item_totalCount));
		assertEquals("电话：0575-85220001", text(map, R.id.balloon_item_availBike));
		// Overlay 1 holds the outlet marker; E6 values are degrees times a million, so 29991200 is
		// 29.9912° latitude.
		GeoPoint marker = ((ItemizedOverlay<?>) mapView.getOverlays().get(1)).getItem(0).getPoint();
		assertEquals(29991200, marker.getLatitudeE6());
		assertEquals(120583100, marker.getLongitudeE6());
		// The history must hold 解放 followed by the & separator, and not the earlier 机场 search that
		// found nothing.
		assertEquals("解放&", ShaoXingApp.preferences.getString("liecheHistory", null));
	}

	@Test
	public void coachOutletByArea() {
		TicketMainActivity main = open(TicketMainActivity.class, null);
		click(main, R.id.ticket_bus_btn);
		TicketSearchActivity search = follow(main, TicketSearchActivity.class);
		click(search, R.id.ticket_area_btn);
		pick(1);
		TicketAreaActivity area = follow(search, TicketAreaActivity.class);
		ListView list = (ListView) area.findViewById(R.id.ticket_search_list);
		until(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		click(area, R.id.ticket_search_btn);
		type(area, R.id.ticket_search_edt, "柯");
		type(area, R.id.ticket_search_edt, "柯桥");
		type(area, R.id.ticket_search_edt, "");
		// Of the three inputs, only 柯桥 is expected in keyunHistory; neither the partial 柯 nor the
		// empty text adds an entry.
		assertEquals("柯桥&", ShaoXingApp.preferences.getString("keyunHistory", null));
		tap(list, 0);
		TicketNetsMapActivity map = follow(area, TicketNetsMapActivity.class);
		MapView mapView = (MapView) map.findViewById(R.id.bmapsView);
		ItemizedOverlay<?> outlet = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
		GeoPoint point = outlet.getItem(0).getPoint();
		assertEquals(30087300, point.getLatitudeE6());
		assertEquals(120492100, point.getLongitudeE6());
		// onTap is called on the overlay with the marker's own point instead of a touch event; the
		// name and address views must then be shown.
		outlet.onTap(point, mapView);
		assertTrue(map.findViewById(R.id.name_txt).isShown());
		assertEquals("柯桥客运代售点", text(map, R.id.name_txt));
		assertEquals("地址: 柯桥区笛扬路1号", text(map, R.id.address_txt));
	}

	@Test
	public void agentsByAreaAndKeyword() {
		TrainActivity train = open(TrainActivity.class, null);
		click(train, R.id.traffic_buy_layout);
		click(train, R.id.area);
		pick(0);
		((EditText) train.findViewById(R.id.keyword)).setText("代售");
		click(train, R.id.query);
		TrainSearchActivity agents = follow(train, TrainSearchActivity.class);
		ListView list = (ListView) agents.findViewById(R.id.train_listView);
		until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("0575-85220002", row(list, 1, R.id.phone));
		tap(list, 1);
		TrainMapActivity map = follow(agents, TrainMapActivity.class);
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// The marker overlay is index 1 and is read only once both overlays are present.
		until(() -> mapView.getOverlays().size() == 2);
		ItemizedOverlay<?> markers = (ItemizedOverlay<?>) mapView.getOverlays().get(1);
		// Item 1 is the marker of the second agent, matching row 1 tapped in the list.
		markers.onTap(markers.getItem(1).getPoint(), mapView);
		assertEquals("城南火车票代售点", text(map, R.id.balloon_item_title));

		// A separate activity covers plane-ticket agents; area 2 must give exactly one agent.
		TicketActivity tickets = open(TicketActivity.class, null);
		click(tickets, R.id.flight_layout);
		click(tickets, R.id.fly_area);
		pick(2);
		click(tickets, R.id.fly_query);
		FlyListActivity planes = follow(tickets, FlyListActivity.class);
		ListView planeList = (ListView) planes.findViewById(R.id.train_listView);
		until(() -> planeList.getAdapter() != null);
		assertEquals(1, planeList.getAdapter().getCount());
		assertEquals("上虞机票代售点", row(planeList, 0, R.id.add_name));
	}

	@Test
	public void airportBus() {
		FlyBusActivity bus = open(FlyBusActivity.class, null);
		AdapterView<?> times = (AdapterView<?>) bus.findViewById(R.id.flybus_time_grid);
		// The default direction lists 5 departure times; the direction button switches to a list
		// of 3.
		until(() -> times.getAdapter() != null && times.getAdapter().getCount() == 5);
		assertEquals("0575-88050002", text(bus, R.id.flybus_phone2_txt));
		assertEquals("25元", text(bus, R.id.flybus_price2_txt));
		click(bus, R.id.flybus_dir_btn);
		until(() -> times.getAdapter().getCount() == 3);
		assertEquals("0571-86650001", text(bus, R.id.flybus_phone1_txt));
		click(bus, R.id.flybus_start_btn);
		pick(2);
		until(() -> "暂无数据".equals(tip()));
		// Start choice 2 has no data, so besides the tip the phone field is expected to be empty.
		assertEquals("", text(bus, R.id.flybus_phone1_txt));
	}

	@Test
	public void highwayConditionsAndTolls() {
		HighSpeedActivity roads = open(HighSpeedActivity.class, null);
		ListView list = (ListView) roads.findViewById(R.id.highspeed_list);
		until(() -> list.getAdapter() != null);
		assertEquals("杭金衢高速诸暨段施工，单向封闭一车道", row(list, 0, R.id.highspeed_detail_txt));
		assertEquals("12月15日", row(list, 0, R.id.highspeed_time_txt));
		click(roads, R.id.highspeed_search_btn);
		FeeSearchActivity fee = follow(roads, FeeSearchActivity.class);
		click(fee, R.id.fee_search_btn);
		// The search checks its inputs in a fixed order, showing one tip each: vehicle type, then
		// start, then destination.
		assertEquals("请选择车辆类型", tip());
		click(fee, R.id.fee_type_btn);
		pick(0);
		click(fee, R.id.fee_search_btn);
		assertEquals("请选择起始地", tip());
		station(fee, R.id.fee_start_btn, 0, 0);
		click(fee, R.id.fee_search_btn);
		assertEquals("请选择目的地", tip());
		station(fee, R.id.fee_end_btn, 0, 1);
		click(fee, R.id.fee_search_btn);
		// Stations 0 and 1 of road 0 have no toll data; station 2, 萧山, has nine routes.
		until(() -> "抱歉，暂无数据，请重新输入".equals(tip()));
		station(fee, R.id.fee_end_btn, 0, 2);
		assertEquals("萧山", text(fee, R.id.fee_end_txt));
		click(fee, R.id.fee_search_btn);
		// The fee query answers later, so the test waits for the started intent before following
		// it.
		until(() -> shadowOf(fee).peekNextStartedActivity() != null);
		FeeDetailActivity detail = follow(fee, FeeDetailActivity.class);
		ListView routes = (ListView) detail.findViewById(R.id.fee_detail_list);
		until(() -> routes.getAdapter() != null);
		assertEquals(9, routes.getAdapter().getCount());
		// Row index 7 is the eighth route, hence 线路八.
		assertEquals("线路八", row(routes, 7, R.id.fee_detail_num));
		assertEquals("51公里", row(routes, 7, R.id.fee_detail_distance));
		assertEquals("25元", row(routes, 7, R.id.fee_detail_money));
		assertEquals("杭甬高速转绕城高速", row(routes, 7, R.id.fee_detail_describe));
	}

	/** Opens the road/station dialog from a row and picks one station of one road. */
	static void station(Activity fee, int row, int road, int station) {
		// performClick sits inside the polled condition, so the row is clicked again on each try
		// until the latest dialog holds the expandable list; && skips the dialog check when no
		// click listener ran.
		until(() -> fee.findViewById(row).performClick() && ShadowDialog.getLatestDialog().findViewById(R.id.ll_expandListView) != null);
		ExpandableListView roads = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.ll_expandListView);
		// getChildView builds the first child of group road directly, without expanding the group;
		// that child holds the grid of stations, and station indexes its positions.
		AdapterView<?> grid = (AdapterView<?>) roads.getExpandableListAdapter().getChildView(road, 0, true, null, roads)
				.findViewById(R.id.typeChild_gridview);
		tap(grid, station);
	}

	@Test
	public void trainTimetable() {
		TrainActivity train = open(TrainActivity.class, null);
		click(train, R.id.layout_go_city);
		DaoDaCity picker = follow(train, DaoDaCity.class);
		type(picker, R.id.address_write, "HZ");
		click(picker, R.id.address_check_img);
		ListView found = (ListView) picker.findViewById(R.id.city_list);
		// After typing HZ the filtered list must contain 杭州 and must not contain 上海.
		assertTrue(IntStream.range(0, found.getCount()).anyMatch(i -> "杭州".equals(found.getAdapter().getItem(i))));
		assertTrue(IntStream.range(0, found.getCount()).noneMatch(i -> "上海".equals(found.getAdapter().getItem(i))));
		choose(train, R.id.layout_go_city, DaoDaCity.class, "杭州");
		choose(train, R.id.layout_to_city, DaoDaCity.class, "上海");
		assertEquals("杭州", text(train, R.id.go_city_txt));
		String today = text(train, R.id.go_time_txt);
		click(train, R.id.sure_btn);
		TrainNumbleActivity trains = follow(train, TrainNumbleActivity.class);
		ListView list = (ListView) trains.findViewById(R.id.train_numble_list);
		until(() -> list.getAdapter() != null);
		assertEquals("共有 1 趟列车", text(trains, R.id.train_go_to_numbler));
		// The request for the timetable must carry the date shown on the form, read before the
		// query.
		assertEquals(today, last().param("date"));
		click(trains, R.id.aftertime_txt);
		// The next-day control sends a new request; its date must be the one now shown in
		// nowtime_txt.
		until(() -> !today.equals(last().param("date")));
		assertEquals(text(trains, R.id.nowtime_txt), last().param("date"));
		tap(list, 0);
		TrainIndentActivity prices = follow(trains, TrainIndentActivity.class);
		// Prices fill in after the detail loads, so the test waits for the second-class price
		// before reading the others.
		until(() -> text(prices, R.id.twozuo_txt).equals("73.0"));
		assertEquals("杭州东", text(prices, R.id.indent_go_txt));
		assertEquals("117.5", text(prices, R.id.onezuo_txt));
	}

	@Test
	public void coachTickets() {
		PassengerActivity coach = open(PassengerActivity.class, null);
		click(coach, R.id.chaxun_fly_query);
		// Without a city, the query shows a toast; asking for the destination city before a start
		// station shows a second toast.
		assertEquals("请选择出发或到达城市", ShadowToast.getTextOfLatestToast());
		click(coach, R.id.daodao_chengshi);
		assertEquals("请选择出发车站", ShadowToast.getTextOfLatestToast());
		click(coach, R.id.chufa_chezhan_heard);
		click(coach, R.id.xizhan);
		choose(coach, R.id.daodao_chengshi, DaoDaCitytwo.class, "杭州");
		click(coach, R.id.chaxun_fly_query);
		Ticket_Daozhan buses = follow(coach, Ticket_Daozhan.class);
		ListView list = (ListView) buses.findViewById(R.id.train_numble_list);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The request body is XML, so fields are read with element rather than as parameters.
		assertEquals("杭州", element(last().body, "szStationID"));
		String today = text(buses, R.id.piaowu_time);
		assertEquals(today, element(last().body, "busdate"));
		assertEquals("绍兴-杭州东站", row(list, 1, R.id.train_go_to_numbler_gaowo));
		// The row count stays at 2 across days, so a reload is detected by a new adapter instance
		// rather than by the count.
		Object first = list.getAdapter();
		click(buses, R.id.jian_data);
		until(() -> list.getAdapter() != first);
		assertEquals(text(buses, R.id.piaowu_time), element(last().body, "busdate"));
		assertNotEquals(today, text(buses, R.id.piaowu_time));
		tap(list, 1);
		follow(buses, TickentXiangxi.class);
		// Back on the first screen, the phone list loads its two stations independently of the
		// ticket search.
		click(coach, R.id.prassenger_phone);
		ListView phones = (ListView) coach.findViewById(R.id.listview);
		until(() -> phones.getAdapter().getCount() == 2);
		assertEquals("绍兴汽车西站", row(phones, 1, R.id.netname_txt));
		assertEquals("电话: 0575-88022345", row(phones, 1, R.id.tel_txt));
	}

	/**
	 * (?s) lets . cross line breaks, and the greedy leading .* picks the last element of that
	 * name; [^>]* allows attributes. For "<x><szStationID>杭州</szStationID></x>" the result is 杭州.
	 * When no element matches, including one whose text holds '<', replaceAll returns the whole
	 * input unchanged.
	 */
	static String element(String xml, String name) {
		return xml.replaceAll("(?s).*<" + name + "[^>]*>([^<]*)</" + name + ">.*", "$1");
	}

	/** Taps the row of a layout that opens a city picker, picks the city and hands the result back. */
	static void choose(Activity host, int row, Class<? extends Activity> picker, String city) {
		click(host, row);
		Activity cities = follow(host, picker);
		ListView list = (ListView) cities.findViewById(R.id.city_list);
		// Every row equal to city is tapped, so a duplicate city name is tapped once for each row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (city.equals(list.getAdapter().getItem(i))) {
				tap(list, i);
			}
		}
		// The picker's result is not delivered to the host automatically, so its result code and
		// intent are passed back with the picker's own start intent.
		shadowOf(host).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		// idle lets the host finish whatever handling of the result it posts before the caller
		// reads its views.
		idle();
	}

	/**
	 * With no recorded request, get(-1) throws IndexOutOfBoundsException, so call this only after
	 * a screen has sent one.
	 */
	static Request last() {
		return Backend.received().get(Backend.received().size() - 1);
	}
}
