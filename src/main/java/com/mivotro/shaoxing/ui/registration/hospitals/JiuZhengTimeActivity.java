/*
 * Shows one doctor's bookable time slots, grouped by date-and-period keys that the user pages
 * through with the left and right arrows. Each onResume sets the favourite star from AppDbManager
 * and starts a fresh LoadDoctorTask, which posts an XML query, parses the doctorDetail header and
 * the slot list from one response, and then fills the header and shows the slots for dateIndex.
 * resourceList, dateList, selectedResources and dateIndex are shared between that task and the
 * arrow clicks, which rebuild selectedResources for the new key and redraw the grid. Tapping a
 * grid cell opens SureYuyueActivity with the chosen slot, and the star toggles a favourites row.
 */
package com.mivotro.shaoxing.ui.registration.hospitals;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.CommonAdapter.ItemBinder;
import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuyue.DoctorDetailBean;
import com.mivotro.shaoxing.entity.yuyue.ResourceBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.AppDbManager;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * A single onClick serves all five clickable views (brief, left arrow, right arrow, star, dept
 * button) and tells them apart by comparing view identity.
 */
public class JiuZhengTimeActivity extends InitHeaderActivity implements OnClickListener {

	private ImageView rightArrow;

	private ImageView leftArrow;
	private TextView infoText;
	private TextView briefButton;
	private TextView weekdayText;
	private TextView monthText;

	private TextView hospitalText;
	private ImageView starImage;
	private GridView gridView;
	private TextView nameText, workplaceText, departmentText, titleText3;
	private AsyncImageView headImage;
	/**
	 * Every slot parsed from the last response, whatever its count. loadData replaces it, and
	 * bindData and the arrow clicks filter it.
	 */
	private List<Object> resourceList = new ArrayList<Object>();
	/**
	 * Distinct keys of the form date + "&" + period, sorted by date. The code relies on the first
	 * ten characters being the date and on the text after "&" being the period.
	 */
	private List<Object> dateList = new ArrayList<Object>();

	/**
	 * Slots of the current key whose count is above zero. This list is what the grid shows.
	 */
	private List<Object> selectedResources = new ArrayList<Object>();
	/**
	 * The formatted current date. It is passed with the weekday label as one extra when a slot is
	 * booked.
	 */
	private String visitDate;
	private TextView noDoctorText;
	private ImageLoader imageLoader;
	private LinearLayout firstLayout, normalLayout, headLayout;
	private TextView nextDateText, prevDateText;
	/**
	 * Position in dateList of the date on screen. A reload moves it back to 0 when it falls outside
	 * the new list; otherwise the same position is used again after returning to the screen.
	 */
	private int dateIndex = 0;
	private Button deptButton;
	private TextView deptText;
	private AppDbManager favoriteManager;
	private String hospitalCode = "", deptCode = "", doctorCode = "", hospitalName = "", deptName = "";
	/**
	 * Removes duplicate keys before dateList is built, so several slots sharing a date and period
	 * give a single page.
	 */
	private HashSet<String> dateSet;
	/**
	 * Stays null until a response parses. The header fill in bindData and the star click both
	 * check it before use.
	 */
	private DoctorDetailBean doctorDetail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_time2);
		initHeader("就诊时间");

		favoriteManager = AppDbManager.getInstance(this);

		favoriteManager = new AppDbManager(this);
		initViews();

	}

	private void initViews() {
		// hospitalCode and deptCode from the intent are replaced by response values in bindData.
		// hospitalName is kept for display and passed on. doctorCode drives both the query and the
		// favourite lookup.
		hospitalCode = getIntent().getStringExtra("yydm");
		deptCode = getIntent().getStringExtra("ksdm");
		doctorCode = getIntent().getStringExtra("ysgh");
		hospitalName = getIntent().getStringExtra("yymc");
		deptName = getIntent().getStringExtra("ksmc");

		headImage = (AsyncImageView) findViewById(R.id.myhead);
		int cores = Runtime.getRuntime().availableProcessors();
		imageLoader = new ImageLoader(cores, true);

		rightArrow = (ImageView) findViewById(R.id.rightview);
		leftArrow = (ImageView) findViewById(R.id.leftview);
		infoText = (TextView) findViewById(R.id.infotext);
		briefButton = (TextView) findViewById(R.id.jian);

		weekdayText = (TextView) findViewById(R.id.weekday);
		monthText = (TextView) findViewById(R.id.month);

		deptText = (TextView) findViewById(R.id.nkeshi_txt);// 科室名称
		deptText.setTextSize(DimenUtil.scaleDensity(54));

		hospitalText = (TextView) findViewById(R.id.nyiyuan_txt);// 医院名称
		hospitalText.setTextSize(DimenUtil.scaleDensity(40));

		starImage = (ImageView) findViewById(R.id.star);
		gridView = (GridView) findViewById(R.id.main_gridview);

		nameText = (TextView) findViewById(R.id.name);
		workplaceText = (TextView) findViewById(R.id.workplace);
		departmentText = (TextView) findViewById(R.id.workplace2);
		titleText3 = (TextView) findViewById(R.id.job);
		noDoctorText = (TextView) findViewById(R.id.nodoc_txt);
		deptButton = (Button) findViewById(R.id.reg_haoyuan_btn);
		deptButton.setText("查看普通科室号源");
		deptButton.setOnClickListener(this);

		nextDateText = (TextView) findViewById(R.id.nonext_txt);
		prevDateText = (TextView) findViewById(R.id.noup_txt);
		firstLayout = (LinearLayout) findViewById(R.id.first);
		normalLayout = (LinearLayout) findViewById(R.id.normal_layout);
		headLayout = (LinearLayout) findViewById(R.id.thehead);

		rightArrow.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
		briefButton.setOnClickListener(this);
		starImage.setOnClickListener(this);

		// Runs after every findViewById above, because it dereferences those fields.
		setTextSizes();
	}

	/**
	 * Text sizes go through DimenUtil.scaleDensity and heights through DimenUtil.scaleHeight. The
	 * heights change the existing LayoutParams objects in place, which works because this runs
	 * from onCreate before the views are first laid out.
	 */
	private void setTextSizes() {
		// 简介
		briefButton.setTextSize(DimenUtil.scaleDensity(54));
		weekdayText.setTextSize(DimenUtil.scaleDensity(36));
		monthText.setTextSize(DimenUtil.scaleDensity(60));
		noDoctorText.setTextSize(DimenUtil.scaleDensity(54));
		// 改布局高度
		LayoutParams noDocLp = noDoctorText.getLayoutParams();
		noDocLp.height = DimenUtil.scaleHeight(180);

		deptButton.setTextSize(DimenUtil.scaleDensity(58));

		LayoutParams deptLp = deptButton.getLayoutParams();
		deptLp.height = DimenUtil.scaleHeight(110);

		prevDateText.setTextSize(DimenUtil.scaleDensity(60));
		nextDateText.setTextSize(DimenUtil.scaleDensity(60));

		// 改布局的大小
		LayoutParams firstLp = firstLayout.getLayoutParams();
		firstLp.height = DimenUtil.scaleHeight(230);
		LayoutParams normalLp = normalLayout.getLayoutParams();
		normalLp.height = DimenUtil.scaleHeight(230);

		nameText.setTextSize(DimenUtil.scaleDensity(54));

		titleText3.setTextSize(DimenUtil.scaleDensity(41));

		workplaceText.setTextSize(DimenUtil.scaleDensity(36));
		departmentText.setTextSize(DimenUtil.scaleDensity(36));

		infoText.setTextSize(DimenUtil.scaleDensity(36));

	}

	/**
	 * Builds a new adapter over the current selectedResources. The item click handler indexes that
	 * same list object by position, so it stays in step with the adapter after later reassignments
	 * of the field.
	 */
	private void showResourceGrid() {
		final List<Object> shownResources = selectedResources;

		CommonAdapter adapter = new CommonAdapter(this, selectedResources, R.layout.layout_reg_gridviewly,
				new ItemBinder() {

					@Override
					public void bind(View view, List<Object> data, int position) {
						// Called for each grid cell. It sets the cell height, the start~end time
						// text, and the remaining count with its colour.
						ResourceBean resource = (ResourceBean) data.get(position);
						LinearLayout gridviewLy = (LinearLayout) view.findViewById(R.id.jiuzhenitem_layuot);
						TextView timeText = (TextView) view.findViewById(R.id.shiduan_txt);
						TextView emptyText = (TextView) view.findViewById(R.id.num_txt);
						// 更改布局的大小
						LayoutParams gridviewLp = gridviewLy.getLayoutParams();
						gridviewLp.height = DimenUtil.scaleHeight(240);

						timeText.setText(resource.getKssj() + "~" + resource.getJssj());
						timeText.setTextSize(DimenUtil.scaleDensity(40));
						// The count arrives as a string. A non-numeric value throws
						// NumberFormatException here.
						int countt = Integer.parseInt(resource.getYyzys());
						emptyText.setTextSize(DimenUtil.scaleDensity(40));

						// The threshold is 5: a count of 3 shows red and a count of 12 shows
						// green. Only counts above zero reach the grid.
						if (countt < 5) {
							emptyText.setTextColor(Color.RED);

						} else {
							emptyText.setTextColor(Color.GREEN);
						}

						emptyText.setText(resource.getYyzys());

					}
				});

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ResourceBean resource = (ResourceBean) shownResources.get(position);
				Intent intent = new Intent(JiuZhengTimeActivity.this, SureYuyueActivity.class);
				intent.putExtra("yymc", hospitalName);
				intent.putExtra("ksmc", doctorDetail.getKsmc());
				intent.putExtra("ysxm", doctorDetail.getYsxm());
				// Joins visitDate with the weekday label text, which already holds the weekday and
				// the period, so the next screen receives both in one extra.
				intent.putExtra("jzrq", visitDate + "  " + weekdayText.getText().toString());
				intent.putExtra("jzsj", resource.getKssj() + "-" + resource.getJssj());
				intent.putExtra("ppbh", resource.getPbxh());
				intent.putExtra("yydm", doctorDetail.getYydm());
				startActivity(intent);

			}

		});
		gridView.setGravity(Gravity.CENTER);

	}

	/**
	 * Runs the network query off the UI thread. onPreExecute shows the loading dialog and
	 * onPostExecute hands the result to bindData, which dismisses it.
	 */
	private class LoadDoctorTask extends AsyncTask<String, Integer, List<Object>> {

		@Override
		protected List<Object> doInBackground(String... urls) {
			return loadData(urls);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			bindData(result);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(JiuZhengTimeActivity.this, null);
			super.onPreExecute();
		}

		protected List<Object> loadData(String... urls) {
			// The request body is built by concatenating hospitalCode and doctorCode into an XML
			// element.
			String sendContent = "<doctor-query>" + "<yydm>" + hospitalCode + "</yydm>" + "<ysgh>" + doctorCode
					+ "</ysgh>" + "</doctor-query>";
			ByteArrayInputStream inputStream = null;
			// The lists are replaced rather than cleared, so an adapter built earlier keeps its
			// own list. If the request fails, an empty resourceList is returned.
			resourceList = new ArrayList<Object>();
			selectedResources = new ArrayList<Object>();
			dateList = new ArrayList<Object>();

			try {
				// The response is read twice, so a new ByteArrayInputStream is made for each parse
				// because the first parse consumes its stream.
				String xmlStr = ApiClient.postData(sendContent, ShaoXingApp.yyptBaseUrl, "utf-8");
				inputStream = new ByteArrayInputStream(xmlStr.getBytes());
				doctorDetail = (DoctorDetailBean) XmlParser.parse(inputStream, DoctorDetailBean.class);

				inputStream = new ByteArrayInputStream(xmlStr.getBytes());
				// "resouce" is the element name passed to the list parser, spelled exactly as
				// written.
				resourceList = XmlParser.parseList(inputStream, ResourceBean.class, "resouce");
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			return resourceList;
		}

		protected void bindData(List<Object> result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			// When doctorDetail is null, the dialog is still dismissed but no view is updated.
			if (doctorDetail != null) {
				nameText.setText(doctorDetail.getYsxm());
				titleText3.setText(doctorDetail.getZc());
				workplaceText.setText(hospitalName);
				// hospitalCode now comes from the response, so the dept button opens
				// DepartmentsActivity with this value instead of the intent's.
				hospitalCode = doctorDetail.getYydm();
				departmentText.setText(doctorDetail.getKsmc());

				deptCode = doctorDetail.getKsdm();
				infoText.setText(doctorDetail.getYsjj());

				// 改变组件大小
				RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) headImage.getLayoutParams();
				imgParams.width = DimenUtil.scaleHeight(135);
				imgParams.height = DimenUtil.scaleHeight(200);
				headImage.setLayoutParams(imgParams);

				// The photo is requested only for a non-null, non-empty path, with a directory
				// under ShaoXingApp.sdDataDir given as the cache location.
				if (doctorDetail.getZplj() != null && !"".equals(doctorDetail.getZplj())) {
					imageLoader.loadImage(doctorDetail.getZplj(), ShaoXingApp.sdDataDir + "/yuyueimg", headImage);
				}

				// Example: three slots where two share the same date and period produce two keys,
				// so dateList has two pages.
				dateSet = new HashSet<String>();
				for (int i = 0; i < resourceList.size(); i++) {
					ResourceBean resource = (ResourceBean) resourceList.get(i);
					dateSet.add(resource.getYyrq() + "&" + resource.getYysd());
				}

				dateList = new ArrayList<Object>(dateSet);
				// Orders keys by the sign of DateUtil.daysBetween on their date parts. Keys with
				// the same date but different periods compare equal, and because Collections.sort
				// is stable they keep the order they had after copying from the HashSet, which is
				// unspecified.
				Comparator comp = new Comparator<Object>() {
					public int compare(Object o1, Object o2) {
						int flag = 0;
						String date1 = o1.toString().substring(0, 10);
						String date2 = o2.toString().substring(0, 10);
						int offset = Integer.parseInt(DateUtil.daysBetween(date1, date2));
						if (0 < offset) {
							flag = 1;
						} else if (0 == offset) {
							flag = 0;
						} else if (0 > offset) {
							flag = -1;
						}
						return flag;
					}
				};
				Collections.sort(dateList, comp);

				if (dateList != null && dateList.size() > 0) {
					if (dateIndex < 0 || dateIndex >= dateList.size()) {
						dateIndex = 0;
					}
					// The first ten characters give the date. monthText drops its first five
					// characters.
					String dateStr = dateList.get(dateIndex).toString().substring(0, 10);
					visitDate = DateUtil.formatChineseDate(dateStr);
					monthText.setText(dateStr.substring(5, dateStr.length()));

					// Shows the next key's date, or "——" when the current key is the last one.
					if (dateIndex + 1 < dateList.size()) {
						String nextDateStr = dateList.get(dateIndex + 1).toString().substring(0, 10);
						nextDateText.setText(nextDateStr.substring(5, nextDateStr.length()));
					} else {
						nextDateText.setText("——");
					}
					weekdayText.setVisibility(View.VISIBLE);
					String weekday = DateUtil.getChineseWeekday(dateStr);
					// Takes the period after "&". If the period is empty, split drops the trailing
					// empty string and index 1 throws.
					String time = dateList.get(dateIndex).toString().split("&")[1];
					weekdayText.setText(weekday + "  " + time);
					String tempDateStr = dateList.get(dateIndex).toString();
					// loadData reset selectedResources, so this fills it from empty. Only slots
					// whose key equals the current one and whose count is above zero are kept.
					for (int j = 0; j < resourceList.size(); j++) {
						ResourceBean resource = (ResourceBean) resourceList.get(j);
						String rDateStr = resource.getYyrq() + "&" + resource.getYysd();
						int len = Integer.parseInt(resource.getYyzys());
						if (tempDateStr.equals(rDateStr) && len > 0) {
							selectedResources.add(resource);
						}
					}
					// With slots to show, the empty message and the dept button are hidden and a
					// new adapter is built. Otherwise the grid is hidden.
					if (selectedResources.size() > 0) {

						noDoctorText.setVisibility(View.GONE);
						deptButton.setVisibility(View.GONE);
						gridView.setVisibility(View.VISIBLE);
						showResourceGrid();
					} else {
						// num counts the slots across all keys that have a positive count.
						int num = 0;
						for (int j = 0; j < dateList.size(); j++) {
							String dateStr2 = dateList.get(j).toString();

							for (int i = 0; i < resourceList.size(); i++) {
								ResourceBean r = (ResourceBean) resourceList.get(i);
								String rDateStr2 = r.getYyrq() + "&" + r.getYysd();
								int yyzys2 = Integer.parseInt(r.getYyzys());
								if (dateStr2.equals(rDateStr2) && yyzys2 > 0) {
									num++;
								}
							}

						}

						if (0 == num) {

							noDoctorText.setVisibility(View.VISIBLE);
							deptButton.setVisibility(View.VISIBLE);
							gridView.setVisibility(View.GONE);
						} else {

							noDoctorText.setVisibility(View.VISIBLE);
							deptButton.setVisibility(View.VISIBLE);
							gridView.setVisibility(View.GONE);
						}

					}
				} else {

					// No keys at all: the message and the dept button are shown, and the grid's
					// visibility is left as it was.
					noDoctorText.setVisibility(View.VISIBLE);
					deptButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// The favourite lookup is keyed by doctorCode together with ShaoXingApp.locationStreet.
		if (favoriteManager.isFavorite(doctorCode, ShaoXingApp.locationStreet)) {
			starImage.setImageResource(R.drawable.reg_stars);
		} else {
			starImage.setImageResource(R.drawable.reg_save);
		}

		// A new task is created each time because an AsyncTask instance can run only once.
		// Returning from the booking screen therefore reloads the data and reuses dateIndex.
		new LoadDoctorTask().execute();

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Toggles the introduction text and swaps the button background to match.
		if (v == briefButton) {
			if (infoText.getVisibility() == View.GONE) {
				infoText.setVisibility(View.VISIBLE);
				briefButton.setBackgroundResource(R.drawable.yuyue_jiuzhen_jianjiedown_bg);
			} else {
				infoText.setVisibility(View.GONE);
				briefButton.setBackgroundResource(R.drawable.yuyue_jiuzhen_jianjie_bg);
			}
		} else if (v == leftArrow) {
			// Decrements first. Example: at index 0 it becomes -1, is restored to 0, and a tip is
			// shown without redrawing.
			dateIndex--;
			if (dateIndex < 0) {
				dateIndex = 0;
				DateUtil.showYueyuTip(JiuZhengTimeActivity.this, "无上一页");
				return;
			} else {
				if (dateList != null && dateList.size() > dateIndex) {
					String dateStr = dateList.get(dateIndex).toString().substring(0, 10);
					visitDate = DateUtil.formatChineseDate(dateStr);
					monthText.setText(dateStr.substring(5, dateStr.length()));
					if (dateIndex + 1 < dateList.size()) {
						String nextDateStr = dateList.get(dateIndex + 1).toString().substring(0, 10);
						nextDateText.setText(nextDateStr.substring(5, nextDateStr.length()));
					} else {
						nextDateText.setText("——");
					}
					// Unlike bindData, the arrow paths also set the previous-date label, or "——"
					// at the first key.
					if (dateIndex - 1 >= 0) {
						String prevDateStr = dateList.get(dateIndex - 1).toString().substring(0, 10);
						prevDateText.setText(prevDateStr.substring(5, prevDateStr.length()));
					} else {
						prevDateText.setText("——");
					}

					weekdayText.setVisibility(View.VISIBLE);
					String weekday = DateUtil.getChineseWeekday(dateStr);

					String time = dateList.get(dateIndex).toString().split("&")[1];
					weekdayText.setText(weekday + "  " + time);
					String tempDateStr = dateList.get(dateIndex).toString();
					// A new list is used, so showResourceGrid builds a fresh adapter and click
					// handler over it.
					selectedResources = new ArrayList<Object>();
					for (int j = 0; j < resourceList.size(); j++) {
						ResourceBean resource = (ResourceBean) resourceList.get(j);
						String rDateStr = resource.getYyrq() + "&" + resource.getYysd();
						int len = Integer.parseInt(resource.getYyzys());
						if (tempDateStr.equals(rDateStr) && len > 0) {
							selectedResources.add(resource);
						}
					}
					if (selectedResources.size() > 0) {

						noDoctorText.setVisibility(View.GONE);
						deptButton.setVisibility(View.GONE);
						gridView.setVisibility(View.VISIBLE);
						showResourceGrid();
					} else {
						int num = 0;
						for (int j = 0; j < dateList.size(); j++) {
							String dateStr2 = dateList.get(j).toString();

							for (int i = 0; i < resourceList.size(); i++) {
								ResourceBean r = (ResourceBean) resourceList.get(i);
								String rDateStr2 = r.getYyrq() + "&" + r.getYysd();
								int yyzys2 = Integer.parseInt(r.getYyzys());
								if (dateStr2.equals(rDateStr2) && yyzys2 > 0) {
									num++;
								}
							}

						}

						if (0 == num) {

							noDoctorText.setVisibility(View.VISIBLE);
							deptButton.setVisibility(View.VISIBLE);
							gridView.setVisibility(View.GONE);
						} else {

							noDoctorText.setVisibility(View.VISIBLE);
							deptButton.setVisibility(View.VISIBLE);
							gridView.setVisibility(View.GONE);
						}
					}

				} else {
					noDoctorText.setVisibility(View.VISIBLE);
					deptButton.setVisibility(View.VISIBLE);
				}

			}
		} else if (v == rightArrow) {
			// Example: with three keys at index 2, this becomes 3, the guard fails, and the else
			// branch puts the index back to 2.
			dateIndex++;
			if (dateList != null && dateList.size() > dateIndex) {
				String dateStr = dateList.get(dateIndex).toString().substring(0, 10);
				visitDate = DateUtil.formatChineseDate(dateStr);
				monthText.setText(dateStr.substring(5, dateStr.length()));
				if (dateIndex + 1 < dateList.size()) {
					String nextDateStr = dateList.get(dateIndex + 1).toString().substring(0, 10);
					nextDateText.setText(nextDateStr.substring(5, nextDateStr.length()));
				} else {
					nextDateText.setText("——");
				}
				if (dateIndex - 1 >= 0) {
					String prevDateStr = dateList.get(dateIndex - 1).toString().substring(0, 10);
					prevDateText.setText(prevDateStr.substring(5, prevDateStr.length()));
				} else {
					prevDateText.setText("——");
				}
				weekdayText.setVisibility(View.VISIBLE);
				String weekday = DateUtil.getChineseWeekday(dateStr);

				String time = dateList.get(dateIndex).toString().split("&")[1];
				weekdayText.setText(weekday + "  " + time);
				String tempDateStr = dateList.get(dateIndex).toString();
				selectedResources = new ArrayList<Object>();
				for (int j = 0; j < resourceList.size(); j++) {
					ResourceBean resource = (ResourceBean) resourceList.get(j);
					String rDateStr = resource.getYyrq() + "&" + resource.getYysd();
					int len = Integer.parseInt(resource.getYyzys());
					if (tempDateStr.equals(rDateStr) && len > 0) {
						selectedResources.add(resource);
					}
				}
				if (selectedResources.size() > 0) {

					noDoctorText.setVisibility(View.GONE);
					deptButton.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					showResourceGrid();
				} else {
					int num = 0;
					for (int j = 0; j < dateList.size(); j++) {
						String dateStr2 = dateList.get(j).toString();

						for (int i = 0; i < resourceList.size(); i++) {
							ResourceBean r = (ResourceBean) resourceList.get(i);
							String rDateStr2 = r.getYyrq() + "&" + r.getYysd();
							int yyzys2 = Integer.parseInt(r.getYyzys());
							if (dateStr2.equals(rDateStr2) && yyzys2 > 0) {
								num++;
							}
						}

					}

					if (0 == num) {
						noDoctorText.setVisibility(View.VISIBLE);
						deptButton.setVisibility(View.VISIBLE);
						gridView.setVisibility(View.GONE);
					} else {
						noDoctorText.setVisibility(View.VISIBLE);
						deptButton.setVisibility(View.VISIBLE);
						gridView.setVisibility(View.GONE);
					}
				}
			} else {
				dateIndex = dateList.size() - 1;
				DateUtil.showYueyuTip(JiuZhengTimeActivity.this, "无下一页");
			}
		} else if (v == starImage && doctorDetail != null) {
			// The row is built from the ShaoXingApp location fields and doctorDetail, with isUp
			// set to "0".
			ContentValues values = new ContentValues();
			values.put("cardNum", ShaoXingApp.locationStreet);
			values.put("userName", ShaoXingApp.locationDistrict);
			values.put("docImg", doctorDetail.getZplj());
			values.put("docName", doctorDetail.getYsxm());
			values.put("docKS", doctorDetail.getKsmc());
			values.put("docYY", hospitalName);
			values.put("docZC", doctorDetail.getZc());
			values.put("docGH", doctorDetail.getYsgh());
			values.put("hosDm", doctorDetail.getYydm());
			values.put("isUp", "0");
			// A true result marks the doctor as a favourite. A false result is handled as
			// un-favouriting: the row for this doctor and ShaoXingApp.locationStreet is deleted,
			// so repeated taps alternate.
			boolean rst = favoriteManager.insertIfAbsent(values, doctorDetail.getYsgh(), ShaoXingApp.locationStreet);
			if (rst) {
				starImage.setImageResource(R.drawable.reg_stars);
				DateUtil.showYueyuTip(JiuZhengTimeActivity.this, "收藏成功");
			} else {

				DateUtil.showYueyuTip(JiuZhengTimeActivity.this, "收藏已取消");
				favoriteManager.deleteFavorite(doctorDetail.getYsgh(), ShaoXingApp.locationStreet);
				starImage.setImageResource(R.drawable.reg_save);
			}

		}

		else if (v == deptButton) {
			Intent intent = new Intent(this, DepartmentsActivity.class);
			// Opens DepartmentsActivity with FLAG_ACTIVITY_CLEAR_TOP and the "mormal" extra set to
			// true, and finish() closes this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("yydm", hospitalCode);
			intent.putExtra("mormal", true);
			startActivity(intent);
			finish();
		}
	}
}
