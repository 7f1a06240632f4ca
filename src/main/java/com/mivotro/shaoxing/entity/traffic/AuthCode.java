/*
 * Holds three String values, a result code, a cookie and a content, read and written only through
 * plain accessors; nothing checks or converts them, and each stays null until its setter runs.
 */
package com.mivotro.shaoxing.entity.traffic;

/**
 * 高速路况 图像验证码识别返回的值
 */
public class AuthCode {
	private String resultCode;//结果代码
	private String resultCookie;//cookie
	private String resultContent;//结果内容

	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultCookie() {
		return resultCookie;
	}
	public void setResultCookie(String resultCookie) {
		this.resultCookie = resultCookie;
	}
	public String getResultContent() {
		return resultContent;
	}
	public void setResultContent(String resultContent) {
		this.resultContent = resultContent;
	}

	/**
	 * Builds the text by concatenation in declaration order, so an unset field prints as null:
	 * resultCode "0" with the others unset gives AuthCode [resultCode=0, resultCookie=null,
	 * resultContent=null].
	 */
	@Override
	public String toString() {
		return "AuthCode [resultCode=" + resultCode + ", resultCookie="
				+ resultCookie + ", resultContent=" + resultContent + "]";
	}


}
