/*
 * Mutable record of five strings: time, title, sphereOfInfluence, mainInfluenceTheUser and reason.
 * Every field has a getter and a setter, so it can be built by hand as well as filled by mapping.
 */
package com.mivotro.shaoxing.entity.life;

public class TingShuiBean {
	/**
	 * Stored as plain text; the setters accept any value, null included.
	 */
	private String time;
	private String title;
	private String sphereOfInfluence;
	private String mainInfluenceTheUser;
	private String reason;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSphereOfInfluence() {
		return sphereOfInfluence;
	}

	public void setSphereOfInfluence(String sphereOfInfluence) {
		this.sphereOfInfluence = sphereOfInfluence;
	}

	public String getMainInfluenceTheUser() {
		return mainInfluenceTheUser;
	}

	public void setMainInfluenceTheUser(String mainInfluenceTheUser) {
		this.mainInfluenceTheUser = mainInfluenceTheUser;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
