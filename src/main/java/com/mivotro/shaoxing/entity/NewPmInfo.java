/*
 * Carries three weather strings with plain getters and setters. Nothing is parsed, so any number
 * in weatherNumber stays text until a caller converts it. toString prints all three.
 */
package com.mivotro.shaoxing.entity;

public class NewPmInfo{
	private String weatherNumber;
	private String weatherType;
	private String weatherHint;
	public String getWeatherNumber() {
		return weatherNumber;
	}
	public void setWeatherNumber(String weatherNumber) {
		this.weatherNumber = weatherNumber;
	}
	public String getWeatherType() {
		return weatherType;
	}
	public void setWeatherType(String weatherType) {
		this.weatherType = weatherType;
	}
	public String getWeatherHint() {
		return weatherHint;
	}
	public void setWeatherHint(String weatherHint) {
		this.weatherHint = weatherHint;
	}
	@Override
	public String toString() {
		return "NewPmInfo [weatherNumber=" + weatherNumber + ", weatherType=" + weatherType + ", weatherHint="
				+ weatherHint + "]";
	}
	
}
