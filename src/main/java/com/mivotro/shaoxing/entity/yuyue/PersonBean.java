/*
 * Five read-only String fields; kh and zjhm are kept as text so leading zeros survive, and any
 * missing value is null.
 */
package com.mivotro.shaoxing.entity.yuyue;

/**
 * person-query应答：就诊人信息
 */
public class PersonBean {
	private String kh;	//卡号
	private String zjhm;	//证件号码
	private String klx;	//卡类型
	private String xm;	//姓名
	private String sjhm;	//手机号码

	public String getKh() {
		return kh;
	}

	public String getZjhm() {
		return zjhm;
	}

	public String getKlx() {
		return klx;
	}

	public String getXm() {
		return xm;
	}

	public String getSjhm() {
		return sjhm;
	}
}
