/*
 * Tests the mobile service hub and its top-up pages, checking the SMS sent through the shadow
 * SmsManager, started intents, toasts, and the easycharge.jsp requests recorded by Backend. hub
 * opens MobileMainActivity, consumes the browser page it starts on opening, and switches to one of
 * three tabs. menu opens a hub button's grid popup and taps a cell. lastSms and ordered read back
 * what was texted and which orders were recorded. Several flows need a second click: the first
 * shows an authorization toast, and the second completes the action.
 */
package com.mivotro.shaoxing.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivotro.common.ui.BrowserActivity;
import com.mivotro.shaoxing.Screens;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.easyprepaid.AutoRechargeActivity;
import com.mivotro.shaoxing.ui.easyprepaid.RechargeActivity;
import com.mivotro.shaoxing.ui.easyprepaid.ShareSinaWeiboActivity;
import com.mivotro.shaoxing.ui.easyprepaid.SmsReplyActivity1;
import com.mivotro.shaoxing.ui.easyprepaid.UpdateBankActivity;
import com.mivotro.shaoxing.ui.easyprepaid.UpdatePwdActivity;
import com.mivotro.shaoxing.ui.mobileservice.MobileMainActivity;
import com.mivotro.shaoxing.ui.mobileservice.ZuixinghuodongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Data;
import standin.Request;

/** 移动服务: the operator hub, 话费易充值 by SMS, voice top-up, Weibo, latest promotions. */
@RunWith(RobolectricTestRunner.class)
public class MobileServiceTest {

	/** The hub on the given tab, as the app list opens it. */
	private static MobileMainActivity hub(int tab) {
		MobileMainActivity hub = Screens.open(MobileMainActivity.class, null);
		// Opening the hub starts the browser page, as hallOpensOperatorPage shows. Consuming it
		// here keeps later getNextStartedActivity calls from returning it.
		shadowOf(hub).getNextStartedActivity(); // 掌上营业厅
		// tab picks one of three tab buttons (0, 1 or 2). Any other value throws
		// ArrayIndexOutOfBoundsException.
		Screens.click(hub, new int[] { R.id.pbf_txt, R.id.pff_txt, R.id.uaf_txt }[tab]);
		return hub;
	}

	/** Opens a grid menu of 话费易充值 and taps one of its cells. */
	private static void menu(Activity hub, int button, int cell) {
		Screens.click(hub, button);
		// The grid is taken from the application's latest popup window, so the clicked button must
		// open a popup containing grid_view.
		Screens.tap((GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.grid_view), cell);
	}

	private static String lastSms() {
		SmsManager sms = SmsManager.getDefault();
		// Joins the destination and the text with a space, giving for example "10086515 CZ50".
		return shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress() + " " + shadowOf(sms).getLastSentTextMessageParams().getText();
	}

	private static boolean ordered(String type, String mobile) {
		// The request list is read under its own monitor while the test polls it. Only
		// easycharge.jsp requests whose type and mobile params both match count.
		synchronized (Backend.received()) {
			for (Request r : Backend.received()) {
				if (r.file().equals("easycharge.jsp") && r.param("type").equals(type) && r.param("mobile").equals(mobile)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles after the positive button so its work has run before lastSms is read.
		Screens.idle();
	}

	@Test
	public void hallOpensOperatorPage() {
		Intent page = shadowOf(Screens.open(MobileMainActivity.class, null)).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("掌上营业厅", page.getStringExtra("webName"));
		assertTrue(page.getStringExtra("url").startsWith("http://wap.zj.10086.cn/"));
	}

	@Test
	public void rechargeSendsAmountAndRecordsOrder() {
		MobileMainActivity hub = hub(1);
		Screens.click(hub, R.id.iv_leftuppicture);
		RechargeActivity recharge = Screens.follow(hub, RechargeActivity.class);
		((EditText) recharge.findViewById(R.id.recharge_number)).setText("50");
		Screens.click(recharge, R.id.recharge_ok_btn);
		// Fifty yuan is texted as CZ50, and the order is recorded with type 2 and the amount in
		// the mobile param.
		assertEquals("10086515 CZ50", lastSms());
		Screens.until(() -> ordered("2", "50"));
	}

	@Test
	public void rechargeAmountOutside10To499IsRefused() {
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		RechargeActivity recharge = Screens.open(RechargeActivity.class, null);
		// Empty input, 9 and 500 each give a toast. The SMS params were cleared first, so a null
		// at the end proves none of them sent anything.
		for (String amount : new String[] { "", "9", "500" }) {
			((EditText) recharge.findViewById(R.id.recharge_number)).setText(amount);
			Screens.click(recharge, R.id.recharge_ok_btn);
			assertEquals(amount.isEmpty() ? "充值金额不能为空!\n" : "您好，本服务单笔充值金额限额为10~499元!\n", ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void rechargeMenu() {
		MobileMainActivity hub = hub(1);
		menu(hub, R.id.iv_middlepicture, 0);
		AutoRechargeActivity auto = Screens.follow(hub, AutoRechargeActivity.class);
		Screens.click(auto, R.id.autorecharge_ok_btn);
		assertEquals("10086515 ZD30", lastSms());
		menu(hub, R.id.iv_middlepicture, 3);
		// Cells 3 and 4 send their SMS only after the confirmation dialog's positive button is
		// clicked.
		confirm();
		assertEquals("10086515 QXZD", lastSms());
		menu(hub, R.id.iv_middlepicture, 4);
		confirm();
		assertEquals("10086515 ZX", lastSms());
		menu(hub, R.id.iv_middlepicture, 1);
		Screens.follow(hub, UpdatePwdActivity.class);
		menu(hub, R.id.iv_middlepicture, 2);
		UpdateBankActivity bank = Screens.follow(hub, UpdateBankActivity.class);
		((EditText) bank.findViewById(R.id.bank_number_edit)).setText("6222021203000123456");
		Screens.click(bank, R.id.bank_ok_imgbtn);
		assertEquals("10086515 KT6222021203000123456", lastSms());
		// Auto top-up is recorded as type 3 with 30, and the bank change as type 1 with the card
		// number.
		Screens.until(() -> ordered("3", "30") && ordered("1", "6222021203000123456"));
	}

	@Test
	public void queriesGoTo10086() {
		MobileMainActivity hub = hub(1);
		// Each of the seven cells texts its code to 10086. Cells 1 and 6 both send 1581.
		String[] codes = { "11", "1581", "1531", "14", "13", "18", "1581" };
		for (int i = 0; i < codes.length; i++) {
			menu(hub, R.id.iv_rightuppicture, i);
			assertEquals("10086 " + codes[i], lastSms());
		}
	}

	@Test
	public void voiceRecharge() {
		MobileMainActivity hub = hub(1);
		menu(hub, R.id.iv_leftdownpicture, 0);
		SmsReplyActivity1 help = Screens.follow(hub, SmsReplyActivity1.class);
		assertEquals("服务简介：", Screens.text(help, R.id.smsreply_title_txt));
		assertTrue(Screens.text(help, R.id.smsreply_content_txt).startsWith("拨打充值热线12590139"));
		menu(hub, R.id.iv_leftdownpicture, 1);
		assertEquals("tel:12590139", shadowOf(hub).getNextStartedActivity().getDataString());
	}

	@Test
	public void followWeibo() {
		MobileMainActivity hub = hub(1);
		Screens.click(hub, R.id.iv_rightdownpicture);
		assertEquals("您还没授权，请先授权!", ShadowToast.getTextOfLatestToast());
		Screens.click(hub, R.id.iv_rightdownpicture);
		Screens.until(() -> "关注成功!".equals(ShadowToast.getTextOfLatestToast()));
		// Setting expires_in to 1 in the "first" preferences makes the stored authorization count
		// as expired. The click after that re-authorizes, and the follow is then reported as
		// already added.
		hub.getSharedPreferences("first", Context.MODE_PRIVATE).edit().putLong("expires_in", 1).commit();
		Screens.click(hub, R.id.iv_rightdownpicture);
		assertEquals("您的授权已经过期，请再次授权!", ShadowToast.getTextOfLatestToast());
		Screens.click(hub, R.id.iv_rightdownpicture);
		Screens.until(() -> "已经添加关注!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareOnWeibo() {
		ShareSinaWeiboActivity share = Screens.open(ShareSinaWeiboActivity.class, null);
		EditText content = (EditText) share.findViewById(R.id.weibo_share_content_edt);
		// new char[121] holds 121 NUL characters, and replacing each one gives 121 characters of
		// "越", which is over the length limit.
		content.setText(new String(new char[121]).replace('\0', '越'));
		Screens.click(share, R.id.weibo_share_sumbit_btn);
		assertEquals("您输入的内容已超过标准,可能导致该微博发送不成功,请精简内容!", ShadowToast.getTextOfLatestToast());
		content.setText("绍兴移动话费易充值，好用！");
		Screens.click(share, R.id.weibo_share_sumbit_btn);
		assertEquals("您还没授权，请先授权!", ShadowToast.getTextOfLatestToast());
		Screens.click(share, R.id.weibo_share_sumbit_btn);
		Screens.until(() -> "微博发送成功!".equals(ShadowToast.getTextOfLatestToast()));
		Screens.click(share, R.id.weibo_share_sumbit_btn);
		// Sending the same text twice in a row is refused.
		assertEquals("连续两次发布的微博不可以重复!", ShadowToast.getTextOfLatestToast());
		// A new share screen shows the bound account name from the earlier authorization.
		share = Screens.open(ShareSinaWeiboActivity.class, null);
		assertEquals("已绑定[越城小王]新浪微博账号", Screens.text(share, R.id.weibo_sina_screenname_txt));
	}

	@Test
	public void latestPromotions() {
		MobileMainActivity hub = hub(2);
		ListView list = (ListView) hub.findViewById(R.id.upvominglistview);
		// Two promotions are listed, and the first image is loaded asynchronously before the row
		// is tapped.
		Screens.until(() -> list.getAdapter().getCount() == 2);
		ImageView image = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.iv_picture);
		Screens.until(() -> image.getDrawable() != null);
		Screens.tap(list, 0);
		ZuixinghuodongActivity detail = Screens.follow(hub, ZuixinghuodongActivity.class);
		assertEquals("存话费送流量", Screens.text(detail, R.id.upactivity_title_txt));
		assertEquals("12月31日前单笔充值满100元，赠送本地流量500M。", Screens.text(detail, R.id.upactivity_content_txt));
		assertEquals("huodong1.png", ((Gallery) detail.findViewById(R.id.activity_gallery)).getAdapter().getItem(0));
	}

	@Test
	public void noPromotions() {
		MobileMainActivity hub = Screens.open(MobileMainActivity.class, null);
		// The data is replaced after the hub opens but before the promotions tab is clicked, so
		// the tab's request gets the empty list.
		Data.replace("mobile.json", "{\"activities\": []}");
		Screens.click(hub, R.id.uaf_txt);
		Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // 正在加载… closes
		assertEquals(0, ((ListView) hub.findViewById(R.id.upvominglistview)).getAdapter().getCount());
	}
}
