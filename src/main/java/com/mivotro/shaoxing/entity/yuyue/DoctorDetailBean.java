/*
 * Holds ten String fields, each with a getter and a setter except tc, which can be set but not
 * read back through this class. Because every field is a String, a name-matching reader such as
 * XmlParser can fill all ten, tc included, as long as element names equal the field names exactly.
 */
package com.mivotro.shaoxing.entity.yuyue;

/**
 * doctor-query应答中的doctor：医生详情
 */
public class DoctorDetailBean {
	private String yydm;	//医院代码
	private String ksdm;	//科室代码
	private String ksmc;	//科室名称
	private String ysgh;	//医生工号
	private String ysxm;	//医生姓名
	private String zc;	//职称
	private String xl;	//学历
	private String tc;	//特长
	private String ysjj;	//医生简介
	private String zplj;	//照片路径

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
	public String getZc() {
		return zc;
	}
	public void setZc(String zc) {
		this.zc = zc;
	}
	public String getXl() {
		return xl;
	}
	public void setXl(String xl) {
		this.xl = xl;
	}
	/**
	 * This setter has no matching getter, so the value stays private once set.
	 */
	public void setTc(String tc) {
		this.tc = tc;
	}
	public String getYsjj() {
		return ysjj;
	}
	public void setYsjj(String ysjj) {
		this.ysjj = ysjj;
	}
	public String getZplj() {
		return zplj;
	}
	public void setZplj(String zplj) {
		this.zplj = zplj;
	}
}
