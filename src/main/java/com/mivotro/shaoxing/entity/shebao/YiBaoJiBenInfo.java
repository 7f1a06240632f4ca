/*
 * Three read-only String fields; a name-matching reader must use exactly shijianyuE, including its
 * case.
 */
package com.mivotro.shaoxing.entity.shebao;

public class YiBaoJiBenInfo {
	private String niandu;
	private String zhifu;
	private String shijianyuE;

	public String getNiandu() {
		return niandu;
	}

	public String getZhifu() {
		return zhifu;
	}

	public String getShijianyuE() {
		return shijianyuE;
	}
}
