/*
 * Gathers the fixed web addresses the app opens or queries as public static constants, so other
 * classes use them by name instead of repeating the strings. Most are literals. pM25 is built from
 * ShaoXingApp.adminInterfaceUrl when this class is initialized. linBaseUrl is not final, so any
 * code may reassign it at run time.
 */
package com.mivotro.shaoxing.entity;

import com.mivotro.shaoxing.ui.ShaoXingApp;

public class HttpList {
	
	 public static final String HuoChe="http://admin.appvendor.example/wisdomShaoXin/getRoute.html";
	 //手机掌厅
	 public static final String HAND_SHOP="http://wap.zj.10086.cn/wapsimple/index_notlogin.jsp?" +
			"tranfer=0&&token=&userid=&pt=wap&mobile=&area=440500&version=5&columnid=7420" +
			"&resid=SZJ02266192201207251103180421&screenwidth=320";
	 public final static String huiLife="http://wap.zjicity.com/go/shaoxing.html";
	 
	 //交费
	 public static final String JiaoFei="http://admin.appvendor.example/wisdomShaoXin/interface/payment_shebao.jsp";
	 
	 //医保余额查询
	  public static final String YiBaoJiBen="http://admin.appvendor.example/wisdomShaoXin/interface/medical_shebao.jsp";
	  //医保余额查询详细
	  public static final String YiBaoXiangXi="http://admin.appvendor.example/wisdomShaoXin/interface/medical_detail_shebao.jsp";
	  
	  //社保
	  public final static String SheBao="http://admin.appvendor.example/wisdomShaoXin/interface/shebao.jsp";
	  //网点
	  public final static String NetSheBao="http://admin.appvendor.example/wisdomShaoXin/getSecurityPointByArea.html";
	  
  	/**
  	 * The backurl query value is already percent-encoded, so the string must be used as is and not
  	 * encoded a second time.
  	 */
  	public final static String exam_Http="http://203.0.113.9:8084/ecity/aiGaoFenAction.do?method=index&sticket=&areacode=330600&portaltype=1&columnid=&ext=&version=3&usessionid=&ua=&resourceid=SV330000000100&backurl=http%3A%2F%2Fshaoxing.wxcs.cn%2Fsearch%2FsearchAll";
  	
  	public final static String xinHeQiao="http://wap.newkq.com/";
  	public final static String sx19Lou="http://shaoxing.19lou.com/wap/";
	
	//论坛
	public final static String sxlunTan="http://bbs.shaoxing.com.cn/m/";//绍兴论坛
	public final static String sxSunNet="http://www.sun0575.com/m/";//阳光网
	public final static String shangYu="http://wap.0575bbs.com/";//上虞论坛
	
	//积分抽奖
	public static final String lotteryBaseUrl = "http://203.0.113.7:8088/zhihuinb/";
	
	public static final String worldCup_Http = "http://sx.appvendor.example/wap/hw/sjb/";
	
	//天气 pm2.5
	public static final String pM25=ShaoXingApp.adminInterfaceUrl+"weather_getPoint.jsp";
	
	public static final String urbenUrl="http://admin.appvendor.example/wisdomShaoXin/getRoadCondition.html";
	
	/**
	 * Shared mutable static state ending in a slash, so readers append relative paths directly,
	 * and a reassignment changes the base for every later reader.
	 */
	public static String linBaseUrl = "http://admin.appvendor.example/wisdomShaoXin/";

}
