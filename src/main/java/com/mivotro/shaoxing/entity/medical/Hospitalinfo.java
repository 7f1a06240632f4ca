/*
 * Holds three String values for one entry; jgdm and jgmc have a getter and a setter, while jgjc
 * has only a setter in this class.
 */
package com.mivotro.shaoxing.entity.medical;

/**
 * 医疗机构（Hospital服务的HospitalList）
 */
public class Hospitalinfo {
	private String jgdm;	//机构代码
	private String jgjc;	//机构简称
	private String jgmc;	//机构名称

	public String getJgdm() {
		return jgdm;
	}

	public void setJgdm(String jgdm) {
		this.jgdm = jgdm;
	}

	public void setJgjc(String jgjc) {
		this.jgjc = jgjc;
	}

	public String getJgmc() {
		return jgmc;
	}

	public void setJgmc(String jgmc) {
		this.jgmc = jgmc;
	}
}
