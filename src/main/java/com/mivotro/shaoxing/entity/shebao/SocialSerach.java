/*
 * Five String fields with getters and no setters, so a reflective filler must supply them; any
 * field left unmatched stays null.
 */
package com.mivotro.shaoxing.entity.shebao;

public class SocialSerach {
	private String type;
	private String moneynum;
	private String canbao;
	private String bianhao;
	private String danwei;

	public String getType() {
		return type;
	}

	public String getMoneynum() {
		return moneynum;
	}

	public String getCanbao() {
		return canbao;
	}

	public String getBianhao() {
		return bianhao;
	}

	public String getDanwei() {
		return danwei;
	}
}
