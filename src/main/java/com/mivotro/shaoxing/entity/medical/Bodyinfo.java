/*
 * Mutable report record of five strings, each with a getter and a setter, so it can be filled
 * field by field as well as by mapping.
 */
package com.mivotro.shaoxing.entity.medical;

/**
 * 体检报告（TJReport）
 */
public class Bodyinfo {
	private String brxm;	//姓名
	private String brxb;	//性别
	/**
	 * Age is stored as text, so comparisons or arithmetic on it need parsing first.
	 */
	private String brnl;	//年龄
	private String zjjg;	//总检结果
	private String jy;	//建议

	public String getBrxm() {
		return brxm;
	}

	public void setBrxm(String brxm) {
		this.brxm = brxm;
	}

	public String getBrxb() {
		return brxb;
	}

	public void setBrxb(String brxb) {
		this.brxb = brxb;
	}

	public String getBrnl() {
		return brnl;
	}

	public void setBrnl(String brnl) {
		this.brnl = brnl;
	}

	public String getZjjg() {
		return zjjg;
	}

	public void setZjjg(String zjjg) {
		this.zjjg = zjjg;
	}

	public String getJy() {
		return jy;
	}

	public void setJy(String jy) {
		this.jy = jy;
	}
}
