/*
 * Sends one-way order requests to an easy-charge web endpoint, each on its own new background
 * thread, so callers on the UI thread do not block. Every submit method builds a GET URL with
 * action=order, a fixed numeric type and the device ID from getImei. Types 1 to 3 also append the
 * URL-encoded mobile number. The other types send only the device ID. The response from
 * HttpUtil.request is discarded and any exception is only printed, so callers get no result or
 * failure signal.
 */
package com.mivotro.shaoxing.ui.easyprepaid;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mivotro.common.net.HttpUtil;

import java.net.URLEncoder;

/** Sends order requests of a given type to the easy-charge server, tagged with the device IMEI. */
public class EasyChargeSender {
	/**
	 * Reads the device ID from TelephonyManager, which on Android needs the READ_PHONE_STATE
	 * permission. It is called inside each worker thread, so the lookup runs off the caller's
	 * thread. The value goes into the URL without encoding, and a null ID becomes the text "null"
	 * through string concatenation.
	 */
	public static String getImei(Context context) {
		String imei;
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		imei = mTelephonyMgr.getDeviceId();
		return imei;
	}
	
	/**
	 * Sends type=1 with the given phone number. The method returns as soon as the thread starts,
	 * before the request has been sent.
	 */
	public static void submitMobileOrder1(final Context context, final String tel)
	{
		new Thread() {
			public void run() {
				try {
					// The number is percent-encoded as UTF-8, so "+86 138" becomes "%2B86+138".
					// The plus sign is escaped and the space turns into a plus sign, which keeps
					// the query string well formed.
					String urlString = "http://wap.charge-portal.example/appWebServer/easycharge.jsp?action=order&type=1&imei="+getImei(context)+"&mobile="+URLEncoder.encode(tel, "utf-8");
					HttpUtil.request(urlString, null, "utf-8");
				} catch (Exception e) {
					// This catch covers encoding, device-ID lookup and network failures alike. It
					// only writes to stdout, so the thread simply ends and nothing is retried.
					System.out.println("数据库操作错误" + e.getMessage());
				}
			}
		}.start();
	}
	
	/**
	 * Same request as submitMobileOrder1, but with type=2.
	 */
	public static void submitMobileOrder2(final Context context, final String tel)
	{
		new Thread() {
			public void run() {
				try {
					String urlString = "http://wap.charge-portal.example/appWebServer/easycharge.jsp?action=order&type=2&imei="+getImei(context)+"&mobile="+URLEncoder.encode(tel, "utf-8");
					HttpUtil.request(urlString, null, "utf-8");
				} catch (Exception e) {
					System.out.println("数据库操作错误" + e.getMessage());
				}
			}
		}.start();
	}
	
	
	/**
	 * Same request as submitMobileOrder1, but with type=3.
	 */
	public static void submitMobileOrder3(final Context context, final String tel)
	{
		new Thread() {
			public void run() {
				try {
					String urlString = "http://wap.charge-portal.example/appWebServer/easycharge.jsp?action=order&type=3&imei="+getImei(context)+"&mobile="+URLEncoder.encode(tel, "utf-8");
					HttpUtil.request(urlString, null, "utf-8");
				} catch (Exception e) {
					System.out.println("数据库操作错误" + e.getMessage());
				}
			}
		}.start();
	}
	
	/**
	 * From this type on there is no mobile parameter. The request carries only the type and the
	 * device ID, so no encoding step can fail.
	 */
	public static void submitOrder4(final Context context)
	{
		new Thread() {
			public void run() {
				try {
					String urlString = "http://wap.charge-portal.example/appWebServer/easycharge.jsp?action=order&type=4&imei="+getImei(context);
					HttpUtil.request(urlString, null, "utf-8");
				} catch (Exception e) {
					System.out.println("数据库操作错误" + e.getMessage());
				}
			}
		}.start();
	}
	
	public static void submitOrder5(final Context context)
	{
		new Thread() {
			public void run() {
				try {
					String urlString = "http://wap.charge-portal.example/appWebServer/easycharge.jsp?action=order&type=5&imei="+getImei(context);
					HttpUtil.request(urlString, null, "utf-8");
				} catch (Exception e) {
					System.out.println("数据库操作错误" + e.getMessage());
				}
			}
		}.start();
	}
	
	public static void submitOrder6(final Context context)
	{
		new Thread() {
			public void run() {
				try {
					String urlString = "http://wap.charge-portal.example/appWebServer/easycharge.jsp?action=order&type=6&imei="+getImei(context);
					HttpUtil.request(urlString, null, "utf-8");
				} catch (Exception e) {
					System.out.println("数据库操作错误" + e.getMessage());
				}
			}
		}.start();
	}
	
	public static void submitOrder7(final Context context)
	{
		new Thread() {
			public void run() {
				try {
					String urlString = "http://wap.charge-portal.example/appWebServer/easycharge.jsp?action=order&type=7&imei="+getImei(context);
					HttpUtil.request(urlString, null, "utf-8");
				} catch (Exception e) {
					System.out.println("数据库操作错误" + e.getMessage());
				}
			}
		}.start();
	}
	
	/**
	 * The numbering of these methods goes from 7 to 9, and this one sends type=9.
	 */
	public static void submitOrder9(final Context context)
	{
		new Thread() {
			public void run() {
				try {
					String urlString = "http://wap.charge-portal.example/appWebServer/easycharge.jsp?action=order&type=9&imei="+getImei(context);
					HttpUtil.request(urlString, null, "utf-8");
				} catch (Exception e) {
					System.out.println("数据库操作错误" + e.getMessage());
				}
			}
		}.start();
	}
	
	public static void submitOrder10(final Context context)
	{
		new Thread() {
			public void run() {
				try {
					String urlString = "http://wap.charge-portal.example/appWebServer/easycharge.jsp?action=order&type=10&imei="+getImei(context);
					HttpUtil.request(urlString, null, "utf-8");
				} catch (Exception e) {
					System.out.println("数据库操作错误" + e.getMessage());
				}
			}
		}.start();
	}
	
	public static void submitOrder11(final Context context)
	{
		new Thread() {
			public void run() {
				try {
					String urlString = "http://wap.charge-portal.example/appWebServer/easycharge.jsp?action=order&type=11&imei="+getImei(context);
					HttpUtil.request(urlString, null, "utf-8");
				} catch (Exception e) {
					System.out.println("数据库操作错误" + e.getMessage());
				}
			}
		}.start();
	}
	
	public static void submitOrder12(final Context context)
	{
		new Thread() {
			public void run() {
				try {
					String urlString = "http://wap.charge-portal.example/appWebServer/easycharge.jsp?action=order&type=12&imei="+getImei(context);
					HttpUtil.request(urlString, null, "utf-8");
				} catch (Exception e) {
					System.out.println("数据库操作错误" + e.getMessage());
				}
			}
		}.start();
	}
	
	public static void submitOrder13(final Context context)
	{
		new Thread() {
			public void run() {
				try {
					String urlString = "http://wap.charge-portal.example/appWebServer/easycharge.jsp?action=order&type=13&imei="+getImei(context);
					HttpUtil.request(urlString, null, "utf-8");
				} catch (Exception e) {
					System.out.println("数据库操作错误" + e.getMessage());
				}
			}
		}.start();
	}
	
	public static void submitOrder14(final Context context)
	{
		new Thread() {
			public void run() {
				try {
					String urlString = "http://wap.charge-portal.example/appWebServer/easycharge.jsp?action=order&type=14&imei="+getImei(context);
					HttpUtil.request(urlString, null, "utf-8");
				} catch (Exception e) {
					System.out.println("数据库操作错误" + e.getMessage());
				}
			}
		}.start();
	}
	
	/**
	 * Sends type=15 and is the last of the device-ID-only senders.
	 */
	public static void submitOrder15(final Context context)
	{
		new Thread() {
			public void run() {
				try {
					String urlString = "http://wap.charge-portal.example/appWebServer/easycharge.jsp?action=order&type=15&imei="+getImei(context);
					HttpUtil.request(urlString, null, "utf-8");
				} catch (Exception e) {
					System.out.println("数据库操作错误" + e.getMessage());
				}
			}
		}.start();
	}
}
