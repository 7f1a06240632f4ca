/*
 * Carries one fare String per line, read-only.
 */
package com.mivotro.shaoxing.entity.traffic;

/**
 * 过路费线路
 */
public class LineInfo {
	private String fare;

	public String getFare() {
		return fare;
	}
}
