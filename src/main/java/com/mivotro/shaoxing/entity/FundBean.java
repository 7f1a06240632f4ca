/*
 * Read-only holder of nine String fields, from account and bank numbers to name and company. Its
 * fields are private, it has no setters and only a default constructor, so values can only arrive
 * through reflection, such as Gson's mapping.
 */
package com.mivotro.shaoxing.entity;

public class FundBean {
	private String accountNum;
	private String bankNum;
	private String leiJi;
	private String yingJiao;
	private String money;
	private String monthFee;
	private String daiKuan;
	private String name;
	private String company;

	public String getAccountNum() {
		return accountNum;
	}

	public String getBankNum() {
		return bankNum;
	}

	public String getLeiJi() {
		return leiJi;
	}

	public String getYingJiao() {
		return yingJiao;
	}

	public String getMoney() {
		return money;
	}

	public String getMonthFee() {
		return monthFee;
	}

	public String getDaiKuan() {
		return daiKuan;
	}

	public String getName() {
		return name;
	}

	public String getCompany() {
		return company;
	}
}
