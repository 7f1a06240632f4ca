/*
 * Holds 12 String fields for one record behind plain accessors, and toString prints them. It has
 * kh, klx, yljgdm, rowid and yljgmc in common with ReportItem, but it is an unrelated type with no
 * conversion between the two.
 */
package com.mivotro.shaoxing.entity.huayan;

public class PaiPianBean {
	private String kh;
    private String klx;
	private String yljgdm;
    private String studyuid;
	private String sqks;
    private String jcmc;
	private String bgsj;
	private String yydm;
	private String yymc;
	private String jysj;
	private String rowid;
	private String yljgmc;
	/**
	 * The accessors follow the field declaration order and store or return values unchanged, nulls
	 * included.
	 */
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
	public String getStudyuid() {
		return studyuid;
	}
	public void setStudyuid(String studyuid) {
		this.studyuid = studyuid;
	}
	public String getSqks() {
		return sqks;
	}
	public void setSqks(String sqks) {
		this.sqks = sqks;
	}
	public String getJcmc() {
		return jcmc;
	}
	public void setJcmc(String jcmc) {
		this.jcmc = jcmc;
	}
	public String getBgsj() {
		return bgsj;
	}
	public void setBgsj(String bgsj) {
		this.bgsj = bgsj;
	}
	public String getYydm() {
		return yydm;
	}
	public void setYydm(String yydm) {
		this.yydm = yydm;
	}
	public String getYymc() {
		return yymc;
	}
	public void setYymc(String yymc) {
		this.yymc = yymc;
	}
	public String getJysj() {
		return jysj;
	}
	public void setJysj(String jysj) {
		this.jysj = jysj;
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
		// Prints yydm and yymc first, then the other ten fields in alphabetical order, not in
		// declaration order. A field added later must be placed here by hand, or it will not
		// appear.
		return "PaiPianBean [yydm=" + yydm + ", yymc=" + yymc + ", bgsj="
				+ bgsj + ", jcmc=" + jcmc + ", jysj=" + jysj + ", kh=" + kh
				+ ", klx=" + klx + ", rowid=" + rowid + ", sqks=" + sqks 
				+ ", studyuid=" + studyuid + ", yljgdm=" + yljgdm + ", yljgmc="
				+ yljgmc + "]";
	}
	
	
}
