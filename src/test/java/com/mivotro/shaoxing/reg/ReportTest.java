/*
 * Tests the report screens: lab, X-ray and check-up reports reached from a tile screen after
 * signing a card in, famous hospitals and doctors, and the ui/medical lookups by name, hospital,
 * date and category. reports() stores a remembered user and rebuilds the main screen so the card
 * signs itself in. Each test then follows the started activities and checks texts and row counts
 * once the lists have loaded. loaded, tip and tick come from RegTest, and popup windows are read
 * through Robolectric's application shadow.
 */
package com.mivotro.shaoxing.reg;

import static com.mivotro.shaoxing.Screens.click;
import static com.mivotro.shaoxing.Screens.follow;
import static com.mivotro.shaoxing.Screens.open;
import static com.mivotro.shaoxing.Screens.row;
import static com.mivotro.shaoxing.Screens.tap;
import static com.mivotro.shaoxing.Screens.text;
import static com.mivotro.shaoxing.Screens.type;
import static com.mivotro.shaoxing.Screens.until;
import static com.mivotro.shaoxing.reg.RegTest.loaded;
import static com.mivotro.shaoxing.reg.RegTest.tick;
import static com.mivotro.shaoxing.reg.RegTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.medical.TestCheckoutReportActivity;
import com.mivotro.shaoxing.ui.medical.TestCheckupReportActivity;
import com.mivotro.shaoxing.ui.medical.TestHealthExamActivity;
import com.mivotro.shaoxing.ui.medical.TestReferActivity;
import com.mivotro.shaoxing.ui.medical.TestReportActivity;
import com.mivotro.shaoxing.ui.medical.TestReportReferActivity;
import com.mivotro.shaoxing.ui.medical.TestTypeReportActivity;
import com.mivotro.shaoxing.ui.registration.RegistrationMainActivity;
import com.mivotro.shaoxing.ui.registration.famous.DoctorDetailsActivity;
import com.mivotro.shaoxing.ui.registration.famous.FamousDoctorsActivity;
import com.mivotro.shaoxing.ui.registration.famous.FamousHospitalsActivity;
import com.mivotro.shaoxing.ui.registration.famous.HospitalDetailsActivity;
import com.mivotro.shaoxing.ui.registration.huayan.HuaYanActivity;
import com.mivotro.shaoxing.ui.registration.huayan.HuaYanDetailActivity;
import com.mivotro.shaoxing.ui.registration.huayan.HuaYanTypeActivity;
import com.mivotro.shaoxing.ui.registration.huayan.PaiPianDetailActivity;
import com.mivotro.shaoxing.ui.registration.huayan.TestActivity;
import com.mivotro.shaoxing.ui.registration.huayan.TiJianActivity;
import com.mivotro.shaoxing.ui.registration.huayan.TiJianDetailActivity;
import com.mivotro.shaoxing.weiget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	private RegistrationMainActivity main;

	@Before
	public void start() {
		// Both static fields are reset: mapReady so that reports() waits for this test's sign-in,
		// and userToken because looksUpLabReportsByHospitalAndDate checks the value a hospital
		// choice sets.
		ShaoXingApp.mapReady = false;
		ShaoXingApp.userToken = "";
		// The screen opened here is not kept; reports() builds the one the tests use.
		open(RegistrationMainActivity.class, null);
	}

	/** Signs the card in (the remembered user) and opens 化验取单 from its tile. */
	TestActivity reports(String user) {
		// user is card and password joined by '&'; appending '&true' sets the auto-sign-in flag,
		// so the main screen built next signs the card in.
		ShaoXingApp.preferencesEditor.putString("yuYueUser", user + "&true").commit();
		main = Robolectric.buildActivity(RegistrationMainActivity.class).setup().get();
		until(() -> ShaoXingApp.mapReady);
		// After the sign-in, this tile leads to TestActivity, whose tiles open the lab, X-ray and
		// check-up lists.
		click(main, R.id.search_famous);
		return follow(main, TestActivity.class);
	}

	static PopupWindow popup() {
		// Returns the popup window most recently shown in the application, or null before any has
		// been shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void showsALabReport() {
		TestActivity tiles = reports("A12345678&123456");
		click(tiles, R.id.huayan_layout);
		HuaYanActivity hospitals = follow(tiles, HuaYanActivity.class);
		ListView list = loaded(hospitals, R.id.listView);
		// This card has two hospitals with lab reports; the first is opened, then its first report
		// type.
		assertEquals(2, list.getAdapter().getCount());
		tap(list, 0);
		HuaYanTypeActivity types = follow(hospitals, HuaYanTypeActivity.class);
		ListView reports = loaded(types, R.id.listView);
		assertEquals("血常规", row(reports, 0, R.id.yiyuan_txt));
		tap(reports, 0);
		HuaYanDetailActivity detail = follow(types, HuaYanDetailActivity.class);
		ListView items = loaded(detail, R.id.listView);
		assertEquals("张明", text(detail, R.id.testxm_txt));
		assertEquals("2026-11-02", text(detail, R.id.testsj_txt));
		assertEquals(2, items.getAdapter().getCount());
		// Row 1 of the result items carries the reference range checked here.
		assertEquals("130-175", row(items, 1, R.id.cankao_txt));
	}

	@Test
	public void showsAnXrayReport() {
		TestActivity tiles = reports("A12345678&123456");
		// The X-ray tile reuses HuaYanActivity and HuaYanTypeActivity for its lists but ends in
		// PaiPianDetailActivity, whose date loads after it opens.
		click(tiles, R.id.paipian_layout);
		HuaYanActivity hospitals = follow(tiles, HuaYanActivity.class);
		tap(loaded(hospitals, R.id.listView), 0);
		HuaYanTypeActivity types = follow(hospitals, HuaYanTypeActivity.class);
		ListView reports = loaded(types, R.id.listView);
		assertEquals("胸部正位片", row(reports, 0, R.id.yiyuan_txt));
		tap(reports, 0);
		PaiPianDetailActivity detail = follow(types, PaiPianDetailActivity.class);
		until(() -> "2026-10-20".equals(text(detail, R.id.testsj_txt)));
		assertEquals("两肺未见明显异常", text(detail, R.id.zhenduan_txt));
	}

	@Test
	public void showsCheckUpsOfOneOrganisation() {
		TestActivity tiles = reports("A12345678&123456");
		click(tiles, R.id.tijian_layout);
		TiJianActivity checkups = follow(tiles, TiJianActivity.class);
		ListView list = loaded(checkups, R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		// The long-click listener is called directly, with a null view, for row 1; that row is
		// removed, leaving one check-up.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("绍兴市人民医院", row(list, 0, R.id.yiyuan_txt));
		tap(list, 0);
		TiJianDetailActivity detail = follow(checkups, TiJianDetailActivity.class);
		// The detail text starts with two spaces and puts its second line after a line break.
		until(() -> "  血脂偏高。\n低脂饮食。".equals(text(detail, R.id.detail_txt)));
	}

	@Test
	public void tellsAPatientWithoutReports() {
		// This card has no reports: the check-up screen shows its tip and finishes on the
		// chronometer tick, and the lab screen shows its own no-data tip.
		TestActivity tiles = reports("C98765432&888888");
		click(tiles, R.id.tijian_layout);
		TiJianActivity checkups = follow(tiles, TiJianActivity.class);
		until(() -> "无体检信息".equals(tip()));
		tick(checkups.findViewById(R.id.chronometer));
		assertTrue(checkups.isFinishing());
		click(tiles, R.id.huayan_layout);
		follow(tiles, HuaYanActivity.class);
		until(() -> "暂无数据".equals(tip()));
	}

	@Test
	public void showsFamousHospitalsAndDoctors() {
		// Opened directly, with no card signed in.
		FamousHospitalsActivity famous = open(FamousHospitalsActivity.class, null);
		tap(loaded(famous, R.id.reg_listView), 0);
		HospitalDetailsActivity hospital = follow(famous, HospitalDetailsActivity.class);
		AdapterView<?> departments = loaded(hospital, R.id.reg_gridView);
		assertEquals("三级甲等", text(hospital, R.id.hospital_details_grade_txt));
		tap(departments, 0);
		FamousDoctorsActivity doctors = follow(hospital, FamousDoctorsActivity.class);
		ListView list = loaded(doctors, R.id.reg_listView);
		assertEquals("诊治冠心病、高血压等。", text(doctors, R.id.department_jieshao_txt));
		// The second doctor is opened, and the details load after the screen starts.
		tap(list, 1);
		DoctorDetailsActivity doctor = follow(doctors, DoctorDetailsActivity.class);
		until(() -> "李文华".equals(text(doctor, R.id.name_txt)));
		assertEquals("硕士", text(doctor, R.id.sex_txt));
	}

	/** 化验取单 (ui/medical): the signed-in card's archive number by its holder's name, then one category. */
	TestReportReferActivity medical(int category) {
		// The card is signed in first; the refer screen is then opened on its own, not from a
		// tile.
		reports("A12345678&123456");
		TestReferActivity refer = open(TestReferActivity.class, null);
		click(refer, R.id.huayan_chaxun_btn);
		// An empty name is refused at once with a toast; an unknown name is refused only after the
		// reply, hence until; the holder's name leads on to TestReportActivity.
		assertEquals("请输入姓名或密码", ShadowToast.getTextOfLatestToast());
		type(refer, R.id.huayan_name_edt, "张三");
		click(refer, R.id.huayan_chaxun_btn);
		until(() -> "用户名错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		type(refer, R.id.huayan_name_edt, "张明");
		click(refer, R.id.huayan_chaxun_btn);
		until(() -> shadowOf(refer).peekNextStartedActivity() != null);
		TestReportActivity report = follow(refer, TestReportActivity.class);
		// category is the id of one of TestReportActivity's buttons, each leading to
		// TestReportReferActivity for that kind of report.
		click(report, category);
		return follow(report, TestReportReferActivity.class);
	}

	/**
	 * Clicks testcontent_txt inside a freshly built view of the row at position, rather than the
	 * row itself, and follows the report screen that this starts, of the class the caller names.
	 */
	static <T extends Activity> T view(TestTypeReportActivity list, int position, Class<T> screen) {
		ListView rows = loaded(list, R.id.listView_1);
		rows.getAdapter().getView(position, null, rows).findViewById(R.id.testcontent_txt).performClick();
		return follow(list, screen);
	}

	@Test
	public void looksUpLabReportsByHospitalAndDate() {
		TestReportReferActivity refer = medical(R.id.huayan_chaxun1_btn);
		// The hospital field is clicked again on each check until a popup exists; performClick
		// returns true when a listener ran, so the condition turns on the popup alone.
		until(() -> refer.findViewById(R.id.yiliao_txt).performClick() && popup() != null);
		ListView hospitals = popup().getContentView().findViewById(R.id.popup_listview);
		// Choosing the third hospital sets userToken to 02; the first is then chosen for the
		// search.
		tap(hospitals, 2);
		assertEquals("02", ShaoXingApp.userToken);
		tap(hospitals, 0);
		click(refer, R.id.riqi_txt);
		// The popup's first child holds the year, month and day wheels, and its second child
		// confirms. Items count from 0: year item 2026 - 1990 = 36 is 2026, month item 6 is 07 and
		// day item 0 is 01, which shows as 2026/07/01.
		ViewGroup wheels = (ViewGroup) ((ViewGroup) popup().getContentView()).getChildAt(0);
		((WheelView) wheels.getChildAt(0)).setCurrentItem(2026 - 1990);
		((WheelView) wheels.getChildAt(1)).setCurrentItem(6);
		((WheelView) wheels.getChildAt(2)).setCurrentItem(0);
		((ViewGroup) popup().getContentView()).getChildAt(1).performClick();
		assertEquals("2026/07/01", text(refer, R.id.riqi_txt));
		click(refer, R.id.yiliaochaxun_btn);
		TestTypeReportActivity list = follow(refer, TestTypeReportActivity.class);
		ListView rows = loaded(list, R.id.listView_1);
		// One report matches the hospital and date; its row date is checked, then its items.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("2026-11-02", row(rows, 0, R.id.testsqrq_txt));
		TestCheckoutReportActivity report = view(list, 0, TestCheckoutReportActivity.class);
		ListView items = loaded(report, R.id.listView_1);
		assertEquals("张明", text(report, R.id.testname_txt));
		assertEquals("血红蛋白", row(items, 1, R.id.testxm_txt));
	}

	@Test
	public void looksUpCheckAndCheckUpReports() {
		TestReportReferActivity refer = medical(R.id.huayan_chaxun2_btn);
		click(refer, R.id.yiliaochaxun_btn);
		// In the second category, row 0 opens TestCheckupReportActivity, whose date loads after it
		// opens.
		TestCheckupReportActivity check = view(follow(refer, TestTypeReportActivity.class), 0, TestCheckupReportActivity.class);
		until(() -> "2026-10-20".equals(text(check, R.id.testjcrq_txt)));
		assertEquals("影像诊断  两肺未见明显异常", text(check, R.id.testyxzd_txt));
		// A new TestReportActivity is built to reach the third category, whose row 1 opens
		// TestHealthExamActivity.
		TestReportActivity report = Robolectric.buildActivity(TestReportActivity.class).setup().get();
		click(report, R.id.huayan_chaxun3_btn);
		TestReportReferActivity referCheckUps = follow(report, TestReportReferActivity.class);
		click(referCheckUps, R.id.yiliaochaxun_btn);
		TestHealthExamActivity exam = view(follow(referCheckUps, TestTypeReportActivity.class), 1, TestHealthExamActivity.class);
		until(() -> "血脂偏高。".equals(text(exam, R.id.testzjjg_txt)));
	}
}
