/*
 * Drives the life-service screens through the shared Screens helpers. Each test fills a form,
 * clicks, and then asserts on text or list rows that the next screen loads from life.json. Screens
 * load their data asynchronously, so every read waits with Screens.until first. Two tests rewrite
 * life.json with Data.replace before the click that loads it, so the order of steps inside those
 * tests matters. The private helpers at the end cover three repeated steps: waiting for a started
 * screen, opening an outage notice from a tile, and reading a TextView inside a plain view.
 */
package com.mivotro.shaoxing.life;

import static com.mivotro.shaoxing.Screens.row;
import static com.mivotro.shaoxing.Screens.tip;
import static com.mivotro.shaoxing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.mivotro.shaoxing.Screens;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.kuaidi.KuaidiMainActivity;
import com.mivotro.shaoxing.ui.kuaidi.KuaidiSecondActivity;
import com.mivotro.shaoxing.ui.life.funds.FundSearchActivity;
import com.mivotro.shaoxing.ui.life.funds.FundsDetailActivity;
import com.mivotro.shaoxing.ui.life.shebao.SociaInfoActivity;
import com.mivotro.shaoxing.ui.life.shebao.SociaNetMapActivity;
import com.mivotro.shaoxing.ui.life.shebao.SocialCheckDetailActivity;
import com.mivotro.shaoxing.ui.life.shebao.SocialCheckDetailJiaoFeiActivity2;
import com.mivotro.shaoxing.ui.life.shebao.SocialCheckDetailYiBaoActivity;
import com.mivotro.shaoxing.ui.life.shebao.SocialNetListActivity;
import com.mivotro.shaoxing.ui.life.shebao.SocialSecurityActivity;
import com.mivotro.shaoxing.ui.life.wujia.PriceResultActivity;
import com.mivotro.shaoxing.ui.shuidian.BankSelectorActivity;
import com.mivotro.shaoxing.ui.shuidian.DianFeiActivity;
import com.mivotro.shaoxing.ui.shuidian.DianFeiDetailActivity;
import com.mivotro.shaoxing.ui.shuidian.MeiQiDetailActivity;
import com.mivotro.shaoxing.ui.shuidian.MeiQiFeiActivity;
import com.mivotro.shaoxing.ui.shuidian.MeiYueActivity;
import com.mivotro.shaoxing.ui.shuidian.ShuiDianActivity;
import com.mivotro.shaoxing.ui.shuidian.ShuiFeiActivity;
import com.mivotro.shaoxing.ui.shuidian.ShuiFeiDetailActivity;
import com.mivotro.shaoxing.ui.shuidian.TingQiActivity;
import com.mivotro.shaoxing.ui.shuidian.TingQiDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.Backend;
import standin.Data;

/** 生活 (1): housing fund, social security, prices, utility bills, outage notices, parcels. */
@RunWith(RobolectricTestRunner.class)
public class LifeTest {

	@Test
	public void fundRecordOfTheNameAndId() {
		FundSearchActivity search = Screens.open(FundSearchActivity.class, null);
		type(search, R.id.name_edt, "张三");
		type(search, R.id.id_num_edt, "330602198001011234");
		Screens.click(search, R.id.search_btn);
		// next waits until a start has been recorded before following. The search result screen
		// opens only after the lookup finishes, so calling follow directly could run too early.
		FundsDetailActivity detail = next(search, FundsDetailActivity.class);
		Screens.until(() -> Screens.text(detail, R.id.yue_txt).equals("35210.50 元"));
		assertEquals("账号：GJ2008001", Screens.text(detail, R.id.account_txt));
		// A fresh FundSearchActivity is opened and its name field still holds 张三, which shows the
		// name from the last search is restored.
		assertEquals("张三", Screens.text(Screens.open(FundSearchActivity.class, null), R.id.name_edt));
	}

	@Test
	public void fundInputChecksAndNoRecord() {
		FundSearchActivity search = Screens.open(FundSearchActivity.class, null);
		// The checks fire in a fixed order: empty name, then no ID and no card number, then a
		// malformed ID. Each step adds one field so that the next message becomes reachable.
		Screens.click(search, R.id.search_btn);
		assertEquals("姓名不能为空", tip());
		type(search, R.id.name_edt, "张三");
		Screens.click(search, R.id.search_btn);
		assertEquals("身份证号和公积金号不能同时为空", tip());
		// This ID has 17 characters, one short of the 18 used in the successful search, so the
		// format check rejects it.
		type(search, R.id.id_num_edt, "33060219800101123");
		Screens.click(search, R.id.search_btn);
		assertEquals("请输入合法的身份证号码", tip());
		type(search, R.id.card_num_edt, "GJ0000000"); // the card number wins over the ID
		Screens.click(search, R.id.search_btn);
		// The card number passes the local checks, so the lookup actually runs and the no-data tip
		// arrives later. That is why the tip is polled rather than asserted at once.
		Screens.until(() -> "抱歉，暂无数据，请重新输入".equals(tip()));
	}

	@Test
	public void socialSecurityInsurancesPaymentsAndMedicalAccount() {
		SocialSecurityActivity form = Screens.open(SocialSecurityActivity.class, null);
		// Calendar.add rolls the year back when needed. A run in January writes December of the
		// previous year, so the stored month is always the month before the run.
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		JsonObject data = Data.json("life.json").getAsJsonObject();
		// Only the yingjiaotime of the first payment of the first shebao entry is rewritten, which
		// keeps the fixture relative to the day the test runs.
		data.getAsJsonArray("shebao").get(0).getAsJsonObject().getAsJsonArray("payments").get(0).getAsJsonObject()
				.addProperty("yingjiaotime", new SimpleDateFormat("yyyyMM").format(lastMonth.getTime()));
		// The replacement must land before the search click, because the detail screens read
		// life.json when they load.
		Data.replace("life.json", data.toString());
		type(form, R.id.name_edt, "李四");
		type(form, R.id.id_num_edt, "330602198502023456");
		Screens.click(form, R.id.search_btn);
		SocialCheckDetailActivity detail = next(form, SocialCheckDetailActivity.class);
		Screens.until(() -> Screens.text(detail, R.id.social_bianhao_txt).equals("社保编号：SB10086"));
		// Row 1 of the insurance list reads 未参保, so rows are rendered per insurance even when
		// there is no enrolment.
		assertEquals("未参保", row(detail.findViewById(R.id.listView), 1, R.id.socialcanbao_txt));

		// The payment and medical screens are both started from the same detail activity. Each
		// follow takes the next screen that detail started.
		Screens.click(detail, R.id.jiaofei_btn);
		ExpandableListView months = Screens.follow(detail, SocialCheckDetailJiaoFeiActivity2.class).findViewById(R.id.expandableListView1);
		// The adapter stays null until the months have loaded, and getChildrenCount would fail on
		// it before then.
		Screens.until(() -> months.getExpandableListAdapter() != null);
		ExpandableListAdapter byMonth = months.getExpandableListAdapter();
		assertEquals(1, byMonth.getChildrenCount(0));
		// Child views of an expandable list are not inside the activity, so the local text helper
		// reads them from the returned view.
		assertEquals("个人缴费部分：336", text(byMonth.getChildView(0, 0, true, null, months), R.id.geren_txt));

		Screens.click(detail, R.id.yibao_btn);
		SocialCheckDetailYiBaoActivity medical = Screens.follow(detail, SocialCheckDetailYiBaoActivity.class);
		ListView ledger = medical.findViewById(R.id.listView1);
		// Waiting for exactly two rows ensures that row index 1 exists before it is read.
		Screens.until(() -> ledger.getAdapter().getCount() == 2);
		assertEquals("实际账户余额：1530.20", Screens.text(medical, R.id.yibao_shijiyuE_txt));
		assertEquals("个人账户划入", row(ledger, 1, R.id.yibao_type_txt));
	}

	@Test
	public void socialSecurityInputChecks() {
		SocialSecurityActivity form = Screens.open(SocialSecurityActivity.class, null);
		Screens.click(form, R.id.search_btn);
		assertEquals("身份证号不能为空", tip());
		// This ID has 16 digits. It gets past the empty-ID check but fails only after the name
		// check, so an empty ID is checked before the name and the ID format is checked after it.
		type(form, R.id.id_num_edt, "3306021985020234");
		Screens.click(form, R.id.search_btn);
		assertEquals("姓名不能为空", tip());
		type(form, R.id.name_edt, "李四");
		((EditText) form.findViewById(R.id.name_edt)).getText().delete(1, 2);
		assertEquals(View.VISIBLE, form.findViewById(R.id.delete_img).getVisibility());
		Screens.click(form, R.id.search_btn);
		assertEquals("请填写正确的身份证号码", tip());
	}

	@Test
	public void socialServicePointOnTheMap() {
		SocialNetListActivity list = Screens.open(SocialNetListActivity.class, null);
		ListView points = list.findViewById(R.id.train_listView);
		Screens.until(() -> points.getAdapter() != null);
		// The adapter is non-null once loaded, and the list holds exactly the two service points
		// of the data.
		assertEquals(2, points.getCount());
		Screens.tap(points, 0);
		SociaInfoActivity info = Screens.follow(list, SociaInfoActivity.class);
		assertEquals("办理参保登记、缴费基数申报。工作日8:30-17:00。", Screens.text(info, R.id.socia_info_txt));
		Screens.click(info, R.id.right_btn);
		MapView map = Screens.follow(info, SociaNetMapActivity.class).findViewById(R.id.bmapsView);
		// getLatitudeE6 is degrees times one million, so 29995200 is 29.9952 degrees on the first
		// item of the first overlay.
		assertEquals(29995200, ((ItemizedOverlay<?>) map.getOverlays().get(0)).getItem(0).getPoint().getLatitudeE6());
	}

	@Test
	public void scannedCodeListsTheGoodsOfTheChosenKind() {
		// The scanned code arrives as keyWord, and type_index picks the goods kind. 6 is the same
		// index the pharmacy barcode button sends in PriceTest.
		PriceResultActivity result = Screens.open(PriceResultActivity.class,
				new Intent().putExtra("keyWord", "6900000000017").putExtra("type_index", 6));
		ListView goods = result.findViewById(R.id.listView_1);
		Screens.until(() -> goods.getAdapter() != null);
		assertEquals("￥12.50", row(goods, 0, R.id.price_item));
	}

	@Test
	public void priceServerFailureClosesTheLoadingDialog() throws Exception {
		// Replacing life.json with an empty object leaves the price lookup with nothing to find.
		// The failure path must both toast and dismiss its loading dialog.
		Backend.start();
		Data.replace("life.json", "{}");
		Robolectric.buildActivity(PriceResultActivity.class, new Intent().putExtra("keyWord", "油")).setup();
		Screens.until(() -> "对不起，没有该商品信息".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void waterBillAndRememberedNumber() {
		ShuiDianActivity menu = Screens.open(ShuiDianActivity.class, null);
		Screens.click(menu, R.id.shuifei_layout);
		ShuiFeiActivity form = Screens.follow(menu, ShuiFeiActivity.class);
		Screens.click(form, R.id.chaxun_btn);
		// An empty water number is rejected locally. 999 passes that check but has no record, and
		// that failure is reported only after the lookup, hence until.
		assertEquals("您输入的水费号有误，请重新输入", tip());
		type(form, R.id.dianlihao_edt, "999");
		Screens.click(form, R.id.chaxun_btn);
		Screens.until(() -> "信息查询失败，请重试".equals(tip()));
		type(form, R.id.dianlihao_edt, "100200");
		Screens.click(form, R.id.chaxun_btn);
		ShuiFeiDetailActivity detail = next(form, ShuiFeiDetailActivity.class);
		ListView bills = detail.findViewById(R.id.listView);
		Screens.until(() -> bills.getAdapter() != null);
		assertEquals("SX-100200", Screens.text(detail, R.id.name_txt));
		assertEquals("34.80元", row(bills, 0, R.id.feiyong_txt));
		// A new ShuiFeiActivity shows the last number that was queried successfully.
		assertEquals("100200", Screens.text(Screens.open(ShuiFeiActivity.class, null), R.id.dianlihao_edt));
	}

	@Test
	public void gasBill() {
		ShuiDianActivity menu = Screens.open(ShuiDianActivity.class, null);
		Screens.click(menu, R.id.meiqi_layout);
		MeiQiFeiActivity form = Screens.follow(menu, MeiQiFeiActivity.class);
		type(form, R.id.bianhao_edt, "G3001");
		Screens.click(form, R.id.chaxun_btn);
		// The number alone is refused; both number and name are needed before the query runs.
		assertEquals("请输入正确的编号与姓名", tip());
		type(form, R.id.name_edt, "王五");
		Screens.click(form, R.id.chaxun_btn);
		MeiQiDetailActivity detail = next(form, MeiQiDetailActivity.class);
		ListView bills = detail.findViewById(R.id.listView);
		Screens.until(() -> bills.getAdapter() != null);
		assertEquals("用气度数 18", row(bills, 0, R.id.yongshui_txt));
	}

	@Test
	public void electricityNumberBankAndMonthlyFees() {
		ShuiDianActivity menu = Screens.open(ShuiDianActivity.class, null);
		Screens.click(menu, R.id.dianli_layout);
		DianFeiActivity form = Screens.follow(menu, DianFeiActivity.class);
		Screens.click(form, R.id.chaxun_btn);
		assertEquals("您输入的电力号有误，请重新输入", tip());
		type(form, R.id.dianlihao_edt, "D5001");
		Screens.click(form, R.id.chaxun_btn);
		// Here follow is used directly, so the detail screen is started during the click itself,
		// not after a background load.
		DianFeiDetailActivity detail = Screens.follow(form, DianFeiDetailActivity.class);
		assertEquals("电力号：D5001", Screens.text(detail, R.id.name_txt));
		Screens.click(detail, R.id.bank_btn);
		BankSelectorActivity banks = Screens.follow(detail, BankSelectorActivity.class);
		// Row 1 of the bank list is chosen. The selector then starts a new detail screen, so
		// detail is reassigned and the later clicks go to that instance.
		Screens.tap(banks.findViewById(R.id.listview), 1);
		detail = Screens.follow(banks, DianFeiDetailActivity.class);
		assertEquals("扣款银行：中国农业银行", Screens.text(detail, R.id.bank_txt));
		Screens.click(detail, R.id.meiyue_btn);
		Screens.follow(detail, MeiYueActivity.class);
	}

	@Test
	public void outageNoticesOfTheThreeKinds() {
		ShuiDianActivity menu = Screens.open(ShuiDianActivity.class, null);
		// Each tile leads to its own list of notices, and notice returns the first notice in it.
		TingQiDetailActivity power = notice(menu, R.id.tingdian_layout);
		assertEquals("12月20日城南片计划停电", Screens.text(power, R.id.shijian_txt));
		assertEquals("因线路检修，城南片区停电。", row(power.findViewById(R.id.listView), 0, R.id.shijian_txt));
		TingQiDetailActivity water = notice(menu, R.id.tingshui_layout);
		// The water notice joins three fields into one row, separated by newlines.
		assertEquals("影响范围：北海片区\n主要影响用户：北海小区居民\n作业原因：管道改造", row(water.findViewById(R.id.listView), 0, R.id.shijian_txt));
		TingQiDetailActivity gas = notice(menu, R.id.tingqi_layout);
		ListView lines = gas.findViewById(R.id.listView);
		// Only the gas notice waits for its list; the power and water rows are read without
		// waiting.
		Screens.until(() -> lines.getAdapter() != null);
		assertEquals("东湖片停气通知", Screens.text(gas, R.id.shijian_txt));
		assertEquals("影响范围：东湖小区", row(lines, 1, R.id.shijian_txt));
	}

	@Test
	public void parcelTrackingAndUnknownWaybill() {
		KuaidiMainActivity form = Screens.open(KuaidiMainActivity.class, null);
		Screens.click(form, R.id.query);
		assertEquals("请选择物流公司或输入运单号", ShadowToast.getTextOfLatestToast());
		Screens.click(form, R.id.area);
		// The company chooser is a popup window, not an activity. It is reached through the
		// application shadow's latest popup, and row 0 picks the first company.
		Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_listview), 0);
		type(form, R.id.keyword, "SF1000000001");
		Screens.click(form, R.id.query);
		ListView steps = Screens.follow(form, KuaidiSecondActivity.class).findViewById(R.id.listView_1);
		Screens.until(() -> steps.getAdapter() != null);
		assertEquals("已签收", row(steps, 1, R.id.kuaidi_xinxi));
		// For an unknown waybill the result screen still opens, then finishes itself and shows the
		// no-data toast. The test therefore follows it and waits for isFinishing.
		type(form, R.id.keyword, "SF0");
		Screens.click(form, R.id.query);
		KuaidiSecondActivity none = Screens.follow(form, KuaidiSecondActivity.class);
		Screens.until(none::isFinishing);
		assertEquals("抱歉，暂无数据，请重新输入", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the outage list of a tile and its first notice. */
	private static TingQiDetailActivity notice(ShuiDianActivity menu, int tile) {
		// Used three times on the same menu, once per tile. Each call follows the next screen the
		// menu started.
		Screens.click(menu, tile);
		ListView notices = Screens.follow(menu, TingQiActivity.class).findViewById(R.id.listView);
		Screens.until(() -> notices.getAdapter() != null);
		Screens.tap(notices, 0);
		// The detail screen is started by the list's own activity, so that context is the one
		// followed.
		return Screens.follow((Activity) notices.getContext(), TingQiDetailActivity.class);
	}

	/**
	 * Use this instead of a plain follow whenever the start happens after asynchronous work.
	 * peekNextStartedActivity only looks at the start, so follow still finds it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Screens.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Screens.follow(from, screen);
	}

	/**
	 * Reads text from any view tree, including rows built by adapters outside an activity.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
