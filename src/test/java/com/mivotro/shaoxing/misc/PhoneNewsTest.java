/*
 * Checks the phone directory and the news list against JSON served through Data. category opens a
 * directory page from a row of the NumberQueryActivity menu and waits until loading ends. loaded
 * waits for the first page of the pull-to-refresh list, and pullToRefresh triggers a refresh and
 * waits for it to finish. tip reads the message of the dialog shown last; YueTaoTest imports it as
 * well.
 */
package com.mivotro.shaoxing.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.shaoxing.Screens;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.telnumber.NumberQueryActivity;
import com.mivotro.shaoxing.ui.telnumber.NumberQueryResultActivity;
import com.mivotro.shaoxing.ui.today.RefreshListView;
import com.mivotro.shaoxing.ui.today.TodayActivity;
import com.mivotro.shaoxing.ui.today.TodayBrowserActivity;
import com.mivotro.shaoxing.ui.today.TodayDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import standin.Data;

/** 常用电话 and 今日热点 against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNewsTest {

	/**
	 * The result is null when no dialog was shown, when the dialog has no content_txt view, or
	 * when it has closed. A dismissed loading dialog therefore never counts as a tip.
	 */
	static String tip() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView content = dialog == null ? null : (TextView) dialog.findViewById(R.id.content_txt);
		return content == null || !dialog.isShowing() ? null : content.getText().toString();
	}

	private static NumberQueryResultActivity category(int row) {
		NumberQueryActivity menu = Screens.open(NumberQueryActivity.class, null);
		Screens.click(menu, row);
		NumberQueryResultActivity numbers = Screens.follow(menu, NumberQueryResultActivity.class);
		// Loading counts as over once the latest dialog has closed or a tip is showing.
		Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing() || tip() != null);
		return numbers;
	}

	@Test
	public void phoneDirectoryListsSearchesWithHistoryAndDials() {
		NumberQueryResultActivity numbers = category(R.id.bank_layout);
		ListView list = (ListView) numbers.findViewById(R.id.listView_1);
		assertEquals("银行", Screens.text(numbers, R.id.appTitle_txt));
		assertEquals(2, list.getAdapter().getCount());

		Screens.click(numbers, R.id.ticket_search_btn);
		((EditText) numbers.findViewById(R.id.ticket_search_edt)).setText("工商");
		assertEquals(1, list.getAdapter().getCount());
		// The delete button clears the search, keeps the term as the first history entry and
		// restores both entries.
		Screens.click(numbers, R.id.ticket_delete_btn);
		ListView history = (ListView) numbers.findViewById(R.id.search_list);
		assertEquals("工商", history.getAdapter().getItem(0));
		assertEquals(2, list.getAdapter().getCount());

		// The phone icon in row 0 starts ACTION_DIAL with the number as a tel: URI.
		list.getAdapter().getView(0, null, list).findViewById(R.id.phone_img).performClick();
		Intent dial = shadowOf(numbers).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:057585123456", dial.getDataString());
	}

	@Test
	public void categoryWithoutNumbersShowsAnEmptyList() {
		NumberQueryResultActivity numbers = category(R.id.shequfuwu_layout);
		assertEquals("社区服务", Screens.text(numbers, R.id.appTitle_txt));
		assertEquals(0, ((ListView) numbers.findViewById(R.id.listView_1)).getAdapter().getCount());
		// A null tip shows that an empty category opens no message dialog.
		assertEquals(null, tip());
	}

	private static RefreshListView loaded(TodayActivity today) {
		RefreshListView list = (RefreshListView) today.findViewById(R.id.pull_refresh_listview);
		// The first page fills the adapter with six rows, and the title checks start from position
		// 2.
		Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		return list;
	}

	/** Pulls the header fully down and lets go, then waits until the header has closed again. */
	private static void pullToRefresh(RefreshListView list) throws Exception {
		// The private refreshState is set to 2 by reflection, so onRelease runs its refresh path
		// without simulated touch events.
		Field state = RefreshListView.class.getDeclaredField("refreshState");
		state.setAccessible(true);
		state.setInt(list, 2);
		list.onRelease();
		Screens.until(() -> {
			// Each poll advances the main looper by one second so that timed steps of the refresh
			// can run before mode is read.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			return list.mode == 0;
		});
	}

	private static String title(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void todayListsPagesUntilTheLastAndOpensTheArticle() {
		TodayActivity today = Screens.open(TodayActivity.class, null);
		RefreshListView list = loaded(today);
		assertEquals("绍兴古城保护利用工程启动", title(list, 2));
		// An idle scroll state loads the next page, which adds one row (6 to 7). A second idle
		// report after that page gives the end-of-list tip.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Screens.until(() -> list.getAdapter().getCount() == 7);
		assertEquals("会稽山景区推出冬季优惠", title(list, 6));
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("已到底", tip());

		// Row 3 holds the second news item. The detail screen shows its title, and pinglun opens
		// its article page in a WebView.
		Screens.tap(list, 3);
		TodayDetailActivity detail = Screens.follow(today, TodayDetailActivity.class);
		assertEquals("地铁1号线柯桥段客流创新高", Screens.text(detail, R.id.title));
		Screens.click(detail, R.id.pinglun);
		TodayBrowserActivity article = Screens.follow(detail, TodayBrowserActivity.class);
		assertEquals("http://news.example/wap/today/2.html",
				shadowOf((WebView) article.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void pinnedAdTakesRowOneUntilARefreshDropsIt() throws Exception {
		TodayActivity today = Screens.open(TodayActivity.class, null);
		RefreshListView list = loaded(today);
		String news = Data.json("news.json").toString();
		// Once the type is "置顶1", a refresh puts the ad at row 2 and the count becomes 7. Tapping
		// the ad starts a screen carrying its page in the fromurl extra.
		Data.replace("news.json", news.replace("\"普通\"", "\"置顶1\""));
		pullToRefresh(list);
		assertEquals("鲁迅故里冬季夜游", title(list, 2));
		assertEquals(7, list.getAdapter().getCount());
		Screens.tap(list, 2);
		Intent ad = shadowOf(today).getNextStartedActivity();
		assertEquals("http://ads.example/1.html", ad.getStringExtra("fromurl"));

		// With the type "过期", a refresh drops the ad row, and the news items return to rows 2 and
		// 3.
		Data.replace("news.json", news.replace("\"普通\"", "\"过期\""));
		pullToRefresh(list);
		assertEquals("绍兴古城保护利用工程启动", title(list, 2));
		assertEquals("地铁1号线柯桥段客流创新高", title(list, 3));
		Screens.tap(list, 3);
		assertEquals("地铁1号线柯桥段客流创新高", shadowOf(today).getNextStartedActivity().getStringExtra("title"));
	}

	@Test
	public void failedRefreshClosesTheHeaderAndKeepsTheList() throws Exception {
		TodayActivity today = Screens.open(TodayActivity.class, null);
		RefreshListView list = loaded(today);
		// An unparsable "{" reply makes the refresh fail, and the list keeps its six rows and
		// their order.
		Data.replace("news.json", "{");
		pullToRefresh(list);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("绍兴古城保护利用工程启动", title(list, 2));
	}
}
