/*
 * Read-only record of six strings: sex, phone, like, number, times and age. Age and times are
 * text, so numeric use needs parsing.
 */
package com.mivotro.shaoxing.entity;

public class YTKUserBean {
	private String sex;
	private String phone;
	private String like;
	private String number;
	private String times;
	private String age;

	public String getSex() {
		return sex;
	}

	public String getPhone() {
		return phone;
	}

	public String getLike() {
		return like;
	}

	public String getNumber() {
		return number;
	}

	public String getTimes() {
		return times;
	}

	public String getAge() {
		return age;
	}
}
