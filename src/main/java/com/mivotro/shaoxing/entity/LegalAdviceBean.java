/*
 * Holds one legal aid entry. The accessor names differ from the fields behind them: TitleName
 * reads name, Jianjie reads present, and Phone reads telephone. Nothing in this class assigns id.
 */
package com.mivotro.shaoxing.entity;

/**
 *	法律援助信息
 */
public class LegalAdviceBean {
	private  String  id;
	private  String  name;//名称
	private  String  present;//简介
	private  String  telephone;//电话
	private  String  address;//地址
	
	public String getTitleName() {
		return name;
	}
	public void setTitleName(String titleName) {
		this.name = titleName;
	}
	public String getJianjie() {
		return present;
	}
	public void setJianjie(String jianjie) {
		this.present = jianjie;
	}
	public String getPhone() {
		return telephone;
	}
	public void setPhone(String phone) {
		this.telephone = phone;
	}
	public String getId() {
		return id;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	
}
