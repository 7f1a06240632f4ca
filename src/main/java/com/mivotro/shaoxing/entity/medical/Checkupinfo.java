/*
 * Extends the inherited report fields with two extra String fields, rybq and rych, each read and
 * written through a plain getter and setter pair.
 */
package com.mivotro.shaoxing.entity.medical;

import com.mivotro.shaoxing.entity.huayan.PPReportBean;

/**
 * 检查报告单（RisReport）：拍片报告加上病区、床号
 */
public class Checkupinfo extends PPReportBean {
	private String rybq;	//入院病区
	private String rych;	//入院床号

	public String getRybq() {
		return rybq;
	}

	public void setRybq(String rybq) {
		this.rybq = rybq;
	}

	public String getRych() {
		return rych;
	}

	public void setRych(String rych) {
		this.rych = rych;
	}
}
