/*
 * Fetches a multi-day forecast from a SOAP service on a worker thread and fills today's views and
 * those of the following five days. onCreateView binds the views, starts a WeatherFetchThread and
 * shows a loading dialog, and the refresh icon repeats the fetch and the dialog. The thread copies
 * 42 positional properties of getWeatherResult into a WeatherInfo stored in a shared field, then
 * posts 0 on success or 1 on failure. The handler, on the main thread, dismisses the dialog and
 * either calls showWeather or shows a toast. showWeather cuts today's text on full-width
 * separators and turns each image file name into an index into MainActivity.weatherIcons.
 */
package com.mivotro.shaoxing.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.SoapHelper;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.entity.WeatherInfo;
import com.mivotro.shaoxing.ui.MainActivity;
import com.mivotro.shaoxing.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class WeatherFragment extends BaseFragment implements
		OnClickListener {

	private TextView dateText, day1WindText, day1TempText, day1AirText,
			day2WeatherText, day3WeatherText, day4WeatherText,
			day5WeatherText, day6WeatherText, day1AdviceText, day2TempText,
			day3TempText, day4TempText, day5TempText, day6TempText;
	ImageView weatherIcon2, weatherIcon3, weatherIcon4, weatherIcon5,
			weatherIcon6;
	private ImageView refreshButton;
	/**
	 * Replaced by the worker thread on each successful fetch and read by showWeather only after
	 * message 0.
	 */
	private WeatherInfo weatherInfo = null;
	private String[] weatherItems = new String[0];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_temperature, null);
		this.initViews(view);
		// Started after initViews, so the view fields are bound before any result can reach the
		// handler.
		WeatherFetchThread weatherThread = new WeatherFetchThread();
		weatherThread.setDaemon(true);
		weatherThread.start();
		LoadingDialog.showWithResource(getActivity(), R.string.string_loading);
		return view;
	}

	// 初始化控件
	private void initViews(View view) {
		dateText = (TextView) view.findViewById(R.id.tv_riqi);
		day1WindText = (TextView) view.findViewById(R.id.day1_wd);
		day1TempText = (TextView) view.findViewById(R.id.day1temp_txt);
		day1AirText = (TextView) view.findViewById(R.id.day1_kongqi);// 空气质量
		day2WeatherText = (TextView) view.findViewById(R.id.day2_weather);// 第二天天气
		day3WeatherText = (TextView) view.findViewById(R.id.day3_weather);// 第三天天气
		day4WeatherText = (TextView) view.findViewById(R.id.day4_weather);// 第四天天气
		day5WeatherText = (TextView) view.findViewById(R.id.day5_weather);// 第五天天气
		day6WeatherText = (TextView) view.findViewById(R.id.day6_weather);// 第六天天气
		day1AdviceText = (TextView) view.findViewById(R.id.day1_jianyi);// 今天天气建议
		day2TempText = (TextView) view.findViewById(R.id.day2_wendu);// 第二天温度
		day3TempText = (TextView) view.findViewById(R.id.day3_wendu);// 第三天温度
		day4TempText = (TextView) view.findViewById(R.id.day4_wendu);// 第四天温度
		day5TempText = (TextView) view.findViewById(R.id.day5_wendu);// 第五天温度
		day6TempText = (TextView) view.findViewById(R.id.day6_wendu);// 第六天温度
		weatherIcon2 = (ImageView) view.findViewById(R.id.iv_weather2);// 第二天天气图标
		weatherIcon3 = (ImageView) view.findViewById(R.id.iv_weather3);// 第三天天气图标
		weatherIcon4 = (ImageView) view.findViewById(R.id.iv_weather4);// 第四天天气图标
		weatherIcon5 = (ImageView) view.findViewById(R.id.iv_weather5);// 第五天天气图标
		weatherIcon6 = (ImageView) view.findViewById(R.id.iv_weather6);// 第六天天气图标
		refreshButton = (ImageView) view.findViewById(R.id.iv_gengxin);// 刷新
		refreshButton.setOnClickListener(this);
	}

	/**
	 * 显示天气数据
	 * 
	 * @throws ParseException
	 */
	private void showWeather() throws ParseException {
		// Stays null until the first successful fetch; a failed refresh keeps the previous object.
		if (weatherInfo != null) {
			String strday1weather = weatherInfo.getDay1weather();
			// Splits on the full-width semicolon, then splits the first part on the full-width
			// colon; for "A：B：C；D；E" arr is [A：B：C, D, E] and arr2 is [A, B, C], giving
			// temperature "D\nE" and wind "C". Each split needs at least three parts or an
			// ArrayIndexOutOfBoundsException is thrown.
			String[] arr = strday1weather.split("；");
			String[] arr2 = arr[0].split("：");
			// The first ten characters must parse as yyyy/MM/dd; on a ParseException the handler
			// catches it, and since this is the first setText call, none of the views are filled.
			dateText.setText(formatDate(weatherInfo.getDay1().substring(0, 10)));
			day1TempText.setText(arr[1] + "\n" + arr[2]);
			day1WindText.setText(arr2[2]);

			// 设置空气质量
			day1AirText.setText(weatherInfo.getDay1kongqi().trim()
					.substring(0, weatherInfo.getDay1kongqi().indexOf("；")));
			// 设置今天天气建议
			day1AdviceText.setText(weatherInfo.getDay1jianyi().trim()
					.substring(0, weatherInfo.getDay1jianyi().indexOf("。")));
			// Each day's icon index is the text of its second image name before the first dot, so
			// a value such as 12.gif gives weatherIcons[12].
			day2WeatherText.setText(weatherInfo.getDay2weather());
			weatherIcon2.setImageResource(MainActivity.weatherIcons[Integer
					.parseInt(weatherInfo
							.getDay2img2()
							.trim()
							.substring(
									0,
									weatherInfo.getDay2img2().indexOf(".")))]);
			day2TempText.setText(weatherInfo.getDay2temp());
			day3WeatherText.setText(weatherInfo.getDay3weather());
			// Days 3 to 6 repeat the day 2 pattern, each with its own weather, icon and
			// temperature fields.
			weatherIcon3.setImageResource(MainActivity.weatherIcons[Integer
					.parseInt(weatherInfo
							.getDay3img2()
							.trim()
							.substring(
									0,
									weatherInfo.getDay3img2().indexOf(".")))]);
			day3TempText.setText(weatherInfo.getDay3temp());
			day4WeatherText.setText(weatherInfo.getDay4weather());
			weatherIcon4.setImageResource(MainActivity.weatherIcons[Integer
					.parseInt(weatherInfo
							.getDay4img2()
							.trim()
							.substring(
									0,
									weatherInfo.getDay4img2().indexOf(".")))]);
			day4TempText.setText(weatherInfo.getDay4temp());
			day5WeatherText.setText(weatherInfo.getDay5weather());
			weatherIcon5.setImageResource(MainActivity.weatherIcons[Integer
					.parseInt(weatherInfo
							.getDay5img2()
							.trim()
							.substring(
									0,
									weatherInfo.getDay5img2().indexOf(".")))]);
			day5TempText.setText(weatherInfo.getDay5temp());
			day6WeatherText.setText(weatherInfo.getDay6weather());
			weatherIcon6.setImageResource(MainActivity.weatherIcons[Integer
					.parseInt(weatherInfo
							.getDay6img2()
							.trim()
							.substring(
									0,
									weatherInfo.getDay6img2().indexOf(".")))]);
			day6TempText.setText(weatherInfo.getDay6temp());
		}
	}

	/**
	 * Parses a slash-separated date and returns it with the 年, 月 and 日 markers; new formatters are
	 * made on each call and use the default locale and time zone.
	 */
	public static String formatDate(String date) throws ParseException {
		// Throws ParseException when the leading text does not match the pattern; the caller
		// declares it rather than handling it.
		Date du = new SimpleDateFormat("yyyy/MM/dd").parse(date);
		return new SimpleDateFormat("yyyy年MM月dd日").format(du);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_gengxin:
			WeatherFetchThread weatherThread = new WeatherFetchThread();
			weatherThread.setDaemon(true);
			weatherThread.start();
			LoadingDialog.showWithResource(getActivity(), R.string.string_loading);
			break;
		default:
			break;
		}
	}

	private class WeatherFetchThread extends Thread {
		@Override
		public void run() {
			System.out.println("开始加载数据");
			HashMap<String, String> params = new HashMap<String, String>();
			// Both values are sent as named SOAP parameters of getWeather.
			params.put("theCityCode", "2053");
			params.put("theUserID", "YOUR_WEBXML_USER_ID");
			String requestUrl = "http://WebXml.com.cn/";
			String methodName = "getWeather";
			String endPoint = "http://webservice.webxml.com.cn/WebServices/WeatherWS.asmx";
			String soapAction = "http://WebXml.com.cn/getWeather";
			// A null result is handled next as a failure, without entering the catch.
			SoapObject request = SoapHelper
					.callSoap(requestUrl, methodName, endPoint, soapAction,
							params);
			try {
				// Looks up the result by name, then reads its children only by position.
				SoapObject response = request == null ? null : (SoapObject) request
						.getProperty("getWeatherResult");
				// An empty result sends 1 and returns before weatherInfo is replaced.
				if (response == null || response.toString().length() < 1) {
					handler.sendEmptyMessage(1);
					return;
				}
				// Properties are read by fixed position: 0 to 6 are city and today's fields, and
				// from 7 on each day takes five in a row (weather, temp, wind, two image names).
				// Days 7 and 8 are stored but showWeather does not display them.
				weatherInfo = new WeatherInfo();
				weatherInfo.setCity(response.getProperty(0).toString());
				weatherInfo.setCity_en(response.getProperty(1).toString());
				weatherInfo.setCity_id(response.getProperty(2).toString());
				weatherInfo.setDay1(response.getProperty(3).toString());
				weatherInfo.setDay1weather(response.getProperty(4).toString());
				weatherInfo.setDay1kongqi(response.getProperty(5).toString());
				weatherInfo.setDay1jianyi(response.getProperty(6).toString());

				weatherInfo.setDay2weather(response.getProperty(7).toString());
				weatherInfo.setDay2temp(response.getProperty(8).toString());
				weatherInfo.setDay2wind(response.getProperty(9).toString());
				weatherInfo.setDay2img1(response.getProperty(10).toString());
				weatherInfo.setDay2img2(response.getProperty(11).toString());

				weatherInfo.setDay3weather(response.getProperty(12).toString());
				weatherInfo.setDay3temp(response.getProperty(13).toString());
				weatherInfo.setDay3wind(response.getProperty(14).toString());
				weatherInfo.setDay3img1(response.getProperty(15).toString());
				weatherInfo.setDay3img2(response.getProperty(16).toString());

				weatherInfo.setDay4weather(response.getProperty(17).toString());
				weatherInfo.setDay4temp(response.getProperty(18).toString());
				weatherInfo.setDay4wind(response.getProperty(19).toString());
				weatherInfo.setDay4img1(response.getProperty(20).toString());
				weatherInfo.setDay4img2(response.getProperty(21).toString());

				weatherInfo.setDay5weather(response.getProperty(22).toString());
				weatherInfo.setDay5temp(response.getProperty(23).toString());
				weatherInfo.setDay5wind(response.getProperty(24).toString());
				weatherInfo.setDay5img1(response.getProperty(25).toString());
				weatherInfo.setDay5img2(response.getProperty(26).toString());

				weatherInfo.setDay6weather(response.getProperty(27).toString());
				weatherInfo.setDay6temp(response.getProperty(28).toString());
				weatherInfo.setDay6wind(response.getProperty(29).toString());
				weatherInfo.setDay6img1(response.getProperty(30).toString());
				weatherInfo.setDay6img2(response.getProperty(31).toString());

				weatherInfo.setDay7weather(response.getProperty(32).toString());
				weatherInfo.setDay7temp(response.getProperty(33).toString());
				weatherInfo.setDay7wind(response.getProperty(34).toString());
				weatherInfo.setDay7img1(response.getProperty(35).toString());
				weatherInfo.setDay7img2(response.getProperty(36).toString());

				weatherInfo.setDay8weather(response.getProperty(37).toString());
				weatherInfo.setDay8temp(response.getProperty(38).toString());
				weatherInfo.setDay8wind(response.getProperty(39).toString());
				weatherInfo.setDay8img1(response.getProperty(40).toString());
				weatherInfo.setDay8img2(response.getProperty(41).toString());

				// Sent only after all 42 reads succeed; a short property list throws and goes to
				// the catch, which sends 1.
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
				weatherItems = null;
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * 接受消息，处理消息 ，此Handler会与当前主线程一块运行
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.dismiss();
			// The dialog is dismissed even when the fragment is detached; only the view updates
			// are skipped.
			if (getActivity() == null) {
				return;
			}
			// Only a ParseException from the date step is caught here; other exceptions from
			// showWeather are not caught in this method.
			if (msg.what == 0) {
				try {
					showWeather();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// Message 1 covers both an empty response and any exception in the fetch thread.
			if (msg.what == 1) {
				Toast.makeText(getActivity(), "天气数据解析错误，请刷新", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};
}
