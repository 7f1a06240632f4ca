/*
 * Lists the doctors of one hospital department and opens the visit-time screen for the tapped
 * doctor. initViews reads yydm and ksdm, sizes the header and starts DoctorListTask, which posts a
 * doctor-list request and parses doctor elements into DoctorListBean. On success the beans are
 * appended to doctors, and setupList builds the adapter, click listener and scroll listener over
 * that list. The scroll listener updates page and scrollPosition while hasMore holds. setupList
 * restores scrollPosition as the selection each time it runs.
 */
package com.mivotro.shaoxing.ui.registration.hospitals;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.entity.yuyue.DoctorListBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择医生
 * @ClassName DoctorActivity
 * 
 */
public class DoctorActivity extends InitHeaderActivity {
	private String hospitalCode = "";
	private String departmentCode = "";
	private TextView headerImg;
	private ListView doctorList;
	private List<Object> doctors = new ArrayList<Object>();
	private ItemAdapter doctorAdapter;
	private ImageLoader imageLoader;
	/**
	 * Cleared when a load returns no doctors. A failed load leaves it unchanged. The scroll
	 * listener advances page only while it is true.
	 */
	private boolean hasMore = true;
	/**
	 * Starts at 1 and is incremented by the scroll listener each time the list settles on its last
	 * row while hasMore holds.
	 */
	private int page = 1;
	private int scrollPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_hospital_doctor);
		initHeader("选择专家");
		initViews();
	}

	private void initViews() {
		hospitalCode = getIntent().getStringExtra("yydm");
		departmentCode = getIntent().getStringExtra("ksdm");
		headerImg = (TextView) findViewById(R.id.normal_img);
		// 设置控件的高
		headerImg.getLayoutParams().height = DimenUtil.scaleHeight(120);

		doctorList = (ListView) findViewById(R.id.reg_listView);

		// 图片加载类
		int POOL_SIZE = Runtime.getRuntime().availableProcessors();
		imageLoader = new ImageLoader(POOL_SIZE, true);
		// 加载医生列表
		new DoctorListTask().execute(new String[0]);
	}

	private class DoctorListTask extends AsyncTask {
		/**
		 * Per-task flag that separates a thrown request from an empty answer, since queryDoctors
		 * returns an empty list in both cases.
		 */
		private boolean failed = false;
		protected void onPreExecute() {
			LoadingDialog.showLoading(DoctorActivity.this, null);
			super.onPreExecute();
		}

		/**
		 * The String[] given to execute arrives as the parameter array itself, which the cast
		 * relies on.
		 */
		@Override
		protected Object doInBackground(Object... value) {
			// 执行后台耗时操作
			return queryDoctors((String[]) value);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDoctorsLoaded((List<Object>) result);
		}

		protected List<Object> queryDoctors(String... params) {
			List<Object> beans = new ArrayList<Object>();
			// 封装xml数据
			String xml = "<doctor-list>" + "<yydm>" + hospitalCode
					+ "</yydm><ksdm>" + departmentCode + "</ksdm></doctor-list>";
			// 上传xml读取
			System.out.println("上传的xml信息========" + xml);
			try {
				String result = ApiClient.postData(xml, ShaoXingApp.yyptBaseUrl,
						"utf-8");
				System.out.println("医生列表======="+result);
				ByteArrayInputStream htmlStream = new ByteArrayInputStream(
						result.getBytes());
				beans = XmlParser.parseList(htmlStream,
						DoctorListBean.class, "doctor");
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return beans;
		}

		protected void onDoctorsLoaded(List<Object> result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			// A failure shows a toast and returns before hasMore is touched or the list is
			// rebuilt.
			if (failed) {
				Toast.makeText(DoctorActivity.this, "加载失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (result != null && result.size() > 0) {
				doctors.addAll(result);
				// setupList replaces the adapter on every non-empty load, over the whole
				// accumulated doctors list.
				setupList();
			} else {
				// An empty load clears hasMore.
				hasMore = false;
			}
		}
	}

	private void setupList() {
		doctorAdapter = new ItemAdapter(this, doctors,
				R.layout.layout_regsearchlist_item, new ItemAdapter.ItemBinder() {
					@Override
					public void bindView(View arg0, List<Object> dataSource,
							int pos) {
						DoctorListBean bean = (DoctorListBean) dataSource
								.get(pos);
						LinearLayout layout = (LinearLayout) arg0
								.findViewById(R.id.doctor_layout);
						AsyncImageView headImg = (AsyncImageView) arg0
								.findViewById(R.id.docphoto_img);
						TextView nameText = (TextView) arg0
								.findViewById(R.id.name_txt);
						TextView hospitalText = (TextView) arg0
								.findViewById(R.id.hospital_txt);
						TextView zwText = (TextView) arg0
								.findViewById(R.id.zhiwu_txt);
						// 设置控件的宽、高、字体大小比例
						layout.getLayoutParams().height = DimenUtil.scaleHeight(230);
						nameText.setTextSize(DimenUtil.scaleDensity(54));
						zwText.setTextSize(DimenUtil.scaleDensity(40));
						hospitalText.setTextSize(DimenUtil.scaleDensity(36));

						nameText.setText(bean.getYsxm());
						zwText.setText(bean.getZc());
						hospitalText.setText(bean.getYymc() + "  "
								+ bean.getKsmc());
						LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) headImg
								.getLayoutParams();
						// 设置控件的宽和高
						imgLayoutParams.height = DimenUtil.scaleHeight(200);
						// Both photo dimensions go through scaleHeight, 200 for the height and 135
						// for the width.
						imgLayoutParams.width = DimenUtil.scaleHeight(135);
						headImg.setLayoutParams(imgLayoutParams);
						// 判断是否有照片路径
						if (bean.getZplj() != null 
								&& !"".equals(bean.getZplj())) {
							// 加载医生头像
							imageLoader.loadImage(bean.getZplj(),
									ShaoXingApp.sdDataDir + "/yuyueimg",
									headImg);
						}
					}
				});
		doctorList.setAdapter(doctorAdapter);
		doctorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// pos indexes doctors, the list the adapter was built on.
				DoctorListBean bean = (DoctorListBean) doctors.get(pos);
				Intent intent = new Intent(DoctorActivity.this,
						JiuZhengTimeActivity.class);
				intent.putExtra("yydm", bean.getYydm());
				intent.putExtra("ysgh", bean.getYsgh());
				intent.putExtra("yymc", bean.getYymc());
				intent.putExtra("ksdm", bean.getKsdm());
				startActivity(intent);
			}
		});
		doctorList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int state) {
				switch (state) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 滚动到底部且仍有更多数据时记录位置和页码
					if (doctorList.getLastVisiblePosition() == (doctorList
							.getCount() - 1) && hasMore) {
						// Example: with 10 doctors, settling with row 9 visible stores 9 in
						// scrollPosition and moves page from 1 to 2. Scrolling that stops anywhere
						// else changes nothing.
						scrollPosition = doctorList.getLastVisiblePosition();
						page++;
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
		// Reselects the row recorded by the scroll listener, which is 0 on the first build.
		doctorList.setSelection(scrollPosition);
	}
}
