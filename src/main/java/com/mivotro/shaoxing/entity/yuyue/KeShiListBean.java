/*
 * Holds seven text values for one row with getters and setters only. sjksdm and zjbs are stored as
 * plain strings, and nothing here links one row to another, so any grouping or tree built from
 * those values is left to the code that reads the beans. Setters accept any value, including null.
 */
package com.mivotro.shaoxing.entity.yuyue;

public class KeShiListBean {

	private String yydm;   //医院代码
	private String ksdm;   //科室代码
	private String ksmc;   //科室名称
	private String wsjksdm;//微客户端科室代码
	private String sjksdm; //上级科室代码
	private String yymc;   //医院名称
	private String zjbs;   //子结点标识
	
	
	public String getYydm() {
		return yydm;
	}
	public void setYydm(String yydm) {
		this.yydm = yydm;
	}
	public String getKsdm() {
		return ksdm;
	}
	public void setKsdm(String ksdm) {
		this.ksdm = ksdm;
	}
	public String getKsmc() {
		return ksmc;
	}
	public void setKsmc(String ksmc) {
		this.ksmc = ksmc;
	}
	public String getWsjksdm() {
		return wsjksdm;
	}
	public void setWsjksdm(String wsjksdm) {
		this.wsjksdm = wsjksdm;
	}
	public String getSjksdm() {
		return sjksdm;
	}
	public void setSjksdm(String sjksdm) {
		this.sjksdm = sjksdm;
	}
	public String getYymc() {
		return yymc;
	}
	public void setYymc(String yymc) {
		this.yymc = yymc;
	}
	public String getZjbs() {
		return zjbs;
	}
	public void setZjbs(String zjbs) {
		this.zjbs = zjbs;
	}
	
	/**
	 * Prints all seven fields in declaration order, and unset ones show as null.
	 */
	@Override
	public String toString() {
		return "KeShiListBean [yydm=" + yydm + ", ksdm=" + ksdm + ", ksmc="
				+ ksmc + ", wsjksdm=" + wsjksdm + ", sjksdm=" + sjksdm
				+ ", yymc=" + yymc + ", zjbs=" + zjbs + "]";
	}
	
	
	
	
	
	
	
	
}
