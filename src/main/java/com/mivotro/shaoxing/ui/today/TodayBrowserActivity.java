/*
 * Shows the web page whose address arrives in the "fromurl" extra, in a WebView with JavaScript,
 * zoom and script-opened windows allowed and password and form saving off; it loads nothing unless
 * the address is http or https.
 */
package com.mivotro.shaoxing.ui.today;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;

/**
 * 今日热点webviewactivity
 */
public class TodayBrowserActivity extends InitHeaderActivity {
	
	private WebView webView;
	
	private String pageUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_today_detail_pl);
		initHeader("今日热点");
		rightButton.setVisibility(View.GONE);
		pageUrl = getIntent().getStringExtra("fromurl");
		webView = (WebView)findViewById(R.id.webView1);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		// 隐藏保存用户名密码等按钮
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSupportZoom(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Dismisses the loading dialog each time a page finishes.
				LoadingDialog.dismiss();
			}
		});

		
		if (isWebUrl(pageUrl)) {
			webView.loadUrl(pageUrl);
		}
	}

	/**
	 * Trims the text, reads its scheme and accepts only http or https in any letter case; null, a
	 * relative address or any other scheme gives false.
	 */
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

}
