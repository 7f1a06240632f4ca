/*
 * Walks the pharmacy kind of the price search. First the barcode button's start intent is
 * inspected without opening the scanner. Then a keyword search submitted with the Enter key fills
 * the goods list, and tapping that search in the history screen runs it again. firstGoods waits
 * for the goods adapter and renders row 0 to read its name.
 */
package com.mivotro.shaoxing.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.shaoxing.Screens;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.barcode.CapTXMActivity;
import com.mivotro.shaoxing.ui.life.wujia.PriceActivity;
import com.mivotro.shaoxing.ui.life.wujia.PriceSearchActivity;
import com.mivotro.shaoxing.ui.life.wujia.PriceSearchHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 物价查询: keyword search in the chosen kind, its history, the barcode button (needs the scanner to compile). */
@RunWith(RobolectricTestRunner.class)
public class PriceTest {

	@Test
	public void pharmacyGoodsByKeywordHistoryAndBarcode() {
		PriceSearchActivity kinds = Screens.open(PriceSearchActivity.class, null);
		Screens.click(kinds, R.id.yaodian_layout);
		PriceActivity price = Screens.follow(kinds, PriceActivity.class);
		Screens.click(price, R.id.btn_tiaoxingma);
		// getNextStartedActivity removes the scanner intent from the queue, so the later follow
		// calls find the history screen and not the scanner.
		Intent scan = shadowOf(price).getNextStartedActivity();
		assertEquals(CapTXMActivity.class.getName(), scan.getComponent().getClassName());
		// The default of 0 would show up if the extra were missing, so 6 proves the pharmacy kind
		// was passed on.
		assertEquals(6, scan.getIntExtra("type_index", 0));
		Screens.click(price, R.id.ticket_search_btn);
		EditText keyword = price.findViewById(R.id.ticket_search_edt);
		keyword.setText("阿莫西林");
		// Only a key-down Enter event is sent, and that alone submits the keyword.
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("阿莫西林胶囊0.25g*24粒", firstGoods(price));

		// The history screen now lists the keyword submitted above as its row 0.
		Screens.click(price, R.id.ticket_search_btn);
		PriceSearchHistoryActivity history = Screens.follow(price, PriceSearchHistoryActivity.class);
		ListView searches = history.findViewById(R.id.train_listView);
		// The click goes to the text view inside a freshly rendered row, not to a list item click,
		// because that view is where the row's listener sits.
		searches.getAdapter().getView(0, null, searches).findViewById(R.id.pup_item_txt).performClick();
		PriceActivity again = Screens.follow(history, PriceActivity.class);
		assertEquals("阿莫西林胶囊0.25g*24粒", firstGoods(again));
	}

	private static String firstGoods(PriceActivity price) {
		ListView goods = price.findViewById(R.id.listView_1);
		Screens.until(() -> goods.getAdapter() != null);
		return ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.goods_item)).getText().toString();
	}
}
