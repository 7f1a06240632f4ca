/*
 * Tests the 月嫂 booking flow, the website directory and the recommended-apps list under Robolectric
 * with the local Backend. Spinner choices are made by calling each spinner's selection listener
 * directly. Requests the screens send are checked through Backend.received(), and served data is
 * changed with Data.replace. Results are read from views, intents, toasts and alert dialogs,
 * waiting with Screens.until for background work.
 */
package com.mivotro.shaoxing.bianmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.mivotro.common.ui.BrowserActivity;
import com.mivotro.shaoxing.Screens;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.jingping.JingPingActivity;
import com.mivotro.shaoxing.ui.wangzhi.WangzhiActivity;
import com.mivotro.shaoxing.ui.wangzhi.WangzhiDaohangActivity;
import com.mivotro.shaoxing.ui.yuesao.YueSaoCommentActivity;
import com.mivotro.shaoxing.ui.yuesao.YueSaoListActivity;
import com.mivotro.shaoxing.ui.yuesao.YueSaoMainActivity;
import com.mivotro.shaoxing.ui.yuesao.YueSapDetailActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Backend;
import standin.Data;

/** 月嫂, 常用网址 and 应用推荐, each opened as its app-list row opens it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MoreLifeTest {

	/**
	 * Calls the spinner's own OnItemSelectedListener with the position as both position and id, so
	 * the screen reacts exactly as if the item had been chosen, without real selection.
	 */
	static void pick(android.app.Activity screen, int spinner, int position) {
		Spinner view = (Spinner) screen.findViewById(spinner);
		view.getOnItemSelectedListener().onItemSelected(view, null, position, position);
	}

	/**
	 * Opens the 月嫂 search screen and sets grade, year, month and day by spinner position before
	 * searching. It returns the list screen the search started.
	 */
	static YueSaoListActivity search(int grade, int year, int month, int day) {
		YueSaoMainActivity main = Screens.open(YueSaoMainActivity.class, null);
		pick(main, R.id.grade_spinner, grade);
		pick(main, R.id.year_spinner, year);
		pick(main, R.id.month_spinner, month);
		pick(main, R.id.day_spinner, day);
		Screens.click(main, R.id.search_btn);
		return Screens.follow(main, YueSaoListActivity.class);
	}

	@Test
	public void nurseOfTheGradeAskedIsShownDetailedAndBooked() {
		// Grade position 6 with the first year, month and day must find one nurse, shown as 特级.
		YueSaoListActivity list = search(6, 0, 0, 0);
		Screens.until(() -> list.findViewById(R.id.info_btn) != null);
		assertEquals("王秀英 特级", Screens.text(list, R.id.yuesao_name_txt) + " " + Screens.text(list, R.id.yuesao_jiebie_txt));

		Screens.click(list, R.id.info_btn);
		YueSapDetailActivity detail = Screens.follow(list, YueSapDetailActivity.class);
		Screens.until(() -> Screens.text(detail, R.id.yuesao_birthday_txt).equals("1972-03-05"));
		Screens.click(detail, R.id.register_btn);
		YueSaoCommentActivity form = Screens.follow(detail, YueSaoCommentActivity.class);
		// The form opens a dialog as it starts; filling it in waits until the latest dialog has
		// closed.
		Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing());

		((EditText) form.findViewById(R.id.register_user_edt)).setText("李娟");
		((EditText) form.findViewById(R.id.register_phone_edt)).setText("13905751234");
		((EditText) form.findViewById(R.id.register_leaveMessage_edt)).setText("五月入户");
		// Positions 3, 5 and 10 must produce the date 2014年5月10日 in the confirmation message
		// below.
		pick(form, R.id.year_spinner, 3);
		pick(form, R.id.month_spinner, 5);
		pick(form, R.id.day_spinner, 10);
		Screens.click(form, R.id.submit_btn);
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The confirmation combines the booker's name, the nurse's name, the chosen date and the
		// phone number.
		assertEquals("李娟已预约王秀英，2014年5月10日，我们将致电13905751234确认。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void bookingFormChecksNamePhoneAndMessageBeforeSending() {
		YueSaoCommentActivity form = Screens.open(YueSaoCommentActivity.class,
				new Intent().putExtra("com_url", "http://yuesao.example/ding/7"));
		EditText name = (EditText) form.findViewById(R.id.register_user_edt);
		EditText phone = (EditText) form.findViewById(R.id.register_phone_edt);
		EditText message = (EditText) form.findViewById(R.id.register_leaveMessage_edt);
		Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Counts the requests so far, so the last assertion can prove that none of the rejected
		// submissions reached the backend.
		int sent = Backend.received().size();
		Screens.click(form, R.id.submit_btn);
		assertEquals("预订人不能为空!", name.getError().toString());
		name.setText("李娟");
		Screens.click(form, R.id.submit_btn);
		assertEquals("手机号码不能为空!", phone.getError().toString());
		// Seven digits are enough to pass the empty check but must fail the format check.
		phone.setText("1390575");
		Screens.click(form, R.id.submit_btn);
		assertEquals("手机号码格式不正确!", phone.getError().toString());
		phone.setText("13905751234");
		Screens.click(form, R.id.submit_btn);
		assertEquals("留言信息不能为空!", message.getError().toString());
		assertEquals(sent, Backend.received().size());
	}

	@Test
	public void noFreeNurseShowsTheServersMessageAndNoPages() {
		// The same grade with a different date must find no free nurse.
		YueSaoListActivity list = search(6, 3, 5, 1);
		Screens.until(() -> list.findViewById(R.id.yuesao_layout) != null);
		// The result layout stays invisible, and the server's message appears as a toast instead.
		assertEquals(View.INVISIBLE, list.findViewById(R.id.yuesao_layout).getVisibility());
		assertEquals("没有找到符合条件的月嫂", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachWebsiteCategoryShowsItsOwnSitesWhichOpenInTheBrowser() {
		WangzhiDaohangActivity directory = Screens.open(WangzhiDaohangActivity.class, null);
		// Each category row holds its own GridView of sites: two in the first category and one in
		// 政务.
		ListView categories = BianMinTest.loaded(directory, R.id.listView_1, 2);
		View first = categories.getAdapter().getView(0, null, categories);
		View second = categories.getAdapter().getView(1, null, categories);
		GridView sites = (GridView) second.findViewById(R.id.mymoviegridview);
		assertEquals(2, ((GridView) first.findViewById(R.id.mymoviegridview)).getAdapter().getCount());
		assertEquals("政务 1", Screens.row(categories, 1, R.id.navigation_title) + " " + sites.getAdapter().getCount());

		// Clicking the first site tile must open BrowserActivity with that site's url and webName
		// extras.
		sites.getAdapter().getView(0, null, sites).performClick();
		Intent browser = shadowOf(directory).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName() + " http://gov.shaoxing.example/ 市政府", browser.getComponent().getClassName()
				+ " " + browser.getStringExtra("url") + " " + browser.getStringExtra("webName"));

		// The url extra has spaces at both ends; the address field must show it trimmed.
		WangzhiActivity page = Screens.open(WangzhiActivity.class, new Intent().putExtra("url", " http://gov.shaoxing.example/ "));
		assertEquals("http://gov.shaoxing.example/", Screens.text(page, R.id.capture_url_edt));
	}

	@Test
	public void websiteDirectoryWithNothingFromTheServerSaysSo() {
		// Serves an empty websites list for bianmin.json in this test only.
		Data.replace("bianmin.json", "{\"websites\": []}");
		// Built directly rather than through Screens.open, because open calls Data.reset and would
		// undo the replaced bianmin.json.
		Robolectric.buildActivity(WangzhiDaohangActivity.class).setup();
		Screens.until(() -> "服务器异常或网址发生变更！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void recommendedAppsComePageByPageAndTheTappedOneIsDownloadedForTheInstaller() throws Exception {
		JingPingActivity apps = Screens.open(JingPingActivity.class, null);
		ListView list = BianMinTest.loaded(apps, R.id.listView_1, 2);
		assertEquals("绍兴天气", Screens.row(list, 1, R.id.appname_txt));
		// Reads the scroll listener the screen installed in AbsListView's private
		// mOnScrollListener, so paging can be triggered without real scrolling.
		AbsListView.OnScrollListener paging = ReflectionHelpers.getField(list, "mOnScrollListener");
		paging.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The first idle scroll state must request page 2.
		Screens.until(() -> Backend.received().stream().anyMatch(r -> r.param("pageNum").equals("2")));
		Screens.idle();
		paging.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// A second idle notification after page 2 has loaded must not request a page 3.
		assertTrue(Backend.received().stream().noneMatch(r -> r.param("pageNum").equals("3")));

		// Marks external storage as mounted so the download path can be taken.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Screens.tap(list, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您好，即将下载绍兴公交，确认下载?", shadowOf(confirm).getMessage());
		// Confirming the dialog starts the download; the test waits until an activity has been
		// started.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(() -> shadowOf(apps).peekNextStartedActivity() != null);
		Intent installer = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", installer.getAction() + " " + installer.getType());
		// The file at the installer intent's path, read as UTF-8, must hold exactly the bytes the
		// backend served for that app.
		assertEquals("PK apk http://apps.example/download/bus.apk",
				new String(Files.readAllBytes(new File(installer.getData().getPath()).toPath()), "utf-8"));
	}
}
