/*
 * Read-only record of five strings with getters only; nothing here sets the fields, so they stay
 * null unless filled reflectively.
 */
package com.mivotro.shaoxing.entity;

public class HousKeepDetailBean {
	private String id;
	private String phone;
	private String address;
	private String title;
	private String serviceItem;

	public String getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getTitle() {
		return title;
	}

	public String getServiceItem() {
		return serviceItem;
	}
}
