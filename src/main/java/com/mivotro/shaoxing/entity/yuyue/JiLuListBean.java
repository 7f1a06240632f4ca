/*
 * Holds thirteen text values for one row with plain getters and setters. It has the same twelve
 * fields as JiLuDetailBean minus hyid, adds zplj, and declares them in a different order, so the
 * toString output of the two classes does not line up field for field. No value is checked here,
 * and a field never set stays null.
 */
package com.mivotro.shaoxing.entity.yuyue;

public class JiLuListBean {
	
	private String yydm;  	 //医院代码
	private String ksdm;  	 //科室代码
	private String ksmc;  	 //科室名称
	private String yymc;  	 //医院名称
	private String yyrq;  	 //预约日期
	private String yysjd;  	 //预约时间段
	private String pbbh;   	 //排班编号
	private String ghdh;   	 //挂号单号
	/**
	 * id and ghdh are independent strings, and nothing in this class ties one to the other, so
	 * either may be set while the other stays null.
	 */
	private String id;     	 //ID
	private String ysxm;     //医生姓名
	private String ysgh;     //医生工号
	private String ghdzt;    //挂号单状态
	private String zplj;     //照片路径
	
	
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
	public String getGhdh() {
		return ghdh;
	}
	public void setGhdh(String ghdh) {
		this.ghdh = ghdh;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getYsxm() {
		return ysxm;
	}
	public void setYsxm(String ysxm) {
		this.ysxm = ysxm;
	}
	public String getYsgh() {
		return ysgh;
	}
	public void setYsgh(String ysgh) {
		this.ysgh = ysgh;
	}
	public String getGhdzt() {
		return ghdzt;
	}
	public void setGhdzt(String ghdzt) {
		this.ghdzt = ghdzt;
	}
	public String getZplj() {
		return zplj;
	}
	public void setZplj(String zplj) {
		this.zplj = zplj;
	}
	/**
	 * After pbbh the fields come out as ghdh, id, ysxm, ysgh, which differs from JiLuDetailBean's
	 * order, and a fresh bean prints every value as null.
	 */
	@Override
	public String toString() {
		return "JiLuListBean [yydm=" + yydm + ", ksdm=" + ksdm + ", ksmc="
				+ ksmc + ", yymc=" + yymc + ", yyrq=" + yyrq + ", yysjd="
				+ yysjd + ", pbbh=" + pbbh + ", ghdh=" + ghdh + ", id=" + id
				+ ", ysxm=" + ysxm + ", ysgh=" + ysgh + ", ghdzt=" + ghdzt
				+ ", zplj=" + zplj + "]";
	}
	
	

	
	
	
}
