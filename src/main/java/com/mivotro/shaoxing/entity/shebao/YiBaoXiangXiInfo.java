/*
 * Five read-only String fields; XmlParser finds fields by exact, case-sensitive name, so yuE is
 * filled only by an element spelled yuE.
 */
package com.mivotro.shaoxing.entity.shebao;

public class YiBaoXiangXiInfo {
	private String riqi;
	private String xiangmu;
	private String shouru;
	private String zhichu;
	private String yuE;

	public String getRiqi() {
		return riqi;
	}

	public String getXiangmu() {
		return xiangmu;
	}

	public String getShouru() {
		return shouru;
	}

	public String getZhichu() {
		return zhichu;
	}

	public String getYuE() {
		return yuE;
	}
}
