/*
 * Read-only shop record of name, address, phone and summary. Being Serializable, it can be passed
 * whole, for example as an Intent extra.
 */
package com.mivotro.shaoxing.entity.life.medicalshop;

import java.io.Serializable;

public class MedicalShopBean implements Serializable {
	private String name;
	private String address;
	private String phone;
	private String summary;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getSummary() {
		return summary;
	}
}
