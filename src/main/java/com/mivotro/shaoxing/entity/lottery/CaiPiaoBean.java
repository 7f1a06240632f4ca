/*
 * All three values are strings, so comparing haotype with LotteryTypes.getType needs a number
 * conversion first.
 */
package com.mivotro.shaoxing.entity.lottery;

/** 开奖信息：彩票类型(LotteryTypes的序号)、期数、以"-"分隔的中奖号码 */
public class CaiPiaoBean {
	private String haotype;
	private String curQiShu;
	private String haoMa;

	public String getHaotype() {
		return haotype;
	}

	public String getCurQiShu() {
		return curQiShu;
	}

	public String getHaoMa() {
		return haoMa;
	}
}
