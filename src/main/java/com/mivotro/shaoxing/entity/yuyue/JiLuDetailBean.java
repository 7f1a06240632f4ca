/*
 * Holds thirteen text values for one record, all exposed through getters and setters with no
 * validation, defaults or conversion. Values such as yyrq and yysjd stay plain strings, so any
 * date or period format is fixed by whoever fills the bean, not enforced here. No equals or
 * hashCode is defined, so two beans with identical values compare unequal and do not match as map
 * keys.
 */
package com.mivotro.shaoxing.entity.yuyue;

public class JiLuDetailBean {
	
	private String yydm;   		//医院代码
	private String ksdm;   		//科室代码
	private String ksmc;   		//科室名称
	private String yymc;   		//医院名称
	private String yyrq;   		//预约日期
	private String yysjd;  		//预约时间段
	private String pbbh;   		//排班编号
	private String ysgh;   		//医生工号
	private String ysxm;   		//医生姓名
	private String hyid;   		//会员ID
	/**
	 * Kept as a String, so a missing value is null rather than zero, unlike the int id in
	 * PersonDocBean.
	 */
	private String id;     		//ID
	private String ghdh;   		//挂号单号
	private String ghdzt;  		//挂号单状态
	
	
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
	public String getYymc() {
		return yymc;
	}
	public void setYymc(String yymc) {
		this.yymc = yymc;
	}
	public String getYyrq() {
		return yyrq;
	}
	public void setYyrq(String yyrq) {
		this.yyrq = yyrq;
	}
	public String getYysjd() {
		return yysjd;
	}
	public void setYysjd(String yysjd) {
		this.yysjd = yysjd;
	}
	public String getPbbh() {
		return pbbh;
	}
	public void setPbbh(String pbbh) {
		this.pbbh = pbbh;
	}
	public String getYsgh() {
		return ysgh;
	}
	public void setYsgh(String ysgh) {
		this.ysgh = ysgh;
	}
	public String getYsxm() {
		return ysxm;
	}
	public void setYsxm(String ysxm) {
		this.ysxm = ysxm;
	}
	public String getHyid() {
		return hyid;
	}
	public void setHyid(String hyid) {
		this.hyid = hyid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGhdh() {
		return ghdh;
	}
	public void setGhdh(String ghdh) {
		this.ghdh = ghdh;
	}
	public String getGhdzt() {
		return ghdzt;
	}
	public void setGhdzt(String ghdzt) {
		this.ghdzt = ghdzt;
	}
	/**
	 * Lists every field in declaration order, and a field never set shows as the text null.
	 */
	@Override
	public String toString() {
		return "JiLuDetailBean [yydm=" + yydm + ", ksdm=" + ksdm + ", ksmc="
				+ ksmc + ", yymc=" + yymc + ", yyrq=" + yyrq + ", yysjd="
				+ yysjd + ", pbbh=" + pbbh + ", ysgh=" + ysgh + ", ysxm="
				+ ysxm + ", hyid=" + hyid + ", id=" + id + ", ghdh=" + ghdh
				+ ", ghdzt=" + ghdzt + "]";
	}
	
	
	
	
	

}
