/*
 * Tests the header's more menu, the weather screen, and the external-app grid. Each menu test
 * launches MainActivity through Start, opens the popup of the tab currently shown, and follows the
 * screen the entry starts. Static flags are reset before each test because they persist between
 * tests in one process. Some steps change Data files or the package manager first, so their order
 * inside a test matters.
 */
package com.mivotro.shaoxing.main;

import static com.mivotro.shaoxing.Screens.follow;
import static com.mivotro.shaoxing.Screens.idle;
import static com.mivotro.shaoxing.Screens.open;
import static com.mivotro.shaoxing.Screens.tap;
import static com.mivotro.shaoxing.Screens.text;
import static com.mivotro.shaoxing.Screens.until;
import static com.mivotro.shaoxing.Start.launch;
import static com.mivotro.shaoxing.Start.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.shaoxing.fragment.MyLoveFragment;
import com.mivotro.shaoxing.ui.AboutSoftActivity;
import com.mivotro.shaoxing.ui.CaiDanActivity;
import com.mivotro.shaoxing.ui.MainActivity;
import com.mivotro.shaoxing.ui.OpinionActivity;
import com.mivotro.shaoxing.ui.OpinionResultActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.WeatherActivity;
import com.mivotro.shaoxing.view.AppDbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.Backend;
import standin.Data;

/** The header's more menu, the weather screen and the external apps of the 无线绍兴 grid. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Before
	public void newProcess() {
		MyLoveFragment.firstLoad = true;
		ShaoXingApp.isLoggedIn = false;
	}

	/** Opens the more menu of the tab shown and taps one of its entries. */
	private static void menu(MainActivity main, int entry) {
		// page returns the view of the tab currently shown, and its right button opens the popup.
		// The entry is clicked inside the application's latest popup window.
		page(main).findViewById(R.id.right_btn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		// Lets posted work run before the caller follows the started screen.
		idle();
	}

	@Test
	public void aboutOpinionAndExit() throws Exception {
		MainActivity main = launch().get();
		menu(main, R.id.aboutUs_txt);
		AboutSoftActivity about = follow(main, AboutSoftActivity.class);
		assertEquals("版本：1.0", text(about, R.id.banben_txt));
		about.findViewById(R.id.lianxi_txt).performClick();
		follow(about, CaiDanActivity.class);

		menu(main, R.id.feedback_txt);
		OpinionActivity opinion = follow(main, OpinionActivity.class);
		// An empty opinion shows a dialog with the message and starts nothing.
		opinion.findViewById(R.id.submit_btn).performClick();
		assertEquals("请输入您的意见", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_txt)).getText().toString());
		assertNull(shadowOf(opinion).getNextStartedActivity());
		((TextView) opinion.findViewById(R.id.opinion_edt)).setText("希望增加公交到站提醒");
		opinion.findViewById(R.id.submit_btn).performClick();
		OpinionResultActivity result = follow(opinion, OpinionResultActivity.class);
		// A successful submit starts the result screen and finishes the opinion screen.
		assertTrue(opinion.isFinishing());
		Chronometer timer = (Chronometer) result.findViewById(R.id.chronometer);
		// The clock is moved 1500 ms past uptime and one tick is fired by hand. The result screen
		// closes itself on that tick.
		SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1500);
		timer.getOnChronometerTickListener().onChronometerTick(timer);
		assertTrue(result.isFinishing());

		menu(main, R.id.exit_txt);
		assertTrue(main.isFinishing());
		// Exit stores an appTime preference, which is checked here only by its prefix.
		assertTrue(ShaoXingApp.preferences.getString("appTime", "").startsWith("&2"));
	}

	@Test
	public void updateSaysUpToDateOrDownloadsTheNewVersion() throws Exception {
		MainActivity main = launch().get();
		menu(main, R.id.update_txt);
		until(() -> "已是最新版本，无需更新!".equals(ShadowToast.getTextOfLatestToast()));

		// app.json is read again from its resource file with the version raised from 1.0 to 1.1,
		// so it is newer than the version 1.0 shown on the about screen.
		Data.replace("app.json", new String(Files.readAllBytes(new File("stubs/src/main/resources/standin/app.json").toPath()), "utf-8")
				.replace("\"version\": \"1.0\"", "\"version\": \"1.1\""));
		// External storage is reported as mounted before the second update check, since the
		// downloaded package is saved as a file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu(main, R.id.update_txt);
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复已知问题，提升稳定性。", shadowOf(upgrade).getMessage());
		upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer intent points to the saved file, and its body is compared as UTF-8 text.
		assertEquals("APK http://update.app-backend.example/wisdomShaoXin/WirelessShaoXing.apk",
				new String(Files.readAllBytes(new File(installer.getData().getPath()).toPath()), "utf-8"));
	}

	@Test
	public void shareGoesThroughTheShareServiceAndTheQrCodeShows() throws Exception {
		MainActivity main = launch().get();
		menu(main, R.id.share_txt);
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.weixin_txt).performClick();
		until(() -> "分享成功.".equals(ShadowToast.getTextOfLatestToast()));
		// Backend.received lists the requests the share service got. One of them must name the
		// platform and carry the share text.
		assertTrue(Backend.received().stream().anyMatch(r -> r.param("platform").equals("WEIXIN")
				&& r.param("content").startsWith("点击下载无线绍兴客户端")));

		menu(main, R.id.share_txt);
		ShadowDialog.getLatestDialog().findViewById(R.id.code_txt).performClick();
		assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.code_img)).getDrawable());
	}

	@Test
	public void externalAppStartsWhenInstalledElseOffersItsDownload() throws Exception {
		ActivityController<MainActivity> window = launch();
		MainActivity main = window.get();
		GridView grid = (GridView) main.findViewById(R.id.main_gridview);
		// Five apps are present before any are added to the collection.
		until(() -> grid.getAdapter().getCount() == 5);
		AppDbManager apps = new AppDbManager(main);
		apps.addCollectByName("长途客运");
		apps.addCollectByName("公交查询");
		// A restart cycle makes the screen reload the grid, which now counts the two added apps.
		window.pause().stop().restart().start().resume();
		until(() -> grid.getAdapter().getCount() == 7);
		tap(grid, 4);
		// Position 4 is an app that is not installed, so tapping it offers a download instead of
		// starting anything.
		assertEquals("您还没有安装，是否下载安装?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		PackageInfo bus = new PackageInfo();
		bus.packageName = "insigma.waybook.shaoxing";
		bus.applicationInfo = new android.content.pm.ApplicationInfo();
		bus.applicationInfo.packageName = bus.packageName;
		// Once a package with this name is registered, tapping position 5 launches that app's
		// activity.
		shadowOf(main.getPackageManager()).installPackage(bus);
		tap(grid, 5);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals("com.iwaybook.common.activity.PreLaunchActivity", started.getComponent().getClassName());
	}

	@Test
	public void weatherAndPm25FromTheirServices() throws Exception {
		WeatherActivity weather = open(WeatherActivity.class, null);
		until(() -> "2026年12月16日".equals(text(weather, R.id.tv_riqi)));
		assertEquals("12月17日 多云", text(weather, R.id.day2_weather));
		weather.findViewById(R.id.pm25_layout).performClick();
		until(() -> "今天实时空气质量:良".equals(text(weather, R.id.type_txt)));
		assertEquals("空气质量可接受，可以正常户外活动。", text(weather, R.id.xinxi_txt));

		// Empty reports and pm25 objects make parsing fail. The refresh is clicked after switching
		// back to the temperature view, and the parse error arrives as a toast.
		Data.replace("weather.json", "{\"reports\":{},\"pm25\":{}}");
		weather.findViewById(R.id.temperture_layout).performClick();
		weather.findViewById(R.id.iv_gengxin).performClick();
		until(() -> "天气数据解析错误，请刷新".equals(ShadowToast.getTextOfLatestToast()));
	}
}
