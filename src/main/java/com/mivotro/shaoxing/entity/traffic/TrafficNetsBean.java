/*
 * Six String fields with getters; every field except lat also has a setter, so lat can only be
 * filled reflectively. TrafficStationBean extends this class without additions, so any change here
 * reaches both.
 */
package com.mivotro.shaoxing.entity.traffic;

public class TrafficNetsBean {
	private String name;
	private String lon;
	private String address;
	private String lat;
	private String lan;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLat() {
		return lat;
	}

	public String getLan() {
		return lan;
	}

	public void setLan(String lan) {
		this.lan = lan;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
