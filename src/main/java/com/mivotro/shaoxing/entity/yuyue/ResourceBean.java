/*
 * Seven read-only String fields; yyzys must be parsed before it is compared with zero or another
 * count, because as strings "10" sorts before "9".
 */
package com.mivotro.shaoxing.entity.yuyue;

/**
 * 号源：doctor-query、department-query应答中的一个resouce
 */
public class ResourceBean {
	private String pbxh;	//排班序号
	private String yyrq;	//预约日期
	private String yysd;	//预约时段
	private String kssj;	//开始时间
	private String jssj;	//结束时间
	private String yyzys;	//剩余号数
	private String ysxm;	//医生姓名

	public String getPbxh() {
		return pbxh;
	}

	public String getYyrq() {
		return yyrq;
	}

	public String getYysd() {
		return yysd;
	}

	public String getKssj() {
		return kssj;
	}

	public String getJssj() {
		return jssj;
	}

	public String getYyzys() {
		return yyzys;
	}

	public String getYsxm() {
		return ysxm;
	}
}
