/*
 * Read-only user record marked Serializable. UserHistory is itself Serializable, so the nested
 * records can be serialized with it, provided the list implementation is too. Either list stays
 * null if it is never filled.
 */
package com.mivotro.shaoxing.entity.lottery;

import java.io.Serializable;
import java.util.List;

/** 彩票用户：手机号、姓名、身份证号，投注记录与中奖记录 */
public class LotterUser implements Serializable {
	private String userPhone;
	private String userName;
	private String userCode;
	private List<UserHistory> betHistory;
	private List<UserHistory> winHistory;

	public String getUserPhone() {
		return userPhone;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserCode() {
		return userCode;
	}

	public List<UserHistory> getBetHistory() {
		return betHistory;
	}

	public List<UserHistory> getWinHistory() {
		return winHistory;
	}
}
