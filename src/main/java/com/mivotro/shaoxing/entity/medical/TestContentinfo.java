/*
 * Adds three String fields to everything inherited from the parent detail bean, each with a plain
 * getter and setter; values are stored exactly as given, with no validation or conversion.
 */
package com.mivotro.shaoxing.entity.medical;

import com.mivotro.shaoxing.entity.huayan.HuaYanDetailBean;

/**
 * 检验报告单（LisReport）：化验单的基本信息加上申请、审核信息
 */
public class TestContentinfo extends HuaYanDetailBean {
	private String sqrq;	//申请日期
	private String sqrxm;	//申请人
	private String shrxm;	//审核人

	public String getSqrq() {
		return sqrq;
	}

	public void setSqrq(String sqrq) {
		this.sqrq = sqrq;
	}

	public String getSqrxm() {
		return sqrxm;
	}

	public void setSqrxm(String sqrxm) {
		this.sqrxm = sqrxm;
	}

	public String getShrxm() {
		return shrxm;
	}

	public void setShrxm(String shrxm) {
		this.shrxm = shrxm;
	}
}
