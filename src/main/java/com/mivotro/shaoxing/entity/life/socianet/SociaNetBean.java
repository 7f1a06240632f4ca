/*
 * Read-only place record with name, address and info, plus lan and lon, which are kept as strings
 * and need parsing before numeric use.
 */
package com.mivotro.shaoxing.entity.life.socianet;

public class SociaNetBean {
	private String name;
	private String address;
	private String info;
	private String lan;
	private String lon;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getInfo() {
		return info;
	}

	public String getLan() {
		return lan;
	}

	public String getLon() {
		return lon;
	}
}
