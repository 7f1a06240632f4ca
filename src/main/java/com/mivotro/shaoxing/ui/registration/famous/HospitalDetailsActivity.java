/*
 * Shows one hospital's header image, details and department grid, keyed by the yydm and yymc
 * intent extras. onCreate sets the title from yymc, then initViews sizes and requests the image
 * and launches HospitalQueryTask. Only when that task parses a HospitalDetailBean does it fill the
 * text views and start DepartmentListTask, so the two XML requests run one after the other. A
 * failed detail query shows a toast and finishes the activity. Parsed departments are appended to
 * the shared departments list, which both the grid adapter and the click handler index, and a tap
 * opens FamousDoctorsActivity for that department.
 */
package com.mivotro.shaoxing.ui.registration.famous;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.shaoxing.common.base.InitHeaderBaseActivity;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.entity.yuyue.HospitalDetailBean;
import com.mivotro.shaoxing.entity.yuyue.KeShiListBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class HospitalDetailsActivity extends InitHeaderBaseActivity {
	private String hospitalName;
	private String hospitalCode;
	private ImageLoader imageLoader;
	private AsyncImageView hospitalImg;
	private TextView nameText;// 医院名称
	private TextView gradeText;// 医院等级
	private TextView addressText;// 医院地址
	private TextView introText;// 医院简介
	private GridView departmentGrid;// 科室列表
	/**
	 * Backs both the grid adapter and the click handler, so a grid position maps directly to an
	 * index here. It only grows, by appending each non-empty department load.
	 */
	private List<Object> departments = new ArrayList<Object>();
	private ItemAdapter departmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_famous_hospital_details);
		hospitalName = getIntent().getStringExtra("yymc");
		initHeader(hospitalName);
		initViews();
	}

	private void initViews() {
		hospitalCode = getIntent().getStringExtra("yydm");
		hospitalImg = (AsyncImageView) findViewById(R.id.hospital_details_img);
		nameText = (TextView) findViewById(R.id.hospital_details_name_txt);
		gradeText = (TextView) findViewById(R.id.hospital_details_grade_txt);
		addressText = (TextView) findViewById(R.id.hospital_details_address_txt);
		introText = (TextView) findViewById(R.id.hospital_details_jieshao_txt);
		departmentGrid = (GridView) findViewById(R.id.reg_gridView);
		// 图片加载类
		int POOL_SIZE = Runtime.getRuntime().availableProcessors();
		// The loader gets the available processor count as its first argument, for example 8 on an
		// eight-core device.
		imageLoader = new ImageLoader(POOL_SIZE, true);
		// 加载医院头部图片
		LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) hospitalImg
				.getLayoutParams();
		// 设置控件的宽和高
		imgLayoutParams.width = ShaoXingApp.screenWidth;
		// The header spans the full screen width and a quarter of its height, for example 1080 by
		// 480 on a 1080x1920 screen.
		imgLayoutParams.height = ShaoXingApp.screenHeight / 4;
		hospitalImg.setLayoutParams(imgLayoutParams);

		// The image request is skipped for a missing or empty yydm, but the detail query below
		// still runs.
		if (hospitalCode != null && !"".equals(hospitalCode)) {
			imageLoader.loadImage(ShaoXingApp.yyptServiceUrl + "img?yydm="
					+ hospitalCode, ShaoXingApp.sdDataDir + "/yuyueimg",
					hospitalImg);
		}
		// 加载医院信息
		new HospitalQueryTask().execute(new String[0]);
	}

	private class HospitalQueryTask extends
			AsyncTask<String, Integer, Object> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(String... value) {
			// 执行后台耗时操作
			return queryHospital(value);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result means the POST or the parse threw, since queryHospital then keeps its
			// initial null.
			if (result != null) {
				HospitalDetailBean bean = (HospitalDetailBean) result;
				nameText.setText(bean.getYymc());
				gradeText.setText(bean.getYyjb() + "级甲等");
				addressText.setText("地址：" + bean.getYydz());
				introText.setText(bean.getYyjj());
				// 科室
				new DepartmentListTask().execute(new String[0]);
			} else {
				Toast.makeText(HospitalDetailsActivity.this, "医院信息加载失败，请重试", Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		}

		/**
		 * Builds the request body by string concatenation, so hospitalCode goes in as is, and a
		 * null code becomes the text null inside the yydm element.
		 */
		protected Object queryHospital(String... params) {
			Object bean = null;
			// 封装xml数据
			String xml = "<hospital-query>" + "<yydm>" + hospitalCode
					+ "</yydm>" + "</hospital-query>";
			// 上传xml读取
			System.out.println("上传的xml信息========" + xml);
			try {
				String result = ApiClient.postData(xml, ShaoXingApp.yyptBaseUrl,
						"utf-8");
				// The response string is turned back into bytes with the platform default charset
				// before XmlParser reads it as a HospitalDetailBean.
				ByteArrayInputStream htmlStream = new ByteArrayInputStream(
						result.getBytes());
				bean = XmlParser.parse(htmlStream,
						HospitalDetailBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bean;
		}
	}

	/**
	 * Shows the loading dialog before the department request and dismisses it in
	 * onDepartmentsLoaded whatever the outcome.
	 */
	private class DepartmentListTask extends AsyncTask {
		protected void onPreExecute() {
			LoadingDialog.showLoading(HospitalDetailsActivity.this, null);
			super.onPreExecute();
		}

		/**
		 * execute(new String[0]) hands the String[] itself to this raw AsyncTask as its parameter
		 * array, which is why the String[] cast succeeds.
		 */
		@Override
		protected Object doInBackground(Object... value) {
			// 执行后台耗时操作
			return queryDepartments((String[]) value);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDepartmentsLoaded((List<Object>) result);
		}

		/**
		 * Starts from an empty list and keeps it if the request or parse throws, so a failure
		 * reaches onDepartmentsLoaded as an empty list rather than null.
		 */
		protected List<Object> queryDepartments(String... params) {
			List<Object> beans = new ArrayList<Object>();
			// 封装xml数据
			String xml = "<department-list>" + "<yydm>" + hospitalCode
					+ "</yydm></department-list>";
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
			}
			return beans;
		}

		protected void onDepartmentsLoaded(List<Object> result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			// An empty or null result leaves the grid without an adapter and shows no message.
			if (result != null && result.size() > 0) {
				departments.addAll(result);
				// Each non-empty load builds a fresh adapter over the whole accumulated list.
				setupDepartmentList();
			}
		}
	}

	private void setupDepartmentList() {
		departmentAdapter = new ItemAdapter(this, departments,
				R.layout.layout_reg_departments_item, new ItemAdapter.ItemBinder() {
					@Override
					public void bindView(View arg0, List<Object> dataSource,
							int pos) {
						KeShiListBean bean = (KeShiListBean) dataSource.get(pos);
						TextView depText = (TextView) arg0
								.findViewById(R.id.department_item_txt);

						// A zjbs of 1 shows the plain department name. Any other value, null
						// included, adds the (普通) suffix.
						if ("1".equals(bean.getZjbs())) {
							depText.setText(bean.getKsmc());
						} else {
							depText.setText(bean.getKsmc() + "(普通)");

						}
					}
				});
		departmentGrid.setAdapter(departmentAdapter);
		departmentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				KeShiListBean bean = (KeShiListBean) departments.get(position);
				Intent intent = new Intent(HospitalDetailsActivity.this,
						FamousDoctorsActivity.class);
				// The extras come from the tapped bean, not from this activity's hospitalCode.
				intent.putExtra("yydm", bean.getYydm());
				intent.putExtra("ksdm", bean.getKsdm());
				intent.putExtra("ksmc", bean.getKsmc());
				startActivity(intent);
			}
		});
	}
}
