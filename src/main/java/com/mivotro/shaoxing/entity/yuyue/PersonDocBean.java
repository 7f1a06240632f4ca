/*
 * Holds one record made of an int id and ten text values, with getters and setters and no logic.
 * Its fields carry no inline labels and use a different naming style from the other beans in this
 * package, such as docKS and hosDM. isUp is a String, not a boolean, so whatever flag values it
 * holds are chosen by callers and never checked here.
 */
package com.mivotro.shaoxing.entity.yuyue;

public class PersonDocBean {
	
	/**
	 * Being an int, id defaults to 0 on a new bean, so an id of 0 cannot be told apart from one
	 * that was never set.
	 */
	private int id;
	private String cardNum;
	private String userName;
	private String docName;
	private String docKS;
	private String docYY;
	private String docZC;
	private String docGH;
	private String docImg;
	private String hosDM;
	private String isUp;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCardNum() {
		return cardNum;
	}
	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getDocName() {
		return docName;
	}
	public void setDocName(String docName) {
		this.docName = docName;
	}
	public String getDocKS() {
		return docKS;
	}
	public void setDocKS(String docKS) {
		this.docKS = docKS;
	}
	public String getDocYY() {
		return docYY;
	}
	public void setDocYY(String docYY) {
		this.docYY = docYY;
	}
	public String getDocZC() {
		return docZC;
	}
	public void setDocZC(String docZC) {
		this.docZC = docZC;
	}
	public String getDocGH() {
		return docGH;
	}
	public void setDocGH(String docGH) {
		this.docGH = docGH;
	}
	public String getDocImg() {
		return docImg;
	}
	public void setDocImg(String docImg) {
		this.docImg = docImg;
	}
	
	public String getHosDM() {
		return hosDM;
	}
	public void setHosDM(String hosDM) {
		this.hosDM = hosDM;
	}
	
	public String getIsUp() {
		return isUp;
	}
	public void setIsUp(String isUp) {
		this.isUp = isUp;
	}
	
	/**
	 * Prints id as a number and the other fields as text, with unset strings shown as null, e.g. a
	 * fresh bean starts "PersonDocBean [id=0, cardNum=null".
	 */
	@Override
	public String toString() {
		return "PersonDocBean [id=" + id + ", cardNum=" + cardNum
				+ ", userName=" + userName + ", docName=" + docName
				+ ", docKS=" + docKS + ", docYY=" + docYY + ", docZC=" + docZC
				+ ", docGH=" + docGH + ", docImg=" + docImg + ", hosDM="
				+ hosDM + ", isUp=" + isUp + "]";
	}
	
	
	
	
	

}
