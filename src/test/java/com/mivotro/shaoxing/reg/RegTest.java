/*
 * Drives the registration screens under Robolectric: sign-in, account registration, password
 * recovery, booking by hospital or by doctor search, the booking list, personal settings and saved
 * doctors. Each test starts from RegistrationMainActivity. It clicks and types through the Screens
 * helpers, follows each started activity, and waits with until for replies that arrive later.
 * Results are checked in three places: the tip of the newest dialog, the app's shared preferences,
 * and the records in reg.json read back through Data. ShaoXingApp's static fields carry state
 * between screens and between tests, so start() resets mapReady and signedIn waits for it to turn
 * true again.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.registration.ForgetActivity;
import com.mivotro.shaoxing.ui.registration.LoginActivity;
import com.mivotro.shaoxing.ui.registration.RegisterOneActivity;
import com.mivotro.shaoxing.ui.registration.RegisterThreeActivity;
import com.mivotro.shaoxing.ui.registration.RegistrationMainActivity;
import com.mivotro.shaoxing.ui.registration.hospitals.DepartmentsActivity;
import com.mivotro.shaoxing.ui.registration.hospitals.DoctorActivity;
import com.mivotro.shaoxing.ui.registration.hospitals.HospitalsActivity;
import com.mivotro.shaoxing.ui.registration.hospitals.JiuZhengTimeActivity;
import com.mivotro.shaoxing.ui.registration.hospitals.PuTongTimeActivity;
import com.mivotro.shaoxing.ui.registration.hospitals.SureYuyueActivity;
import com.mivotro.shaoxing.ui.registration.hospitals.XiangQingActivity;
import com.mivotro.shaoxing.ui.registration.person.ModPhoneActivity;
import com.mivotro.shaoxing.ui.registration.person.ModPwdActivity;
import com.mivotro.shaoxing.ui.registration.person.MyDoctorSaveActivity;
import com.mivotro.shaoxing.ui.registration.person.PersonActivity;
import com.mivotro.shaoxing.ui.registration.person.SearchListActivity;
import com.mivotro.shaoxing.ui.registration.searchdoctor.SearchDoctorActivity;
import com.mivotro.shaoxing.ui.registration.searchdoctor.SearchDoctorHistoryActivity;
import com.mivotro.shaoxing.view.AppDbHelper;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Data;

@RunWith(RobolectricTestRunner.class)
public class RegTest {

	/**
	 * The main screen of the current test; signedIn replaces it with one built after the
	 * remembered user is stored, and later steps click its tiles again to reach other screens.
	 */
	private RegistrationMainActivity main;

	@Before
	public void start() {
		// mapReady is static, and an earlier test may have left it true; signedIn needs it to
		// start false so that its wait only ends after this test's own sign-in.
		ShaoXingApp.mapReady = false;
		main = open(RegistrationMainActivity.class, null);
	}

	/**
	 * Only a key-down Enter event is dispatched, with no key-up; the search fields in these tests
	 * start their search on it.
	 */
	static void enter(Activity screen, int id) {
		screen.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/**
	 * Walks the shown dialogs from newest to oldest and returns the content_txt text of the first
	 * one that has that view, so an older tip is never returned while a newer one is showing;
	 * dialogs without the view are skipped. With no such dialog the result is the empty string,
	 * which matches none of the tips the tests wait for, so an until on a tip keeps waiting.
	 */
	static String tip() {
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			TextView content = ShadowDialog.getShownDialogs().get(i).findViewById(R.id.content_txt);
			if (content != null) {
				return content.getText().toString();
			}
		}
		return "";
	}

	/**
	 * Waits until the view has an adapter with at least one row, then returns it as the type the
	 * caller assigns it to, so asking for a ListView where the id is a GridView fails with a
	 * ClassCastException at the caller. A list that is meant to stay empty can't be waited for
	 * this way.
	 */
	static <T extends AdapterView<?>> T loaded(Activity screen, int id) {
		T list = screen.findViewById(id);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/**
	 * Reads the element at index of the named array in reg.json as a JSON object; the tests call
	 * it after a request to see the record as it then stands, e.g. a slot's yyzys count after a
	 * booking.
	 */
	static JsonObject data(String array, int index) {
		return Data.json("reg.json").getAsJsonObject().getAsJsonArray(array).get(index).getAsJsonObject();
	}

	/**
	 * Looks up the code kept for this phone number under passcodes in reg.json, so the test types
	 * the code that the registration or phone-change check accepts.
	 */
	static String passcode(String phone) {
		return Data.json("reg.json").getAsJsonObject().getAsJsonObject("passcodes").get(phone).getAsString();
	}

	/** Lets more than a second pass and ticks the chronometer (Robolectric keeps its window hidden). */
	static void tick(Chronometer chronometer) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// The screen's own tick listener is called with the chronometer, so whatever it does once
		// the time has passed happens at once; in refusesASlotWithNoPlaceLeft and
		// tellsAPatientWithoutReports that is finishing the screen.
		chronometer.getOnChronometerTickListener().onChronometerTick(chronometer);
	}

	/** The remembered user signs in by itself when the screen opens. */
	void signedIn() {
		// The remembered value is card, password and auto-sign-in flag joined by '&'.
		ShaoXingApp.preferencesEditor.putString("yuYueUser", "A12345678&123456&true").commit();
		// A new main screen is built rather than reusing the one from start(), which opened before
		// this user was remembered.
		main = Robolectric.buildActivity(RegistrationMainActivity.class).setup().get();
		// start() reset mapReady, so its turning true marks that this screen's sign-in has
		// finished.
		until(() -> ShaoXingApp.mapReady);
	}

	/** 搜专家 "王" and open the doctor's time table. */
	JiuZhengTimeActivity doctorScreen() {
		// Signed in, this tile leads straight to the doctor search; without a signed-in card the
		// same tile opens LoginActivity, as sendsTheForgottenPasswordRequest shows.
		click(main, R.id.search_expert);
		SearchDoctorActivity search = follow(main, SearchDoctorActivity.class);
		type(search, R.id.doctorname_edt, "王");
		enter(search, R.id.doctorname_edt);
		ListView doctors = loaded(search, R.id.listView);
		// hospital_txt joins its fields with two spaces; the second field is the department,
		// checked before the first doctor is opened.
		assertEquals("心血管内科", row(doctors, 0, R.id.hospital_txt).split("  ")[1]);
		tap(doctors, 0);
		return follow(search, JiuZhengTimeActivity.class);
	}

	@Test
	public void signsInWithTheRightPasswordOnly() {
		// Not yet signed in, so the hospital tile opens the login screen; after a successful login
		// the app goes on to HospitalsActivity.
		click(main, R.id.search_hospital);
		LoginActivity login = follow(main, LoginActivity.class);
		type(login, R.id.reg_card_edit, "A12345678");
		type(login, R.id.reg_pwd_edit, "000000");
		click(login, R.id.reg_login_btn);
		// A wrong password is answered with a toast, not a dialog, and only once the reply
		// arrives, hence the wait.
		until(() -> "卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.reg_pwd_edit, "123456");
		// The auto-login box is clicked before the second attempt, which is why the remembered
		// value below ends in false.
		click(login, R.id.reg_autoLogin);
		click(login, R.id.reg_login_btn);
		// A successful login finishes the login screen; the preference is read only after that.
		until(login::isFinishing);
		assertEquals("A12345678&123456&false", ShaoXingApp.preferences.getString("yuYueUser", ""));
		follow(login, HospitalsActivity.class);
		// The sign-in also stores values from its reply in static ShaoXingApp fields, checked here
		// against the data served for this card.
		assertEquals("张明", ShaoXingApp.bookingTime);
		assertEquals("http://health-portal.example:9222/portalsx/", ShaoXingApp.portalUrl);
		// mapReady is cleared again so that signedIn waits for a fresh sign-in from the remembered
		// value, not for the one just done.
		ShaoXingApp.mapReady = false;
		signedIn();
	}

	@Test
	public void registersAfterItsChecks() {
		click(main, R.id.person_info);
		LoginActivity login = follow(main, LoginActivity.class);
		click(login, R.id.register_txt);
		RegisterOneActivity one = follow(login, RegisterOneActivity.class);
		click(one, R.id.register_next);
		// Validation runs in field order and shows one tip per click, so each tip appears only
		// once every field before it passes: the ID number must be present, then of full length
		// (14 digits are refused), then the phone number is checked (10 digits are refused), then
		// the code must be present.
		assertEquals("请输入身份证号", tip());
		type(one, R.id.register_identity, "33060219900202");
		click(one, R.id.register_next);
		assertEquals("请填写正确的身份证", tip());
		type(one, R.id.register_identity, "330602199002022345");
		type(one, R.id.register_phone, "1380000000");
		click(one, R.id.register_next);
		assertEquals("手机号错误，请输入正确的手机号", tip());
		type(one, R.id.register_phone, "13800000002");
		click(one, R.id.register_next);
		assertEquals("请填写手机验证码", tip());
		// The code request is answered later, hence until; the code typed next comes from reg.json
		// for the same phone.
		click(one, R.id.register_getCode);
		until(() -> "请注意查收手机信息".equals(tip()));
		type(one, R.id.register_code, passcode("13800000002"));
		click(one, R.id.register_next);
		// RegisterThreeActivity loads the holder's name and card after it opens, so the name is
		// waited for before the card text is read.
		RegisterThreeActivity three = follow(one, RegisterThreeActivity.class);
		until(() -> "李芳".equals(text(three, R.id.register3_name)));
		assertEquals("B234567890123 健康卡", text(three, R.id.register3_card));
		type(three, R.id.register3_pwd, "654321");
		// The confirmation differs from the password in its last digit, which is refused at once;
		// the matching pair then registers and leads back to LoginActivity.
		type(three, R.id.register3_sure, "654320");
		click(three, R.id.register3_next);
		assertEquals("两次密码输入不一致，请重新输入！", tip());
		type(three, R.id.register3_sure, "654321");
		click(three, R.id.register3_next);
		until(() -> "恭喜您！注册成功！".equals(tip()));
		follow(three, LoginActivity.class);
		// The new account is the record at index 2 of users, with the card number shown on the
		// third screen.
		JsonObject user = data("users", 2);
		assertEquals("B234567890123", user.get("kh").getAsString());
		assertEquals("2", user.get("klx").getAsString());
	}

	@Test
	public void sendsTheForgottenPasswordRequest() {
		click(main, R.id.search_expert);
		LoginActivity login = follow(main, LoginActivity.class);
		click(login, R.id.forget_txt);
		ForgetActivity forget = follow(login, ForgetActivity.class);
		type(forget, R.id.forget_name, "张明");
		type(forget, R.id.forget_identity, "330602198001011234");
		type(forget, R.id.forget_phone, "13800000009");
		click(forget, R.id.forget_next);
		// Name, ID number and phone must belong to one account; the first phone does not match and
		// gets the mismatch tip, and the second one gets the reset message.
		until(() -> "姓名、身份证号与手机号不符".equals(tip()));
		type(forget, R.id.forget_phone, "13800000001");
		click(forget, R.id.forget_next);
		until(() -> "重置密码已发送至您手机，请注意查收！".equals(tip()));
	}

	@Test
	public void booksByHospitalWithAnExpertOrANormalDepartment() {
		signedIn();
		click(main, R.id.search_hospital);
		HospitalsActivity hospitals = follow(main, HospitalsActivity.class);
		// The hospital list is waited for first, so the search below filters rows that are already
		// there.
		ListView list = loaded(hospitals, R.id.reg_listView);
		// Enter filters the list to one hospital and saves the term in hospitalHistory, followed
		// by '&'.
		type(hospitals, R.id.search_edt, "中医");
		enter(hospitals, R.id.search_edt);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("中医&", ShaoXingApp.preferences.getString("hospitalHistory", ""));
		type(hospitals, R.id.search_edt, "");
		assertEquals("绍兴市人民医院", row(list, 0, R.id.hospitalname_txt));
		tap(list, 0);
		DepartmentsActivity departments = follow(hospitals, DepartmentsActivity.class);
		// The first department opens its doctors, and the first doctor opens the time table.
		tap(loaded(departments, R.id.reg_gridView), 0);
		DoctorActivity doctors = follow(departments, DoctorActivity.class);
		tap(loaded(doctors, R.id.reg_listView), 0);
		JiuZhengTimeActivity times = follow(doctors, JiuZhengTimeActivity.class);
		AdapterView<?> slots = loaded(times, R.id.main_gridview);
		// The label is for tomorrow: getValue gives 1 for Monday through 7 for Sunday, and % 7
		// turns Sunday into 0, the index of 日. For example, if tomorrow is Wednesday, 3 % 7 = 3
		// selects 三, giving 周三 followed by two spaces and the half-day.
		assertEquals("周" + "日一二三四五六".charAt(LocalDate.now().plusDays(1).getDayOfWeek().getValue() % 7) + "  上午",
				text(times, R.id.weekday));
		// Two slots are offered, and the first, 08:00~09:00, is booked.
		assertEquals(2, slots.getAdapter().getCount());
		assertEquals("08:00~09:00", row(slots, 0, R.id.shiduan_txt));
		tap(slots, 0);
		SureYuyueActivity sure = follow(times, SureYuyueActivity.class);
		until(() -> "张明".equals(text(sure, R.id.person_name)));
		click(sure, R.id.yuyue_next);
		// Confirming sends a request, and the next screen starts only with the reply, so the test
		// waits for a started activity before following it.
		until(() -> shadowOf(sure).peekNextStartedActivity() != null);
		XiangQingActivity detail = follow(sure, XiangQingActivity.class);
		until(() -> "已预约".equals(text(detail, R.id.xiangqing_state)));
		assertEquals("专家：王建国", text(detail, R.id.yisheng_txt));
		// After the booking, slot 0 in reg.json has 5 places left.
		assertEquals(5, data("slots", 0).get("yyzys").getAsInt());

		// The departments screen is still open and its normal tab is used next; a booking through
		// PuTongTimeActivity has no doctor, which the confirm screen shows as 无.
		click(departments, R.id.normal_txt);
		tap(loaded(departments, R.id.regnormal_gridView), 0);
		PuTongTimeActivity normal = follow(departments, PuTongTimeActivity.class);
		tap(loaded(normal, R.id.main_gridview), 0);
		SureYuyueActivity sureNormal = follow(normal, SureYuyueActivity.class);
		assertEquals("医院：绍兴市人民医院", text(sureNormal, R.id.yuyue_hospital));
		assertEquals("专家：无", text(sureNormal, R.id.yuyue_doctor));
	}

	@Test
	public void searchesADoctorByName() {
		signedIn();
		JiuZhengTimeActivity times = doctorScreen();
		until(() -> "王建国".equals(text(times, R.id.name)));
		// The main screen's tile is clicked again, which opens a second search, this time for a
		// name that matches no doctor.
		click(main, R.id.search_expert);
		SearchDoctorActivity search = follow(main, SearchDoctorActivity.class);
		type(search, R.id.doctorname_edt, "赵");
		enter(search, R.id.doctorname_edt);
		until(() -> "对不起！暂无此专家信息，请输入其他专家姓名".equals(tip()));
		// search_layout opens the search history screen.
		click(search, R.id.search_layout);
		follow(search, SearchDoctorHistoryActivity.class);
	}

	@Test
	public void refusesASlotWithNoPlaceLeft() {
		signedIn();
		JiuZhengTimeActivity times = doctorScreen();
		// The first confirm on slot 1 takes its last place and starts the next screen; a second
		// confirm on the same screen is refused with the full tip, and the slot's count ends at 0.
		tap(loaded(times, R.id.main_gridview), 1);
		SureYuyueActivity sure = follow(times, SureYuyueActivity.class);
		click(sure, R.id.yuyue_next);
		until(() -> shadowOf(sure).peekNextStartedActivity() != null);
		click(sure, R.id.yuyue_next);
		until(() -> "该时段已约满，请选择其他时段".equals(tip()));
		// The refused screen finishes when its chronometer ticks.
		tick(sure.findViewById(R.id.chronometer));
		assertTrue(sure.isFinishing());
		assertEquals(0, data("slots", 1).get("yyzys").getAsInt());
	}

	@Test
	public void listsCancelsAndRebooksBookings() {
		signedIn();
		click(main, R.id.search_appointment);
		SearchListActivity bookings = follow(main, SearchListActivity.class);
		ListView list = loaded(bookings, R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is an expired booking; its time text colour is read from a row view freshly built
		// by the adapter.
		View expired = list.getAdapter().getView(1, null, list);
		assertEquals(bookings.getResources().getColor(R.color.input_black),
				((TextView) expired.findViewById(R.id.list_time_txt)).getCurrentTextColor());
		tap(list, 1);
		// The tap on an expired booking only shows its tip, at once and with no wait.
		assertEquals("该预约单已过期", tip());
		// The name search leaves one booking, which opens in XiangQingActivity once its state has
		// loaded.
		type(bookings, R.id.search_edt, "李");
		enter(bookings, R.id.search_edt);
		assertEquals(1, list.getAdapter().getCount());
		tap(list, 0);
		XiangQingActivity detail = follow(bookings, XiangQingActivity.class);
		until(() -> "已预约".equals(text(detail, R.id.xiangqing_state)));
		// Resending gets the success tip; slot 3 then has 2 places.
		click(detail, R.id.resend);
		until(() -> "预约成功，请及时前往所在医院就诊".equals(tip()));
		assertEquals(2, data("slots", 3).get("yyzys").getAsInt());
		click(detail, R.id.tocanel);
		// Cancelling asks in a dialog whose sure_txt is clicked; the detail screen finishes and
		// the list is started again. Booking 2's ghdzt becomes 0 and slot 3 gets its place back, 2
		// becoming 3.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_txt).performClick();
		until(detail::isFinishing);
		follow(detail, SearchListActivity.class);
		assertEquals("0", data("bookings", 2).get("ghdzt").getAsString());
		assertEquals(3, data("slots", 3).get("yyzys").getAsInt());
	}

	@Test
	public void managesThePersonAndSignsOut() {
		signedIn();
		click(main, R.id.person_info);
		PersonActivity person = follow(main, PersonActivity.class);
		// Number and card type are separated by two spaces and load after the screen opens.
		until(() -> "A12345678  社保卡".equals(text(person, R.id.number_txt)));
		click(person, R.id.shouji_txt);
		ModPhoneActivity phone = follow(person, ModPhoneActivity.class);
		// An empty phone form is refused at once; the new number then gets a code, and the number
		// is read from reg.json when the screen finishes.
		click(phone, R.id.modphone_next);
		assertEquals("请输入以上信息", tip());
		type(phone, R.id.modphone_newphone, "13900000009");
		click(phone, R.id.modphone_getCode);
		until(() -> "请注意查收手机信息".equals(tip()));
		type(phone, R.id.modphone_code, passcode("13900000009"));
		click(phone, R.id.modphone_next);
		until(phone::isFinishing);
		assertEquals("13900000009", data("users", 0).get("sjhm").getAsString());

		click(person, R.id.mima_txt);
		ModPwdActivity password = follow(person, ModPwdActivity.class);
		// Empty password fields are refused first, then a confirmation that differs from the new
		// password.
		click(password, R.id.mod_next);
		assertEquals("请输入密码", tip());
		type(password, R.id.mod_oldpwd, "123456");
		type(password, R.id.mod_newpwd, "111111");
		type(password, R.id.mod_surepwd, "111112");
		click(password, R.id.mod_next);
		assertEquals("两次新密码不一致，请重新输入", tip());
		type(password, R.id.mod_surepwd, "111111");
		click(password, R.id.mod_next);
		until(password::isFinishing);
		// Changing the password also rewrites the remembered value with the new password, keeping
		// the flag true.
		assertEquals("A12345678&111111&true", ShaoXingApp.preferences.getString("yuYueUser", ""));

		// Signing out, once its dialog is confirmed, clears mapReady and leaves the card with a
		// single space for the password and the flag false; both are checked right after the
		// click, with no wait.
		click(person, R.id.zhuxiao_txt);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_txt).performClick();
		assertFalse(ShaoXingApp.mapReady);
		assertEquals("A12345678& &false", ShaoXingApp.preferences.getString("yuYueUser", ""));
	}

	@Test
	public void keepsFavouriteDoctors() {
		signedIn();
		// Creates the myshoucang table in shaoxing.db, version 1, if it is not there, so the star
		// click has a table to write the saved doctor into.
		new AppDbHelper(main, "shaoxing.db", 1).getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS myshoucang (id INTEGER PRIMARY KEY,"
				+ " cardNum TEXT, userName TEXT, docImg TEXT, docName TEXT, docKS TEXT, docYY TEXT, docZC TEXT, docGH TEXT, hosDM TEXT, isUp TEXT)");
		JiuZhengTimeActivity times = doctorScreen();
		until(() -> "王建国".equals(text(times, R.id.name)));
		// The star answers with its tip at once.
		click(times, R.id.star);
		assertEquals("收藏成功", tip());
		click(main, R.id.person_info);
		PersonActivity person = follow(main, PersonActivity.class);
		click(person, R.id.shoucang_txt);
		MyDoctorSaveActivity saved = follow(person, MyDoctorSaveActivity.class);
		ListView list = loaded(saved, R.id.listView_doctor);
		assertEquals("王建国", row(list, 0, R.id.name_txt));
		// One row view is built from the adapter and passed to performItemClick twice, so the
		// assertions read the state of that built view, not of the list's own children.
		View item = list.getAdapter().getView(0, null, list);
		list.performItemClick(item, 0, 0);
		list.performItemClick(item, 0, 0);
		assertEquals("置顶", ((TextView) item.findViewById(R.id.myzhiding_img)).getText().toString());
		// After this click, a freshly built row 0 shows zhiding_logo.
		item.findViewById(R.id.mydelete_txt).performClick();
		item = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, item.findViewById(R.id.zhiding_logo).getVisibility());
		// A plain item click opens the doctor's time table only once the chronometer ticks.
		list.performItemClick(item, 0, 0);
		tick(saved.findViewById(R.id.chronometer));
		follow(saved, JiuZhengTimeActivity.class);
		// A long click followed by mydelete_txt removes the saved doctor, leaving no rows.
		list.getOnItemLongClickListener().onItemLongClick(list, item, 0, 0);
		item.findViewById(R.id.mydelete_txt).performClick();
		assertEquals(0, list.getAdapter().getCount());

		// The doctor could not be loaded: the star has nothing to save.
		String service = ShaoXingApp.yyptBaseUrl;
		// yyptBaseUrl is static, so it is emptied only while the screen below loads and restored
		// right after, before the click and before any other test runs.
		ShaoXingApp.yyptBaseUrl = "";
		// Built from the earlier screen's intent, so it asks for the same doctor.
		JiuZhengTimeActivity unloaded = Robolectric.buildActivity(JiuZhengTimeActivity.class, times.getIntent()).setup().get();
		// The loading dialog is waited out so that the click comes after the failed load.
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		ShaoXingApp.yyptBaseUrl = service;
		click(unloaded, R.id.star);
		// The image is compared by resource id: the star still shows reg_save after the click.
		assertEquals(R.drawable.reg_save, shadowOf(((ImageView) unloaded.findViewById(R.id.star)).getDrawable()).getCreatedFromResId());
	}
}
