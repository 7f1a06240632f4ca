/*
 * Runs a doctor search screen that sends the typed keyword to the booking server and lists the
 * matching doctors. A search starts when ENTER is pressed in the edit field, or when
 * SearchDoctorHistoryActivity returns result code 1 with a searchStr extra. Either way, doctors is
 * replaced with an empty list and DoctorSearchTask runs. The task posts an XML request, parses the
 * doctor elements, and then rebinds the list. Keywords that return results are added to the
 * history stored under historyKey. That stored history decides whether tapping the search bar
 * opens the keyboard or the history screen.
 */
package com.mivotro.shaoxing.ui.registration.searchdoctor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuyue.DoctorListBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.registration.hospitals.JiuZhengTimeActivity;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.util.HistoryUtil;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class SearchDoctorActivity extends InitHeaderActivity implements View.OnClickListener, View.OnKeyListener {
	private ImageView searchImg;
	private ImageView deleteImg;
	private EditText doctorNameEdt;
	private ListView listView;

	private LinearLayout searchLayout;
	private ImageLoader imageLoader;
	/**
	 * Backs the result list: the adapter and the item click handler both read this same list. Each
	 * search swaps in a fresh empty list before the task starts, so the old results are dropped.
	 */
	private List<Object> doctors = new ArrayList<Object>();
	/**
	 * Kept in step with the edit text by the text watcher, or overwritten by the history screen's
	 * result. The search task reads it when it builds the request.
	 */
	private String keyword = "";

	/**
	 * Preference key shared with SearchDoctorHistoryActivity. Whether anything is stored under it
	 * decides what a tap on the search bar does.
	 */
	private String historyKey = "doctorHistory";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_searchdoctor);

		initHeader("搜专家");// 初始化头部
		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		searchLayout = ((LinearLayout) findViewById(R.id.search_layout));
		searchImg = ((ImageView) findViewById(R.id.search_img));
		deleteImg = ((ImageView) findViewById(R.id.delete_img));
		searchImg.setOnClickListener(this);
		deleteImg.setOnClickListener(this);
		doctorNameEdt = ((EditText) findViewById(R.id.doctorname_edt));

		int numCore = Runtime.getRuntime().availableProcessors();
		// One loader, given the device's processor count, serves the photo loads for every row.
		imageLoader = new ImageLoader(numCore, true);
		
		initListeners();
	}
	
	private void initListeners(){
		searchLayout.getLayoutParams().height = DimenUtil.scaleHeight(120);
		searchLayout.setOnClickListener(this);
		doctorNameEdt.setTextSize(DimenUtil.scaleDensity(54));
		doctorNameEdt.setOnKeyListener(this);
		doctorNameEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Updated on every change, including to an empty string when the field is cleared.
				// The delete icon shows only while there is text.
				keyword = s.toString();
				if (s.length() > 0) {
					deleteImg.setVisibility(View.VISIBLE);
				} else {
					deleteImg.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 加载医生列表
	 */
	private void loadDoctorList() {
		// A new adapter is built over the current doctors list on each call, so a finished search
		// always redraws the list from scratch. An empty list leaves the screen blank.
		listView.setAdapter(new ItemAdapter(this, doctors,
				R.layout.layout_regsearchlist_item, new ItemAdapter.ItemBinder() {
					@Override
					public void bindView(View item,
							List<Object> dataForRow, int index) {
						DoctorListBean bean = (DoctorListBean) dataForRow.get(index);

						LinearLayout doctorLayout = (LinearLayout) item
								.findViewById(R.id.doctor_layout);
						AsyncImageView docImage = (AsyncImageView) item
								.findViewById(R.id.docphoto_img);
						TextView nameTxt = (TextView) item.findViewById(R.id.name_txt);
						TextView hospitalTxt = (TextView) item.findViewById(R.id.hospital_txt);
						TextView zhiwuTxt = ((TextView) item
								.findViewById(R.id.zhiwu_txt));

						doctorLayout.getLayoutParams().height = DimenUtil.scaleHeight(230);
						nameTxt.setTextSize(DimenUtil.scaleDensity(54));
						hospitalTxt.setTextSize(DimenUtil.scaleDensity(36));
						zhiwuTxt.setTextSize(DimenUtil.scaleDensity(40));
						
						nameTxt.setText(bean.getYsxm());
						zhiwuTxt.setText(bean.getZc());
						hospitalTxt.setText(bean.getYymc() + "  " + bean.getKsmc());
						
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) 
								docImage.getLayoutParams();
						params.height = DimenUtil.scaleHeight(200);
						params.width = DimenUtil.scaleHeight(135);
						docImage.setLayoutParams(params);
						
						String imgUrl = bean.getZplj();
						// No load starts for a null or empty photo path. Otherwise the loader is
						// given the URL, a folder under the app's SD data directory, and the row's
						// image view.
						if (imgUrl != null && !"".equals(imgUrl)) {
							imageLoader.loadImage(imgUrl, ShaoXingApp.sdDataDir
									+ "/yuyueimg", docImage);
						}
					}
				}));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes straight into doctors because the adapter is backed by the
				// same list. The bean's yydm, ysgh and yymc values are passed on to
				// JiuZhengTimeActivity.
				DoctorListBean bean = (DoctorListBean) doctors
						.get(position);
				Intent regSearchItemIntent = new Intent(
						SearchDoctorActivity.this,
						JiuZhengTimeActivity.class);
				regSearchItemIntent.putExtra("yydm", bean.getYydm());
				regSearchItemIntent.putExtra("ysgh", bean.getYsgh());
				regSearchItemIntent.putExtra("yymc", bean.getYymc());
				startActivity(regSearchItemIntent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The history screen finishes with code 1 and a searchStr extra, which is either a tapped
		// entry or a keyword that already found doctors. That string becomes the keyword, and the
		// search runs again here.
		if (resultCode == 1) {
			keyword = data.getStringExtra("searchStr");
			if (keyword != null) {
				doctors = new ArrayList<Object>();
				new DoctorSearchTask().execute();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// With no stored history, the tap shows the edit field and opens the keyboard. Otherwise
		// the history screen opens for a result with request code 1.
		if (v == searchLayout) {
			String ls = ShaoXingApp.preferences.getString(historyKey,
					null);
			if (ls == null || "".equals(ls)) {
				doctorNameEdt.setVisibility(View.VISIBLE);
				doctorNameEdt.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) doctorNameEdt
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(doctorNameEdt, 0);
			} else {
				Intent intent = new Intent(SearchDoctorActivity.this,
						SearchDoctorHistoryActivity.class);
				startActivityForResult(intent, 1);
			}
		} else if (v == deleteImg) {
			doctorNameEdt.setText("");
		}
	}

	@Override
	public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
		// Only the first ENTER key-down starts a search, so key repeats and the key-up event do
		// not send extra requests. Returning false lets the edit text handle the key too.
		if (arg0 == doctorNameEdt && arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& arg2.getAction() == KeyEvent.ACTION_DOWN
				&& arg2.getRepeatCount() == 0) {// 执行查询
			// 执行搜索
			doctors = new ArrayList<Object>();
			new DoctorSearchTask().execute();
		}
		return false;
	}

	/**
	 * 医生搜索
	 * 
	 */
	private class DoctorSearchTask extends AsyncTask<String, Void, List<Object>> {
		@Override
		protected List<Object> doInBackground(String... params) {
			return searchDoctors(params);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			showResults(result);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(SearchDoctorActivity.this, null);
			super.onPreExecute();
		}

		protected List<Object> searchDoctors(String... p) {
			// The keyword is HTML-escaped before it goes between the XML tags, so characters such
			// as < or & cannot change the request's structure.
			String body = "<doctor-list><keyword>" + TextUtils.htmlEncode(String.valueOf(keyword))
					+ "</keyword></doctor-list>";
			List<Object> list = new ArrayList<Object>();
			try {
				String response = ApiClient.postData(body, ShaoXingApp.yyptBaseUrl, "utf-8");
				list = XmlParser.parseList(new ByteArrayInputStream(
						response.getBytes()), DoctorListBean.class, "doctor");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		protected void showResults(List<Object> result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {
				doctors.addAll(result);
				loadDoctorList();

				// History is written only for keywords that found at least one doctor.
				HistoryUtil.addItem(historyKey, keyword);
			} else {
				DateUtil.showYueyuTip(SearchDoctorActivity.this, "对不起！暂无此专家信息，请输入其他专家姓名");
				// The list is still rebound here, which blanks the previous results because
				// doctors was replaced before the task ran.
				loadDoctorList();
			}
		}
	}
}
