/*
 * Shows the bookable time slots of one department and lets the user page through dates and pick a
 * slot. When the "mormal" extra is true, each onResume starts a DepartmentQueryTask. The task
 * posts an XML query in the background and parses the reply into a list of ResourceBean slots and
 * one KeShiDetailBean. onPostExecute groups the slots by a date-and-period key, sorts the keys and
 * shows the current key's slots in a grid. The arrow clicks move dateIndex and refilter the same
 * shared lists. A grid tap hands the slot's details to SureYuyueActivity.
 */
package com.mivotro.shaoxing.ui.registration.hospitals;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuyue.KeShiDetailBean;
import com.mivotro.shaoxing.entity.yuyue.ResourceBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.AppDbManager;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class PuTongTimeActivity extends InitHeaderActivity implements View.OnClickListener{

	// 可预约的就诊时间
	private TextView weekdayText;
	private ImageView rightArrow, leftArrow;
	/**
	 * Every slot parsed from the last query reply, unfiltered. Each query replaces it with a new
	 * list, and the arrows read from it.
	 */
	private List<Object> allResources = new ArrayList<Object>();
	/**
	 * Distinct "yyrq&yysd" key strings, sorted by date. dateIndex points into it. The first ten
	 * characters of each key are used as the date text passed to DateUtil.
	 */
	private List<Object> dateList = new ArrayList<Object>();
	/**
	 * Slots of the key at dateIndex whose yyzys count is above zero. Every arrow click builds a
	 * new list rather than clearing the old one, because an earlier grid's click listener may
	 * still hold the old list.
	 */
	private List<Object> dayResources = new ArrayList<Object>();

	/**
	 * Arrow handlers keep this between 0 and dateList.size() - 1. On an empty list the right arrow
	 * leaves it at -1. A reload moves it back to 0 when it falls outside the new list.
	 */
	private int dateIndex = 0; // 当前查看日期索引
	private Button departmentButton;
	private TextView infoText;
	private TextView introToggle;
	/**
	 * Collects the keys so that slots sharing a date and period give one dateList entry.
	 */
	private HashSet<String> dateKeys;
	/**
	 * Formatted date of the current key, built from its first ten characters. A grid tap forwards
	 * it in the "jzrq" extra.
	 */
	private String clinicDate;
	private GridView resourceGrid;

	private TextView departmentNameText;
	private TextView hospitalNameText;
	private TextView monthText;
	private LinearLayout firstLayout, headLayout,normalLayout;
	/**
	 * hospitalCode and departmentCode are filled from the "yydm" and "ksdm" extras in onResume and
	 * go into the query body. doctorCode comes from "ysgh" and is used for the favourite lookup.
	 */
	private String hospitalCode = "", departmentCode = "", doctorCode = "";
	/**
	 * Stays null until a query reply parses. Grid taps read ksmc and yydm from it, and a grid only
	 * exists after a reply has parsed.
	 */
	private KeShiDetailBean departmentDetail = null;

	private TextView nextDateText, prevDateText;

	private TextView noDoctorText;
	private AsyncImageView headImage;

	private TextView doctorNameText, workplaceText,workplace2Text;
	private TextView jobText;
	private AppDbManager favorites;
	private ImageView starIcon;
	/**
	 * Set from the "mormal" extra, false by default. It picks which header layout is visible and
	 * whether onResume runs the query at all.
	 */
	private boolean isNormal = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_time2);
		initHeader("就诊时间");
		favorites = AppDbManager.getInstance(this);
		favorites = new AppDbManager(this);
		initViews();
	}

	private void initViews() {
		System.out.println("yiYuanDM1111111111=============" + hospitalCode
				+ "===keShiDm=====+++" + departmentCode);
		// The extras are read before the views are bound, because the branch at the end of this
		// method depends on isNormal.
		doctorCode = getIntent().getStringExtra("ysgh");
		isNormal = getIntent().getBooleanExtra("mormal",false);

		headImage = (AsyncImageView) findViewById(R.id.myhead);
		rightArrow = (ImageView) findViewById(R.id.rightview);
		leftArrow = (ImageView) findViewById(R.id.leftview);
		infoText = (TextView) findViewById(R.id.infotext);
		introToggle = (TextView) findViewById(R.id.jian);
		weekdayText = (TextView) findViewById(R.id.weekday);
		monthText = (TextView) findViewById(R.id.month);
		departmentNameText = (TextView) findViewById(R.id.nkeshi_txt);
		departmentNameText.setTextSize(DimenUtil.scaleDensity(54));

		hospitalNameText = (TextView) findViewById(R.id.nyiyuan_txt);
		hospitalNameText.setTextSize(DimenUtil.scaleDensity(40));

		starIcon = (ImageView) findViewById(R.id.star);
		resourceGrid = (GridView) findViewById(R.id.main_gridview);
		doctorNameText = (TextView) findViewById(R.id.name);
		workplaceText = (TextView) findViewById(R.id.workplace);
		workplace2Text = (TextView) findViewById(R.id.workplace2);
		jobText = (TextView) findViewById(R.id.job);
		noDoctorText = (TextView) findViewById(R.id.nodoc_txt);
		departmentButton = (Button) findViewById(R.id.reg_haoyuan_btn);
		departmentButton.setText("查看专家科室号源");
		departmentButton.setOnClickListener(this);
		nextDateText = (TextView) findViewById(R.id.nonext_txt);
		prevDateText = (TextView) findViewById(R.id.noup_txt);
		firstLayout = (LinearLayout) findViewById(R.id.first);
		normalLayout = (LinearLayout) findViewById(R.id.normal_layout);
		headLayout = (LinearLayout) findViewById(R.id.thehead);
		rightArrow.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
		introToggle.setOnClickListener(this);
		starIcon.setOnClickListener(this);

		setTextSize();// 设置文字大小
		// With isNormal, the department header is shown and the doctor's head, photo and star are
		// hidden. Otherwise the reverse holds. The hidden views use INVISIBLE, so they still take
		// up their space.
		if (isNormal) {
			introToggle.setText("科室简介");
			headLayout.setVisibility(View.INVISIBLE);
			headImage.setVisibility(View.INVISIBLE);
			normalLayout.setVisibility(View.VISIBLE);
			starIcon.setVisibility(View.INVISIBLE);
		} else {
			introToggle.setText("个人简介");
			starIcon.setVisibility(View.VISIBLE);
			headLayout.setVisibility(View.VISIBLE);
			headImage.setVisibility(View.VISIBLE);
			normalLayout.setVisibility(View.INVISIBLE);
		}
	}
	/** 设置字体大小*/
	private void setTextSize() {
		introToggle.setTextSize(DimenUtil.scaleDensity(54));

		weekdayText.setTextSize(DimenUtil.scaleDensity(36));
		monthText.setTextSize(DimenUtil.scaleDensity(60));
		noDoctorText.setTextSize(DimenUtil.scaleDensity(54));
		noDoctorText.getLayoutParams().height = DimenUtil.scaleHeight(180);
		departmentButton.setTextSize(DimenUtil.scaleDensity(58));
		departmentButton.getLayoutParams().height = DimenUtil.scaleHeight(110);

		prevDateText.setTextSize(DimenUtil.scaleDensity(60));
		nextDateText.setTextSize(DimenUtil.scaleDensity(60));
		firstLayout.getLayoutParams().height = DimenUtil.scaleHeight(230);
		normalLayout.getLayoutParams().height = DimenUtil.scaleHeight(230);
		doctorNameText.setTextSize(DimenUtil.scaleDensity(54));
		jobText.setTextSize(DimenUtil.scaleDensity(41));
		workplaceText.setTextSize(DimenUtil.scaleDensity(36));
		workplace2Text.setTextSize(DimenUtil.scaleDensity(36));
		infoText.setTextSize(DimenUtil.scaleDensity(36));
	}

	/**
	 * Builds a fresh adapter over the dayResources object current at this call. Clicks index into
	 * that same list object, so they stay in step with the adapter after later reassignments.
	 */
	private void setupResourceGrid() {
		final List<Object> shownResources = dayResources;
		CommonAdapter adapter = new CommonAdapter(this,dayResources, R.layout.layout_reg_gridviewly,
				new CommonAdapter.ItemBinder() {
			@Override
			public void bindView(View view, List<Object> data,int index) {
				// data is the list the adapter was built on, so index matches the grid position.
				ResourceBean resource = (ResourceBean) data.get(index);
				LinearLayout jiuzhenLayout = (LinearLayout) view.findViewById(R.id.jiuzhenitem_layuot);
				TextView timeText = (TextView) view.findViewById(R.id.shiduan_txt);
				TextView quantityText = (TextView) view.findViewById(R.id.num_txt);
				jiuzhenLayout.getLayoutParams().height = DimenUtil.scaleHeight(240);
				timeText.setText(resource.getKssj() + "~" + resource.getJssj());
				timeText.setTextSize(DimenUtil.scaleDensity(40));
				// Integer.parseInt throws NumberFormatException if yyzys is not a whole number. A
				// count below 5 shows in red: a count of 4 is red and 5 is green.
				int remaining = Integer.parseInt(resource.getYyzys());
				quantityText.setTextSize(DimenUtil.scaleDensity(40));
				if (remaining < 5) {
					quantityText.setTextColor(Color.RED);
				} else {
					quantityText.setTextColor(Color.GREEN);
				}
				quantityText.setText(resource.getYyzys());
			}
		});

		resourceGrid.setAdapter(adapter);

		resourceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,View paramView, int paramInt, long paramLong) {
			    // paramInt indexes shownResources, the list the adapter was last built on.
			    ResourceBean resource =  (ResourceBean) shownResources.get(paramInt);
				System.out.println("要传达的医院==========="+resource);
				Intent intent = new Intent(PuTongTimeActivity.this,SureYuyueActivity.class);
				intent.putExtra("yymc", ShaoXingApp.hospitalName);// 医院名字
				intent.putExtra("ksmc", departmentDetail.getKsmc());

				intent.putExtra("ysxm",resource.getYsxm());
				// Joins the formatted date and the weekday label, which already holds the weekday
				// and the period part of the key. The two are separated by two spaces.
				intent.putExtra("jzrq", clinicDate + "  "+ weekdayText.getText().toString());
				intent.putExtra("jzsj",resource.getKssj() + "-" + resource.getJssj());
				intent.putExtra("ppbh", resource.getPbxh());
				intent.putExtra("yydm", departmentDetail.getYydm());
				startActivity(intent);
			}
		});

		resourceGrid.setGravity(Gravity.CENTER);
	}

	@Override
	protected void onResume() {
		hospitalCode = getIntent().getStringExtra("yydm");
		departmentCode = getIntent().getStringExtra("ksdm");
		// The star image shows whether doctorCode is stored under ShaoXingApp.locationStreet. It
		// is refreshed on every resume, so a change made on another screen appears on return.
		if (favorites.isFavorite(doctorCode, ShaoXingApp.locationStreet)) {
			starIcon.setImageResource(R.drawable.reg_stars);
		} else {
			starIcon.setImageResource(R.drawable.reg_save);
		}
		// Each resume re-runs the query and rebuilds all three lists. The view then shows the key
		// at the old dateIndex when it is still in range.
		if(isNormal){
			// A new task is created each time because an AsyncTask instance can be executed only
			// once.
			new DepartmentQueryTask().execute();
		}
		super.onResume();
	}

	/**
	 * The background step fetches and parses the reply and fills allResources. onPostExecute, on
	 * the UI thread, then builds the keys, dateList and dayResources and updates the views.
	 */
	private class DepartmentQueryTask extends
			AsyncTask<String, Integer, Object> {
		@Override
		protected Object doInBackground(String... params) {
			// No parameters are passed in. The codes are read from the activity fields at the
			// moment the task runs.
			return queryDepartment(params);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(PuTongTimeActivity.this,null);
			super.onPreExecute();
		}

		protected Object queryDepartment(String... params) {
			Object object = null;
			// The request body is an XML department-query carrying the hospital and department
			// codes with zjbs fixed at 0.
			String postStr = "<department-query><yydm>"+ hospitalCode+ "</yydm><ksdm>"+ departmentCode+ "</ksdm>"+ "<zjbs>0</zjbs>"+ "</department-query>";
			// All three lists are replaced before the request. A failed request therefore leaves
			// them empty, and the arrows then find no dates.
			allResources = new ArrayList<Object>();
			dayResources = new ArrayList<Object>();
			dateList = new ArrayList<Object>();
			try {
				String xmlData = ApiClient.postData(postStr,ShaoXingApp.yyptBaseUrl, "utf-8");
				// The reply is read twice, from a fresh stream each time, because the first parse
				// consumes its stream. Slots come from the "resouce" elements, and the detail bean
				// from the same document. getBytes uses the platform default charset.
				InputStream inputStream = new ByteArrayInputStream(xmlData.getBytes());
				allResources = XmlParser.parseList(inputStream, ResourceBean.class, "resouce");
				inputStream = new ByteArrayInputStream(xmlData.getBytes());
				object = XmlParser.parse(inputStream, KeShiDetailBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null when any step throws. The slot list may already be filled if only the detail
			// parse failed.
			return object;
		}

		@Override
		protected void onPostExecute(Object object) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(object);

			// On a null result only the loading dialog is dismissed, and the screen keeps its
			// previous contents.
			if (object != null){
				departmentDetail = (KeShiDetailBean) object;
				departmentNameText.setText(departmentDetail.getKsmc() + "(普通)");
				hospitalNameText.setText(ShaoXingApp.hospitalName);
				infoText.setText(departmentDetail.getKsjj());
				dateKeys = new HashSet<String>();
				for (int i = 0; i < allResources.size(); i++) {
					ResourceBean resource = (ResourceBean) allResources.get(i);
					// Slots with the same yyrq and yysd give the same key, so the set holds one
					// entry per date and period.
					dateKeys.add(resource.getYyrq() + "&"+ resource.getYysd());
				}
				dateList = new ArrayList<Object>(dateKeys);

				// Orders keys by the sign of DateUtil.daysBetween over their first ten characters.
				// Keys with the same date but different periods compare as 0. Collections.sort is
				// stable, so those keys keep their HashSet iteration order.
				java.util.Comparator comp = new java.util.Comparator() {
					public int compare(final Object arg0, Object arg1) {
						int sitution = 0;
						int st = Integer.parseInt(DateUtil.daysBetween(arg0.toString().substring(0, 10), arg1.toString().substring(0, 10)));
						if (st > 0) {
							sitution = 1;
						} else if (st == 0) {
							sitution = 0;
						} else if (st < 0) {
							sitution = -1;
						}
						return sitution;
					}
				};
				Collections.sort(dateList, comp);

				// dateList was just assigned a new list, so only the size check matters here.
				if (dateList != null && dateList.size() > 0) {
					if (dateIndex < 0 || dateIndex >= dateList.size()) {
						dateIndex = 0;
					}
					// The month label is the date text without its first five characters.
					String weekdayKey = dateList.get(dateIndex).toString().substring(0, 10);
					clinicDate = DateUtil.formatChineseDate(weekdayKey);
					monthText.setText(weekdayKey.substring(5,weekdayKey.length()));
					// The label shows the following key's date, or "——" when this key is the last
					// one. The previous-date label is only set by the arrow handlers.
					if (dateIndex + 1 < dateList.size()) {
						String sb = dateList.get(dateIndex+ 1).toString().substring(0, 10);
						nextDateText.setText(sb.substring(5,sb.length()));
					} else {
						nextDateText.setText("——");
					}
					weekdayText.setVisibility(View.VISIBLE);
					String chineseWeekday = DateUtil.getChineseWeekday(weekdayKey);
					// time[1] is the period part after "&". It is appended to the weekday, e.g.
					// "<weekday>  <yysd>".
					String time[] = dateList.get(dateIndex).toString().split("&");
					weekdayText.setText(	chineseWeekday + "  " + time[1]);

					String kk = dateList.get(dateIndex).toString();
					// A slot shows only if its key equals the current key exactly and its yyzys
					// count is above zero. For a count of 0 the slot is left out.
					for (int i = 0; i < allResources.size(); i++) {
						ResourceBean resource = (ResourceBean) allResources.get(i);
						String keke = resource.getYyrq() + "&"+ resource.getYysd();
						int st = Integer.parseInt(resource.getYyzys());
							if (kk.equals(keke) && st > 0) {
								dayResources.add(resource);
							}
					}
					if (dayResources.size() > 0) {
						noDoctorText.setVisibility(View.GONE);
						departmentButton.setVisibility(View.GONE);
						resourceGrid.setVisibility(View.VISIBLE);
						setupResourceGrid();
					} else {
						//当前日期没有号源  但是有可能存在更后面的时间还有号源   计算是否存在后续号源出现
						int sum = 0;
						for (int j = 0; j < dateList.size(); j++) {
							String keke = dateList.get(j).toString();
							for (int i = 0; i < allResources.size(); i++) {
								ResourceBean resource = (ResourceBean) allResources.get(i);
								String keke2 = resource.getYyrq() + "&"+ resource.getYysd();
								int st = Integer.parseInt(resource.getYyzys());
									if (keke.equals(keke2) && st > 0) {
										sum++;
									}
							}
						}
						if (sum == 0) {
							noDoctorText.setVisibility(View.VISIBLE);
							departmentButton.setVisibility(View.VISIBLE);
							resourceGrid.setVisibility(View.GONE);
						} else {
							noDoctorText.setVisibility(View.VISIBLE);
							departmentButton.setVisibility(View.VISIBLE);
							resourceGrid.setVisibility(View.GONE);
						}
					}
				} else {
					// With no keys at all the grid's visibility is left as it was.
					noDoctorText.setVisibility(View.VISIBLE);
					departmentButton.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	@Override
	public void onClick(View paramView) {
		// Each tap flips infoText between GONE and VISIBLE and swaps the toggle's background to
		// match.
		if (paramView == introToggle){ //介绍
			if (infoText.getVisibility() == TextView.GONE) {
				infoText.setVisibility(TextView.VISIBLE);
				introToggle.setBackgroundResource(R.drawable.yuyue_jiuzhen_jianjiedown_bg);
			} else {
				infoText.setVisibility(TextView.GONE);
				introToggle.setBackgroundResource(R.drawable.yuyue_jiuzhen_jianjie_bg);
			}
		}else if (paramView == leftArrow){ //左箭头
			// The index is decremented first and then clamped. At 0 it stays at 0 and only the tip
			// is shown.
			dateIndex--;
			if (dateIndex < 0) {
				dateIndex = 0;
				DateUtil.showYueyuTip(PuTongTimeActivity.this, "无上一页");
			} else {
				// Guards against a list that shrank after a reload left dateIndex past its end.
				if (dateList != null && dateList.size() > dateIndex) {
					String dateKey = dateList.get(dateIndex).toString().substring(0, 10);
					clinicDate = DateUtil.formatChineseDate(dateKey);
					monthText.setText(dateKey.substring(5,dateKey.length()));
					//设置下一个的日期
					if (dateIndex + 1 < dateList.size()) {
						String dateKey2 = dateList.get(dateIndex+ 1).toString().substring(0, 10);
						nextDateText.setText(dateKey2.substring(5,dateKey2.length()));
					} else {
						nextDateText.setText("——");
					}
					//设置前一个日期
					if (dateIndex - 1 >= 0) {
						String dateKey2 = dateList.get(dateIndex- 1).toString().substring(0, 10);
						prevDateText.setText(dateKey2.substring(5,dateKey2.length()));
					} else {
						prevDateText.setText("——");
					}

					weekdayText.setVisibility(View.VISIBLE);
					String chineseWeekday = DateUtil.getChineseWeekday(dateKey);
					String time[] = dateList.get(dateIndex).toString().split("&");
					weekdayText.setText(chineseWeekday + "  " + time[1]);

					String kk = dateList.get(dateIndex).toString();
					// The per-key filtering and visibility rules below match onPostExecute.
					dayResources = new ArrayList<Object>();
					for (int i = 0; i < allResources.size(); i++) {
						ResourceBean resource = (ResourceBean) allResources.get(i);
						String keke = resource.getYyrq() + "&"+ resource.getYysd();
						int st = Integer.parseInt(resource.getYyzys());
						if (kk.equals(keke) && st > 0) {
							dayResources.add(resource);
						}
					}
					if (dayResources.size() > 0) {
						noDoctorText.setVisibility(View.GONE);
						departmentButton.setVisibility(View.GONE);
						resourceGrid.setVisibility(View.VISIBLE);
						setupResourceGrid();
					} else {
						//当前日期没有号源  但是有可能存在更后面的时间还有号源   计算是否存在后续号源出现
						int sum = 0;
						for (int j = 0; j < dateList.size(); j++) {
							String keke = dateList.get(j).toString();
							for (int i = 0; i < allResources.size(); i++) {
								ResourceBean resource = (ResourceBean) allResources.get(i);
								String keke2 = resource.getYyrq() + "&"+ resource.getYysd();
								int st = Integer.parseInt(resource.getYyzys());
								if (keke.equals(keke2) && st > 0) {
									sum++;
								}
							}
						}
						if (sum == 0) {
							noDoctorText.setVisibility(View.VISIBLE);
							departmentButton.setVisibility(View.VISIBLE);
							resourceGrid.setVisibility(View.GONE);
						} else {
							noDoctorText.setVisibility(View.VISIBLE);
							departmentButton.setVisibility(View.VISIBLE);
							resourceGrid.setVisibility(View.GONE);
						}
					}
				} else {
					noDoctorText.setVisibility(View.VISIBLE);
					departmentButton.setVisibility(View.VISIBLE);
				}
			}
		}else if (paramView == rightArrow){ //右箭头
			// On the last key, e.g. size 3 and index 2, the increment gives 3. That fails the
			// check, so the else branch puts the index back to 2 and shows the tip.
			dateIndex++;
			if (dateList != null && dateList.size() > dateIndex) {
				String dateKey = dateList.get(dateIndex).toString().substring(0, 10);
				clinicDate = DateUtil.formatChineseDate(dateKey);
				monthText.setText(dateKey.substring(5,dateKey.length()));
				if (dateIndex + 1 < dateList.size()) {
					String dateKey2 = dateList.get(dateIndex+ 1).toString().substring(0, 10);
					nextDateText.setText(dateKey2.substring(5,dateKey2.length()));
				} else {
					nextDateText.setText("——");
				}
				if (dateIndex - 1 >= 0) {
					String dateKey2 = dateList.get(dateIndex- 1).toString().substring(0, 10);
					prevDateText.setText(dateKey2.substring(5,dateKey2.length()));
				} else {
					prevDateText.setText("——");
				}
				weekdayText.setVisibility(View.VISIBLE);
				String chineseWeekday = DateUtil.getChineseWeekday(dateKey);
				String time[] = dateList.get(dateIndex).toString().split("&");
				weekdayText.setText(chineseWeekday + "  " + time[1]);
				String kk = dateList.get(dateIndex).toString();
				dayResources = new ArrayList<Object>();
				for (int i = 0; i < allResources.size(); i++) {
					ResourceBean resource = (ResourceBean) allResources.get(i);
					String keke = resource.getYyrq() + "&"+ resource.getYysd();
					int st = Integer.parseInt(resource.getYyzys());
					if (kk.equals(keke) && st > 0) {
						dayResources.add(resource);
					}
				}
				if (dayResources.size() > 0) {
					noDoctorText.setVisibility(View.GONE);
					departmentButton.setVisibility(View.GONE);
					resourceGrid.setVisibility(View.VISIBLE);
					setupResourceGrid();
				} else {
					//当前日期没有号源  但是有可能存在更后面的时间还有号源   计算是否存在后续号源出现
					int sum = 0;
					for (int j = 0; j < dateList.size(); j++) {
						String keke = dateList.get(j).toString();
						for (int i = 0; i < allResources.size(); i++) {
							ResourceBean resource = (ResourceBean) allResources.get(i);
							String keke2 = resource.getYyrq() + "&"+ resource.getYysd();
							int st = Integer.parseInt(resource.getYyzys());
							if (keke.equals(keke2) && st > 0) {
								sum++;
							}
						}
					}
					if (sum == 0) {
						noDoctorText.setVisibility(View.VISIBLE);
						departmentButton.setVisibility(View.VISIBLE);
						resourceGrid.setVisibility(View.GONE);
					} else {
						noDoctorText.setVisibility(View.VISIBLE);
						departmentButton.setVisibility(View.VISIBLE);
						resourceGrid.setVisibility(View.GONE);
					}
				}
			} else {
				dateIndex = dateList.size() - 1;
				DateUtil.showYueyuTip(PuTongTimeActivity.this, "无下一页");
			}
		}else if(paramView == starIcon){ //收藏

		}else if(paramView == departmentButton){
			// Opens the department list for the same hospital with "mormal" false.
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing DepartmentsActivity below this one if
			// present, and finish removes this screen.
			Intent intent = new Intent(this,DepartmentsActivity.class);
			intent.putExtra("yydm", hospitalCode);
			intent.putExtra("mormal", false);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
}
