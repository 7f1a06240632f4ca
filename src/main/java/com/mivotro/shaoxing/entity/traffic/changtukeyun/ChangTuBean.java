/*
 * Holds the details of one bus run as twenty String fields, each with a getter and setter that
 * store and return the value unchanged. Counts, prices, dates, times and mileage are all kept as
 * text, so any arithmetic or ordering on them needs parsing first. Nothing validates a value, and
 * every field is null until its setter is called.
 */
package com.mivotro.shaoxing.entity.traffic.changtukeyun;

/**
 * 去程
 */
public class ChangTuBean {
	private String busId;//班次id
	private String vehicleTypeName;//班车类型名称
	/**
	 * saleSeatQuantity, totalSeat and internetQuantity are separate strings with no rule tying
	 * them together, and comparing them as text misorders numbers, since "9".compareTo("12") is
	 * positive.
	 */
	private String saleSeatQuantity;//还可卖多少座位
	/**
	 * busDate and busStartTime are kept apart and as plain text, so no format is enforced and a
	 * single departure moment has to be built by combining and parsing both.
	 */
	private String busDate;//班次运行日期
	private String busStartTime;//班次上游开车时间
	/**
	 * fullPrice and halfPrice are set independently and nothing derives one from the other, so a
	 * half price of "10" is never checked against a full price of "20".
	 */
	private String fullPrice;//标票价
	private String halfPrice;//半票价
	private String seatTypeId;
	private String routeId;//所属线路id
	private String routeName;//所属线路名称
	private String busTypeName;//班次类型名称
	/**
	 * stationId, stationName, sellStationId and sellStationName are four independent fields;
	 * setting one pair leaves the other pair unchanged.
	 */
	private String stationId;//乘车站id
	private String stationName;//乘车站名称
	private String internetQuantity;//可售网络票
	private String serialNo;//班次序号
	private String totalSeat;//总座位数
	private String mileage;//里程
	private String proxyId;
	private String sellStationId;//上车站id
	private String sellStationName;//上车站名称
	
	
	
	public String getSellStationId() {
		return sellStationId;
	}
	public void setSellStationId(String sellStationId) {
		this.sellStationId = sellStationId;
	}
	public String getSellStationName() {
		return sellStationName;
	}
	public void setSellStationName(String sellStationName) {
		this.sellStationName = sellStationName;
	}
	public String getBusId() {
		return busId;
	}
	public void setBusId(String busId) {
		this.busId = busId;
	}
	public String getVehicleTypeName() {
		return vehicleTypeName;
	}
	public void setVehicleTypeName(String vehicleTypeName) {
		this.vehicleTypeName = vehicleTypeName;
	}
	public String getSaleSeatQuantity() {
		return saleSeatQuantity;
	}
	public void setSaleSeatQuantity(String saleSeatQuantity) {
		this.saleSeatQuantity = saleSeatQuantity;
	}
	public String getBusDate() {
		return busDate;
	}
	public void setBusDate(String busDate) {
		this.busDate = busDate;
	}
	public String getBusStartTime() {
		return busStartTime;
	}
	public void setBusStartTime(String busStartTime) {
		this.busStartTime = busStartTime;
	}
	public String getFullPrice() {
		return fullPrice;
	}
	public void setFullPrice(String fullPrice) {
		this.fullPrice = fullPrice;
	}
	
	public String getHalfPrice() {
		return halfPrice;
	}
	public void setHalfPrice(String halfPrice) {
		this.halfPrice = halfPrice;
	}
	public String getSeatTypeId() {
		return seatTypeId;
	}
	public void setSeatTypeId(String seatTypeId) {
		this.seatTypeId = seatTypeId;
	}
	public String getRouteId() {
		return routeId;
	}
	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}
	public String getRouteName() {
		return routeName;
	}
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	public String getBusTypeName() {
		return busTypeName;
	}
	public void setBusTypeName(String busTypeName) {
		this.busTypeName = busTypeName;
	}
	public String getStationId() {
		return stationId;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	public String getStationName() {
		return stationName;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public String getInternetQuantity() {
		return internetQuantity;
	}
	public void setInternetQuantity(String internetQuantity) {
		this.internetQuantity = internetQuantity;
	}
	public String getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	public String getTotalSeat() {
		return totalSeat;
	}
	public void setTotalSeat(String totalSeat) {
		this.totalSeat = totalSeat;
	}
	public String getMileage() {
		return mileage;
	}
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
	public String getProxyId() {
		return proxyId;
	}
	public void setProxyId(String proxyId) {
		this.proxyId = proxyId;
	}
	
	

}
