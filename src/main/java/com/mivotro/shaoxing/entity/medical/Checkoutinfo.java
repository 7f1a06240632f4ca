/*
 * Mutable entry of eight strings describing one report in a list. Five fields have both getters
 * and setters. kh, klx and tjbh have setters only, so their values can be written but never read
 * back through this class.
 */
package com.mivotro.shaoxing.entity.medical;

/**
 * 报告单列表中的一条（检验、检查、体检共用）
 */
public class Checkoutinfo {
	private String kh;	//卡号
	private String klx;	//卡类型
	private String yljgdm;	//医疗机构代码
	private String bgdh;	//报告单号
	private String bgdlb;	//报告单类别
	/**
	 * Both dates are kept as text, so any date comparison needs parsing first.
	 */
	private String sqrq;	//送检日期
	private String bgrq;	//报告日期
	private String tjbh;	//体检机构

	public void setKh(String kh) {
		this.kh = kh;
	}

	public void setKlx(String klx) {
		this.klx = klx;
	}

	public String getYljgdm() {
		return yljgdm;
	}

	public void setYljgdm(String yljgdm) {
		this.yljgdm = yljgdm;
	}

	public String getBgdh() {
		return bgdh;
	}

	public void setBgdh(String bgdh) {
		this.bgdh = bgdh;
	}

	public String getBgdlb() {
		return bgdlb;
	}

	public void setBgdlb(String bgdlb) {
		this.bgdlb = bgdlb;
	}

	public String getSqrq() {
		return sqrq;
	}

	public void setSqrq(String sqrq) {
		this.sqrq = sqrq;
	}

	public String getBgrq() {
		return bgrq;
	}

	public void setBgrq(String bgrq) {
		this.bgrq = bgrq;
	}

	public void setTjbh(String tjbh) {
		this.tjbh = tjbh;
	}
}
