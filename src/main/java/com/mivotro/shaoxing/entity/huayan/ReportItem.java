/*
 * Holds nine String fields for one record behind plain getters and setters, and toString prints
 * them; no field is derived from another.
 */
package com.mivotro.shaoxing.entity.huayan;

public class ReportItem {
    /**
     * All fields default to null, because no constructor assigns them; each stays null until its
     * setter is called.
     */
    private  String kh;
    private String klx;
	private String yljgdm;
    private String tjbh;
    private String tjlb;
    private String zjys;
    private String zjrq;
    private String rowid;
	private String yljgmc;
	public String getKh() {
		return kh;
	}
	public void setKh(String kh) {
		this.kh = kh;
	}
	public String getKlx() {
		return klx;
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
	public String getTjbh() {
		return tjbh;
	}
	public void setTjbh(String tjbh) {
		this.tjbh = tjbh;
	}
	public String getTjlb() {
		return tjlb;
	}
	public void setTjlb(String tjlb) {
		this.tjlb = tjlb;
	}
	public String getZjys() {
		return zjys;
	}
	public void setZjys(String zjys) {
		this.zjys = zjys;
	}
	public String getZjrq() {
		return zjrq;
	}
	public void setZjrq(String zjrq) {
		this.zjrq = zjrq;
	}
	public String getRowid() {
		return rowid;
	}
	public void setRowid(String rowid) {
		this.rowid = rowid;
	}
	public String getYljgmc() {
		return yljgmc;
	}
	public void setYljgmc(String yljgmc) {
		this.yljgmc = yljgmc;
	}
	@Override
	public String toString() {
		// Prints the nine fields in alphabetical order, kh first and zjys last, which is not their
		// declaration order; an unset field shows as null.
		return "ReportItem [kh=" + kh + ", klx=" + klx + ", rowid=" + rowid
				+ ", tjbh=" + tjbh + ", tjlb=" + tjlb + ", yljgdm=" + yljgdm
				+ ", yljgmc=" + yljgmc + ", zjrq=" + zjrq + ", zjys=" + zjys
				+ "]";
	}

}
