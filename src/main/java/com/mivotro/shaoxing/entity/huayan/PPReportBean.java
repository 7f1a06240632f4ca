/*
 * Holds 23 String fields describing one record, filled by setters and read by getters with no
 * parsing or validation, and rendered as text by toString. Many field names here also appear in
 * PaiPianBean and HuaYanDetailBean. Those are separate types, so values move between them only by
 * copying field by field.
 */
package com.mivotro.shaoxing.entity.huayan;

public class PPReportBean {
    private String bgrxm;
    private String bgsj;
    private String brnl;
    private String brxb;
    private String brxm;
    private String jcmc;
    private String jcbw;
    private String jcjs;
    private String jcks;
    private String jcys;
    private String jysj;
    private String jzlsh;
    private String kh;
    private String klx;
    private String mzzybz;
    /**
     * patientId is the only camelCase field. Its accessors map to a bean property named patientId,
     * while the other fields keep their all-lowercase names.
     */
    private String patientId;
    private String shrxm;
    private String sqks;
    private String studyuid;
    private String yljgdm;
    private String yljgmc;
    private String yxbx;
    private String yxzd;
	/**
	 * The accessors are declared in a different order from the fields, starting with yljgdm. Each
	 * field still has exactly one getter and one setter, so find them by name, not by position.
	 */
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
	public String getJzlsh() {
		return jzlsh;
	}
	public void setJzlsh(String jzlsh) {
		this.jzlsh = jzlsh;
	}
	public String getMzzybz() {
		return mzzybz;
	}
	public void setMzzybz(String mzzybz) {
		this.mzzybz = mzzybz;
	}
	/**
	 * Like every accessor here, these store and return the value unchanged; the class never checks
	 * whether a value is empty.
	 */
	public String getPatientId() {
		return patientId;
	}
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
	public String getSqks() {
		return sqks;
	}
	public void setSqks(String sqks) {
		this.sqks = sqks;
	}
	public String getJcks() {
		return jcks;
	}
	public void setJcks(String jcks) {
		this.jcks = jcks;
	}
	public String getJysj() {
		return jysj;
	}
	public void setJysj(String jysj) {
		this.jysj = jysj;
	}
	public String getBgsj() {
		return bgsj;
	}
	public void setBgsj(String bgsj) {
		this.bgsj = bgsj;
	}
	public String getJcmc() {
		return jcmc;
	}
	public void setJcmc(String jcmc) {
		this.jcmc = jcmc;
	}
	public String getJcjs() {
		return jcjs;
	}
	public void setJcjs(String jcjs) {
		this.jcjs = jcjs;
	}
	public String getYxbx() {
		return yxbx;
	}
	public void setYxbx(String yxbx) {
		this.yxbx = yxbx;
	}
	public String getYxzd() {
		return yxzd;
	}
	public void setYxzd(String yxzd) {
		this.yxzd = yxzd;
	}
	public String getShrxm() {
		return shrxm;
	}
	public void setShrxm(String shrxm) {
		this.shrxm = shrxm;
	}
	public String getBgrxm() {
		return bgrxm;
	}
	public void setBgrxm(String bgrxm) {
		this.bgrxm = bgrxm;
	}
	public String getJcbw() {
		return jcbw;
	}
	public void setJcbw(String jcbw) {
		this.jcbw = jcbw;
	}
	public String getJcys() {
		return jcys;
	}
	public void setJcys(String jcys) {
		this.jcys = jcys;
	}
	public String getYljgmc() {
		return yljgmc;
	}
	public void setYljgmc(String yljgmc) {
		this.yljgmc = yljgmc;
	}
	@Override
	public String toString() {
		// Unlike the accessors, toString follows the field declaration order, with bgrxm first and
		// yxzd last, and prints all 23 values; unset ones show as null.
		return "PPReportBean [bgrxm=" + bgrxm + ", bgsj=" + bgsj + ", brnl="
				+ brnl + ", brxb=" + brxb + ", brxm=" + brxm + ", jcmc="
				+ jcmc + ", jcbw=" + jcbw + ", jcjs=" + jcjs + ", jcks=" + jcks
				+ ", jcys=" + jcys + ", jysj=" + jysj + ", jzlsh=" + jzlsh
				+ ", kh=" + kh + ", klx=" + klx + ", mzzybz=" + mzzybz
				+ ", patientId=" + patientId + ", shrxm=" + shrxm + ", sqks="
				+ sqks + ", studyuid=" + studyuid + ", yljgdm=" + yljgdm
				+ ", yljgmc=" + yljgmc + ", yxbx=" + yxbx + ", yxzd=" + yxzd
				+ "]";
	}
	
}
