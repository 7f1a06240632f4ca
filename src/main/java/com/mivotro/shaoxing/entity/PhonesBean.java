/*
 * Read-only name and phone pair; TelphoneInfo holds a list of these.
 */
package com.mivotro.shaoxing.entity;

public class PhonesBean {
	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
