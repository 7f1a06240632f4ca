/*
 * Shows the saved doctor-search keywords and lets the user pick, delete or type one, handing the
 * chosen keyword back to SearchDoctorActivity. History is read from the shared preference under
 * historyKey as an '&'-separated string and rebuilt into the list after every deletion. Tapping an
 * entry returns it at once with result code 1. A typed keyword is first checked with the same
 * server query and is returned only if it matches at least one doctor. The caller then runs the
 * search itself.
 */
package com.mivotro.shaoxing.ui.registration.searchdoctor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuyue.DoctorListBean;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.util.HistoryUtil;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 挂号搜索 页面 搜专家历史纪录
 * 
 */
public class SearchDoctorHistoryActivity extends InitHeaderActivity implements
		View.OnClickListener, View.OnKeyListener {

	private ImageView deleteBtn;
	private EditText searchEdit;
	private ListView listView;

	private TextView view0, view1;
	private LinearLayout searchLayout;
	private String keyword = "";
	/**
	 * Same preference key SearchDoctorActivity writes to, so both screens read and change one
	 * history string.
	 */
	private String historyKey = "doctorHistory";// 历史记录的键
	private List<Object> historyList = new ArrayList<Object>();// 历史搜索记录集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_train_buy_add);
		initHeader("历史记录");// 初始化头部
		initViews();
		loadHistory();// 加载历史记录
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		view0 = (TextView) findViewById(R.id.view0);
		view1 = (TextView) findViewById(R.id.view1);
		
		view0.getLayoutParams().height = DimenUtil.scaleHeight(60);
		view1.getLayoutParams().height = DimenUtil.scaleHeight(100);
		
		deleteBtn = ((ImageView) findViewById(R.id.bike_delete_btn));
		deleteBtn.setOnClickListener(this);
		
		searchEdit = ((EditText) findViewById(R.id.bike_search_edt));
		searchEdit.setTextSize(DimenUtil.scaleDensity(54));
		
		searchLayout = ((LinearLayout) findViewById(R.id.bike_search_layout));
		searchLayout.getLayoutParams().height = DimenUtil.scaleHeight(120);
		
		listView = ((ListView) findViewById(R.id.train_listView));
		
		searchEdit.setOnKeyListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the field resets keyword, so ENTER on an empty field does not search the
				// earlier text again.
				if (s.length() > 0) {
					deleteBtn.setVisibility(View.VISIBLE);
					// Clearing the field also resets keyword, so ENTER on an empty field does not
					// search the earlier text again.
					keyword = s.toString();
				} else {
					deleteBtn.setVisibility(View.GONE);
					keyword = "";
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
	 * 加载历史搜索记录
	 */
	private void loadHistory() {
		historyList = new ArrayList<Object>();
		String ls = ShaoXingApp.preferences.getString(historyKey, null);
		// The string is split only when it contains '&'. A stored value with no '&', or no value
		// at all, gives an empty list.
		if (ls != null && ls.contains("&")) {
			String[] str = ls.split("&");
			// Entries are added from the last segment to the first, so the list shows them in
			// reverse of their stored order.
			for (int i = str.length - 1; i >= 0; i--) {
				historyList.add(str[i]);
			}
		}

		// The adapter is rebuilt on every load. This is how a deletion shows up, since loadHistory
		// is called again after each removal.
		listView.setAdapter(new CommonAdapter(this, historyList,
				R.layout.layout_train_pop_item, new CommonAdapter.ItemBinder() {
					@Override
					public void bindView(View item, final List<Object> dataForRow, final int index) {
						TextView txtTrainNumber = ((TextView) item
								.findViewById(R.id.pup_item_txt));
						txtTrainNumber.getLayoutParams().height = DimenUtil.scaleHeight(100);
						txtTrainNumber.setTextSize(DimenUtil.scaleDensity(50));
						ImageView txtTraindelete = ((ImageView) item
								.findViewById(R.id.pup_item_right_img));
						txtTraindelete.setVisibility(View.VISIBLE);
						txtTrainNumber.setText((String) dataForRow.get(index));
						txtTraindelete
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The text is read from historyList at this row's index at
										// click time. HistoryUtil then removes it from the stored
										// string, and the whole list reloads.
										String historyStr = historyList.get(index).toString();
										HistoryUtil.removeItem(historyKey, historyStr);
										loadHistory();
									}
								});
						txtTrainNumber.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent i = new Intent(
										SearchDoctorHistoryActivity.this,
										SearchDoctorActivity.class);
								// A tapped entry goes back without checking the server, as
								// searchStr under result code 1, which SearchDoctorActivity treats
								// as a new search.
								i.putExtra("searchStr", historyList.get(index).toString());
								setResult(1, i);
								finish();
							}
						});
					}
				}));
	}

	@Override
	public void onClick(View v) {
		if (v == deleteBtn) {
			searchEdit.setText("");
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (v == searchEdit
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// Like the main screen, only the first ENTER key-down triggers the query. Returning
			// false leaves default key handling in place.
			new HistorySearchTask().execute(); //执行异步医生搜索
		}
		return false;
	}
	
	/**
	 * 历史纪录搜索
	 * 
	 */
	private class HistorySearchTask extends AsyncTask<String, Void, List<Object>> {
		@Override
		protected List<Object> doInBackground(String... params) {
			return queryDoctors(params);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			handleResults(result);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(SearchDoctorHistoryActivity.this, null);
			super.onPreExecute();
		}

		protected List<Object> queryDoctors(String... p) {
			// Same XML request and parse as in SearchDoctorActivity. The escaped keyword comes
			// from this screen's field.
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

		protected void handleResults(List<Object> result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			// Found doctors are not shown here; only the keyword is returned, so
			// SearchDoctorActivity sends the query a second time to fill its own list. With no
			// match, the tip appears and this screen stays open.
			if (result != null && result.size() > 0) {
				Intent i = new Intent(
						SearchDoctorHistoryActivity.this,
						SearchDoctorActivity.class);
				i.putExtra("searchStr", keyword);
				setResult(1, i);
				finish();
			} else {
				DateUtil.showYueyuTip(SearchDoctorHistoryActivity.this, "对不起！暂无此专家信息，请输入其他专家姓名！");
			}
		}
	}
}
