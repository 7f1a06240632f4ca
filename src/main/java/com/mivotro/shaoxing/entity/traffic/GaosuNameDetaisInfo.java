/*
 * Pairs a city String with an id String, both read-only.
 */
package com.mivotro.shaoxing.entity.traffic;

/**
 * 高速站点
 */
public class GaosuNameDetaisInfo {
	private String city;
	private String id;

	public String getCity() {
		return city;
	}

	public String getId() {
		return id;
	}
}
