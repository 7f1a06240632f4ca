/*
 * Shows the patient's name, phone and card number fetched from the server, and opens the
 * booking-record, favorites, change-phone and change-password screens. It also offers logout
 * behind a confirmation dialog. initViews finds and scales the views, registers this activity as
 * the listener for the five buttons, then starts LoadPersonTask. The task posts an XML query to
 * ShaoXingApp.yyptBaseUrl in the background and parses the reply into a PersonBean. On the UI
 * thread it stores the card number in ShaoXingApp.locationStreet, the key the favorites screen
 * queries by, and fills the text views.
 */
package com.mivotro.shaoxing.ui.registration.person;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.common.view.BaseAlertDialog;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuyue.PersonBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;

/**
 * 个人管理
 */
public class PersonActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private TextView yuyueButton;// 预约记录
	private TextView favoriteButton;// 我的收藏
	private TextView phoneButton;// 修改手机
	private TextView passwordButton;// 修改密码
	private TextView logoutButton;// 注销用户

	private BaseAlertDialog cancelDialog;// 用户注销弹出框
	/**
	 * Set only when logout splits the saved "yuYueUser" value on "&".
	 */
	private String[] accountParts; // 预约用户信息数组
	private TextView nameText, phoneText, cardText;// 姓名、手机号、就诊卡号
	// 布局
	private LinearLayout infoLayout, queryLayout, modifyLayout;
	private TextView spacerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_person);
		initHeader("个人管理");
		initViews();
	}

	// 初始化各个按钮
	private void initViews() {
		nameText = (TextView) findViewById(R.id.name_txt);
		phoneText = (TextView) findViewById(R.id.phone_txt);
		cardText = (TextView) findViewById(R.id.number_txt);
		infoLayout = (LinearLayout) findViewById(R.id.mymsg_layout);
		queryLayout = (LinearLayout) findViewById(R.id.chaxun_layout);
		modifyLayout = (LinearLayout) findViewById(R.id.xiugai_layout);
		yuyueButton = (TextView) findViewById(R.id.yuyue_txt);
		favoriteButton = (TextView) findViewById(R.id.shoucang_txt);
		phoneButton = (TextView) findViewById(R.id.shouji_txt);
		passwordButton = (TextView) findViewById(R.id.mima_txt);
		logoutButton = (TextView) findViewById(R.id.zhuxiao_txt);
		spacerView = (TextView) findViewById(R.id.view1);

		adjustLayout();

		yuyueButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		passwordButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		// Started after the listeners are set, so the buttons work while the patient details are
		// still loading.
		new LoadPersonTask().execute();// 加载就诊人信息
	}

	/**
	 * 调整画面大小
	 */
	private void adjustLayout() {
		// Heights and text sizes are design values scaled by DimenUtil to the device screen.
		infoLayout.getLayoutParams().height = DimenUtil.scaleHeight(500);
		queryLayout.getLayoutParams().height = DimenUtil.scaleHeight(280);
		modifyLayout.getLayoutParams().height = DimenUtil.scaleHeight(280);
		spacerView.getLayoutParams().height = DimenUtil.scaleHeight(120);

		nameText.setTextSize(DimenUtil.scaleDensity(72));
		phoneText.setTextSize(DimenUtil.scaleDensity(36));
		cardText.setTextSize(DimenUtil.scaleDensity(36));
		yuyueButton.setTextSize(DimenUtil.scaleDensity(50));
		phoneButton.setTextSize(DimenUtil.scaleDensity(50));
		favoriteButton.setTextSize(DimenUtil.scaleDensity(50));
		passwordButton.setTextSize(DimenUtil.scaleDensity(50));
		logoutButton.setTextSize(DimenUtil.scaleDensity(50));
		logoutButton.getLayoutParams().height = DimenUtil.scaleHeight(140);
	}

	@Override
	public void onClick(View v) {
		// Compares view identity against the five button fields; any other view is ignored.
		if (v == yuyueButton) {
			// 预约记录
			startActivity(new Intent(this, SearchListActivity.class));
		} else if (v == favoriteButton) {
			// 收藏医生
			startActivity(new Intent(this, MyDoctorSaveActivity.class));
		} else if (v == phoneButton) {
			// 修改手机
			startActivity(new Intent(this, ModPhoneActivity.class));
		} else if (v == passwordButton) {
			// 修改密码
			startActivity(new Intent(this, ModPwdActivity.class));
		} else if (v == logoutButton) {
			// 注销用户
			showLogoutDialog();
		}
	}

	// 注销用户登陆的帐户
	private void showLogoutDialog() {
		// The dialog layout is filled in setupWindow, which wires the cancel and confirm texts.
		cancelDialog = new BaseAlertDialog(PersonActivity.this,
				R.layout.layout_dialog_yueyuquxiao) {
			@Override
			public void setupWindow(Window window) {
				LinearLayout linearLayout = (LinearLayout) window
						.findViewById(R.id.btn_layout);
				TextView title_txt = (TextView) window
						.findViewById(R.id.title_txt);
				TextView content_txt = (TextView) window
						.findViewById(R.id.content_txt);
				TextView cancel_txt = (TextView) window
						.findViewById(R.id.cancel_txt);
				TextView sure_txt = (TextView) window
						.findViewById(R.id.sure_txt);

				title_txt.setTextSize(DimenUtil.scaleDensity(60));
				title_txt.getLayoutParams().height = DimenUtil.scaleHeight(180);
				linearLayout.getLayoutParams().height = DimenUtil
						.scaleHeight(140);
				content_txt.setTextSize(DimenUtil.scaleDensity(50));
				content_txt.setText("是否要注销该账户？");
				cancel_txt.setTextSize(DimenUtil.scaleDensity(50));
				sure_txt.setTextSize(DimenUtil.scaleDensity(50));
				cancel_txt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelDialog.hideDialog();
					}
				});
				sure_txt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Keeps the first "&" field of the saved user, puts a space in the second
						// and "false" in the third, e.g. "a&b&true" becomes "a& &false". If
						// nothing is saved, the dialog just closes and the screen finishes.
						ShaoXingApp.mapReady = false;
						String user = ShaoXingApp.preferences.getString(
								"yuYueUser", null);
						if (user != null) {
							accountParts = user.split("&");
							ShaoXingApp.preferencesEditor.putString(
									"yuYueUser", accountParts[0] + "&" + " "
											+ "&" + "false");
							ShaoXingApp.preferencesEditor.commit();
						}
						cancelDialog.hideDialog();
						finish();
					}
				});
			}
		};
		cancelDialog.showDialog();
	}

	// 加载就诊人信息
	private class LoadPersonTask extends AsyncTask<String, Integer, Object> {
		@Override
		protected Object doInBackground(String... params) {
			return queryPerson(params);
		}

		@Override
		protected void onPreExecute() {
			// The loading dialog shown here is dismissed in onPostExecute whatever the result.
			LoadingDialog.showLoading(PersonActivity.this, null);
			super.onPreExecute();
		}

		protected Object queryPerson(String... params) {
			// 封装参数
			StringBuffer personXml = new StringBuffer();
			// Request body: person-query wrapping hzid from locationDistrict and token from
			// locationCity.
			personXml.append("<person-query>");
			personXml.append("<hzid>" + ShaoXingApp.locationDistrict + "</hzid>");
			personXml.append("<token>" + ShaoXingApp.locationCity + "</token>");
			personXml.append("</person-query>");

			Object object = null;
			// Any failure in the post or the parse is printed and null returned, which leaves the
			// text views unchanged.
			try {
				// 调用接口，获取就诊人信息
				String docXmlResult = ApiClient.postData(personXml.toString(),
						ShaoXingApp.yyptBaseUrl, "utf-8");
				// XML解析
				object = XmlParser.parse(new ByteArrayInputStream(
						docXmlResult.getBytes()), PersonBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		protected void onPostExecute(Object result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			if (result != null) {
				PersonBean personBean = (PersonBean) result;
				// Saved before the views are filled; MyDoctorSaveActivity reads this value as its
				// favorites key.
				ShaoXingApp.locationStreet = personBean.getKh();
				// 设置就诊人信息
				nameText.setText(personBean.getXm());// 姓名
				phoneText.setText(personBean.getSjhm());// 手机号
				// Card type "0" is labeled 社保卡 and anything else, null included, 健康卡; "0".equals
				// keeps a null type from throwing.
				if ("0".equals(personBean.getKlx()))
					cardText.setText(personBean.getKh() + "  社保卡");// 就诊卡号
				else
					cardText.setText(personBean.getKh() + "  健康卡");
			}
		}
	}
}
