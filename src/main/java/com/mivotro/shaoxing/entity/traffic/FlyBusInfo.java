/*
 * Five String fields with getters only; startTime and price stay as received text, so sorting or
 * totals need parsing by the caller.
 */
package com.mivotro.shaoxing.entity.traffic;

/**
 * 机场巴士班次
 */
public class FlyBusInfo {
	private String start;
	private String end;
	private String startTime;
	private String phone;
	private String price;

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price;
	}
}
