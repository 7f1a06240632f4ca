/*
 * All four fields are read-only strings with getters only, so one class serves either reply shape,
 * and fields absent from a reply stay null.
 */
package com.mivotro.shaoxing.entity.huayan;

/**
 * 检验(jyxx)应答：有报告的医院（hospital-list）或一份报告单（jyxx）
 */
public class HuaYanBean {
	private String yydm;	//医院代码
	private String yymc;	//医院名称
	private String bgdlb;	//报告单类别
	private String rowid;	//报告单标识

	public String getYydm() {
		return yydm;
	}

	public String getYymc() {
		return yymc;
	}

	public String getBgdlb() {
		return bgdlb;
	}

	public String getRowid() {
		return rowid;
	}
}
