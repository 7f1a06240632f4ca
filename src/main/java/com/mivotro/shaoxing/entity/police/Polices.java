/*
 * Groups four String values for one vehicle with an array of PoliceDetails records; getIllegal
 * returns that array itself, and it is null until something fills it.
 */
package com.mivotro.shaoxing.entity.police;

/** 违章查询：车辆信息及其违章记录 */
public class Polices {
	private String hphm;//号牌号码
	private String hpzl;//号牌种类
	private String syr;//所有人
	private String clzt;//车辆状态
	private PoliceDetails[] illegal;//违章记录

	public String getHphm() {
		return hphm;
	}

	public String getHpzl() {
		return hpzl;
	}

	public String getSyr() {
		return syr;
	}

	public String getClzt() {
		return clzt;
	}

	public PoliceDetails[] getIllegal() {
		return illegal;
	}
}
