/*
 * Two read-only String fields; result is text, not a boolean.
 */
package com.mivotro.shaoxing.entity.yuyue;

/**
 * password-forget应答
 */
public class ForgetBean {
	private String result;	//结果
	private String message;	//提示信息

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}
}
