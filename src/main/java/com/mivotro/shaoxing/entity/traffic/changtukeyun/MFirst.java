/*
 * Holds eleven String fields for one bus run, read and written through getters and setters whose
 * names repeat the field names with their underscores. Neither this class nor ChangTuBean has a
 * method that converts one into the other, so no value passes between them through these classes.
 * Every field is null until set and nothing is validated.
 */
package com.mivotro.shaoxing.entity.traffic.changtukeyun;

/**
 * 第一步实体类
 */
public class MFirst{
	private String Bus_id;		//班次Id
	private String Vehicle_type_name;		//车型
	private String Sale_seat_quantity;		//还可卖多少座位
	private String Bus_start_time;			//班次上车时间
	private String Full_price;				//标票价
	private String Route_id;				//所属线路id
	private String Route_name;				//所属线路名称 
	private String station_id;				//上车站id
	private String station_name;			//上车站名称
	private String Sell_station_id;			
	private String Sell_station_name;		
	
	
	public String getSell_station_id() {
		return Sell_station_id;
	}
	/**
	 * Fields whose names start with a capital letter are assigned without this, because the
	 * lower-case parameter differs from the field and Java names are case-sensitive; station_id
	 * and station_name need this, since their parameters share the field names exactly.
	 */
	public void setSell_station_id(String sell_station_id) {
		Sell_station_id = sell_station_id;
	}
	public String getSell_station_name() {
		return Sell_station_name;
	}
	public void setSell_station_name(String sell_station_name) {
		Sell_station_name = sell_station_name;
	}
	public String getBus_id() {
		return Bus_id;
	}
	public void setBus_id(String bus_id) {
		Bus_id = bus_id;
	}
	public String getVehicle_type_name() {
		return Vehicle_type_name;
	}
	public void setVehicle_type_name(String vehicle_type_name) {
		Vehicle_type_name = vehicle_type_name;
	}
	public String getSale_seat_quantity() {
		return Sale_seat_quantity;
	}
	public void setSale_seat_quantity(String sale_seat_quantity) {
		Sale_seat_quantity = sale_seat_quantity;
	}
	public String getBus_start_time() {
		return Bus_start_time;
	}
	public void setBus_start_time(String bus_start_time) {
		Bus_start_time = bus_start_time;
	}
	public String getFull_price() {
		return Full_price;
	}
	public void setFull_price(String full_price) {
		Full_price = full_price;
	}
	public String getRoute_id() {
		return Route_id;
	}
	public void setRoute_id(String route_id) {
		Route_id = route_id;
	}
	public String getRoute_name() {
		return Route_name;
	}
	public void setRoute_name(String route_name) {
		Route_name = route_name;
	}
	
	public String getStation_id() {
		return station_id;
	}
	public void setStation_id(String station_id) {
		this.station_id = station_id;
	}
	public String getStation_name() {
		return station_name;
	}
	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}
	
	
	
}
