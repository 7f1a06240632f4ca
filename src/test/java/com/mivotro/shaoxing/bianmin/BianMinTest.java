/*
 * Drives the 便民 hub's tiles end to end under Robolectric with the local Backend. Each test opens a
 * screen, clicks or taps as a user would, then follows the activity intent just started to the
 * next screen. It waits with Screens.until while background loads finish, and checks visible
 * texts, started intents and the search history kept in ShaoXingApp.preferences. Housekeeping, pet
 * hospital, legal advice, psychological help and the taxi tile are covered.
 */
package com.mivotro.shaoxing.bianmin;

import static com.mivotro.shaoxing.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.shaoxing.Screens;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.bianmin.BianMinMainActivity;
import com.mivotro.shaoxing.ui.housekeeping.HousKeepDetailActivity;
import com.mivotro.shaoxing.ui.housekeeping.HouseKeepingActivity;
import com.mivotro.shaoxing.ui.housekeeping.HouseKeepingListActivity;
import com.mivotro.shaoxing.ui.legalAdvice.LegalAdviceDetailActivity;
import com.mivotro.shaoxing.ui.legalAdvice.LegalAdviceListActivity;
import com.mivotro.shaoxing.ui.petHospital.PetDetailActivity;
import com.mivotro.shaoxing.ui.petHospital.PetListActivity;
import com.mivotro.shaoxing.ui.psychological.PsychologicalDetailActivity;
import com.mivotro.shaoxing.ui.psychological.PsychologicalListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 便民服务: its tiles from the hub screen, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BianMinTest {

	/**
	 * Waits until the list has an adapter holding exactly rows rows, then returns it; MoreLifeTest
	 * reuses this for its own lists.
	 */
	static ListView loaded(Activity activity, int id, int rows) {
		ListView list = (ListView) activity.findViewById(id);
		Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	/**
	 * Opens a fresh hub, which resets Data and the recorded requests, clicks the tile, and builds
	 * the screen it started. It fails if a different class was started.
	 */
	static <T extends Activity> T tile(int tile, Class<T> screen) {
		BianMinMainActivity hub = Screens.open(BianMinMainActivity.class, null);
		Screens.click(hub, tile);
		return Screens.follow(hub, screen);
	}

	@Test
	public void housekeepingKindListsItsServicesFiltersByKeywordAndOpensDetail() {
		HouseKeepingActivity kinds = tile(R.id.jiazheng_layout, HouseKeepingActivity.class);
		Screens.click(kinds, R.id.zhongdiangong_layout);
		HouseKeepingListActivity list = Screens.follow(kinds, HouseKeepingListActivity.class);
		ListView rows = loaded(list, R.id.houskeep_list, 2);
		// Row 1 must show the second service's phone number with its 电话 prefix.
		assertEquals("电话：0575-84110022", row(rows, 1, R.id.tel_txt));

		// The address image of a freshly built row 0 view must start a dial intent carrying row
		// 0's number.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.address_img).performClick();
		Intent dial = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:0575-85120011", dial.getAction() + " " + dial.getData());

		((TextView) list.findViewById(R.id.ticket_search_edt)).setText("柯桥");
		// Typing 柯桥 filters the list to a single matching row without any button press.
		Screens.until(() -> rows.getAdapter().getCount() == 1);
		assertEquals("柯桥好帮手保洁", row(rows, 0, R.id.netname_txt));
		// The keyword is stored under gongHistory, followed by an & separator.
		assertEquals("柯桥&", ShaoXingApp.preferences.getString("gongHistory", null));

		Screens.tap(rows, 0);
		HousKeepDetailActivity detail = Screens.follow(list, HousKeepDetailActivity.class);
		Screens.until(() -> Screens.text(detail, R.id.fuwucontext_txt).length() > 0);
		assertEquals("柯桥好帮手保洁 钟点保洁、擦玻璃 柯桥区笛扬路102号", Screens.text(detail, R.id.houskeep_title) + " "
				+ Screens.text(detail, R.id.fuwucontext_txt) + " " + Screens.text(detail, R.id.contact_address_txt));
	}

	@Test
	public void housekeepingTypeSearchNeedsATypeAndKeepsThatTypesHistory() {
		HouseKeepingActivity kinds = Screens.open(HouseKeepingActivity.class, null);
		// With no type chosen, search must start no screen.
		Screens.click(kinds, R.id.search_btn);
		assertEquals(null, shadowOf(kinds).getNextStartedActivity());

		// Clicking the type field opens a popup list; row 2 is tapped in its popup_listview.
		Screens.click(kinds, R.id.type_txt);
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.popup_listview);
		Screens.tap(types, 2);
		Screens.click(kinds, R.id.search_btn);
		Intent intent = shadowOf(kinds).getNextStartedActivity();
		// The started intent carries the chosen type in houstype and, in saveStr, the preference
		// key that type's search history uses.
		assertEquals("搬家 banjiaHistory", intent.getStringExtra("houstype") + " " + intent.getStringExtra("saveStr"));
	}

	@Test
	public void petHospitalRowOpensItsDetail() {
		PetListActivity list = tile(R.id.chongwu_layout, PetListActivity.class);
		ListView rows = loaded(list, R.id.listview, 2);
		Screens.tap(rows, 1);
		PetDetailActivity detail = Screens.follow(list, PetDetailActivity.class);
		assertEquals("柯桥宠物诊所 地址：柯桥区湖西路8号 简介：无", Screens.text(detail, R.id.name_txt) + " "
				+ Screens.text(detail, R.id.address_txt) + " " + Screens.text(detail, R.id.summary_txt));
	}

	@Test
	public void legalAdviceRowOpensItsDetail() {
		LegalAdviceListActivity list = tile(R.id.falv_layout, LegalAdviceListActivity.class);
		ListView rows = loaded(list, R.id.legaladvice_list, 2);
		Screens.tap(rows, 1);
		LegalAdviceDetailActivity detail = Screens.follow(list, LegalAdviceDetailActivity.class);
		Screens.until(() -> Screens.text(detail, R.id.legaladvice_title).length() > 0);
		assertEquals("柯桥区法律援助中心 劳动争议、婚姻家庭法律援助", Screens.text(detail, R.id.legaladvice_title) + " "
				+ Screens.text(detail, R.id.legaladvice_jiajie_txt));
		// After typing 柯 and then 柯桥, legHistory must end as 柯桥& alone, so the later keyword
		// replaces the earlier one rather than being added to it.
		Screens.click(list, R.id.ticket_search_btn);
		Screens.type(list, R.id.ticket_search_edt, "柯");
		Screens.until(() -> "柯&".equals(ShaoXingApp.preferences.getString("legHistory", null)));
		Screens.type(list, R.id.ticket_search_edt, "柯桥");
		Screens.until(() -> "柯桥&".equals(ShaoXingApp.preferences.getString("legHistory", null)));
	}

	@Test
	public void psychologicalRowOpensItsDetail() {
		PsychologicalListActivity list = tile(R.id.xinli_layout, PsychologicalListActivity.class);
		ListView rows = loaded(list, R.id.psychologica_list, 1);
		Screens.tap(rows, 0);
		PsychologicalDetailActivity detail = Screens.follow(list, PsychologicalDetailActivity.class);
		Screens.until(() -> Screens.text(detail, R.id.psychologica_phone_txt).length() > 0);
		assertEquals("绍兴市心理咨询中心 0575-88009900", Screens.text(detail, R.id.psychologica_title) + " "
				+ Screens.text(detail, R.id.psychologica_phone_txt));
	}

	@Test
	public void taxiStartsTheInstalledAppElseOffersItsDownload() {
		BianMinMainActivity hub = Screens.open(BianMinMainActivity.class, null);
		Screens.click(hub, R.id.dache_layout);
		// Without the taxi package installed, clicking the tile shows an alert offering the
		// download.
		assertEquals("您还没有安装，是否下载安装?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Registering a PackageInfo under that package name with the shadow package manager makes
		// the next click start the app's LoadActivity instead.
		PackageInfo taxi = new PackageInfo();
		taxi.packageName = "com.dz.yangzhao";
		shadowOf(hub.getPackageManager()).installPackage(taxi);
		Screens.click(hub, R.id.dache_layout);
		assertEquals("com.dz.yangzhao.activitys.LoadActivity", shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}
}
