/*
 * Lists one hospital's departments in two switchable grids, split by each department's zjbs flag.
 * initViews reads yydm and the mormal extra, sizes both tabs, shows the grid that mormal selects
 * and starts DepartmentListTask. That task posts one department-list request. showDepartments
 * sorts the parsed beans into expertDepartments and normalDepartments, then setupAdapters binds
 * each list to its grid. onClick only swaps visibility and tab backgrounds, so both grids keep
 * their data while hidden. A tap in the expert grid opens DoctorActivity, and a tap in the normal
 * grid opens PuTongTimeActivity.
 */
package com.mivotro.shaoxing.ui.registration.hospitals;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.entity.yuyue.KeShiListBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class DepartmentsActivity extends InitHeaderActivity implements
		View.OnClickListener {
	/**
	 * Overwritten in initViews with the yydm extra, which is null when the caller did not supply
	 * it.
	 */
	private String hospitalCode = "";
	private TextView expertTab;
	private TextView normalTab;
	private GridView expertGrid;
	private GridView normalGrid;
	private List<Object> expertDepartments = new ArrayList<Object>();
	private List<Object> normalDepartments = new ArrayList<Object>();
	private ItemAdapter expertAdapter;
	private ItemAdapter normalAdapter;
	/**
	 * Chooses the tab shown first. It is read from the mormal extra and is false when that extra
	 * is absent.
	 */
	private boolean showNormal = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_departments);
		initHeader("选择科室");
		initViews();
	}

	private void initViews() {
		hospitalCode = getIntent().getStringExtra("yydm");
		showNormal = getIntent().getBooleanExtra("mormal", false);
		expertGrid = (GridView) findViewById(R.id.reg_gridView);
		normalGrid = (GridView) findViewById(R.id.regnormal_gridView);
		expertTab = (TextView) findViewById(R.id.zhuanjia_txt);
		// 设置控件的高度和字体大小比例
		expertTab.setTextSize(DimenUtil.scaleDensity(60));
		// Both tabs use the same DimenUtil scaling, so they stay equal in height and text size.
		expertTab.getLayoutParams().height = DimenUtil.scaleHeight(170);
		normalTab = (TextView) findViewById(R.id.normal_txt);
		normalTab.setTextSize(DimenUtil.scaleDensity(60));
		normalTab.getLayoutParams().height = DimenUtil.scaleHeight(170);

		expertTab.setOnClickListener(this);
		normalTab.setOnClickListener(this);

		// The tab whose grid is visible takes the keshidown background and the other tab the
		// keshiup one. onClick applies the same pairing.
		if (showNormal) {
			expertTab.setBackgroundResource(R.drawable.yuyue_keshiup_bg);
			normalTab.setBackgroundResource(R.drawable.yuyue_keshidown_bg);
			expertGrid.setVisibility(View.GONE);
			normalGrid.setVisibility(View.VISIBLE);
		} else {
			expertTab.setBackgroundResource(R.drawable.yuyue_keshidown_bg);
			normalTab.setBackgroundResource(R.drawable.yuyue_keshiup_bg);
			expertGrid.setVisibility(View.VISIBLE);
			normalGrid.setVisibility(View.GONE);
		}
		// 加载科室列表
		new DepartmentListTask().execute(new String[0]);
	}

	private class DepartmentListTask extends AsyncTask {
		protected void onPreExecute() {
			LoadingDialog.showLoading(DepartmentsActivity.this, null);
			super.onPreExecute();
		}

		/**
		 * execute receives a String[] directly, and the raw AsyncTask passes it through as the
		 * parameter array, so the String[] cast holds.
		 */
		@Override
		protected Object doInBackground(Object... value) {
			// 执行后台耗时操作
			return queryDepartments((String[]) value);
		}

		@Override
		protected void onPostExecute(Object result) {
			showDepartments((List<Object>) result);
		}

		protected List<Object> queryDepartments(String... params) {
			// Starts empty; a network or parse exception returns null instead.
			List<Object> beans = new ArrayList<Object>();
			// 封装xml数据
			String xml = "<department-list>"
					+ "<yydm>"+hospitalCode+"</yydm></department-list>";
			// 上传xml读取
			System.out.println("上传的xml信息========" + xml);
			try {
				String result = ApiClient.postData(xml, ShaoXingApp.yyptBaseUrl,
						"utf-8");
				ByteArrayInputStream htmlStream = new ByteArrayInputStream(
						result.getBytes());
				beans = XmlParser.parseList(htmlStream,
						KeShiListBean.class, "department");
			} catch (Exception e) {
				e.printStackTrace();
				beans = null;
			}
			return beans;
		}

		protected void showDepartments(List<Object> result) {
			// The dialog closes before the check, so it is also dismissed when the request failed
			// or the list is empty.
			LoadingDialog.dismissLoading();
			// Only a null result, which comes from a thrown request or parse, shows the toast. An
			// empty list is silent.
			if (result == null) {
				Toast.makeText(DepartmentsActivity.this, "科室列表加载失败",
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {
				// Each bean goes to exactly one list: zjbs equal to 1 goes to expertDepartments,
				// and anything else, null included, goes to normalDepartments. For example, zjbs
				// values 1, 0, 1 give two expert entries and one normal entry.
				for (int i = 0; i < result.size(); i++) {
					KeShiListBean bean = (KeShiListBean) result.get(i);
					if ("1".equals(bean.getZjbs())) {
						expertDepartments.add(bean);
					} else {
						normalDepartments.add(bean);
					}
				}
				// Adapters are created only after a non-empty result, so with no data both grids
				// stay without adapters.
				setupAdapters();
			}
		}
	}

	private void setupAdapters() {
		expertAdapter = new ItemAdapter(this, expertDepartments,
				R.layout.layout_reg_departments_item, new ItemAdapter.ItemBinder() {
					@Override
					public void bindView(View arg0, List<Object> dataSource,
							int pos) {
						KeShiListBean bean = (KeShiListBean) dataSource.get(pos);
						LinearLayout keshiLayout = (LinearLayout) arg0
								.findViewById(R.id.keshi_layout);
						TextView depText = (TextView) arg0
								.findViewById(R.id.department_item_txt);

						// 设置控件的高度和字体大小比例
						keshiLayout.getLayoutParams().height = DimenUtil.scaleHeight(170);
						// Expert items use text scale 54 while normal items use 60. Both share row
						// height 170.
						depText.setTextSize(DimenUtil.scaleDensity(54));

						depText.setText(bean.getKsmc());
					}
				});
		expertGrid.setAdapter(expertAdapter);
		expertGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes expertDepartments, the same list the expert adapter shows.
				KeShiListBean bean = (KeShiListBean) expertDepartments
						.get(position);
				Intent intent = new Intent(DepartmentsActivity.this,
						DoctorActivity.class);
				// DoctorActivity reads these same yydm and ksdm keys.
				intent.putExtra("yydm", bean.getYydm());
				intent.putExtra("ksdm", bean.getKsdm());
				startActivity(intent);
			}
		});

		normalAdapter = new ItemAdapter(this, normalDepartments,
				R.layout.layout_reg_departments_item, new ItemAdapter.ItemBinder() {
					@Override
					public void bindView(View arg0, List<Object> dataSource,
							int pos) {
						KeShiListBean bean = (KeShiListBean) dataSource.get(pos);
						LinearLayout keshiLayout = (LinearLayout) arg0
								.findViewById(R.id.keshi_layout);
						TextView depText = (TextView) arg0
								.findViewById(R.id.department_item_txt);

						// 设置控件的高度和字体大小比例
						keshiLayout.getLayoutParams().height = DimenUtil.scaleHeight(170);
						depText.setTextSize(DimenUtil.scaleDensity(60));

						depText.setText(bean.getKsmc());
					}
				});
		normalGrid.setAdapter(normalAdapter);
		normalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				KeShiListBean bean = (KeShiListBean) normalDepartments
						.get(position);
				Intent intent = new Intent(DepartmentsActivity.this,
						PuTongTimeActivity.class);
				intent.putExtra("yydm", bean.getYydm());
				intent.putExtra("ksdm", bean.getKsdm());
				// Normal departments pass mormal as true to the next screen, under the same extra
				// key that this activity reads.
				intent.putExtra("mormal", true);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Views other than the two tabs are ignored. Tapping the tab already shown reapplies the
		// same state.
		if (view == expertTab) {
			expertTab.setBackgroundResource(R.drawable.yuyue_keshidown_bg);
			normalTab.setBackgroundResource(R.drawable.yuyue_keshiup_bg);
			expertGrid.setVisibility(View.VISIBLE);
			normalGrid.setVisibility(View.GONE);
		} else if (view == normalTab) {
			expertTab.setBackgroundResource(R.drawable.yuyue_keshiup_bg);
			normalTab.setBackgroundResource(R.drawable.yuyue_keshidown_bg);
			expertGrid.setVisibility(View.GONE);
			normalGrid.setVisibility(View.VISIBLE);
		}
	}
}
