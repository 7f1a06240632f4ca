/*
 * Six String fields for one entry, read through getters only; goTime, toTime and allTime stay as
 * text, so any time or duration arithmetic needs parsing first.
 */
package com.mivotro.shaoxing.entity.traffic;

/**
 * 火车车次
 */
public class TrainNumBean {
	private String trainSchedule;
	private String startStation;
	private String endStation;
	private String goTime;
	private String toTime;
	private String allTime;

	public String getTrainSchedule() {
		return trainSchedule;
	}

	public String getStartStation() {
		return startStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public String getGoTime() {
		return goTime;
	}

	public String getToTime() {
		return toTime;
	}

	public String getAllTime() {
		return allTime;
	}
}
