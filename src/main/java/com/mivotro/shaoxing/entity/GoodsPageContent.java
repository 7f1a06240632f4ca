/*
 * Wraps one page's list of GoodsBean; the list stays null if it is never filled.
 */
package com.mivotro.shaoxing.entity;

import java.util.List;

public class GoodsPageContent {
	private List<GoodsBean> content;

	public List<GoodsBean> getContent() {
		return content;
	}
}
