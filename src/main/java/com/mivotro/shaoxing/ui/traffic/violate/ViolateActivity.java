/*
 * Collects a vehicle type, a plate number and an identification number, then queries the violation
 * interface and opens the detail screen with the raw response. onCreate builds the views, scales
 * their sizes with DimenUtil and fills a ListPopupMenu from carTypes; choosing an entry sets
 * selectedIndex and selectedCode. onClick checks the three inputs in order, stops at the first
 * empty one with a tip, and starts QueryViolateTask with the two-digit type code and the two
 * texts. The task keeps the response in responseData and opens ViolateDetailActivity only when the
 * response's resultCode is "200" and the body parses.
 */
package com.mivotro.shaoxing.ui.traffic.violate;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.police.Polices;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.ListPopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 交通违章查询
 */
public class ViolateActivity extends InitHeaderActivity implements View.OnClickListener {
	private RelativeLayout typeButton;
	private ImageView arrowImage;
	private TextView typeText;
	private EditText plateEdit;
	private EditText carIdEdit;
	private Button searchButton;
	private ListPopupMenu typePopup;
	private ImageView deletePlateImage;
	private ImageView deleteCarIdImage;
	private TextView hintView;
	/**
	 * Raw JSON from the last query. It is written on the worker thread and forwarded as the
	 * "result" extra.
	 */
	private String responseData;
	/**
	 * The index order fixes the code sent to the server: selectedCode is index + 1, sent as two
	 * digits. For example, index 1 "小型汽车" is sent as "02".
	 */
	private String[] carTypes = new String[] { "大型汽车", "小型汽车", "使馆汽车", "领馆汽车", "境外汽车", "外籍汽车", "普通摩托车", "轻便摩托车", "使馆摩托车", "领馆摩托车", "境外摩托车", "外籍摩托车", "农用运输车", "拖拉机", "挂车", "教练汽车", "教练摩托车", "试验汽车", "试验摩托车", "临时入境汽车", "临时入境摩托车", "临时行驶车", "警用汽车", "警用摩托" }; 

	/**
	 * selectedCode stays 0 until an entry is chosen; the search checks typeText's text rather than
	 * this value.
	 */
	private int selectedIndex = 0;
	private int selectedCode = 0;
	String queryUrl = "http://jk.service.example/cheguansuo/interface/weizhang.jsp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_traffic_violate);
		initHeader("违章查询");
		initViews();
		initTypePopup();
	}

	private void initViews() {
		typeButton = (RelativeLayout) findViewById(R.id.violate_type_btn);
		arrowImage = (ImageView) findViewById(R.id.violate_arrow_img);
		typeText = (TextView) findViewById(R.id.violate_type_txt);
		plateEdit = (EditText) findViewById(R.id.violate_plate_edt);
		carIdEdit = (EditText) findViewById(R.id.violate_carid_edt);
		searchButton = (Button) findViewById(R.id.violate_search_btn);
		hintView = (TextView) findViewById(R.id.view);
		deletePlateImage = (ImageView) findViewById(R.id.deleteplate_img);
		deleteCarIdImage = (ImageView) findViewById(R.id.deletecarid_img);
		adjustLayout();
		searchButton.setOnClickListener(this);
		typeButton.setOnClickListener(this);
		deletePlateImage.setOnClickListener(this);
		deleteCarIdImage.setOnClickListener(this);
	}

	private void adjustLayout() {
		// The type button keeps its layout height, rescaled through DimenUtil.scaleWidth. The
		// other fields get fixed heights passed through the same scaling, and their text sizes are
		// rescaled from their current sizes.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) typeButton.getLayoutParams();
		layoutParams.height = DimenUtil.scaleWidth(layoutParams.height);
		hintView.getLayoutParams().height = DimenUtil.scaleWidth(120.0F);
		typeText.setTextSize(DimenUtil.scaleDensity(typeText.getTextSize()));
		plateEdit.setTextSize(DimenUtil.scaleDensity(plateEdit.getTextSize()));
		plateEdit.getLayoutParams().height = DimenUtil.scaleWidth(120.0F);
		carIdEdit.setTextSize(DimenUtil.scaleDensity(carIdEdit.getTextSize()));
		carIdEdit.getLayoutParams().height = DimenUtil.scaleWidth(120.0F);
		searchButton.setTextSize(DimenUtil.scaleDensity(58.0F));
		searchButton.getLayoutParams().height = DimenUtil.scaleWidth(110.0F);
		// Each delete icon is hidden while its field is empty and shown as soon as the field holds
		// text.
		plateEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					deletePlateImage.setVisibility(View.INVISIBLE);
				} else {
					deletePlateImage.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}

		});
		// Same rule for the identification field and its delete icon.
		carIdEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					deleteCarIdImage.setVisibility(View.INVISIBLE);
				} else {
					deleteCarIdImage.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}

		});
	}

	private void initTypePopup() {
		// carTypes is copied into a List<Object> in array order, so the index that onSelected
		// receives indexes carTypes directly.
		List<Object> typeList = new ArrayList<Object>();
		for (int i = 0; i < carTypes.length; i++) {
			typeList.add(carTypes[i]);
		}
		typePopup = new ListPopupMenu(this, typeList, arrowImage, new ListPopupMenu.ItemSelectListener() {

			@Override
			public void onSelected(int index) {
				selectedIndex = index;
				// Example: choosing index 0 gives code 1, which onClick sends as "01"; the last
				// entry, index 23, gives code 24, which is sent unpadded.
				selectedCode = index+1;
				typeText.setText(carTypes[index]);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The checks run in the order type, plate, identification number, and only the first
		// missing one is reported.
		if (v == searchButton) {
			if (typeText.getText() == null || typeText.getText().toString().equals("")) {
				DateUtil.showYueyuTip(this, "请选择车辆类型");
			} else if (plateEdit.getText().toString().equals("") || plateEdit.getText().toString() == null) {
				DateUtil.showYueyuTip(this, "请输入车牌号");
			} else if (carIdEdit.getText().toString() == null || carIdEdit.getText().toString().equals("")){
					DateUtil.showYueyuTip(this, "请输入车辆识别码或车架号");
			} else {
				// the province prefix is not sent with the plate number
				if(plateEdit.getText().toString().contains("浙")){
					// The substring keeps everything after the first "浙". Example: the plate
					// "浙D12345" with code 2 sends "02", the identification text and "D12345".
					new QueryViolateTask().execute((selectedCode < 10 ? "0" : "")+selectedCode,carIdEdit.getText().toString(),(plateEdit.getText().toString().substring(plateEdit.getText().toString().indexOf("浙")+1)));
				}else{
					new QueryViolateTask().execute((selectedCode < 10 ? "0" : "")+selectedCode,carIdEdit.getText().toString(),(plateEdit.getText().toString()));
				}
			}
		} else if (v == typeButton) {
			// The popup is anchored to the type button, given its width, and passed the current
			// selectedIndex.
			typePopup.show(typeButton, selectedIndex, typeButton.getWidth());
		} else if (v == deleteCarIdImage) {
			carIdEdit.setText("");
		} else if (v == deletePlateImage) {
			plateEdit.setText("");
		}
	}

	private class QueryViolateTask extends AsyncTask<String, Void, Object> {
		/**
		 * Set only when the request or JSON handling throws; it lets onPostExecute tell a failure
		 * apart from a reply whose resultCode is not "200".
		 */
		private boolean requestFailed;

		@Override
		protected Object doInBackground(String... arg0) {
			return queryViolation(arg0);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithResource(ViolateActivity.this, R.string.string_loading);
		}

		/**
		 * The arguments are positional: arg0[0] is the type code sent as "cartype", arg0[1] is the
		 * identification field text sent as "carno", and arg0[2] is the plate text sent as
		 * "carid". result stays null unless resultCode equals "200" and parsing into Polices
		 * returns an object.
		 */
		protected Object queryViolation(String... arg0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("cartype", arg0[0]);
			params.put("carno",arg0[1]);
			params.put("carid",arg0[2]);
			System.out.println("cartype======"+arg0[0]+"==carno==="+arg0[1]+"==carid===="+arg0[2]);
			Object result = null;
			try {
				responseData = HttpUtil.request(queryUrl, params,"UTF-8");
				System.out.println("违章详情====="+responseData);
				JSONObject jsonObject = new JSONObject(responseData);
				// A missing resultCode key makes getString throw, which is reported as a failed
				// request rather than a vehicle with no data.
				if("200".equals(jsonObject.getString("resultCode"))){
					result = JsonUtil.parseObject(responseData, Polices.class);
				}
			} catch (Exception e) {
				requestFailed = true;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			LoadingDialog.dismiss();
			// The detail screen receives the raw text and parses it again; the parsed object here
			// only decides whether to navigate.
			if (result != null) {
				Polices policeInfo = (Polices)result;
				Intent intent = new Intent(ViolateActivity.this,ViolateDetailActivity.class);
				intent.putExtra("result",responseData);
				startActivity(intent);
			} else if (requestFailed) {
				DateUtil.showYueyuTip(ViolateActivity.this, "查询失败，请稍后重试");
			} else {
				DateUtil.showYueyuTip(ViolateActivity.this, "未查到该车数据");
			}
		}

	}
}
