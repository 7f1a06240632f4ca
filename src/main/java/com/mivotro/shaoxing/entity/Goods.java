/*
 * Pairs a boolean result flag and a sort name with one GoodsPageContent page. toString embeds the
 * page's own toString, or "null" when no page is set.
 */
package com.mivotro.shaoxing.entity;

public class Goods {
	private boolean result;
	private String sortName;
	private GoodsPageContent page;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public GoodsPageContent getPage() {
		return page;
	}

	public void setPage(GoodsPageContent page) {
		this.page = page;
	}

	@Override
	public String toString() {
		return "Goods [result=" + result + ", sortName=" + sortName + ", page=" + page + "]";
	}

}
