/*
 * Holds process-wide static state read and written by the activities: screen metrics, the
 * SharedPreferences with its single editor, session and query values, location defaults and
 * service endpoints. onCreate fills the metrics, opens preferences under prefsName, creates a
 * folder on external storage and initializes the map SDK's BMapManager. SearchActivity and
 * SplashActivity use preferences and preferencesEditor directly, and Application.onCreate runs
 * before any activity, so both are set by then.
 */
package com.mivotro.shaoxing.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

import java.io.File;
import java.util.List;

/**
 * 功能：应用程序设置类
 */
public class ShaoXingApp extends Application{
	/** 配置管理器 */
	public static SharedPreferences preferences;
	/**
	 * One shared editor. Values put from different screens sit in the same pending batch until any
	 * caller commits.
	 */
	public static SharedPreferences.Editor preferencesEditor;
	public static List<String> cachedNames;
	public static boolean mapReady = false;
	/** 以下设置屏幕相关属性 */
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static int screenDensityDpi = 160;
	public static float screenDensity = 1f;
	public static float fontScale = 0.58f;
	
	/** 以下配置SD卡信息 */
	public static String sdDataDir = "/mnt/sdcard/appvendor/shaoxing/";
	
	public static boolean debugEnabled = false;
	/** 以下配置SharedPreferences属性 */
	public static String prefsName = "shaoxing_data";
	
	public static int pageSize = 40;
	
	/** 以下配置数据接口网络访问地址 */
	public static String webServiceUrl = "http://ws.portal-service.example/";
	public static String portalUrl = "http://10.175.0.207:7001/portal/";
	public static String carrierName = "sample_carrier";
	public static String serviceSecret = "YOUR_SERVICE_SECRET";
	
	public static String userId = "";
	public static String userToken = "";
	public static String userName = "";
	public static String userPhone = "";
	public static String verifyText = "";
	public static String hospitalCode = "";
	public static String reportNo = "";
	public static String reportDate = "";
	public static String reportId = "";
	
	/** 以下设置默认可查询的日期范围  */
	public static String minDate = "1900-01-01";//yyyy-MM-dd
	public static String maxDate = "3000-12-12";//yyyy-MM-dd
	
	public static String trafficWarning = "无线绍兴提醒您：城市道路，请注意安全";
	public static String weatherWarning = "无线绍兴提醒您：天气变化，请注意保暖";
	
	/** 以下设置后台管理接口访问地址 */
	public static String adminInterfaceUrl = "http://admin.app-backend.example/wisdomShaoXin/interface/";
	public static String cityCode = "";
	/* 百度地图管理类 */
	public static BMapManager mapManager = null;
	public static String cityName = "绍兴";
	/** 默认的经纬度 */
	public static double defaultLatitude = 29.995219;
	public static double defaultLongitude = 120.588423;
	
	/**
	 * Starts equal to the default coordinates.
	 */
	public static double currentLatitude = 29.995219;
	public static double currentLongitude = 120.588423;
	
	public static String locationName = "";
	public static String locationAddress = "";
	public static String locationCity = "";
	public static String locationDistrict = "";
	public static String locationStreet = "";
	public static String locationPoi = "";
	
	public static String yyptBaseUrl = "http://203.0.113.37/yyptapp";
    public static String yyptServiceUrl = yyptBaseUrl + "/";
    public static String hospitalName = "";
    public static String bookingId = "";
    public static String bookingDate = "";
    public static String bookingTime = "";
    public static String departureStation = "";
    public static String arrivalStation = "";
    public static String ticketType = "";
    public static String passengerName = "";
    public static String passengerId = "";
    public static String yyptTestUrl = "http://192.168.2.126/yyptapp/";
    
    public static String cardNumber = "";
	public static String cardPassword = "";
	public static String cardType = "";
	public static String cardBalance = "";
	public static String lastQueryCity = "";
	public static String lastQueryStop = "";
    
	/** 当前选中的应用名称 */
	public static String selectedAppName = "";
	
	public static int unreadCount = 0;
	public static boolean isLoggedIn = false;
	public static boolean isNotifyEnabled = false;
	public static boolean isLocationEnabled = false;
	public static boolean isUpdateChecked = false;
	public static boolean isFirstLaunch = false;
	
	public static String lastError = "";
	public static String lastMessage = "";
	public static boolean isSoundEnabled = true;
	
	/** 翼停客接口地址 */
	public static String ytkInterfaceUrl = "http://admin.app-backend.example/ytk/interface/";
	public static String ytkUserName = "";
	public static String ytkPassword = "";
	public static String ytkToken = "";
	public static String ytkCity = "";
	public static String ytkOrgId = "";
	public static String ytkDeviceId = "";
	
	@Override
	public void onCreate() {
		super.onCreate();
		//初始化屏幕参数
		initScreenMetrics();
		//SharedPreferences
		preferences = getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		//创建数据文件夹
		File sdDir = new File(Environment.getExternalStorageDirectory() + "/appvendor");
		if (!sdDir.exists()) {
			sdDir.mkdir();
		}
		//检查并初始化地图环境
		initMapManager(this);
	}
	
	private void initScreenMetrics() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDensityDpi = metrics.densityDpi;
		screenDensity = metrics.density;
	}
	
	/**
	 * 初始化地图环境
	 * @param ctx
	 */
	public boolean initMapManager(Context ctx) {
		boolean isOk = false;
		try {
			// The manager is created once, but init is called on every invocation, with the key
			// from the string resource and a NetworkErrorListener.
			if (this.mapManager == null) {
				this.mapManager = new BMapManager(ctx);
			}
			isOk = this.mapManager.init(this.getResources()
					.getString(R.string.map_key), new NetworkErrorListener());
			//如果没有初始化成功则显示出错信息！
			if (!isOk) {
				Toast.makeText(ctx, "地图服务初始化错误!",
                        Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isOk;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		// After the superclass call, the app kills its own process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
    private class NetworkErrorListener implements MKGeneralListener{
    	//监听网络错误接口
		@Override
		public void onGetNetworkState(int error) {
			// Only codes 2 and 3 produce a toast. Other codes are ignored, and the permission
			// callback does nothing.
			if (error == 2) {
				Toast.makeText(getApplicationContext(), "您的网络出错啦！", Toast.LENGTH_LONG)
						.show();
			}
			else if (error == 3) {
				Toast.makeText(getApplicationContext(), "输入正确的检索条件！", Toast.LENGTH_LONG)
						.show();
			}
		}
		//监听授权错误接口
		@Override
		public void onGetPermissionState(int error) {
		}
    	
    }
}
