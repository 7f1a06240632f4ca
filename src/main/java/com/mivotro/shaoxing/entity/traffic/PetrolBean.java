/*
 * Five String fields; lat and lon are text, so map use needs them parsed to numbers first, and
 * TrainTicket reuses this layout unchanged.
 */
package com.mivotro.shaoxing.entity.traffic;

public class PetrolBean {
	private String lat;
	private String phone;
	private String address;
	private String lon;
	private String name;

	public String getLat() {
		return lat;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getLon() {
		return lon;
	}

	public String getName() {
		return name;
	}
}
