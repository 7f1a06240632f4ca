/*
 * Four read-only String fields; token and hzid stay null whenever the reply omits them, so check
 * them before reuse.
 */
package com.mivotro.shaoxing.entity.yuyue;

/**
 * login应答
 */
public class LoginBean {
	private String result;	//结果
	private String message;	//提示信息
	private String token;	//用户凭据
	private String hzid;	//患者标识

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getToken() {
		return token;
	}

	public String getHzid() {
		return hzid;
	}
}
