/*
 * Serializable, so a whole station can travel in an Intent or Bundle; name and address are text,
 * coordinates are doubles and the two counts are ints, which XmlParser skips because it fills only
 * String fields.
 */
package com.mivotro.shaoxing.entity.traffic;

import java.io.Serializable;

/** 公共自行车站点 */
public class BikeStationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String address;
	private double lat;
	private double lng;
	private int capacity;//车位总数
	private int availBike;//可借车辆数

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public int getCapacity() {
		return capacity;
	}

	public int getAvailBike() {
		return availBike;
	}
}
