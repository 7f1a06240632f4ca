/*
 * Five read-only strings for one report; zjrq is kept as text, so any date handling needs parsing
 * by the caller.
 */
package com.mivotro.shaoxing.entity.huayan;

/**
 * 体检(tjxx)应答：一份体检报告
 */
public class TJReportBean {
	private String xm;	//姓名
	private String xb;	//性别
	private String zjjg;	//总检结果
	private String jy;	//建议
	private String zjrq;	//总检日期

	public String getXm() {
		return xm;
	}

	public String getXb() {
		return xb;
	}

	public String getZjjg() {
		return zjjg;
	}

	public String getJy() {
		return jy;
	}

	public String getZjrq() {
		return zjrq;
	}
}
