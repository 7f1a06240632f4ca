/*
 * Keeps short history lists in SharedPreferences as one string per key, with each entry followed
 * by "&". addItem appends an entry and removeItem filters entries out, and both commit the rebuilt
 * string.
 */
package com.mivotro.shaoxing.util;

import com.mivotro.shaoxing.ui.ShaoXingApp;

import java.util.ArrayList;
import java.util.List;

public class HistoryUtil {

	public static void removeItem(String key, String item) {
		List<String> list = new ArrayList<String>();
		String itemlist = ShaoXingApp.preferences.getString(key, null);
		// Only strings containing "&" are edited, and a missing key is left untouched. Every entry
		// equal to item is dropped.
		if (itemlist != null && itemlist.contains("&")) {
			String[] items = itemlist.split("&");
			for (int i = 0; i < items.length; i++) {
				if (!items[i].equals(item)) {
					list.add(items[i]);
				}
			}
			String itemStr = "";
			for (int i = 0; i < list.size(); i++) {
				itemStr += list.get(i).toString() + "&";
			}
			ShaoXingApp.preferencesEditor.putString(key, itemStr);
			ShaoXingApp.preferencesEditor.commit();
		}
	}

	public static void addItem(String key, String item) {

		String itemlist = ShaoXingApp.preferences.getString(key, null);
		if (itemlist != null && itemlist.contains("&")) {
			String[] items = itemlist.split("&");
			// 只保留最新的五项
			if (items.length > 4) {
				boolean flage = false;
				for (int i = 0; i < items.length; i++) {
					if (items[i].equals(item)) {
						flage = true;
						break;
					}
				}
				if (!flage) {
					ShaoXingApp.preferencesEditor.putString(key, items[1]
							+ "&" + items[2] + "&" + items[3] + "&" + items[4]
							+ "&" + item + "&");
				}
			} else {
				String itemStr = "";
				boolean exist = false;
				for (int i = 0; i < items.length; i++) {
					itemStr += items[i] + "&";
					if (items[i].equals(item)) {
						exist = true;
					}
				}
				if (!exist) {
					ShaoXingApp.preferencesEditor.putString(key, itemStr + item
							+ "&");
				}
			}

			ShaoXingApp.preferencesEditor.commit();
		} else {
			ShaoXingApp.preferencesEditor.putString(key, item + "&");
			ShaoXingApp.preferencesEditor.commit();
		}
	}
}
