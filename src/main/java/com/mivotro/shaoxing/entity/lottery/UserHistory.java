/*
 * Serializable, so lists of it can be serialized inside LotterUser. All three values, money
 * included, are strings that need parsing for arithmetic.
 */
package com.mivotro.shaoxing.entity.lottery;

import java.io.Serializable;

/** 投注或中奖记录：彩票类型、以"-"分隔的号码、金额(元) */
public class UserHistory implements Serializable {
	private String lotteryType;
	private String lottery;
	private String money;

	public String getLotteryType() {
		return lotteryType;
	}

	public String getLottery() {
		return lottery;
	}

	public String getMoney() {
		return money;
	}
}
