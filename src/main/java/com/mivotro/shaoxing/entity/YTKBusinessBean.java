/*
 * Read-only record of seven strings: name, discount and times, plus tuijianPhone, tuijianName,
 * tuijianIntr and tuijianAdd. It has no setters and no constructor beyond the default.
 */
package com.mivotro.shaoxing.entity;

public class YTKBusinessBean {
	private String times;
	private String tuijianPhone;
	private String tuijianName;
	private String tuijianIntr;
	private String name;
	private String tuijianAdd;
	private String discount;

	public String getTimes() {
		return times;
	}

	public String getTuijianPhone() {
		return tuijianPhone;
	}

	public String getTuijianName() {
		return tuijianName;
	}

	public String getTuijianIntr() {
		return tuijianIntr;
	}

	public String getName() {
		return name;
	}

	public String getTuijianAdd() {
		return tuijianAdd;
	}

	public String getDiscount() {
		return discount;
	}
}
