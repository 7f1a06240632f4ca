/*
 * Opens the browser screen with a URL extra and checks how a back key press behaves while the web
 * view has page history.
 */
package com.mivotro.shaoxing.main;

import static com.mivotro.shaoxing.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.mivotro.common.ui.BrowserActivity;
import com.mivotro.shaoxing.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-app browser loads the page; back walks the page history before it closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	@Test
	public void backGoesBackInPageHistory() {
		BrowserActivity browser = open(BrowserActivity.class,
				new Intent().putExtra("url", "http://wap.example/a.html").putExtra("webName", "网址"));
		WebView web = (WebView) browser.findViewById(R.id.webviewContent);
		assertEquals("http://wap.example/a.html", shadowOf(web).getLastLoadedUrl());
		// Calls the screen's own client as if a link were tapped. History entries are then pushed
		// directly, so the web view has two pages to go back through.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://wap.example/b.html");
		shadowOf(web).pushEntryToHistory("http://wap.example/a.html");
		shadowOf(web).pushEntryToHistory("http://wap.example/b.html");
		assertTrue(web.canGoBack());
		// With history present, back steps one page back and the screen stays open. Afterwards
		// only one entry is left, so canGoBack turns false.
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(browser.isFinishing());
		assertFalse(web.canGoBack());
	}
}
