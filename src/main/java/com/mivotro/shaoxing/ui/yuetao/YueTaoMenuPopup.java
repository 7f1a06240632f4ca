/*
 * Builds a drop-down menu with three text items and sends the user to a screen chosen by the
 * "yuetaologin" flag in the app's shared preferences. The constructor inflates the layout and
 * points all three items at this object's onClick, so show must be called afterwards to attach the
 * menu to an anchor view. The PopupWindow is created on the first show and reused later. Touching
 * the content or pressing Back dismisses it, and onClick also closes it after handling any item.
 */
package com.mivotro.shaoxing.ui.yuetao;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

/**
 * 越淘卡菜单
 */
public class YueTaoMenuPopup implements View.OnClickListener {

	private View contentView;
	private Activity activity;
	private TextView passwordText, personalText, exitText;
	/**
	 * Refreshed from preferences on each password or personal click rather than read once; it is
	 * only read inside onClick.
	 */
	private boolean loggedIn; // 是否已登录

	/**
	 * Stays null until the first show, which is why onClick checks for null before dismissing.
	 */
	public PopupWindow popupWindow = null;

	public YueTaoMenuPopup(Activity activity) {
		this.activity = activity;
		// Inflated once, so every later show reuses this same view tree and its listeners.
		contentView = activity.getLayoutInflater().inflate(R.layout.layout_yuetao_popup, null);
		initViews();
	}

	private void initViews() {
		passwordText = (TextView) contentView.findViewById(R.id.mima_txt);
		personalText = (TextView) contentView.findViewById(R.id.geren_txt);
		exitText = (TextView) contentView.findViewById(R.id.exit_txt);
		passwordText.setOnClickListener(this);
		personalText.setOnClickListener(this);
		exitText.setOnClickListener(this);
	}

	public void show(View view) {
		if (contentView != null) {
			// Created only once; later calls reuse the window and the touch listener attached
			// here.
			if (popupWindow == null) {
				popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				popupWindow.setOutsideTouchable(true);
				// A touch delivered to the content view turns focus off and dismisses the window;
				// returning true consumes the event.
				popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						popupWindow.setFocusable(false);
						popupWindow.dismiss();
						return true;
					}

				});
			}
			// Focus is turned back on for every show because the touch listener turns it off
			// before dismissing; focus is needed for the Back key listener below to receive
			// events.
			popupWindow.setFocusable(true);
			popupWindow.update();
			// Prevents a second showAsDropDown when show is called while the menu is already
			// visible.
			if (!popupWindow.isShowing()) {
				popupWindow.showAsDropDown(view, 0, 0);
			}
			contentView.setFocusable(true);
			System.out.println("\u8bbe\u7f6e\u76d1\u542c");
			// The content view must be focusable in touch mode to receive key events; the key
			// listener is replaced on every show.
			contentView.setFocusableInTouchMode(true);
			contentView.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean flag = false;
					// Only Back is consumed; other keys return false and pass on to the rest of
					// the key handling.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						flag = true;
					}
					return flag;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// The password and personal items follow the same rule: when the flag is set, open the
		// feature screen, otherwise open the login screen.
		if (v == passwordText) {
			loggedIn = ShaoXingApp.preferences.getBoolean("yuetaologin", false);
			if (loggedIn) {
				Intent intent = new Intent(activity, YueTaoPasswordChangeActivity.class);
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity, YueTaoLoginActivity.class);
				activity.startActivity(intent);
			}

		} else if (v == personalText) {
			loggedIn = ShaoXingApp.preferences.getBoolean("yuetaologin", false);
			if (loggedIn) {
				Intent intent = new Intent(activity, YueTaoGeRenActivity.class);
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity, YueTaoLoginActivity.class);
				activity.startActivity(intent);
			}
		} else if (v == exitText) {
			// Exit only clears the login flag; commit writes it synchronously, so the next click
			// reads false.
			ShaoXingApp.preferencesEditor.putBoolean(
					"yuetaologin", false);
			ShaoXingApp.preferencesEditor.commit(); 
		}
		// Runs after every branch, so tapping any item closes the menu.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
