/*
 * Tests the lottery screens. They cover the latest draws, draw history, news, login and register
 * checks, ball picking for two games, and payment. Before each test the static login state is
 * cleared and a fresh main screen is opened, so no test sees a user left over from another.
 * Validation messages are read either as EditText errors or as toasts, depending on the screen.
 * Lists are read only after loaded sees an adapter, and balls are picked by clicking rendered grid
 * cells through ball.
 */
package com.mivotro.shaoxing.lottery;

import static com.mivotro.shaoxing.Screens.click;
import static com.mivotro.shaoxing.Screens.follow;
import static com.mivotro.shaoxing.Screens.open;
import static com.mivotro.shaoxing.Screens.row;
import static com.mivotro.shaoxing.Screens.tap;
import static com.mivotro.shaoxing.Screens.text;
import static com.mivotro.shaoxing.Screens.type;
import static com.mivotro.shaoxing.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.lottery.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

	private LotteryMainActivity main;

	@Before
	public void start() {
		// These are static, so a login from one test would otherwise carry over into the next
		// within the same process.
		LotteryMainActivity.loginUserId = "";
		LotteryMainActivity.currentUser = null;
		main = open(LotteryMainActivity.class, null);
	}

	private static ListView loaded(Activity screen, int id) {
		ListView list = (ListView) screen.findViewById(id);
		until(() -> list.getAdapter() != null);
		return list;
	}

	private static CharSequence error(Activity screen, int id) {
		// The login and register checks report through setError on the field, not through a toast.
		return ((EditText) screen.findViewById(id)).getError();
	}

	/** Clicks ball number n (from 1) of a grid. */
	private static void ball(Activity screen, int grid, int n) {
		AdapterView<?> view = (AdapterView<?>) screen.findViewById(grid);
		// n counts from 1, so ball(grid, 12) renders and clicks position 11. The click goes to the
		// cell's own view, not through the AdapterView's item click.
		view.getAdapter().getView(n - 1, null, view).performClick();
	}

	@Test
	public void latestDrawOfEachLottery() {
		ListView list = loaded(main, R.id.lottery_latehorn_listview);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("超级大乐透中奖号码 第14061期", row(list, 0, R.id.latehorn_txt));
		assertEquals("七星彩中奖号码 第14062期", row(list, 1, R.id.latehorn_txt));
		LinearLayout balls = (LinearLayout) list.getAdapter().getView(0, null, list).findViewById(R.id.latehorn_layout);
		// Seven balls are shown per draw for the first game.
		assertEquals(7, balls.getChildCount());
		assertEquals("04", ((TextView) balls.getChildAt(5)).getText().toString());
		Object blue = main.getResources().getDrawable(R.drawable.blue_round_img).getConstantState();
		// Drawables are separate instances, so backgrounds are compared by constant state. Index 5
		// has the blue background and index 4 does not.
		assertEquals(blue, balls.getChildAt(5).getBackground().getConstantState());
		assertTrue(blue != balls.getChildAt(4).getBackground().getConstantState());
	}

	@Test
	public void drawHistoryOfThePickedLottery() {
		click(main, R.id.lottery_record_txt);
		LotteryRecordActivity record = follow(main, LotteryRecordActivity.class);
		click(record, R.id.lottery_pl3_layout);
		ListView list = loaded(follow(record, LotteryRecordListActivity.class), R.id.listView_1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("14160期", row(list, 0, R.id.record_number_txt));
		assertEquals("3 7 1", row(list, 0, R.id.record_code_txt));
	}

	@Test
	public void newsListAndDetail() {
		click(main, R.id.lottery_news_txt);
		LotteryNewsActivity news = follow(main, LotteryNewsActivity.class);
		ListView list = loaded(news, R.id.lottery_news);
		assertEquals("排列三第14160期开奖", row(list, 1, R.id.item_txt));
		tap(list, 1);
		LotteryNewsDetailActivity detail = follow(news, LotteryNewsDetailActivity.class);
		assertEquals("排列三第14160期开奖", text(detail, R.id.news_title_txt));
		// The article body is passed to loadDataWithBaseURL, and the shadow records that last
		// call.
		assertEquals("<html><body><p>本期号码3 7 1。</p></body></html>",
				shadowOf((android.webkit.WebView) detail.findViewById(R.id.news_content_web)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void loginChecksThePhoneAndShowsTheUser() {
		click(main, R.id.lottery_user_txt);
		LotteryLoginActivity login = follow(main, LotteryLoginActivity.class);
		// A 10-digit number fails the local format check before any request is made.
		type(login, R.id.lottery_phone_edt, "1380000000");
		click(login, R.id.lottery_login_btn);
		assertEquals("手机号码格式不正确!", error(login, R.id.lottery_phone_edt).toString());

		// This number has a valid format, but the login request fails, so no user is stored.
		type(login, R.id.lottery_phone_edt, "13900000009");
		click(login, R.id.lottery_login_btn);
		until(() -> "登陆失败，请重试!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(LotteryMainActivity.currentUser);

		type(login, R.id.lottery_phone_edt, "13800000001");
		click(login, R.id.lottery_login_btn);
		// A successful login finishes the login screen and starts the user screen.
		until(login::isFinishing);
		LotteryUserActivity user = follow(login, LotteryUserActivity.class);
		assertEquals("手机号码：13800000001", text(user, R.id.lottery_userphone_txt));
		assertEquals("真实姓名：张三", text(user, R.id.lottery_username_txt));
		assertEquals("身份证号：330602198001011234", text(user, R.id.lottery_usercard_txt));
		assertEquals("彩票号码：03 11 19 25 31 04 09", row((ListView) user.findViewById(R.id.lottery_list1), 0, R.id.user_lotteryCode_txt));
		// The second list is shown only after its tab is clicked.
		click(user, R.id.lottery_txt2);
		ListView wins = (ListView) user.findViewById(R.id.lottery_list2);
		assertEquals(View.VISIBLE, wins.getVisibility());
		assertEquals("中奖金额：1040元", row(wins, 0, R.id.user_lotteryMoney_txt));
	}

	@Test
	public void registerChecksInputAndShowsTheServersMessage() {
		click(main, R.id.lottery_user_txt);
		LotteryLoginActivity login = follow(main, LotteryLoginActivity.class);
		click(login, R.id.lottery_register_btn);
		LotteryRegisterActivity register = follow(login, LotteryRegisterActivity.class);
		// Register checks run in this order: phone, ID card, name. This 14-digit ID fails the
		// second check. The request is sent only once all three pass, and the server's reply ends
		// up in the toast.
		type(register, R.id.lottery_phone_edt, "138");
		click(register, R.id.lottery_register_btn);
		assertEquals("手机号码格式不规范!", error(register, R.id.lottery_phone_edt).toString());
		type(register, R.id.lottery_phone_edt, "13800000001");
		type(register, R.id.lottery_idcard_edt, "33060219800101");
		click(register, R.id.lottery_register_btn);
		assertEquals("身份证号格式不规范!", error(register, R.id.lottery_idcard_edt).toString());
		type(register, R.id.lottery_idcard_edt, "330602198001011234");
		click(register, R.id.lottery_register_btn);
		assertEquals("用户姓名不能为空!", error(register, R.id.lottery_username_edt).toString());
		type(register, R.id.lottery_username_edt, "张三");
		click(register, R.id.lottery_register_btn);
		until(register::isFinishing);
		assertEquals("该手机号已注册!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dltHandPickKeepsItsLimits() {
		click(main, R.id.lottery_dlt_layout);
		LotteryDLTActivity dlt = follow(main, LotteryDLTActivity.class);
		// The front area takes at most 5 balls, so the sixth click is refused with a toast and
		// balls 1 to 5 stay picked.
		for (int n = 1; n <= 6; n++) {
			ball(dlt, R.id.qq_gridview, n);
		}
		assertEquals("前区最多选择5个号码!", ShadowToast.getTextOfLatestToast());
		ball(dlt, R.id.hq_gridview, 12);
		click(dlt, R.id.submit_btn);
		// Five front balls and one back ball are not enough to submit.
		assertEquals("你选择的彩票号码数不符合要求！", ShadowToast.getTextOfLatestToast());
		ball(dlt, R.id.hq_gridview, 3);
		click(dlt, R.id.submit_btn);
		LotteryAccountActivity account = follow(dlt, LotteryAccountActivity.class);
		// The back balls are shown in order, 03 before 12, even though 12 was picked first.
		assertEquals("彩票号码： 01 02 03 04 05 03 12", text(account, R.id.ac_code_txt));
	}

	@Test
	public void randomPickTakesTheMultipleFromTheDialog() {
		click(main, R.id.lottery_dlt_layout);
		LotteryDLTActivity dlt = follow(main, LotteryDLTActivity.class);
		click(dlt, R.id.random_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The asserted amount fits a multiple that starts at 1 and costs 2 yuan per bet. Two
		// increases give 3, and 3 × 2 = 6.
		dialog.findViewById(R.id.increase_img).performClick();
		dialog.findViewById(R.id.increase_img).performClick();
		dialog.findViewById(R.id.ok_btn).performClick();
		LotteryAccountActivity account = follow(dlt, LotteryAccountActivity.class);
		assertEquals("彩票类型：超级大乐透", text(account, R.id.ac_type_txt));
		// Random picks vary, so only the shape is checked: seven two-digit numbers, each preceded
		// by a space.
		assertTrue(text(account, R.id.ac_code_txt).matches("彩票号码：( \\d\\d){7}"));
		assertEquals("所需金额：6元", text(account, R.id.ac_money_txt));
	}

	@Test
	public void payNeedsLoginThenOpensThePayPage() {
		click(main, R.id.lottery_qxc_layout);
		LotteryQXCActivity qxc = follow(main, LotteryQXCActivity.class);
		int[] grids = {R.id.first_gridview, R.id.second_gridview, R.id.third_gridview, R.id.fourth_gridview,
				R.id.fifth_gridview, R.id.sixth_gridview, R.id.seventh_gridview};
		for (int i = 0; i < grids.length; i++) {
			// Grid i gets ball i+1, that is position i, which shows up in the pay URL as the
			// digits 0123456.
			ball(qxc, grids[i], i + 1);
		}
		// One increase gives a multiple of 2, so the amount is 2 × 2 = 4 yuan and the URL carries
		// beishu=2.
		click(qxc, R.id.increase_txt);
		click(qxc, R.id.submit_btn);
		LotteryAccountActivity account = follow(qxc, LotteryAccountActivity.class);
		assertEquals("彩票类型：七星彩", text(account, R.id.ac_type_txt));
		assertEquals("所需金额：4元", text(account, R.id.ac_money_txt));

		click(account, R.id.pay_btn);
		assertEquals("你还没有登录哦，请登录!", ShadowToast.getTextOfLatestToast());
		LotteryLoginActivity login = follow(account, LotteryLoginActivity.class);
		type(login, R.id.lottery_phone_edt, "13800000001");
		click(login, R.id.lottery_login_btn);
		until(login::isFinishing);
		// When login is opened from the account screen, it finishes without starting another
		// screen, which returns the user to the account screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		click(account, R.id.pay_btn);
		// Payment is handed to an ACTION_VIEW intent with a URL rather than opened in the app. The
		// test then fetches that URL itself to check the order status.
		Intent pay = shadowOf(account).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pay.getAction());
		String url = pay.getData().toString();
		assertTrue(url, url.contains("type=qxc&paytype=2&number=0123456&beishu=2&mobile=13800000001"));
		assertTrue(HttpUtil.request(url).contains("未支付"));
	}
}
