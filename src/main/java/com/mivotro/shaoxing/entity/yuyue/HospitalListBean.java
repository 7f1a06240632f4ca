/*
 * Holds six text values per record with plain getters and setters. It shares szqy, yydm, yymc,
 * yyjb and yydz with HospitalDetailBean but carries zplj where that class has tplj, so copying
 * between the two needs an explicit mapping for that field.
 */
package com.mivotro.shaoxing.entity.yuyue;

public class HospitalListBean {

	private String szqy;    //所在区域
	private String yydm;    //医院代码
	private String yymc;    //医院名称
	private String yyjb;    //医院级别
	private String yydz;    //医院地址
	private String zplj;    //照片路径

	public String getSzqy() {
		return szqy;
	}
	public void setSzqy(String szqy) {
		this.szqy = szqy;
	}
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
	public String getZplj() {
		return zplj;
	}
	public void setZplj(String zplj) {
		this.zplj = zplj;
	}

	/**
	 * Output starts with szqy rather than yydm because it follows the declaration order here, and
	 * unset fields print as null.
	 */
	@Override
	public String toString() {
		return "HospitalListBean [szqy=" + szqy + ", yydm=" + yydm + ", yymc="
				+ yymc + ", yyjb=" + yyjb + ", yydz=" + yydz + ", zplj=" + zplj
				+ "]";
	}	
	
	
}
