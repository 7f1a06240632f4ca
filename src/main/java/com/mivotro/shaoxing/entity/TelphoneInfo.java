/*
 * Groups a list of PhonesBean under one id; both fields are read-only.
 */
package com.mivotro.shaoxing.entity;

import java.util.List;

public class TelphoneInfo {
	private String id;
	private List<PhonesBean> phones;

	public String getId() {
		return id;
	}

	public List<PhonesBean> getPhones() {
		return phones;
	}
}
