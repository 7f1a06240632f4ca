/*
 * Holds one record's five String values; with no setters or constructor, these private fields can
 * only be filled reflectively, for instance by XmlParser matching element names to field names.
 */
package com.mivotro.shaoxing.entity.police;

/** 一条违章记录 */
public class PoliceDetails {
	private String idate;//违章时间
	private String iaddress;//违章地点
	private String iaction;//违章行为
	private String istate;//处理状态
	private String cjjg;//采集机关

	public String getIdate() {
		return idate;
	}

	public String getIaddress() {
		return iaddress;
	}

	public String getIaction() {
		return iaction;
	}

	public String getIstate() {
		return istate;
	}

	public String getCjjg() {
		return cjjg;
	}
}
