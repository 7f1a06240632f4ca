/*
 * Holds ten text values for one record, each with a getter and setter and no other logic, plus a
 * toString that lists them all. Every field starts as null, and the setters store whatever they
 * are given without checking, trimming or requiring a value, so readers of the bean must handle
 * nulls.
 */
package com.mivotro.shaoxing.entity.yuyue;

public class HospitalDetailBean {

	private String yydm; // 医院代码
	private String yymc; // 医院名称
	private String szqy; // 所在区域
	private String yyjb; // 医院级别
	private String yydz; // 医院地址
	private String zxdh; // 咨询电话
	private String cclx; // 乘车路线
	private String yyjj; // 预约简介
	private String wzdz; // 官网地址
	private String tplj; // 图片路径

	public String getYydm() {
		return yydm;
	}

	public void setYydm(String yydm) {
		this.yydm = yydm;
	}

	public String getYymc() {
		return yymc;
	}

	public void setYymc(String yymc) {
		this.yymc = yymc;
	}

	public String getSzqy() {
		return szqy;
	}

	public void setSzqy(String szqy) {
		this.szqy = szqy;
	}

	public String getYyjb() {
		return yyjb;
	}

	public void setYyjb(String yyjb) {
		this.yyjb = yyjb;
	}

	public String getYydz() {
		return yydz;
	}

	public void setYydz(String yydz) {
		this.yydz = yydz;
	}

	public String getZxdh() {
		return zxdh;
	}

	public void setZxdh(String zxdh) {
		this.zxdh = zxdh;
	}

	public String getCclx() {
		return cclx;
	}

	public void setCclx(String cclx) {
		this.cclx = cclx;
	}

	public String getYyjj() {
		return yyjj;
	}

	public void setYyjj(String yyjj) {
		this.yyjj = yyjj;
	}

	public String getWzdz() {
		return wzdz;
	}

	public void setWzdz(String wzdz) {
		this.wzdz = wzdz;
	}

	public String getTplj() {
		return tplj;
	}

	public void setTplj(String tplj) {
		this.tplj = tplj;
	}

	/**
	 * Builds a bracketed name=value list in field declaration order, and an unset field prints as
	 * the text null, so a fresh bean gives "HospitalDetailBean [yydm=null, yymc=null, ...]".
	 */
	@Override
	public String toString() {
		return "HospitalDetailBean [yydm=" + yydm + ", yymc=" + yymc
				+ ", szqy=" + szqy + ", yyjb=" + yyjb + ", yydz=" + yydz
				+ ", zxdh=" + zxdh + ", cclx=" + cclx + ", yyjj=" + yyjj
				+ ", wzdz=" + wzdz + ", tplj=" + tplj + "]";
	}

	
}
