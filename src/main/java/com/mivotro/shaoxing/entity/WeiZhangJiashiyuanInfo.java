/*
 * Holds a data string and a resultCode string, both read-only.
 */
package com.mivotro.shaoxing.entity;

public class WeiZhangJiashiyuanInfo {
	private String data;
	private String resultCode;

	public String getData() {
		return data;
	}

	public String getResultCode() {
		return resultCode;
	}
}
