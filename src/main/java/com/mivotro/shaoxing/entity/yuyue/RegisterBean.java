/*
 * Three read-only String fields; result is compared as text, and xm and kh stay null when absent.
 */
package com.mivotro.shaoxing.entity.yuyue;

/**
 * basic-query应答：注册前查询的基本信息
 */
public class RegisterBean {
	private String result;	//结果
	private String xm;	//姓名
	private String kh;	//卡号

	public String getResult() {
		return result;
	}

	public String getXm() {
		return xm;
	}

	public String getKh() {
		return kh;
	}
}
