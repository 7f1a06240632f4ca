/*
 * Three read-only String fields, each null until a reader fills it by matching name.
 */
package com.mivotro.shaoxing.entity.yuyue;

/**
 * department-query应答：科室详情
 */
public class KeShiDetailBean {
	private String yydm;	//医院代码
	private String ksmc;	//科室名称
	private String ksjj;	//科室简介

	public String getYydm() {
		return yydm;
	}

	public String getKsmc() {
		return ksmc;
	}

	public String getKsjj() {
		return ksjj;
	}
}
