/*
 * Holds one goods record under upper-case property names. N, ID and TYPE are ints that default to
 * 0. NAME1, NAME, PRICE and BUSSNAME are strings kept as given, so any arithmetic on PRICE needs
 * parsing by the caller.
 */
package com.mivotro.shaoxing.entity;

public class GoodsBean {
	private int N; // 编号
	private int ID; // 唯一标志
	private int TYPE;
	private String NAME1; // 类型
	private String NAME; // 商品名
	private String PRICE; // 单价
	private String BUSSNAME; // 商家名

	public int getN() {
		return N;
	}

	public void setN(int n) {
		N = n;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getTYPE() {
		return TYPE;
	}

	public void setTYPE(int tYPE) {
		TYPE = tYPE;
	}

	public String getNAME1() {
		return NAME1;
	}

	public void setNAME1(String nAME1) {
		NAME1 = nAME1;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getPRICE() {
		return PRICE;
	}

	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}

	public String getBUSSNAME() {
		return BUSSNAME;
	}

	public void setBUSSNAME(String bUSSNAME) {
		BUSSNAME = bUSSNAME;
	}

}
