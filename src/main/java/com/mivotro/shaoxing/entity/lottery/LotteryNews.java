/*
 * Title and content of one news item; being Serializable, it can be passed whole between
 * components.
 */
package com.mivotro.shaoxing.entity.lottery;

import java.io.Serializable;

/** 彩票新闻 */
public class LotteryNews implements Serializable {
	private String newsTitle;
	private String newsContent;

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getNewsContent() {
		return newsContent;
	}
}
