/*
 * Shows a home screen with a news banner on top and a grid of the user's collected apps below it.
 * The grid puts four fixed entries first, then the other collected apps, then an "add" tile.
 * onCreateView fills the banner from values cached in preferences and, on the first load only,
 * starts NewsLoadTask to fetch news and ad lists. It then builds the DragGridView, fills
 * displayedApps through loadAppList, and onStart reloads that list through ReloadTask. The static
 * ShaoXingApp.isLoggedIn flag works as the grid's delete mode: a long press on a removable item
 * sets it, the adapter then shows delete icons, and a tap in that mode removes the app from
 * AppDbManager instead of opening it.
 */
package com.mivotro.shaoxing.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.common.view.BaseAlertDialog;
import com.mivotro.shaoxing.common.base.InitHeaderBaseFragment;
import com.mivotro.shaoxing.map.AppLauncher;
import com.mivotro.shaoxing.entity.AppInfo;
import com.mivotro.shaoxing.entity.TodayBean;
import com.mivotro.shaoxing.entity.TodayGuangGaoBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ResourceIds;
import com.mivotro.shaoxing.ui.SearchActivity;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.bianmin.BianMinMainActivity;
import com.mivotro.shaoxing.ui.jingping.JingPingActivity;
import com.mivotro.shaoxing.ui.life.funds.FundSearchActivity;
import com.mivotro.shaoxing.ui.life.shebao.SocialSecurityActivity;
import com.mivotro.shaoxing.ui.life.wujia.PriceSearchActivity;
import com.mivotro.shaoxing.ui.registration.RegistrationMainActivity;
import com.mivotro.shaoxing.ui.shuidian.ShuiDianActivity;
import com.mivotro.shaoxing.ui.telnumber.NumberQueryActivity;
import com.mivotro.shaoxing.ui.today.TodayActivity;
import com.mivotro.shaoxing.ui.traffic.bike.BikeActivity;
import com.mivotro.shaoxing.ui.traffic.cityroad.CityRoadActivity;
import com.mivotro.shaoxing.ui.traffic.flybus.FlyBusActivity;
import com.mivotro.shaoxing.ui.traffic.highspeed.HighSpeedActivity;
import com.mivotro.shaoxing.ui.traffic.score.ScoreActivity;
import com.mivotro.shaoxing.ui.traffic.ticket.TicketMainActivity;
import com.mivotro.shaoxing.ui.traffic.violate.ViolateActivity;
import com.mivotro.shaoxing.ui.yuetao.YueTaoActivity;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.AppDbManager;
import com.mivotro.shaoxing.view.DragGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyLoveFragment extends InitHeaderBaseFragment implements View.OnClickListener {
	private DragGridView appGridView;
	/**
	 * Public and static, assigned in initGridView and read by ReloadTask and onStart; it is null
	 * until the first initGridView has run.
	 */
	public static AppGridAdapter gridAdapter;
	private AppDbManager appListManager;
	private View rootView;
	/**
	 * The same list instance is handed to AppGridAdapter, so loadAppList and the delete handler
	 * change the grid by editing this list in place and then calling notifyDataSetChanged.
	 */
	private List<AppInfo> displayedApps = new ArrayList<AppInfo>();
	/**
	 * Replaced by each loadAppList with the manager's collected apps; after that call it holds
	 * only the apps that are not among the four fixed names.
	 */
	private List<AppInfo> allApps = new ArrayList<AppInfo>();
	/**
	 * The trailing "添加组件" tile, rebuilt on every loadAppList and always appended last, which the
	 * adapter and the long-press handler rely on by checking for the last position.
	 */
	private AppInfo addItem;
	/**
	 * These three statics are reset together in ReloadTask.onPostExecute, and only when
	 * resetOnReload is true.
	 */
	public static boolean resetOnReload = false;
	public static boolean keepScrollPosition = false;
	public static int reloadCount = 0;
	
	private boolean viewReady = false;
	private Vibrator vibrator = null;
	private List<AppInfo> tempApps = new ArrayList<AppInfo>();
	private LinearLayout newsLayout;
	private TextView newsTitleView;
	private TextView newsPlaceView;
	private TextView newsTimeView;
	private TextView newsWordView;
	private AsyncImageView newsImageView;
	private ImageLoader imageLoader;
	/**
	 * Static, so it outlives this fragment instance; initNewsViews starts a fetch only while it is
	 * true, and showNews sets it false after a non-empty news list.
	 */
	public static boolean firstLoad = true;
	private Chronometer chronometer;
	
	/**
	 * Written by fetNewsData on the background thread and read by showNews on the UI thread; set
	 * to null when any part of the fetch or parse throws.
	 */
	public List<Object> adList = new ArrayList<Object>();//广告集合
	/**
	 * Lower wins: 5 means no candidate yet, 4 the plain news item, and 3, 2 and 1 the ad states
	 * "驻点", "置顶2" and "置顶1".
	 */
	private int newsPriority = 0;//新闻标号
	/**
	 * Static, so the click listener inside the dialog always hides the dialog most recently built
	 * by showTipDialog.
	 */
	public static BaseAlertDialog tipDialog;
	
	/**
	 * Builds a dialog from the tip layout, scales its title and content sizes from design values
	 * through DimenUtil, sets the message, and makes a tap anywhere on the layout dismiss it.
	 */
	public static void showTipDialog(Context ctx, final String msg) {

		tipDialog = new BaseAlertDialog(ctx,
				R.layout.layout_dialog_yueyutishi) {
			@Override
			public void setupWindow(final Window window) {
				LinearLayout layout = (LinearLayout) window
						.findViewById(R.id.tishi_layout);
				TextView tishiTitle = (TextView) window
						.findViewById(R.id.title_txt);
				TextView content = (TextView) window
						.findViewById(R.id.content_txt);

				tishiTitle.setTextSize(DimenUtil.scaleDensity(60f));
				tishiTitle.getLayoutParams().height = DimenUtil
						.scaleHeight(180f);

				content.setTextSize(DimenUtil.scaleDensity(50f));
				content.getLayoutParams().height = DimenUtil.scaleHeight(180f);
				content.setText(msg);

				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tipDialog.hideDialog();
					}
				});
			}
		};
		tipDialog.showDialog();
	}
	
	/**
	 * The order matters: appListManager must exist before initNewsViews, which may edit the
	 * collection. initGridView creates gridAdapter over displayedApps before loadAppList fills
	 * that list, and the final notifyDataSetChanged needs gridAdapter to be set.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_mylove, null,
				false);
		initHeaderView(rootView, "无线绍兴");
		appListManager = AppDbManager.getInstance(getActivity());//获取数据管理者
		appListManager = new AppDbManager(getActivity());
		viewReady = true;
		initNewsViews();
		initGridView();
		loadAppList();
		gridAdapter.notifyDataSetChanged();
		return rootView;
	}
	
	private void initNewsViews() {
		
		// A one-off collection change guarded by the "isUp" preference: it adds "自行车" and removes
		// ids "16", "1" and "2", then writes the flag back to false with commit so the change is
		// not repeated.
		if (ShaoXingApp.preferences.getBoolean("isUp", false)) {
			appListManager.addCollectByName("自行车");
			appListManager.removeCollect("16");
			appListManager.removeCollect("1");
			appListManager.removeCollect("2");
			ShaoXingApp.preferencesEditor.putBoolean("isUp", false);
			ShaoXingApp.preferencesEditor.commit();
		}
		
		// The ImageLoader gets the device's core count as its first argument, for example 4 on a
		// four-core phone.
		int iProcessCount = Runtime.getRuntime().availableProcessors();
		imageLoader = new ImageLoader(iProcessCount, true);
		newsLayout = (LinearLayout) rootView.findViewById(R.id.news_layout);
		newsTitleView = (TextView) rootView.findViewById(R.id.newstitle_txt);
		newsPlaceView = (TextView) rootView.findViewById(R.id.newsplace_txt);
		newsTimeView = (TextView) rootView.findViewById(R.id.ptime_txt);
		newsWordView = (TextView) rootView.findViewById(R.id.pword_txt);
		newsImageView = (AsyncImageView) rootView.findViewById(R.id.news_img);
		newsImageView.getLayoutParams().height = DimenUtil.scaleHeight(210f);
	    newsImageView.getLayoutParams().width = DimenUtil.scaleHeight(290f);
		newsLayout.getLayoutParams().height = DimenUtil.scaleHeight(340f);
		newsTitleView.setTextSize(DimenUtil.scaleDensity(54f));
		newsPlaceView.setTextSize(DimenUtil.scaleDensity(36f));
		newsTimeView.setTextSize(DimenUtil.scaleDensity(36f));
		newsWordView.setTextSize(DimenUtil.scaleDensity(36f));
		
		chronometer = (Chronometer) rootView.findViewById(R.id.chronometer);
		chronometer.getLayoutParams().height = DimenUtil.scaleHeight(40f);
		
		// Shows the banner cached by the last successful showNews before the network answers; with
		// nothing cached, the title falls back to "点击查看更多" and place and time are set to null.
		String titleString = ShaoXingApp.preferences.getString("newstitle", "点击查看更多");
		String placeString = ShaoXingApp.preferences.getString("newsplace", null);
		String timeString = ShaoXingApp.preferences.getString("newstime", null);
		String imageUrlString = ShaoXingApp.preferences.getString("newsimg", null);
		
		
		newsTitleView.setText(titleString);
		newsPlaceView.setText(placeString);
		newsTimeView.setText(timeString);
		// The image is loaded into the sdDataDir/jingpinimg cache directory only when a cached URL
		// exists.
		if (null != imageUrlString) {
			imageLoader.loadImage(imageUrlString,
					(ShaoXingApp.sdDataDir + "/" + "jingpinimg"),
					newsImageView);
		}
		newsLayout.setOnClickListener(this);
		
		// showNews sets firstLoad to false before it calls initNewsViews again, so that second
		// pass redraws from preferences without starting another fetch.
		if (firstLoad) {
			new NewsLoadTask().execute(new String[0]);
		}
	}
	
	/**
	 * Raw AsyncTask: execute(new String[0]) passes that String[] as the varargs array itself, so
	 * the cast back to String[] in doInBackground succeeds.
	 */
	private class NewsLoadTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			return fetNewsData((String[]) params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			showNews((List<Object>) result);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}	
		
		/**
		 * Fetches the news and ad JSON with an empty parameter map as UTF-8, strips "&nbsp;" from
		 * both, and parses them into TodayBean and TodayGuangGaoBean lists. Both requests run
		 * before either parse. If the ad request throws, the news list returned is still empty; if
		 * only the ad parse throws, the news list is returned and adList is null.
		 */
		protected List<Object> fetNewsData(String... params) {
			String str = null;
			String jsonstr = null;
			HashMap<String, String> map = new HashMap<String, String>();
			List<Object> list = new ArrayList<Object>();
			
			try {
				str = HttpUtil.getContent("http://news.example/wap/today/", map, "utf-8");
				String adUrl = "http://ads.example/interface/advalList.jsp";
				String adJson = HttpUtil.getContent(adUrl, map, "utf-8");
				jsonstr = str.replaceAll("&nbsp;", "");
				list = JsonUtil.parseList(jsonstr, TodayBean.class);
				String adJson2 = adJson.replaceAll("&nbsp;", "");
				adList = JsonUtil.parseList(adJson2, TodayGuangGaoBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				adList = null;
			}
			
			return list;
		}	
		
		/**
		 * Picks one item for the banner. The first news item is the base, and each ad can take the
		 * banner only if its state has a lower priority number than the current winner. For
		 * example, ad states "普通", "置顶2", "驻点" give 4 (the news item is shown), then 2 (that ad is
		 * shown), and then "驻点" is skipped because 2 is not above 3. Within one state the first
		 * matching ad wins.
		 */
		protected void showNews(List<Object> list) {
			super.onPostExecute(list);
			
			try {
				// An empty or null news list leaves the banner and the cached preferences
				// untouched, and firstLoad stays true.
				if (null != list && list.size() > 0) {
					TodayBean msgBean = (TodayBean) list.get(0);
					newsPriority = 5;
					
					if (null != adList) {
						for (int i = 0; i < adList.size(); i++) {
							TodayGuangGaoBean adBean = (TodayGuangGaoBean) adList
									.get(i);
							
							// Ads in the "等待", "普通" or empty states do not show themselves: the
							// first one puts the news item on the banner at priority 4.
							if (adBean.getState().equals("等待")||adBean.getState().equals("普通")||adBean.getState().equals("")) {
								if (newsPriority > 4) {
									newsPriority = 4;
									
									newsTitleView.setText(msgBean.getTitle());
									newsPlaceView.setText(msgBean.getFromname());
									// substring(0, 10) needs a time string of at least ten
									// characters; a shorter one throws, and the outer catch leaves
									// the banner partly updated.
									newsTimeView.setText(msgBean.getUpdatetime()
											.substring(0, 10));

									// An image value of null or the text "null" hides the image
									// view; any other value makes the view visible and loads the
									// URL into the shared cache directory.
									if (!"null".equals(msgBean.getImage())&&msgBean.getImage()!="null") {
										if (msgBean.getImage() != null) {
											System.out.println(msgBean.getImage());
											newsImageView.setVisibility(View.VISIBLE);
											imageLoader
													.loadImage(msgBean.getImage(),
															(ShaoXingApp.sdDataDir + "/" + "jingpinimg"),
															newsImageView);

										} else {
											newsImageView.setVisibility(View.GONE);
										}
									}else {
										newsImageView.setVisibility(View.GONE);
									}
									// Each new winner is written to preferences and committed
									// straight away, so the last winner is what initNewsViews
									// shows on the next start.
									ShaoXingApp.preferencesEditor
											.putString("newstitle",
													msgBean.getTitle());
									ShaoXingApp.preferencesEditor
											.putString("newsplace",
													msgBean.getFromname());

									// The stored time is the already cut ten-character text read
									// back from the view, not the raw field.
									ShaoXingApp.preferencesEditor
											.putString(
													"newstime",
													newsTimeView.getText()
															.toString());

									
									ShaoXingApp.preferencesEditor.putString("newsimg", msgBean.getImage());
									
									ShaoXingApp.preferencesEditor.commit();

								}

							}else if (adBean.getState().equals("驻点")) {
								if (newsPriority > 3) {
									newsPriority = 3;

									newsTitleView.setText(adBean.getTitle()
											.trim());
									newsPlaceView.setText(adBean.getFromname()
											.trim());
									newsTimeView.setText(adBean.getSettime()
											.substring(0, 10));

									if (!"null".equals(adBean.getImage())&&adBean.getImage()!="null") {
										if (adBean.getImage() != null) {
											newsImageView.setVisibility(View.VISIBLE);
											imageLoader
													.loadImage(adBean.getImage(),
															(ShaoXingApp.sdDataDir + "/" + "jingpinimg"),
															newsImageView);

										} else {
											newsImageView.setVisibility(View.GONE);
										}
									}else {
										newsImageView.setVisibility(View.GONE);
									}
									
									ShaoXingApp.preferencesEditor
											.putString("newstitle",
													adBean.getTitle());
									ShaoXingApp.preferencesEditor
											.putString("newsplace",
													adBean.getFromname());

									ShaoXingApp.preferencesEditor
											.putString(
													"newstime",
													newsTimeView.getText()
															.toString());

									ShaoXingApp.preferencesEditor
											.putString("newsimg",
													adBean.getImage());
									ShaoXingApp.preferencesEditor.commit();

								}

							} else if (adBean.getState().equals("置顶2")) {
								if (newsPriority > 2) {
									newsPriority = 2;

									newsTitleView.setText(adBean.getTitle()
											.trim());
									newsPlaceView.setText(adBean.getFromname()
											.trim());
									newsTimeView.setText(adBean.getSettime()
											.substring(0, 10));

									if (!"null".equals(adBean.getImage())&&adBean.getImage()!="null") {
										if (adBean.getImage() != null) {
											newsImageView.setVisibility(View.VISIBLE);
											imageLoader
													.loadImage(adBean.getImage(),
															(ShaoXingApp.sdDataDir + "/" + "jingpinimg"),
															newsImageView);

										} else {
											newsImageView.setVisibility(View.GONE);
										}
									}else {
										newsImageView.setVisibility(View.GONE);
									}
									
									ShaoXingApp.preferencesEditor
											.putString("newstitle",
													adBean.getTitle());
									ShaoXingApp.preferencesEditor
											.putString("newsplace",
													adBean.getFromname());

									ShaoXingApp.preferencesEditor
											.putString(
													"newstime",
													newsTimeView.getText()
															.toString());

									ShaoXingApp.preferencesEditor
											.putString("newsimg",
													adBean.getImage());
									ShaoXingApp.preferencesEditor.commit();

								}
							} else if (adBean.getState().equals("置顶1")) {
								if (newsPriority > 1) {
									newsPriority = 1;

									newsTitleView.setText(adBean.getTitle()
											.trim());
									newsPlaceView.setText(adBean.getFromname()
											.trim());
									newsTimeView.setText(adBean.getSettime()
											.substring(0, 10));

								if (!"null".equals(adBean.getImage())&&adBean.getImage()!="null") {
										if (adBean.getImage() != null) {
											newsImageView.setVisibility(View.VISIBLE);
											imageLoader
													.loadImage(adBean.getImage(),
															(ShaoXingApp.sdDataDir + "/" + "jingpinimg"),
															newsImageView);

										} else {
											newsImageView.setVisibility(View.GONE);
										}
									}else {
										newsImageView.setVisibility(View.GONE);
									}
									ShaoXingApp.preferencesEditor
											.putString("newstitle",
													adBean.getTitle());
									ShaoXingApp.preferencesEditor
											.putString("newsplace",
													adBean.getFromname());

									ShaoXingApp.preferencesEditor
											.putString(
													"newstime",
													newsTimeView.getText()
															.toString());

									ShaoXingApp.preferencesEditor
											.putString("newsimg",
													adBean.getImage());
									ShaoXingApp.preferencesEditor.commit();

								}

							}
						}

					}
					// Still 5 means adList was null, empty, or had no recognised state, so the
					// news item is shown and cached as the fallback.
					if (newsPriority > 4) {
						newsTitleView.setText(msgBean.getTitle());
						newsPlaceView.setText(msgBean.getFromname());
						newsTimeView.setText(msgBean.getUpdatetime().substring(
								0, 10));

					
						if (!"null".equals(msgBean.getImage())&&msgBean.getImage()!="null") {
							if (msgBean.getImage() != null) {
								newsImageView.setVisibility(View.VISIBLE);
								imageLoader
										.loadImage(msgBean.getImage(),
												(ShaoXingApp.sdDataDir + "/" + "jingpinimg"),
												newsImageView);

							} else {
								newsImageView.setVisibility(View.GONE);
							}
						}else {
							newsImageView.setVisibility(View.GONE);
						}

						ShaoXingApp.preferencesEditor.putString("newstitle",
								msgBean.getTitle());
						ShaoXingApp.preferencesEditor.putString("newsplace",
								msgBean.getFromname());

						ShaoXingApp.preferencesEditor.putString("newstime",
								newsTimeView.getText().toString());

						ShaoXingApp.preferencesEditor.putString("newsimg",
								msgBean.getImage());
						ShaoXingApp.preferencesEditor.commit();
					}
					// Calls initNewsViews again, which rebinds the views, re-reads the
					// just-committed preferences and rebuilds the ImageLoader.
					firstLoad= false;
					initNewsViews();
				}

			} catch (Exception e) {
				
				// Any exception here, such as a null ad state, a short time string or a failed
				// cast, ends the loop; values already committed stay in preferences.
				e.printStackTrace();
			} 

		}
		
	}
	
	/**
	 * Outside delete mode the existing adapter is refreshed straight away, and ReloadTask then
	 * rebuilds the list and leaves delete mode.
	 */
	@Override
	public void onStart() {
		if (!ShaoXingApp.isLoggedIn) {
			ShaoXingApp.isLoggedIn = false;
			if (gridAdapter != null) {
				gridAdapter.notifyDataSetChanged();
			}
		}
		new ReloadTask().execute();
		super.onStart();
	}

	/**
	 * doInBackground does no work, so all of the reload runs in onPostExecute on the UI thread,
	 * after the task has been queued.
	 */
	private class ReloadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... args) {
			return null;
		}

		/**
		 * Rebuilds displayedApps, leaves delete mode, redraws, and clears the static scroll and
		 * reload values when resetOnReload was set.
		 */
		protected void onPostExecute(Void result) {
			loadAppList();
			ShaoXingApp.isLoggedIn = false;
			gridAdapter.notifyDataSetChanged();
			if (resetOnReload) {
				resetOnReload = false;
				reloadCount = 0;
				keepScrollPosition = false;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Puts the four fixed names first in a fixed order, removes those same instances from allApps,
	 * appends what remains, and ends with the add tile. For example, collected [A, 自行车, B, 越淘卡]
	 * becomes [越淘卡, 自行车, A, B, 添加组件]. A fixed name that is not in the collection is simply
	 * missing.
	 */
	public void loadAppList() {
		
		allApps = appListManager.getCollectedApps();
		displayedApps.clear();
		tempApps.clear();
		addAppByName("越淘卡");
		addAppByName("常用电话");
		addAppByName("自行车");
		addAppByName("挂号取单");
		// removeAll works here because the entries added above are the very objects taken from
		// allApps.
		allApps.removeAll(displayedApps);
		displayedApps.addAll(allApps);
		
		addItem = new AppInfo();
		addItem.setAppName("添加组件");
		addItem.setAppIconName("main_mylove_add");
		displayedApps.add(addItem);
	}

	/**
	 * Binds the adapter to displayedApps and installs the tap and long-press handlers, which treat
	 * the four fixed names and the add tile as items that cannot be removed.
	 */
	private void initGridView() {
		appGridView = (DragGridView) rootView
				.findViewById(R.id.main_gridview);
		gridAdapter = new AppGridAdapter(displayedApps);
		appGridView.setAdapter(gridAdapter);
		vibrator = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
		appGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// The tapped name is stored globally before the branch, so it is recorded even
				// when the tap only deletes the item.
				ShaoXingApp.selectedAppName = displayedApps.get(position)
						.getAppName();
				// In normal mode the add tile opens SearchActivity and any other item goes through
				// openApp.
				if (!ShaoXingApp.isLoggedIn) {
				
					if (displayedApps.get(position).getAppName()
							.equals("添加组件")) {
						Intent intent = new Intent(getActivity(),
								SearchActivity.class);
						startActivity(intent);
					} else {
						openApp(displayedApps.get(position));
					}
				} else {
					if (!displayedApps.get(position).getAppName().trim()
							.equals("越淘卡")
							&& !displayedApps.get(position).getAppName()
									.trim().equals("常用电话")
							&& !displayedApps.get(position).getAppName()
									.trim().equals("自行车")
							&& !displayedApps.get(position).getAppName()
									.trim().equals("挂号取单")
							&& !displayedApps.get(position).getAppName()
									.trim().equals("添加组件")) {
						
						// In delete mode a removable item is deleted from the database by its _id
						// and from the shared list. Tapping a fixed item or the add tile does
						// nothing.
						appListManager
								.removeCollect(String.valueOf(displayedApps
										.get(position).get_id()));
						displayedApps.remove(position);
						gridAdapter.notifyDataSetChanged();
						// Five items left means the four fixed entries plus the add tile, so
						// delete mode ends. For example, six items with one removable app drop to
						// five after a delete, and the flag goes false.
						if (displayedApps.size() == 5) {
							ShaoXingApp.isLoggedIn = false;
						} else {
							ShaoXingApp.isLoggedIn = true;
						}
					}
				}
			}
		});

		appGridView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int index, long id) {
						// The last position is the add tile; returning false leaves that long
						// press unconsumed.
						if (index == gridAdapter.getItems().size() - 1)
							return false;
						if (!displayedApps.get(index).getAppName().trim()
								.equals("越淘卡")
								&& !displayedApps.get(index).getAppName()
										.trim().equals("常用电话")
								&& !displayedApps.get(index).getAppName()
										.trim().equals("自行车")
								&& !displayedApps.get(index).getAppName()
										.trim().equals("挂号取单")
								&& !displayedApps.get(index).getAppName()
										.trim().equals("添加组件")) {
							// Long-pressing a removable item turns on delete mode, and the redraw
							// shows the delete icons. Fixed items still return true without
							// changing anything.
							ShaoXingApp.isLoggedIn = true;
							gridAdapter.notifyDataSetChanged();
						}
						return true;
					}
				});
	}

	/**
	 * gridView item适配器
	 */
	public class AppGridAdapter extends BaseAdapter {
		/**
		 * Holds the same list as displayedApps, so it sees every outside change after
		 * notifyDataSetChanged.
		 */
		private List<AppInfo> items;
		private ViewHolder holder;

		public AppGridAdapter(List<AppInfo> items) {
			this.items = items;
		}

		public List<AppInfo> getItems() {
			return items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so it changes when items are removed.
			return position;
		}

		/**
		 * Recycles row views through the ViewHolder tag, and sets the row height and text size
		 * only when a row is inflated. The icon comes from reflection: getAppIconName is looked up
		 * as a static field of ResourceIds.Drawable2, and its int value is the drawable id. A name
		 * with no such field throws and is swallowed, so a recycled row keeps its old icon and
		 * label.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.layout_listitem, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView
						.findViewById(R.id.itemname_txt);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.myloveitem_img);
				holder.deleteIcon = (ImageView) convertView
						.findViewById(R.id.delete_img);
				holder.background = (LinearLayout) convertView
						.findViewById(R.id.mydelete_bg);
				convertView.setTag(holder);
				holder.background.getLayoutParams().height = DimenUtil
						.scaleHeight(320f);
				holder.label.setTextSize(DimenUtil.scaleDensity(36f));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Label visibility is set in both branches because a recycled view may have come from
			// the add tile, whose label is hidden.
			if (position != items.size() - 1) {
				holder.label.setVisibility(View.VISIBLE);
				if (position < items.size()) {
					try {
						Class resourceCls = ResourceIds.Drawable2.class;
						Field field = resourceCls.getField(items.get(position)
								.getAppIconName());
						int fieldVal = field.getInt(field);
						holder.icon.setImageResource(fieldVal);
						holder.label.setText(items.get(position).getAppName());
					} catch (Exception e) {
					}
				}
			} else {
				try {
					Class resourceCls = ResourceIds.Drawable2.class;
					Field field = resourceCls.getField(items.get(position)
							.getAppIconName());
					int fieldVal = field.getInt(field);
					holder.icon.setImageResource(fieldVal);
					holder.label.setText("");
					holder.label.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			// The delete badge shows only in delete mode and only for items other than the four
			// fixed names and the add tile.
			if (ShaoXingApp.isLoggedIn) {
				if (items.get(position).getAppName().trim().equals("越淘卡")
						|| items.get(position).getAppName().trim()
								.equals("常用电话")
						|| items.get(position).getAppName().trim()
								.equals("自行车")
						|| items.get(position).getAppName().trim()
								.equals("挂号取单")
						|| items.get(position).getAppName().trim()
								.equals("添加组件")) {
					holder.deleteIcon.setVisibility(View.GONE);
				} else {
					holder.deleteIcon.setVisibility(View.VISIBLE);
				}
			} else {
				holder.deleteIcon.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView label;
			ImageView icon;
			ImageView deleteIcon;
			LinearLayout background;
		}
	}

	/**
	 * Chooses a target by the trimmed app name. Two names launch other packages through
	 * AppLauncher, given a package, an activity and a download address; the rest open activities
	 * in this app. Unmatched names fall back to getToActivityName as a class name. If that is also
	 * null, nothing happens.
	 */
	private void openApp(AppInfo app) {
		String name = app.getAppName();
		if (name.trim().equals("长途客运")) {
			AppLauncher.launchApp(getActivity(), "com.foyond.iticketnet",
					"com.foyond.iticketnet.PrerunActivity",
					"http://203.0.113.22:8080/iTN_Andriod.apk");
		} else if (name.trim().equals("公交查询")) {
			AppLauncher.launchApp(getActivity(), "insigma.waybook.shaoxing",
					"com.iwaybook.common.activity.PreLaunchActivity",
					"http://shaoxing.iwaybook.com/download/shaoxing.apk");
		} else if ("驾照积分".equals(name.trim())) {
			Intent intent = new Intent(getActivity(), ScoreActivity.class);
			startActivity(intent);
		}  else if (name.trim().equals("违章查询")) {
			Intent intent = new Intent(getActivity(), ViolateActivity.class);
			startActivity(intent);
		} else if (name.trim().equals("自行车")) {
			Intent intent = new Intent(getActivity(), BikeActivity.class);
			startActivity(intent);
		} else if (name.trim().equals("高速路况")) {
			Intent intent = new Intent(getActivity(), HighSpeedActivity.class);
			startActivity(intent);
		} else if (name.trim().equals("城区路况")) {
			Intent intent = new Intent(getActivity(), CityRoadActivity.class);
			startActivity(intent);
		} else if (name.trim().equals("机场巴士")) {
			Intent intent = new Intent(getActivity(), FlyBusActivity.class);
			startActivity(intent);
		} else if (name.trim().equals("售票网点")) {
			Intent intent = new Intent(getActivity(), TicketMainActivity.class);
			startActivity(intent);
		} else if (name.trim().equals("越淘卡")) {
			Intent intent = new Intent(getActivity(), YueTaoActivity.class);
			startActivity(intent);
		} else if (name.trim().equals("常用电话")) {
			Intent intent = new Intent(getActivity(), NumberQueryActivity.class);
			startActivity(intent);
		} else if (name.trim().equals("物价查询")) {
			Intent intent = new Intent(getActivity(), PriceSearchActivity.class);
			startActivity(intent);
		} else if (name.trim().equals("公积金")) {
			Intent intent = new Intent(getActivity(), FundSearchActivity.class);
			startActivity(intent);
		} else if (name.trim().equals("社保查询")) {
			Intent intent = new Intent(getActivity(), SocialSecurityActivity.class);
			startActivity(intent);
		} else if (name.trim().equals("水电煤查询")) {
			Intent intent = new Intent(getActivity(), ShuiDianActivity.class);
			startActivity(intent);
		} else if (name.trim().equals("便民服务")) {
			Intent intent = new Intent(getActivity(), BianMinMainActivity.class);
			startActivity(intent);
		} else if (name.trim().equals("今日热点")) {
			Intent intent = new Intent(getActivity(), TodayActivity.class);
			startActivity(intent);
		} else if (name.trim().equals("挂号取单")) {

			Intent intent = new Intent(getActivity(),
					RegistrationMainActivity.class);

			startActivity(intent);
		} else if(name.trim().equals("应用推荐")){//应用推荐
			Intent intent = new Intent(getActivity(), JingPingActivity.class);
			startActivity(intent);
		} else if (app.getToActivityName() != null) {
			startActivity(new Intent().setClassName(getActivity(), app.getToActivityName()));
		}
	}

	/**
	 * Matches the name exactly, without trimming, and adds every matching entry, so duplicates in
	 * the collection appear more than once.
	 */
	private void addAppByName(String name) {
		for (AppInfo app : allApps) {
			if (app.getAppName().equals(name)) {
				displayedApps.add(app);
			}
		}
	}

	/**
	 * Only the news banner is registered with this listener; a tap on it opens TodayActivity.
	 */
	@Override
	public void onClick(View v) {
		if (v == newsLayout) {
			Intent intent = new Intent(getActivity(), TodayActivity.class);
			startActivity(intent);
		}
	}

	
	
}
