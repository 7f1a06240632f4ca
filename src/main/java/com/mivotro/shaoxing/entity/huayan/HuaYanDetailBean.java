/*
 * Holds nine String fields for one record, each written through its setter and read through its
 * getter with no conversion or checks, and toString prints them as one line.
 */
package com.mivotro.shaoxing.entity.huayan;

public class HuaYanDetailBean {
    private String bbmc;
    private String bgdh;
    private String bgdlb;
    private String bgrq;
    private String bgrxm;
    private String brnl;
	private String brxb;
	private String brxm;
	private String cjrq;
	/**
	 * The getters and setters pass values straight through, so null and empty strings are kept
	 * exactly as given.
	 */
	public String getBbmc() {
		return bbmc;
	}
	public void setBbmc(String bbmc) {
		this.bbmc = bbmc;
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
	public String getBgrq() {
		return bgrq;
	}
	public void setBgrq(String bgrq) {
		this.bgrq = bgrq;
	}
	public String getBgrxm() {
		return bgrxm;
	}
	public void setBgrxm(String bgrxm) {
		this.bgrxm = bgrxm;
	}
	public String getBrnl() {
		return brnl;
	}
	public void setBrnl(String brnl) {
		this.brnl = brnl;
	}
	public String getBrxb() {
		return brxb;
	}
	public void setBrxb(String brxb) {
		this.brxb = brxb;
	}
	public String getBrxm() {
		return brxm;
	}
	public void setBrxm(String brxm) {
		this.brxm = brxm;
	}
	public String getCjrq() {
		return cjrq;
	}
	public void setCjrq(String cjrq) {
		this.cjrq = cjrq;
	}
	@Override
	public String toString() {
		// Lists all nine fields in declaration order; an unset field appears as the text null.
		return "HuanYanDetailBean [bbmc=" + bbmc + ", bgdh=" + bgdh
				+ ", bgdlb=" + bgdlb + ", bgrq=" + bgrq + ", bgrxm=" + bgrxm
				+ ", brnl=" + brnl + ", brxb=" + brxb + ", brxm=" + brxm
				+ ", cjrq=" + cjrq + "]";
	}
	
}
