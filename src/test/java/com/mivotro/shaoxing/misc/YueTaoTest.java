/*
 * Tests the 越淘卡 screens against the card service data in misc.json: login, automatic sign-in,
 * merchant codes, registration, password reset, profile edits and signing out. login opens the
 * card home, clicks through to the login screen and submits. signedIn builds on it and waits until
 * ShaoXingApp.ytkCity holds the card number. user reads a user record back from misc.json, so the
 * tests can check what the service stored. waitForStart is the shared wait after any request: it
 * ends when a screen is started, the screen finishes, or a tip dialog shows.
 */
package com.mivotro.shaoxing.misc;

import static com.mivotro.shaoxing.Screens.type;
import static com.mivotro.shaoxing.misc.PhoneNewsTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mivotro.shaoxing.Screens;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.barcode.CaptureActivity;
import com.mivotro.shaoxing.ui.yuetao.YueTaoActivity;
import com.mivotro.shaoxing.ui.yuetao.YueTaoErrorActivity;
import com.mivotro.shaoxing.ui.yuetao.YueTaoForgetActivity;
import com.mivotro.shaoxing.ui.yuetao.YueTaoGeRenActivity;
import com.mivotro.shaoxing.ui.yuetao.YueTaoLoginActivity;
import com.mivotro.shaoxing.ui.yuetao.YueTaoMagActivity;
import com.mivotro.shaoxing.ui.yuetao.YueTaoPasswordChangeActivity;
import com.mivotro.shaoxing.ui.yuetao.YueTaoRegisterActivity;
import com.mivotro.shaoxing.ui.yuetao.YueTaoShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Backend;
import standin.Data;
import standin.Request;

/** 越淘卡 against the stand-in's card service. */
@RunWith(RobolectricTestRunner.class)
public class YueTaoTest {

	private static void waitForStart(Activity activity) {
		// Each of the three outcomes ends the wait, so a refusal shown as a tip returns just as
		// quickly as a success.
		Screens.until(() -> shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing() || tip() != null);
	}

	/** A view of the popup shown last. */
	private static View popup(int id) {
		// The popup is taken from the application's shadow, so it is whichever popup window any
		// activity showed most recently.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private static JsonObject user(String phone) {
		// Data.where filters ytkUsers on the phone field. The first match is returned, or null
		// when no user has that phone, which wrongVerificationCodeAddsNoUser relies on.
		List<JsonObject> found = Data.where(Data.json("misc.json").getAsJsonObject().getAsJsonArray("ytkUsers"), "phone", phone);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Opens 越淘卡 signed out and goes on to its login screen. */
	private static YueTaoLoginActivity login(String card, String password) {
		YueTaoActivity yueTao = Screens.open(YueTaoActivity.class, null);
		Screens.click(yueTao, R.id.card_img);
		YueTaoLoginActivity login = Screens.follow(yueTao, YueTaoLoginActivity.class);
		type(login, R.id.reg_card_edit, card);
		type(login, R.id.reg_pwd_edit, password);
		Screens.click(login, R.id.reg_login_btn);
		waitForStart(login);
		return login;
	}

	private static YueTaoActivity signedIn() {
		// After login, a new YueTaoActivity signs in by itself. ytkCity taking the card number is
		// the signal that this sign-in is done.
		login("YT20260001", "123456");
		YueTaoActivity yueTao = Screens.open(YueTaoActivity.class, null);
		Screens.until(() -> "YT20260001".equals(ShaoXingApp.ytkCity));
		return yueTao;
	}

	@Test
	public void loginChecksTheInputAndLaterSignsInByItself() {
		YueTaoLoginActivity login = login("", "");
		assertEquals("请完整填写以上信息", tip());
		type(login, R.id.reg_card_edit, "YT20260001");
		type(login, R.id.reg_pwd_edit, "123456");
		Screens.click(login, R.id.reg_login_btn);
		waitForStart(login);
		assertTrue(login.isFinishing());
		// A successful login finishes the screen and stores yuetaologin. The default of false
		// makes a missing key fail.
		assertTrue(ShaoXingApp.preferences.getBoolean("yuetaologin", false));

		// ytkCity and the recorded requests are cleared before reopening. The first request is
		// then the automatic login.jsp call, made with the phone number that belongs to the card
		// and the stored password.
		ShaoXingApp.ytkCity = "";
		Backend.received().clear();
		Screens.open(YueTaoActivity.class, null);
		Screens.until(() -> "YT20260001".equals(ShaoXingApp.ytkCity));
		Request auto = Backend.received().get(0);
		assertEquals("login.jsp", auto.file());
		assertEquals("13800000001", auto.param("phone"));
		assertEquals("123456", auto.param("password"));
	}

	@Test
	public void wrongPasswordIsRefused() {
		// The phone number used here is the first user's, but the password is wrong, so the screen
		// stays open and nothing is stored.
		YueTaoLoginActivity login = login("13800000001", "654321");
		assertEquals("用户名或密码错误！", tip());
		assertFalse(login.isFinishing());
		assertFalse(ShaoXingApp.preferences.getBoolean("yuetaologin", false));
	}

	@Test
	public void scanShowsTheMerchantAndAnUnknownCodeTheError() {
		YueTaoActivity yueTao = signedIn();
		((AudioManager) yueTao.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		Screens.click(yueTao, R.id.card_img);
		CaptureActivity scanner = Screens.follow(yueTao, CaptureActivity.class);
		// The decode is handed straight to handleDecode as a Result, without any camera frame.
		scanner.handleDecode(new Result("SHOP001", null, null, BarcodeFormat.QR_CODE), null);
		YueTaoShopActivity shop = Screens.follow(scanner, YueTaoShopActivity.class);
		// Shop details arrive asynchronously, so the text is read only once the discount field is
		// filled.
		Screens.until(() -> Screens.text(shop, R.id.zhekoushu_txt).length() > 0);
		assertEquals("8.5折", Screens.text(shop, R.id.zhekoushu_txt));
		assertEquals("本店名称：咸亨酒店", Screens.text(shop, R.id.name_txt));
		assertEquals("本店消费：3次", Screens.text(shop, R.id.xiaofei_txt));
		assertEquals("推荐商铺：沈园茶室", Screens.text(shop, R.id.tuijian_txt));

		// An unknown code, passed through the code_result extra, leads to YueTaoErrorActivity.
		YueTaoShopActivity unknown = Screens.open(YueTaoShopActivity.class, new Intent().putExtra("code_result", "SHOP999"));
		waitForStart(unknown);
		YueTaoErrorActivity error = Screens.follow(unknown, YueTaoErrorActivity.class);
		assertEquals("扫描失败，请扫描正确的二维码", Screens.text(error, R.id.title_txt));
	}

	private static YueTaoRegisterActivity registerWithCode(String phone, boolean rightCode) {
		YueTaoLoginActivity login = Screens.open(YueTaoLoginActivity.class, null);
		Screens.click(login, R.id.register_txt);
		YueTaoRegisterActivity register = Screens.follow(login, YueTaoRegisterActivity.class);
		type(register, R.id.register_phone, phone);
		Screens.click(register, R.id.register_getCode);
		Screens.until(() -> "验证码已下发！".equals(tip()));
		// The correct code is read from the codes table under the phone. A wrong code is derived
		// as 999999 minus it, for example 123456 becomes 876543; since 999999 is odd, the two can
		// never be equal.
		String code = Data.json("misc.json").getAsJsonObject().getAsJsonObject("codes").get(phone).getAsString();
		type(register, R.id.register_code, rightCode ? code : String.valueOf(999999 - Integer.parseInt(code)));
		type(register, R.id.newpass_edt, "abc123");
		type(register, R.id.surepass_edt, "abc123");
		// No wait follows the submit; each caller waits for the outcome it expects.
		Screens.click(register, R.id.register_next);
		return register;
	}

	@Test
	public void registerSendsAndChecksTheCodeThenCompletesTheProfile() {
		YueTaoRegisterActivity register = registerWithCode("13900000002", true);
		waitForStart(register);
		YueTaoMagActivity profile = Screens.follow(register, YueTaoMagActivity.class);
		// The registered phone is given the next card number in the service data.
		assertEquals("YT20260002", user("13900000002").get("number").getAsString());
		Screens.click(profile, R.id.gender_layout);
		// Row 1 of the gender popup and row 2 of the age popup are stored as "女" and "25~35岁".
		Screens.tap((ListView) popup(R.id.popup_listview), 1);
		Screens.click(profile, R.id.age_layout);
		Screens.tap((ListView) popup(R.id.popup_listview), 2);
		Screens.click(profile, R.id.yuetao_ok_btn);
		waitForStart(profile);
		Screens.follow(profile, YueTaoActivity.class);
		assertEquals("女", user("13900000002").get("sex").getAsString());
		assertEquals("25~35岁", user("13900000002").get("age").getAsString());
	}

	@Test
	public void wrongVerificationCodeAddsNoUser() {
		YueTaoRegisterActivity register = registerWithCode("13900000003", false);
		assertEquals("请正确填写的验证码", tip());
		assertNull(shadowOf(register).peekNextStartedActivity());
		assertNull(user("13900000003"));
	}

	@Test
	public void forgottenPasswordIsResetWithTheCode() {
		YueTaoForgetActivity forget = Screens.open(YueTaoForgetActivity.class, null);
		type(forget, R.id.register_phone, "13800000001");
		Screens.click(forget, R.id.register_getCode);
		Screens.until(() -> "验证码已下发！".equals(tip()));
		type(forget, R.id.register_code, Data.json("misc.json").getAsJsonObject().getAsJsonObject("codes").get("13800000001").getAsString());
		type(forget, R.id.newpass_edt, "new888");
		type(forget, R.id.surepass_edt, "new888");
		Screens.click(forget, R.id.register_next);
		waitForStart(forget);
		assertEquals("密码重置成功！", tip());
		assertEquals("new888", user("13800000001").get("password").getAsString());
	}

	@Test
	public void menuOpensPersonalInfoAndPasswordChangeAndSignsOut() {
		YueTaoActivity yueTao = signedIn();
		// right_btn opens the menu popup, and its geren_txt entry opens the personal info screen.
		Screens.click(yueTao, R.id.right_btn);
		popup(R.id.geren_txt).performClick();
		YueTaoGeRenActivity personal = Screens.follow(yueTao, YueTaoGeRenActivity.class);
		assertEquals("性别：男", Screens.text(personal, R.id.sex_txt));
		// Each edit round is right_btn, the rows to change, then right_btn again to save. Every
		// round is checked both in preferences and in the user record.
		Screens.click(personal, R.id.right_btn);
		Screens.click(personal, R.id.age_linear);
		Screens.click(personal, R.id.age_4_layout);
		Screens.click(personal, R.id.right_btn);
		Screens.until(() -> "35岁以上".equals(ShaoXingApp.preferences.getString("yuetaoage", "")));
		assertEquals("男", user("13800000001").get("sex").getAsString());
		Screens.click(personal, R.id.right_btn);
		Screens.click(personal, R.id.name_linear);
		Screens.click(personal, R.id.sex_nv_layout);
		Screens.click(personal, R.id.age_linear);
		Screens.click(personal, R.id.age_4_layout);
		Screens.click(personal, R.id.right_btn);
		Screens.until(() -> "女".equals(ShaoXingApp.preferences.getString("yuetaosex", "")));
		assertEquals("35岁以上", user("13800000001").get("age").getAsString());

		Screens.click(yueTao, R.id.right_btn);
		popup(R.id.mima_txt).performClick();
		YueTaoPasswordChangeActivity change = Screens.follow(yueTao, YueTaoPasswordChangeActivity.class);
		type(change, R.id.old_edt, "123456");
		type(change, R.id.new_edt, "654321");
		type(change, R.id.two_new_edt, "654321");
		// Changing the password sends the user back to the login screen with yuetaologin stored as
		// false. The default of true makes the assertion fail if the key is removed instead.
		Screens.click(change, R.id.search_btn);
		waitForStart(change);
		YueTaoLoginActivity again = Screens.follow(change, YueTaoLoginActivity.class);
		assertFalse(ShaoXingApp.preferences.getBoolean("yuetaologin", true));
		type(again, R.id.reg_card_edit, "YT20260001");
		type(again, R.id.reg_pwd_edit, "654321");
		Screens.click(again, R.id.reg_login_btn);
		waitForStart(again);
		assertTrue(ShaoXingApp.preferences.getBoolean("yuetaologin", false));

		Screens.click(yueTao, R.id.right_btn);
		// Signing out from the exit_txt entry must store yuetaologin as false, not remove it, for
		// the default of true to fail the assertion.
		popup(R.id.exit_txt).performClick();
		assertFalse(ShaoXingApp.preferences.getBoolean("yuetaologin", true));
	}
}
