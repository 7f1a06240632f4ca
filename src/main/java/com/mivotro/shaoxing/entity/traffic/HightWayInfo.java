/*
 * Holds four String values and a List of LineInfo; getLines returns the stored list itself, so
 * changes through it alter this object, and it is null when unset.
 */
package com.mivotro.shaoxing.entity.traffic;

import java.util.List;

/**
 * 过路费查询结果
 */
public class HightWayInfo {
	private String distance;
	private String fare;
	private String summary;
	private String cartype;
	private List<LineInfo> lines;

	public String getDistance() {
		return distance;
	}

	public String getFare() {
		return fare;
	}

	public String getSummary() {
		return summary;
	}

	public String getCartype() {
		return cartype;
	}

	public List<LineInfo> getLines() {
		return lines;
	}
}
