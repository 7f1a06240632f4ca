/*
 * Six String fields exposed through getters only; every value, numeric-looking or not, stays text,
 * so callers must parse before doing arithmetic, and any field is null when nothing filled it.
 */
package com.mivotro.shaoxing.entity.shebao;

public class JiaoFeiXinXiInfo {
	private String type;
	private String daozhang;
	private String moneynum;
	private String danweijiao;
	private String gerenjiao;
	private String yingjiaotime;

	public String getType() {
		return type;
	}

	public String getDaozhang() {
		return daozhang;
	}

	public String getMoneynum() {
		return moneynum;
	}

	public String getDanweijiao() {
		return danweijiao;
	}

	public String getGerenjiao() {
		return gerenjiao;
	}

	public String getYingjiaotime() {
		return yingjiaotime;
	}
}
