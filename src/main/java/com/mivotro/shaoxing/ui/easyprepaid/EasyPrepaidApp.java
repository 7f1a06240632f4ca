package com.mivotro.shaoxing.ui.easyprepaid;

import android.app.Application;

import java.util.List;

/**
 * 易 充 值 - 全 局 变 量 
 */
public class EasyPrepaidApp extends Application {
	public static boolean initialized=false;
	//是否已执行过充值提交操作
	public static boolean rechargeDone=false;
	//是否绑定过借记卡
	public static boolean bankBound=false;
	//上次充值记录的充值金额
	public static String lastRechargeAmount="";
	//充值记录列表
	private List<PrepaidRecord> records=null;
	public static String lastPhoneNumber;
	
	public List<PrepaidRecord> getRecords() {
		return records;
	}
}
