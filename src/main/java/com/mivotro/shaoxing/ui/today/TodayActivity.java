/*
 * Shows a pull-to-refresh list of hot news: a date header in row 0, then row 1 holding either the
 * first news item or the highest-ranked ad, then the remaining news. PageLoadTask fetches news
 * pages and the ad list over HTTP on a worker thread and hands them to deliverResult on the UI
 * thread, which fills items and adList and drives the list through the adapter or the handler.
 * Requests are tagged "1" for the first load, "2" for pull-to-refresh and "3" for load-more; the
 * first two fetch pages 1 and 2 together. Binding row 1 sets headState, hasAd and adIndex, and
 * later rows and the click listener read whatever values the last binding of row 1 left.
 */
package com.mivotro.shaoxing.ui.today;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.PageBean;
import com.mivotro.shaoxing.entity.TodayBean;
import com.mivotro.shaoxing.entity.TodayGuangGaoBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 今日热点列表
 */
public class TodayActivity extends InitHeaderActivity {
	
	private RefreshListView refreshListView;
	private TodayAdapter adapter;	
	private ImageLoader imageLoader;
	/**
	 * Tag of the latest request, written by fetchPages on the worker thread and read by
	 * deliverResult to choose how results merge into items.
	 */
	private String lastParams[];
	private List<Object> newsList = new ArrayList<Object>();//第一页
	/**
	 * Ads that compete for row 1; deliverResult replaces this list only when the task parsed one.
	 */
	private List<Object> adList = new ArrayList<Object>();
	/**
	 * Page 2 of news, fetched alongside page 1 on first load and refresh and appended after it.
	 */
	private List<Object> extraPageList = new ArrayList<Object>();//第二页
	/**
	 * News rows in list order; the adapter maps list rows onto it with an offset of 1 or 2.
	 */
	private List<Object> items = new ArrayList<Object>();//所有
	/**
	 * Set while binding row 1 when an ad wins that row; the click listener then shifts news
	 * positions by one more.
	 */
	private boolean hasAd = false;//是否有广告
	private boolean canLoadMore = true;
	private int adIndex = 0;//广告的位置
	/**
	 * Rank of what row 1 shows: 1 for a "置顶1" ad, 2 for "置顶2", 3 for "驻点", 4 for a news item, and
	 * 5 only while row 1 is being chosen; lower numbers win.
	 */
	private int headState = 4;//多广告时，放置头条的状态
	static int sequence = 0;
	private boolean firstLoad = true;
	private int firstVisiblePos = 0;
	/**
	 * Last page requested; load-more raises it before fetching and a failed load-more lowers it
	 * again.
	 */
	private int pageNo = 1;//列表页号
	/**
	 * Page count from the last parsed news response; while it is 0, load-more only shows the end
	 * tip, since pageNo 1 is not below 0.
	 */
	private int totalPages = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		initHeader("今日热点");
		setUpViews();
	}
	
	private void setUpViews() {
		refreshListView = (RefreshListView)findViewById(R.id.pull_refresh_listview);
		refreshListView.setOnRefreshListener(new RefreshListener());
		refreshListView.setOnUpRefreshListener(new LoadMoreListener());
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions 0 and 1 open nothing. With an ad in row 1, position 2 opens that ad
				// and position p opens items[p-3]; without one, position p opens items[p-2].
				if (position == 0 || 1 == position) {
		
				}else {
					if (hasAd) {
						if (2 == position) {
							Intent intent = new Intent(TodayActivity.this, TodayDetailActivity.class);
							TodayGuangGaoBean gbean = (TodayGuangGaoBean)adList.get(adIndex);
							intent.putExtra("title", gbean.getTitle());// 标题
							intent.putExtra("time", gbean.getSettime());
							intent.putExtra("content", gbean.getContent());// 内容
							intent.putExtra("fromname", gbean.getFromname());// 来源名称
							intent.putExtra("fromurl", gbean.getLink());// 来源链接
							intent.putExtra("image", gbean.getImage());// 小图路径
							// The ad path passes type "1"; both news paths pass "0".
							intent.putExtra("type", "1");
							startActivity(intent);
						}else {
							Intent intent = new Intent(TodayActivity.this, TodayDetailActivity.class);
							TodayBean bean = (TodayBean)items.get(position-3);
							intent.putExtra("title", bean.getTitle());// 标题
							intent.putExtra("time", bean.getUpdatetime());
							intent.putExtra("content", bean.getContent());// 内容
							intent.putExtra("fromname", bean.getFromname());// 来源名称
							intent.putExtra("fromurl", bean.getFromurl());// 来源链接
							intent.putExtra("image", bean.getImage());// 小图路径
							intent.putExtra("type", "0");
							
							startActivity(intent);
						}
					}else {
						Intent intent = new Intent(TodayActivity.this, TodayDetailActivity.class);
						TodayBean bean = (TodayBean)items.get(position-2);
						intent.putExtra("title", bean.getTitle());// 标题
						intent.putExtra("time", bean.getUpdatetime());
						intent.putExtra("content", bean.getContent());// 内容
						intent.putExtra("fromname", bean.getFromname());// 来源名称
						intent.putExtra("fromurl", bean.getFromurl());// 来源链接
						intent.putExtra("image", bean.getImage());// 小图路径
						intent.putExtra("type", "0");
						
						startActivity(intent);
					}
				}
			}
		});	
		int cpuNums = Runtime.getRuntime().availableProcessors();// 获取当前设备的CPU核心数
		imageLoader = new ImageLoader(cpuNums, true);  //使用多线程下载图片
		
		// The dialog stays up until deliverResult dismisses it, which it does on success and
		// failure alike.
		LoadingDialog.showLoading(this, null);
		new PageLoadTask().execute("1");
	}

	/**
	 * 根据日期计算星期
	 * 
	 * @param y
	 *            年
	 * @param m
	 *            月
	 * @param d
	 *            日
	 * @return 星期名称，星期一到星期日
	 */
	public static String weekdayName(int y, int m, int d) { // 判断是星期几
		// January and February count as months 13 and 14 of the previous year, so m runs 3 to 14
		// and y drops by one for those two months.
		if (m == 1)
			m = 13;
		if (m == 2)
			m = 14;
		if (m > 12)
			y--; // 一月和二月按上一年的13、14月计算
		// For non-negative inputs the sum mod 7 is 0 to 6, shifted to 1 to 7 so that 1 maps to
		// Monday in the switch below.
		int week = (d + 2 * m + 3 * (m + 1) / 5 + y + y / 4 - y / 100 + y / 400) % 7 + 1;
		String s = "";
		switch (week) {
		case 1:
			s = "星期一";
			break;
		case 2:
			s = "星期二";
			break;
		case 3:
			s = "星期三";
			break;
		case 4:
			s = "星期四";
			break;
		case 5:
			s = "星期五";
			break;
		case 6:
			s = "星期六";
			break;
		case 7:
			s = "星期日";
			break;
		default:
			break;
		}
		return s;
	}
	
	public class TodayAdapter extends BaseAdapter {
		
		LayoutInflater inflater;
		
		public TodayAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * True when any ad carries one of the three states that can take row 1, the same states
		 * getView ranks 1 to 3.
		 */
		private boolean adInHead() {
			if (adList == null) {
				return false;
			}
			for (Object o : adList) {
				String state = ((TodayGuangGaoBean)o).getState();
				if (state.equals("驻点") || state.equals("置顶2") || state.equals("置顶1")) {
					return true;
				}
			}
			return false;
		}

		@Override
		public int getCount() {
			// The extra row is the date header at position 0, so item rows start at 1. An ad in
			// row 1 adds one more row.
			return items.size() + (adInHead() ? 2 : 1);
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_main_today_item, null);
			}
			// The substrings 0-4, 5-7 and 8-10 of this yyyy.MM.dd text cut out the year, month and
			// day for weekdayName.
			String dateTime = new SimpleDateFormat("yyyy.MM.dd").format(new Date());//获得时间
			String week = weekdayName(Integer.parseInt(dateTime.substring(0, 4)), Integer.parseInt(dateTime.substring(5, 7)), Integer.parseInt(dateTime.substring(8, 10)));
			
			// Row 0 is a fresh header showing today's date and weekday; every other row is a news
			// or ad row.
			if (position == 0) {
				itemView = inflater.inflate(R.layout.activity_main_today_item_head, null);
				LinearLayout timeLayout = (LinearLayout)itemView.findViewById(R.id.time_layout);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)timeLayout.getLayoutParams();
				
				params.height  = DimenUtil.scaleHeight(60.0F);
				TextView timeview = (TextView)itemView.findViewById(R.id.today_time);
				timeview.setText(""+dateTime+"  "+week);
				timeview.setTextSize(DimenUtil.scaleDensity(36.0F));
			}else {
				itemView = inflater.inflate(R.layout.activity_main_today_item, null);
				AsyncImageView image = (AsyncImageView)itemView.findViewById(R.id.image);
				
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)image.getLayoutParams();
				params.height = DimenUtil.scaleHeight(200.0F);
				params.width = DimenUtil.scaleHeight(290.0F);
				image.setLayoutParams(params);
				TextView titleview = (TextView)itemView.findViewById(R.id.title);
				TextView timeview = (TextView)itemView.findViewById(R.id.time);
				
				titleview.setTextSize(DimenUtil.scaleDensity(45.0F));
				timeview.setTextSize(DimenUtil.scaleDensity(36.0F));
				if (adList != null) {
					
					// Each ad can take row 1 only if it outranks what holds the row so far, so the
					// lowest rank wins whatever the list order. Example: states "普通", "置顶2", "驻点"
					// give rank 4 at i=0, then rank 2 with adIndex 1 at i=1; at i=2 "驻点" needs a
					// rank above 3 and is skipped, so the row shows ad 1.
					if (1 == position) {//广告只能放在第二位
						TodayBean bean = (TodayBean)items.get(position-1);
						headState = 5;
						// Cleared before the loop, so it ends true only if an ad wins this pass.
						hasAd = false;
						for (int i = 0; i < adList.size(); i++) {
							TodayGuangGaoBean gbean = (TodayGuangGaoBean)adList.get(i);
							// A plain state shows items[0] only while nothing has been chosen; a
							// later ad overwrites the texts and the image.
							if ((gbean.getState().equals("等待") || gbean.getState().equals("普通") || gbean.getState().equals("")) && headState > 4) {
								
								headState = 4;
								titleview.setText(bean.getTitle().trim());
								timeview.setText(bean.getFromname().trim()+"    "+bean.getUpdatetime().trim());
								// An image value equal to the text "null" means no image, as does
								// a real null.
								if ("null".equals(bean.getImage()) || bean.getImage() == "null") {
									image.setVisibility(View.GONE);
								}else {
									if (bean.getImage() != null) {
										image.setVisibility(View.VISIBLE);
										imageLoader.loadImage(bean.getImage(), ShaoXingApp.sdDataDir+"/jingpinimg",image);
									}else {
										image.setVisibility(View.GONE);
									}
								}
								// Each binding of row 1 stores the shown entry's text under key
								// "bean1" and commits at once.
								ShaoXingApp.preferencesEditor.putString("bean"+(1), items.get(position-1).toString());
								ShaoXingApp.preferencesEditor.commit();
							}else if ((gbean.getState().equals("驻点")) && headState > 3) {
								hasAd = true;
								adIndex = i;
								headState = 3;
								titleview.setText(gbean.getTitle().trim());
								timeview.setText(gbean.getFromname().trim());
								if ("null".equals(gbean.getImage()) || gbean.getImage() == "null") {
									image.setVisibility(View.GONE);//如果没有图片则为空
								}else {
									if (gbean.getImage() != null) {
										image.setVisibility(View.VISIBLE);
										imageLoader.loadImage(gbean.getImage(), ShaoXingApp.sdDataDir+"/jingpinimg",image);
									}else {
										image.setVisibility(View.GONE);
									}
								}
								ShaoXingApp.preferencesEditor.putString("bean"+(1), adList.get(i).toString());
								ShaoXingApp.preferencesEditor.commit();
							}else if ((gbean.getState().equals("置顶2")) && headState > 2) {
								hasAd = true;
								adIndex = i;
								headState = 2;
								titleview.setText(gbean.getTitle().trim());
								timeview.setText(gbean.getFromname().trim());
								if ("null".equals(gbean.getImage()) || gbean.getImage() == "null") {
									image.setVisibility(View.GONE);//如果没有图片则为空
								}else {
									if (gbean.getImage() != null) {
										image.setVisibility(View.VISIBLE);
										imageLoader.loadImage(gbean.getImage(), ShaoXingApp.sdDataDir+"/jingpinimg",image);
									}else {
										image.setVisibility(View.GONE);
									}
								}
								ShaoXingApp.preferencesEditor.putString("bean"+(1), adList.get(i).toString());
								ShaoXingApp.preferencesEditor.commit();
							}else if ((gbean.getState().equals("置顶1")) && headState > 1) {
								hasAd = true;
								adIndex = i;
								headState = 1;
								titleview.setText(gbean.getTitle().trim());
								timeview.setText(gbean.getFromname().trim());
								if ("null".equals(gbean.getImage()) || gbean.getImage() == "null") {
									image.setVisibility(View.GONE);//如果没有图片则为空
								}else {
									if (gbean.getImage() != null) {
										image.setVisibility(View.VISIBLE);
										imageLoader.loadImage(gbean.getImage(), ShaoXingApp.sdDataDir+"/jingpinimg",image);
									}else {
										image.setVisibility(View.GONE);
									}
								}
								ShaoXingApp.preferencesEditor.putString("bean"+(1), adList.get(i).toString());
								ShaoXingApp.preferencesEditor.commit();
							}
							
						}
						// If no state matched, including when adList is empty, row 1 falls back to
						// items[0].
						if (headState > 4) {//没有广告占第二位时放第一条信息
							headState = 4;
							titleview.setText(bean.getTitle().trim());
							timeview.setText(bean.getFromname().trim()+"    "+bean.getUpdatetime().trim());
							if (bean.getImage() == null || bean.getImage().equals("null")) {
								image.setVisibility(View.GONE);
							}else {
								imageLoader.loadImage(bean.getImage(), ShaoXingApp.sdDataDir+"/jingpinimg",image);
							}
						}
					}else {//其他位置放置普通信息
						// Rank 4 means row 1 shows items[0], so row n shows items[n-1]. Any other
						// rank makes row n show items[n-2].
						if (headState == 4) {
							TodayBean bean = (TodayBean)items.get(position-1);
							titleview.setText(bean.getTitle().trim());
							timeview.setText(bean.getFromname().trim()+"    "+bean.getUpdatetime().trim());
							if ("null".equals(bean.getImage()) || bean.getImage() == "null") {
								image.setVisibility(View.GONE);//如果没有图片则为空
							}else {
								if (bean.getImage() != null) {
									imageLoader.loadImage(bean.getImage(), ShaoXingApp.sdDataDir+"/jingpinimg",image);
								}else {
									image.setVisibility(View.GONE);
								}
							}
							// Keys use the items index, so row n stores under "bean"+(n-1) here
							// and under "bean"+(n-2) in the branch below.
							ShaoXingApp.preferencesEditor.putString("bean"+(position-1), items.get(position-1).toString());
							ShaoXingApp.preferencesEditor.commit();
						}else {
							TodayBean bean = (TodayBean)items.get(position-2);
							titleview.setText(bean.getTitle().trim());
							timeview.setText(bean.getFromname().trim()+"    "+bean.getUpdatetime().trim());
							if ("null".equals(bean.getImage()) || bean.getImage() == "null") {
								image.setVisibility(View.GONE);//如果没有图片则为空
							}else {
								if (bean.getImage() != null) {
									imageLoader.loadImage(bean.getImage(), ShaoXingApp.sdDataDir+"/jingpinimg",image);
								}else {
									image.setVisibility(View.GONE);
								}
							}
							ShaoXingApp.preferencesEditor.putString("bean"+(position-2), items.get(position-2).toString());
							ShaoXingApp.preferencesEditor.commit();
						}
					}
				}else {
					// With no ad list, row n shows items[n-1].
					TodayBean bean = (TodayBean)items.get(position-1);
					titleview.setText(bean.getTitle().trim());
					timeview.setText(bean.getFromname().trim()+"    "+bean.getUpdatetime().trim());
					if ("null".equals(bean.getImage()) || bean.getImage() == "null") {
						image.setVisibility(View.GONE);//如果没有图片则为空
					}else {
						if (bean.getImage() != null) {
							imageLoader.loadImage(bean.getImage(), ShaoXingApp.sdDataDir+"/jingpinimg",image);
						}else {
							image.setVisibility(View.GONE);
						}
					}
					ShaoXingApp.preferencesEditor.putString("bean"+(position-1), items.get(position-1).toString());
					ShaoXingApp.preferencesEditor.commit();
				}
			}
			
			
			return itemView;
		}

	}
	
	class RefreshListener implements RefreshListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			// Tag "2" reloads pages 1 and 2 and keeps the current adapter instead of creating one.
			PageLoadTask plt = new PageLoadTask();
			plt.execute("2");
		}
	}
	
	class LoadMoreListener implements RefreshListView.OnUpRefreshListener {
		
		@Override
		public void onLoadMore() {
			// Load-more stops once the last page is loaded. canLoadMore blocks a second request
			// until deliverResult sets it again.
			if (pageNo < totalPages) {
				if (canLoadMore) {
					canLoadMore = false;	
					//记录当前展示的第一条记录的位置
					firstVisiblePos = refreshListView.getFirstVisiblePosition();
					//增加页码
					pageNo++;
					// Tag "3" fetches only the page just counted up and appends it.
					PageLoadTask plt = new PageLoadTask();
					plt.execute("3");
				}
			}else {
				// Shown when pageNo has reached totalPages.
				DateUtil.showYueyuTip(TodayActivity.this, "已到底");
			}
		}
	}
	
	public class PageLoadTask extends AsyncTask<String, Integer, List<Object>> {
		
		/**
		 * Null unless this task parsed an ad response, in which case deliverResult keeps the
		 * previous adList.
		 */
		private List<Object> loadedAds;
		
		@Override
		protected List<Object> doInBackground(String... params) {
			return fetchPages(params);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			deliverResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Fetches the news page and the ad list, plus page 2 for tags "1" and "2", and returns the
		 * parsed news, or null if any request or parse throws. It writes pageNo, totalPages,
		 * newsList and extraPageList directly, and the UI thread reads them after onPostExecute.
		 */
		protected List<Object> fetchPages(String... params) {
			lastParams = params;
			// Tags "1" and "2" restart from page 1; tag "3" keeps the page onLoadMore already
			// advanced to.
			if (lastParams[0].equals("1") || lastParams[0] == "1" || lastParams[0].equals("2") || lastParams[0] == "2") {
				pageNo = 1;
			}
			
			HashMap<String, String> map = new HashMap<String, String>();
			String newsJos = null, guanggaoJos = null;
			String newsListUrl = "http://wap.hotnews.example/wap/Ewang/?pn="+pageNo;
			String ADUrl = "http://sx.app-backend.example/wuxianshaoxing/interface/advalList.jsp";
				try {
					newsJos = HttpUtil.request(newsListUrl, map);
					guanggaoJos = HttpUtil.request(ADUrl, map);
					if (lastParams[0].equals("1") || lastParams[0] == "1" || lastParams[0].equals("2") || lastParams[0] == "2") {
						// Page 2 is loaded in the same call, so after a first load or refresh the
						// next load-more asks for page 3.
						pageNo = 2;
						String extraNewsListUrl = "http://wap.hotnews.example/wap/Ewang/?pn=2";
						String extraNewsJos = HttpUtil.request(extraNewsListUrl, map);
						extraPageList = JsonUtil.parseList(extraNewsJos.replaceAll("&nbsp;", ""), TodayBean.class);
					}
					// The entity text "&nbsp;" is stripped before parsing, but the page count
					// below is read from the unstripped response.
					newsList = JsonUtil.parseList(newsJos.replaceAll("&nbsp;", ""), TodayBean.class);
					loadedAds = JsonUtil.parseList(guanggaoJos.replaceAll("&nbsp;", ""), TodayGuangGaoBean.class);
					JSONObject json = new JSONObject(newsJos);
					Gson gson = new Gson();
					List<Object> pageList = new ArrayList<Object>();
					JSONArray jsonArrayPage = json.getJSONArray("page");
					for (int i = 0; i < jsonArrayPage.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonArrayPage.opt(i);
						PageBean pageBean = gson.fromJson(jsonObj.toString(), PageBean.class);
						pageList.add(pageBean);
					}
					// The count comes from the first element of the "page" array; an empty array
					// throws here and the whole result becomes null.
					totalPages = Integer.parseInt(((PageBean)pageList.get(0)).getPage().toString());
				} catch (Exception e) {
					e.printStackTrace();
					newsList = null;
				}
			return newsList;	
		}

		/**
		 * Runs on the UI thread. It always dismisses the dialog and re-enables load-more, then
		 * merges by tag: "1" replaces items with pages 1 and 2 and attaches a new adapter, "2"
		 * replaces them and notifies the existing adapter, "3" appends and notifies through the
		 * handler.
		 */
		protected void deliverResult(List<Object> result) {
			LoadingDialog.dismissLoading();
			if (loadedAds != null) {
				adList = loadedAds;
			}
			canLoadMore = true;
			super.onPostExecute(result);
			if ((result != null && result.size() > 0)) {
				if (lastParams[0].equals("1") || lastParams[0] == "1") {
					items.clear();
					items.addAll(result);
					items.addAll(extraPageList);
					adapter = new TodayAdapter(TodayActivity.this);
					refreshListView.setAdapter(adapter);
				}else if (lastParams[0].equals("2") || lastParams[0] == "2") {
					items.clear();
					items.addAll(result);
					items.addAll(extraPageList);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// Message 1 ends the pull-refresh after one second, and its handler reattaches
					// the adapter 500 ms later.
					handler.sendEmptyMessageDelayed(1, 1000);
				} else {
					items.addAll(result);
					handler.sendEmptyMessageDelayed(5, 0);
				}
			}else {
				if (lastParams[0].equals("1") || lastParams[0] == "1") {
					refreshListView.setAdapter(adapter);
				}else if (lastParams[0].equals("2") || lastParams[0] == "2") {
					refreshListView.setAdapter(adapter);
					// Message 3 ends a refresh that brought no rows.
					handler.sendEmptyMessage(3);
				} else {
					// Only a null result means the request failed; rolling back makes the next
					// load-more ask for the same page, while an empty page leaves pageNo advanced.
					if (result == null) {
						pageNo--;
					}
					handler.sendEmptyMessageDelayed(5, 0);
				}
			}
		}
	}
	
	/**
	 * Created with the activity on the UI thread, so each message runs there. Messages 1 and 3
	 * close the refresh with mode 3 or 4 and schedule message 0, and 5 refreshes rows in place; 0
	 * and any other code not listed fall to the last branch.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				refreshListView.mode = 3;
				refreshListView.finishRefresh();
				handler.sendEmptyMessageDelayed(0, 500);
			} else if (msg.what == 3) {
				refreshListView.mode = 4;
				refreshListView.finishRefresh();
				handler.sendEmptyMessageDelayed(0, 500);
			}else if (msg.what == 2) {
				refreshListView.setAdapter(adapter);
			}else if (msg.what == 4) {
				
			}else if (msg.what == 5) {
				adapter.notifyDataSetChanged();
			}else{
				// Expects items[0] to be a TodayBean. The first titles that are present are
				// stored before the adapter is attached again.
				if (!items.isEmpty()) {
					ShaoXingApp.preferencesEditor.putString("news",((TodayBean)items.get(0)).getTitle());
				}
				if (adList != null && !adList.isEmpty()) {
					ShaoXingApp.preferencesEditor.putString("guanggao",((TodayGuangGaoBean)adList.get(0)).getTitle());
				}
				ShaoXingApp.preferencesEditor.commit();
				refreshListView.setAdapter(adapter);
			}
		}
	};
}
