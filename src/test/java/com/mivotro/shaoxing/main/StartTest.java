/*
 * Exercises the app start and the main window against data served through Data and requests
 * recorded by Backend. launch brings up MainActivity, shown lists the current tab's visible
 * entries, and page returns the current tab's page. The @Before resets Data and the static
 * MyLoveFragment and ShaoXingApp flags that these tests change, so no test inherits another's grid
 * or banner state. The tests cover the tab contents, skipping the guide on a later run, adding and
 * removing grid apps, opening one tile per tab, and the news banner with its fallbacks.
 */
package com.mivotro.shaoxing.main;

import static com.mivotro.shaoxing.Screens.click;
import static com.mivotro.shaoxing.Screens.follow;
import static com.mivotro.shaoxing.Screens.idle;
import static com.mivotro.shaoxing.Screens.tap;
import static com.mivotro.shaoxing.Screens.text;
import static com.mivotro.shaoxing.Screens.until;
import static com.mivotro.shaoxing.Start.launch;
import static com.mivotro.shaoxing.Start.page;
import static com.mivotro.shaoxing.Start.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.shaoxing.entity.AppInfo;
import com.mivotro.shaoxing.fragment.MyLoveFragment;
import com.mivotro.shaoxing.ui.MainActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.SearchActivity;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.SplashActivity;
import com.mivotro.shaoxing.ui.life.funds.FundSearchActivity;
import com.mivotro.shaoxing.ui.lottery.LotteryMainActivity;
import com.mivotro.shaoxing.ui.traffic.flybus.FlyBusActivity;
import com.mivotro.shaoxing.ui.yuetao.YueTaoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import standin.Backend;
import standin.Data;

/** The start: splash, guide, the main window's three tabs, the 无线绍兴 grid and its banner. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void newProcess() {
		Data.reset();
		// Both statics are set by the tests below, so they are restored here before every test.
		MyLoveFragment.firstLoad = true;
		ShaoXingApp.isLoggedIn = false;
	}

	@Test
	public void firstRunShowsGuideThenThreeTabs() throws Exception {
		MainActivity main = launch().get();
		// Entries arrive asynchronously, so the list is compared only after more than one entry is
		// shown.
		until(() -> shown(main).size() > 1);
		assertEquals(Arrays.asList("无线绍兴", "越淘卡", "常用电话", "自行车", "挂号取单"), shown(main));
		click(main, R.id.tab_traffic);
		assertEquals("交通", shown(main).get(0));
		// On each tab the first shown entry is the tab's heading, and the size counts the heading
		// too.
		assertEquals(8, shown(main).size());
		click(main, R.id.tab_life);
		assertEquals("生活", shown(main).get(0));
		assertEquals(11, shown(main).size());
	}

	@Test
	public void laterRunGoesStraightToMainWindow() throws Exception {
		// The first launch is run only so that the SplashActivity built next behaves as a later
		// run.
		launch();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Three seconds of main-looper time let the splash's delayed start fire.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addedAppJoinsTheGridAndEditModeRemovesIt() throws Exception {
		ActivityController<MainActivity> window = launch();
		MainActivity main = window.get();
		GridView grid = (GridView) main.findViewById(R.id.main_gridview);
		until(() -> grid.getAdapter().getCount() == 5);
		// Position 4 is the last of the five default tiles. Tapping it opens SearchActivity, where
		// apps are added.
		tap(grid, 4);
		SearchActivity search = follow(main, SearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.listview);
		// position never matches the first or last row. The last row is tapped directly before the
		// lottery row is found by name.
		tap(list, list.getCount() - 1);
		tap(list, position(list, "彩票"));
		// Cycling the window through stop and restart makes it rebuild the grid, so the count
		// rises from 5 to 6.
		window.pause().stop().restart().start().resume();
		until(() -> grid.getAdapter().getCount() == 6);
		// The added app takes position 4, ahead of the tile that opened the search screen.
		AppInfo lottery = (AppInfo) grid.getAdapter().getItem(4);
		assertEquals("彩票", lottery.getAppName());
		ImageView icon = (ImageView) grid.getAdapter().getView(4, null, grid).findViewById(R.id.myloveitem_img);
		assertEquals(R.drawable.life_lottery, shadowOf(icon.getDrawable()).getCreatedFromResId());
		tap(grid, 4);
		assertEquals(LotteryMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A long press on position 0 leaves ShaoXingApp.isLoggedIn false, while a long press on
		// position 4 sets it. After taps on 0 and 4 in that state, the grid is back to the five
		// defaults and the flag is false again.
		AdapterView.OnItemLongClickListener press = grid.getOnItemLongClickListener();
		press.onItemLongClick(grid, null, 0, 0);
		assertFalse(ShaoXingApp.isLoggedIn);
		press.onItemLongClick(grid, null, 4, 4);
		assertTrue(ShaoXingApp.isLoggedIn);
		tap(grid, 0);
		tap(grid, 4);
		assertEquals(Arrays.asList("无线绍兴", "越淘卡", "常用电话", "自行车", "挂号取单"), shown(main));
		assertFalse(ShaoXingApp.isLoggedIn);
	}

	@Test
	public void oneTileOfEachTabOpensItsScreen() throws Exception {
		MainActivity main = launch().get();
		GridView grid = (GridView) main.findViewById(R.id.main_gridview);
		until(() -> grid.getAdapter().getCount() == 5);
		tap(grid, 0);
		follow(main, YueTaoActivity.class);
		click(main, R.id.tab_traffic);
		// page(main) returns the current tab's page, whose grid has its own id, separate from
		// main_gridview.
		tap((GridView) page(main).findViewById(R.id.grid_view), 1);
		follow(main, FlyBusActivity.class);
		click(main, R.id.tab_life);
		tap((GridView) page(main).findViewById(R.id.grid_view), 3);
		follow(main, FundSearchActivity.class);
	}

	@Test
	public void bannerShowsTopNewsOrKeepsItsDefault() throws Exception {
		MainActivity main = launch().get();
		until(() -> text(main, R.id.newstitle_txt).equals("绍兴古城保护利用工程启动"));
		assertEquals("绍兴日报", text(main, R.id.newsplace_txt));
		assertEquals("2026-12-15", text(main, R.id.ptime_txt));

		// Each banner case restores firstLoad and clears preferences before building a new
		// MainActivity, so the news is fetched again rather than taken from the previous run.
		MyLoveFragment.firstLoad = true;
		ShaoXingApp.preferencesEditor.clear().commit();
		// Changing every type value from "普通" to "过期" must leave the same headline in the banner.
		Data.replace("news.json", Data.json("news.json").toString().replace("\"普通\"", "\"过期\""));
		MainActivity unknownAd = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(() -> text(unknownAd, R.id.newstitle_txt).equals("绍兴古城保护利用工程启动"));

		MyLoveFragment.firstLoad = true;
		ShaoXingApp.preferencesEditor.clear().commit();
		// With no news and no ads, the banner keeps its default text. The test waits for the
		// advalList.jsp request, then idles so the empty reply has been handled before the check.
		Data.replace("news.json", "{\"news\":[],\"ads\":[]}");
		MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(() -> Backend.received().stream().anyMatch(r -> r.file().equals("advalList.jsp")));
		idle();
		assertEquals("点击查看更多", text(empty, R.id.newstitle_txt));
	}

	private static int position(ListView list, String name) {
		// Rows 0 and the last row are skipped, and a name that is not found fails the test with an
		// AssertionError.
		for (int i = 1; i < list.getCount() - 1; i++) {
			if (name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt)).getText().toString())) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}
}
