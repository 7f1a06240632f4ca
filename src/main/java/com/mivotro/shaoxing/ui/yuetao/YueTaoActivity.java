/*
 * Shows the card screen, with a settings popup on the header's right button and a tappable card
 * image. Each tap on the card reads the saved login flag again. If the flag is set and the network
 * is up, the tap opens the QR scanner. If the flag is set and there is no network, it opens the
 * error screen. If the flag is not set, it opens the login screen. When the flag is already set at
 * creation, LoginTask posts the saved phone and password to login.jsp off the main thread. It then
 * copies the first returned YTKUserBean into static ShaoXingApp fields and into preferences, or
 * refills those fields from preferences if the reply is empty or the request throws.
 */
package com.mivotro.shaoxing.ui.yuetao;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.NetworkUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.YTKUserBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.barcode.CaptureActivity;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: YueTaoActivity
 * @Description: 越淘卡登录二维码扫描
 */
public class YueTaoActivity extends InitHeaderActivity implements View.OnClickListener {
	/**
	 * Last parsed login reply. requestLogin replaces it only when parsing succeeds and returns it
	 * in every case, so a failed request returns the previous list, which starts out empty and
	 * leads handleLoginResult into its fallback branch.
	 */
	private List<Object> userList = new ArrayList<Object>();
	private boolean loggedIn;
	private TextView titleView, bottomView, bgView,koudaiView;
	private ImageView cardImage;
	/**
	 * Created lazily on the first settings tap and reused for later taps.
	 */
	private YueTaoMenuPopup settingsMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yuetao);
		initHeader("越淘卡");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.yuetao_set_img);
		rightButton.setOnClickListener(this);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.view);
		bottomView = (TextView) findViewById(R.id.view2);
		cardImage = (ImageView) findViewById(R.id.card_img);
		bgView = (TextView) findViewById(R.id.bg_img);
		koudaiView = (TextView) findViewById(R.id.koudai_img);

		// Sizes go through DimenUtil with fixed numbers, for example a height of 1060 for the
		// background view, rather than coming only from the layout file.
		bgView.getLayoutParams().height = DimenUtil.scaleHeight(1060);
		koudaiView.getLayoutParams().height = DimenUtil.scaleHeight(815);

		titleView.getLayoutParams().height = DimenUtil.scaleHeight(410);
		bottomView.getLayoutParams().height = DimenUtil.scaleHeight(230);
		
		koudaiView.getLayoutParams().width = DimenUtil.scaleWidth(908);
		bgView.getLayoutParams().width = DimenUtil.scaleWidth(1080);

		cardImage.setOnClickListener(this);
		// The background login runs only when this saved flag is already true, so a user who has
		// never logged in causes no network call here.
		loggedIn = ShaoXingApp.preferences.getBoolean("yuetaologin", false);
		if (loggedIn)
			new LoginTask().execute(new String[0]);
	}

	@Override
	public void onClick(View v) {
		if (v == rightButton) {
			if (settingsMenu == null)
				settingsMenu = new YueTaoMenuPopup(this);
			settingsMenu.show(rightButton);
		}
		else if (v == cardImage) {
			// The flag is read from preferences again rather than reusing the value from
			// initViews, so a change written after creation decides where this tap goes.
			loggedIn = ShaoXingApp.preferences.getBoolean("yuetaologin", false);
			if (loggedIn) {
				if (NetworkUtil.isNetworkAvailable(this)) {
					Intent intent = new Intent(YueTaoActivity.this, CaptureActivity.class);
					intent.putExtra("screen_orientation", false);
					startActivity(intent);
				}
				else {
					Intent intent = new Intent(YueTaoActivity.this, YueTaoErrorActivity.class);
					// With isNet set to true, YueTaoErrorActivity shows its network message
					// instead of the scan-failure message.
					intent.putExtra("isNet", true);
					startActivity(intent);
				}
			}
			else
				startActivity(new Intent(this, YueTaoLoginActivity.class));
		}

	}

	private class LoginTask extends AsyncTask<Object, Integer, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// execute is called with new String[0], so the varargs array really is a String[] and
			// the cast holds; requestLogin does not read it.
			return requestLogin((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread with the list returned from doInBackground, so the static
			// fields and preferences are written there.
			handleLoginResult((List<Object>) result);
		}

		protected List<Object> requestLogin(String... params) {
			String url = ShaoXingApp.ytkInterfaceUrl + "login.jsp";
			HashMap<String, String> p = new HashMap<String, String>();
			// Both credentials default to an empty string when nothing is saved, and the request
			// is still sent.
			p.put("phone", ShaoXingApp.preferences.getString("yuetaophone", ""));
			p.put("password", ShaoXingApp.preferences.getString("yuetaopassword", ""));
			try {
				String jsonString = HttpUtil.request(url, p, "utf-8");
				userList = JsonUtil.parseList(jsonString, YTKUserBean.class);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return userList;
		}

		protected void handleLoginResult(List<Object> result) {
			// A null or empty list sends control to the fallback branch, and only element 0 of a
			// non-empty list is used.
			if (result != null && !result.isEmpty()) {
				YTKUserBean userBean = (YTKUserBean) result.get(0);
				ShaoXingApp.ytkUserName = userBean.getPhone();
				// The app fields take getters with different names, for example getAge into
				// ytkToken. Each value is also saved under a key named after its getter, which is
				// the key the fallback branch reads back.
				ShaoXingApp.ytkToken = userBean.getAge();
				ShaoXingApp.ytkPassword = userBean.getSex();
				ShaoXingApp.ytkCity = userBean.getNumber();
				ShaoXingApp.ytkOrgId = userBean.getTimes();
				ShaoXingApp.ytkDeviceId = userBean.getLike();
				ShaoXingApp.preferencesEditor.putString("yuetaophone", userBean.getPhone());
				ShaoXingApp.preferencesEditor.putString("yuetaoage", userBean.getAge());
				ShaoXingApp.preferencesEditor.putString("yuetaosex", userBean.getSex());
				ShaoXingApp.preferencesEditor.putString("yuetaoid", userBean.getNumber());
				ShaoXingApp.preferencesEditor.putString("yuetaotimes", userBean.getTimes());
				ShaoXingApp.preferencesEditor.putString("yuetaolike", userBean.getLike());
				ShaoXingApp.preferencesEditor.putBoolean("yuetaologin", true);
				// commit writes the values synchronously, together with the login flag that later
				// decides where card taps go.
				ShaoXingApp.preferencesEditor.commit();
			}
			else {
				// Login failed: fall back to the locally stored user data
				ShaoXingApp.ytkUserName = ShaoXingApp.preferences.getString("yuetaophone", "");
				// Each key must match the one written in the success branch. With nothing saved,
				// every field becomes an empty string.
				ShaoXingApp.ytkToken = ShaoXingApp.preferences.getString("yuetaoage", "");
				ShaoXingApp.ytkPassword = ShaoXingApp.preferences.getString("yuetaosex", "");
				ShaoXingApp.ytkCity = ShaoXingApp.preferences.getString("yuetaoid", "");
				ShaoXingApp.ytkOrgId = ShaoXingApp.preferences.getString("yuetaotimes", "");
				ShaoXingApp.ytkDeviceId = ShaoXingApp.preferences.getString("yuetaolike", "");
			}
		}

	}

}
