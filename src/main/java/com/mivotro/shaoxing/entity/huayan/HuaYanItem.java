/*
 * Holds six String fields for one item, written through setters and read through getters without
 * conversion, and toString prints them as one line.
 */
package com.mivotro.shaoxing.entity.huayan;

public class HuaYanItem {
	private String ckz;
	private String jczbdm;
	private String jczbjg;
	private String jczbmc;
	private String jldw;
	private String ycts;
	/**
	 * No constructor is declared, so the default one leaves all six fields null until their
	 * setters run.
	 */
	public String getCkz() {
		return ckz;
	}
	public void setCkz(String ckz) {
		this.ckz = ckz;
	}
	
	
	public String getJczbdm() {
		return jczbdm;
	}
	public void setJczbdm(String jczbdm) {
		this.jczbdm = jczbdm;
	}
	public String getJczbjg() {
		return jczbjg;
	}
	public void setJczbjg(String jczbjg) {
		this.jczbjg = jczbjg;
	}
	public String getJczbmc() {
		return jczbmc;
	}
	public void setJczbmc(String jczbmc) {
		this.jczbmc = jczbmc;
	}
	public String getJldw() {
		return jldw;
	}
	public void setJldw(String jldw) {
		this.jldw = jldw;
	}
	public String getYcts() {
		return ycts;
	}
	public void setYcts(String ycts) {
		this.ycts = ycts;
	}
	@Override
	public String toString() {
		// Prints all six fields in declaration order; null ones show as the text null.
		return "HuanYanItem [ckz=" + ckz + ", jczbdm=" + jczbdm + ", jczbjg="
				+ jczbjg + ", jczbmc=" + jczbmc + ", jldw=" + jldw + ", ycts="
				+ ycts + "]";
	}
	
	
	
}
