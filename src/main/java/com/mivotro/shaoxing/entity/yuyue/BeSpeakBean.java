/*
 * Three read-only String fields; result is text to be compared as a string, and id is null when
 * absent.
 */
package com.mivotro.shaoxing.entity.yuyue;

/**
 * 通用应答：验证码、注册、预约、取消、修改
 */
public class BeSpeakBean {
	private String result;	//结果
	private String message;	//提示信息
	private String id;	//预约单ID

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getId() {
		return id;
	}
}
