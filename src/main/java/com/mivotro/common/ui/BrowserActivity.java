/*
 * In-app web browser screen that opens the URL and title passed in its Intent in a WebView,
 * falling back to a fixed home page and title. It has back, forward, refresh and stop buttons.
 * onCreate wires the views and settings, loads only when the network check passes, then sets the
 * header. The inner WebViewClient keeps isLoading, the inherited progress ring and the back and
 * forward button states in step with each page load.
 */
package com.mivotro.common.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mivotro.common.Resources2;
import com.mivotro.common.browser.BaseActivity;

public class BrowserActivity extends BaseActivity {

	private WebView mWebView;
	private ImageButton btnGoBack;
	private ImageButton btnGoForward;
	private ImageButton btnRefresh;
	private ImageButton btnClose;
	private boolean isLoading = false;

	private static final String Home_title = "智慧城市";
	private static final String HOME_URL = "http://wap.smartcity.example/wxcs/hangzhou/csqh.3.jsp";
	private String webNameStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because BaseActivity looks up the progress
		// ring there.
		setContentView(Resources2.Layout.layout_browser);
		super.onCreate(savedInstanceState);
		initView();// 初始化控件
		initSetting();
		if (isNetEnabled()) {
			initData();
		} else {
			openToast("请查看您的网络是否可用!", Toast.LENGTH_SHORT);
		}
		// Runs after initData so the header shows the resolved title; with no network initData is
		// skipped and the title stays empty.
		initHeader(webNameStr, getIntent().getBooleanExtra("isBack", false));
	}

	public void initView() {
		mWebView = (WebView) findViewById(Resources2.Id.webviewContent);
		btnGoBack = (ImageButton) findViewById(Resources2.Id.btnGoBack);
		btnGoForward = (ImageButton) findViewById(Resources2.Id.btnGoForward);
		btnRefresh = (ImageButton) findViewById(Resources2.Id.btnRefresh);
		btnClose = (ImageButton) findViewById(Resources2.Id.btnClose);
	}

	public void initSetting() {
		ButtonClickListener clickListener = new ButtonClickListener();
		// Back and forward start disabled; onPageFinished enables them once history exists.
		btnGoBack.setEnabled(false);
		btnGoBack.setOnClickListener(clickListener);
		btnGoForward.setEnabled(false);
		btnGoForward.setOnClickListener(clickListener);
		btnRefresh.setOnClickListener(clickListener);
		btnClose.setOnClickListener(clickListener);
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		BrowserClient client = new BrowserClient();
		mWebView.setWebViewClient(client);
		mWebView.setDownloadListener(new BrowserDownloadListener());
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(true);// 显示放大缩小 controller
		webSettings.setUseWideViewPort(true);
	};

	public void initData() {
		Intent intent = getIntent();
		String urlStr = intent.getStringExtra("url");
		webNameStr = intent.getStringExtra("webName");
		// A missing or empty url extra falls back to the home page, and a blank or missing title
		// falls back to the home title.
		if ("".equals(urlStr) || urlStr == null) {
			urlStr = HOME_URL;
		}
		if (webNameStr == null || webNameStr.trim().equals("")) {
			webNameStr = Home_title;
		}
		CookieSyncManager.createInstance(BrowserActivity.this);
        cookieManager = CookieManager.getInstance();
        // Any cookie already stored for this URL is written back and synced before the first load.
        String oldCookie = cookieManager.getCookie(urlStr);
        if (oldCookie != null) cookieManager.setCookie(urlStr, oldCookie);
        CookieSyncManager.getInstance().sync();
		mWebView.loadUrl(urlStr);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key steps back in web history; held repeats or an empty
		// history fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class BrowserClient extends WebViewClient {
		private final static String TAG = "BrowserClient";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView rather than handed to an outside browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			isLoading = true;
			openLoading();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			isLoading = false;
			closeLoading();
			// Recomputed after each completed load, so following a link in the page also updates
			// the buttons.
			btnGoForward.setEnabled(view.canGoForward());
			btnGoBack.setEnabled(view.canGoBack());
			// 当 Html 页面加载完成之后回调
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// 当加载网害发生错误时会回调 关闭进度条 弹出toast
			closeLoading();
			openToast("网络加载出错~", Toast.LENGTH_SHORT);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/*
	 * 下载链接
	 */
	private class BrowserDownloadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
			// The download URL goes to whichever app handles ACTION_VIEW with a text/html type,
			// ignoring the reported MIME type and size.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "text/html");
			startActivity(intent);
		}
	}

	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Buttons are told apart by identity against the stored fields; back and forward
			// update both buttons at once instead of waiting for onPageFinished.
			if (view == btnGoBack) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
					btnGoForward.setEnabled(mWebView.canGoForward());
					btnGoBack.setEnabled(mWebView.canGoBack());
				}
			} else if (view == btnGoForward) {
				if (mWebView.canGoForward()) {
					mWebView.goForward();
					btnGoForward.setEnabled(mWebView.canGoForward());
					btnGoBack.setEnabled(mWebView.canGoBack());
				}
			} else if (view == btnRefresh) {
				mWebView.reload();
				btnGoForward.setEnabled(mWebView.canGoForward());
			} else if (view == btnClose) {
				// The close button only stops a load in progress; it does not finish the activity.
				if (isLoading) {
					mWebView.stopLoading();
				}
			}
		}
	}

	/**
	 * 获取Cookie对象
	 */
	 	private CookieManager cookieManager;

}
