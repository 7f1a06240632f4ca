/*
 * Fetches an air quality reading on a background thread and shows it as a rotating needle plus
 * hint and type text. initViews starts a PmFetchThread and shows a loading dialog, and the refresh
 * button does the same after hiding the needle. The thread fills the shared pmResults field and
 * posts message 2 on success or 3 on failure to the handler. The handler runs on the main thread,
 * dismisses the dialog, takes the last parsed entry and animates the needle, so the message send
 * is what orders the worker's write before the handler's read.
 */
package com.mivotro.shaoxing.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.entity.HttpList;
import com.mivotro.shaoxing.entity.NewPmInfo;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PmFragment extends BaseFragment implements OnClickListener {
	private ImageView refreshButton;
	private TextView hintText;
	private TextView typeText;
	private NewPmInfo pmInfo;
	private RotateAnimation pointerAnimation;
	/**
	 * Rotation target in degrees, set from pmValue just before animateNeedle runs.
	 */
	private float needleAngle;
	private ImageView needleImage;
	private String cityCode = "101210301";
	/**
	 * Written by the fetch thread and read by the handler after message 2.
	 */
	private List<Object> pmResults = null;// PM解析数据对象集合
	private int pmValue = 0;// 空气质量数值
	private HashMap<String, String> params;// 请求参数集合

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_pm25, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		needleImage = (ImageView) view.findViewById(R.id.zhizhen_img);
		refreshButton = (ImageView) view.findViewById(R.id.pm25_shuaxin);
		hintText = (TextView) view.findViewById(R.id.xinxi_txt);
		typeText = (TextView) view.findViewById(R.id.type_txt);
		refreshButton.setOnClickListener(this);
		PmFetchThread pmThread = new PmFetchThread();
		// Daemon so a pending request does not keep the process from exiting.
		pmThread.setDaemon(true);
		pmThread.start();
		// Shown after the thread starts; the handler dismisses it on either message.
		LoadingDialog.showWithResource(this.getActivity(), R.string.string_loading);
	}

	/**
	 * 指针跳动动画
	 */
	public void animateNeedle(View v) {
		// Rotates from 0 to needleAngle about a pivot at the right edge and vertical middle of the
		// view, so every refresh replays the full sweep from zero.
		pointerAnimation = new RotateAnimation(0, needleAngle,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0.5f);
		pointerAnimation.setDuration(3000);
		pointerAnimation.getInterpolator();
		// Keeps the final angle once the 3 second animation ends, so the needle stays on the
		// reading.
		pointerAnimation.setFillAfter(true);
		pointerAnimation.setFillEnabled(true);
		v.startAnimation(pointerAnimation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pm25_shuaxin:
			PmFetchThread pmThread = new PmFetchThread();
			pmThread.setDaemon(true);
			pmThread.start();
			// Hidden while loading; both handler branches make it visible again.
			needleImage.setVisibility(View.GONE);
			LoadingDialog.showWithResource(this.getActivity(), R.string.string_loading);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取指数
	 */
	private class PmFetchThread extends Thread {
		@Override
		public void run() {
			try {
				params = new HashMap<String, String>();
				params.put("action", "getPM25");
				params.put("city", "shaoxing");
				String jsonData = HttpUtil.request(HttpList.pM25, params,
						"utf-8");
				System.out.println("jsonData====" + jsonData);
				// A body that is not JSON or lacks resultCode throws here and reaches the catch,
				// which sends 3.
				String resultCode = (new JSONObject(jsonData))
						.getString("resultCode");
				pmResults = new ArrayList<Object>();
				System.out.println(resultCode);
				// Compared as a string, so only the exact text "200" counts as success.
				if ("200".equals(resultCode)) {
					pmResults = JsonUtil.parseList(jsonData, NewPmInfo.class);
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(3);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Clears results after any failure in the request or parsing.
				pmResults = null;
				handler.sendEmptyMessage(3);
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
			// The dialog is dismissed first; the views are left alone when the fragment is no
			// longer attached.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == 2) {
				needleImage.setVisibility(View.VISIBLE);
				// An empty or null list on message 2 gives the same toast as a failure.
				if (pmResults != null && pmResults.size() > 0) {
					// 获取最后一个数据
					pmInfo = (NewPmInfo) pmResults.get(pmResults.size() - 1);

					System.out.println("天气预报=========" + pmInfo);
					pmValue = Integer.parseInt(pmInfo.getWeatherNumber());
					// 这个是温馨提示
					hintText.setText(pmInfo.getWeatherHint());
					typeText.setText("今天实时空气质量:" + pmInfo.getWeatherType());
					// Maps the reading linearly to degrees; for example a value of 150 gives 150 ×
					// 0.32 = 48 degrees.
					needleAngle = pmValue * 0.32f;
					animateNeedle(needleImage);
				} else {
					Toast.makeText(getActivity(), "PM2.5数据解析错误", Toast.LENGTH_SHORT)
							.show();
				}

			} else if (msg.what == 3) {
				needleImage.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "PM2.5数据解析错误", Toast.LENGTH_SHORT).show();
			}
		}
	};

}
