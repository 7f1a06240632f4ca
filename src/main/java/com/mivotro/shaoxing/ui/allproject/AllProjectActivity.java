/*
 * Shows every app from AppDbManager in three lists by type code 1, 2 and 3, and marks the ones
 * that are in the favourites collection. loadApps reads all apps and the collected apps, sorts
 * both into per-type lists, then bindListViews gives each list view an adapter that pairs one
 * type's apps with that type's favourites. Tapping a row or its icon toggles the favourite: it
 * swaps the icon, updates the database and the adapter's favourite list, and sets two ShaoXingApp
 * static flags. Apps whose type is not 1 to 3 are not shown.
 */
package com.mivotro.shaoxing.ui.allproject;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.shaoxing.view.MovieListView;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.AppInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.view.AppDbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllProjectActivity extends InitHeaderActivity {

	private MovieListView listView1, listView2, listView3;
	private AppListAdapter adapter1, adapter2, adapter3;
	/**
	 * Set in onCreate before loadApps. It supplies both lists and receives favourite additions and
	 * removals.
	 */
	private AppDbManager favoriteManager;
	// 所有应用
	private List<AppInfo> allGroupOne = new ArrayList<AppInfo>();
	private List<AppInfo> allGroupTwo = new ArrayList<AppInfo>();
	private List<AppInfo> allGroupThree = new ArrayList<AppInfo>();
	private List<AppInfo> allApps = new ArrayList<AppInfo>();
	// 收藏应用
	private List<AppInfo> favoriteApps = new ArrayList<AppInfo>();
	private List<AppInfo> favoriteGroupOne = new ArrayList<AppInfo>();
	private List<AppInfo> favoriteGroupTwo = new ArrayList<AppInfo>();
	private List<AppInfo> favoriteGroupThree = new ArrayList<AppInfo>();
	public List<Object> items = new ArrayList<Object>();
	private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.layout_main_appdialog);
		favoriteManager = AppDbManager.getInstance(AllProjectActivity.this);

		initHeader("全部应用");
		// The header's right button is not used on this screen.
		rightButton.setVisibility(View.GONE);
		loadApps();
	}


	public void loadApps() {
		// Replaces the initial empty list with the database list.
		allApps = favoriteManager.getAppList();
		for (AppInfo memberVo : allApps) {
			// Any type code other than 1, 2 or 3 is skipped, so the app appears in no list.
			if (memberVo.get_type() == 1) {
				allGroupOne.add(memberVo);
			} else if (memberVo.get_type() == 2) {
				allGroupTwo.add(memberVo);
			} else if (memberVo.get_type() == 3) {
				allGroupThree.add(memberVo);
			}
		}

		// Favourites are split by the same type codes, so each adapter only compares names within
		// its own group.
		favoriteApps = favoriteManager.getCollectedApps();
		for (AppInfo memberVo : favoriteApps) {
			System.out.println(memberVo.toString());
			if (memberVo.get_type() == 1) {
				favoriteGroupOne.add(memberVo);
			} else if (memberVo.get_type() == 2) {
				favoriteGroupTwo.add(memberVo);
			} else if (memberVo.get_type() == 3) {
				favoriteGroupThree.add(memberVo);
			}
		}
		// The groups are filled before binding, so each adapter has its data for the first draw.
		bindListViews();

	}

	public void bindListViews() {
		listView1 = (MovieListView) findViewById(R.id.listView_1);
		listView2 = (MovieListView) findViewById(R.id.listView_2);
		listView3 = (MovieListView) findViewById(R.id.listView_3);

		// Each adapter keeps references to these lists, so when a click edits a favourite group,
		// later getView calls see the change.
		adapter1 = new AppListAdapter(allGroupOne, favoriteGroupOne);
		adapter2 = new AppListAdapter(allGroupTwo, favoriteGroupTwo);
		adapter3 = new AppListAdapter(allGroupThree, favoriteGroupThree);

		listView1.setAdapter(adapter1);
		listView2.setAdapter(adapter2);
		listView3.setAdapter(adapter3);

		adapter1.notifyDataSetChanged();
		adapter2.notifyDataSetChanged();
		adapter3.notifyDataSetChanged();

	}

	private class AppListAdapter extends BaseAdapter {
		/**
		 * Reassigned on every getView call; each click listener captures its own ImageView instead
		 * of reading this field.
		 */
		private ItemViewHolder holder;
		private List<AppInfo> selectedApps;
		private List<AppInfo> apps;

		public AppListAdapter(List<AppInfo> apps, List<AppInfo> selectedApps) {
			this.apps = apps;
			this.selectedApps = selectedApps;
		}

		@Override
		public int getCount() {
			// A null or empty list gives zero rows.
			if (apps != null && apps.size() > 0) {
				return apps.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			// Rows are read by position from apps, so the item and id lookups return fixed values.
			return null;

		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated and gets a holder stored as its tag; a recycled row reuses the
			// holder from its tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.layout_main_appdialog_item, null);
				holder = new ItemViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.app_name_txt);
				holder.operateImage = (ImageView) convertView.findViewById(R.id.app_operate_img);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			holder.nameText.setText(apps.get(position).getAppName());
			// The "add" icon is set first so that a recycled row does not keep another app's
			// "added" icon; a name match then switches it.
			holder.operateImage.setImageDrawable(getResources().getDrawable(R.drawable.mylove_addlist_btn));
			for (AppInfo object : selectedApps) {
				// Favourites are matched by app name, not by id.
				if (object.getAppName().equals(apps.get(position).getAppName())) {
					holder.operateImage.setImageResource(R.drawable.mylove_addok_img);
					break;
				}
			}

			// The icon and the whole row both get a listener with the same position and icon, so
			// tapping either one toggles the favourite.
			holder.operateImage.setOnClickListener(new ItemClickListener(position, holder.operateImage));
			convertView.setOnClickListener(new ItemClickListener(position, holder.operateImage));

			return convertView;
		}

		private class ItemClickListener implements View.OnClickListener {
			int position;
			ImageView imageView;

			public ItemClickListener(int position, ImageView imageView) {
				this.position = position;
				this.imageView = imageView;
			}

			@Override
			public void onClick(View v) {

				// The four apps named here have no favourite toggle, so taps on them do nothing.
				if (apps.get(position).getAppName().equals("世界杯") || apps.get(position).getAppName().equals("中考查询") || apps.get(position).getAppName().equals("绍兴健康网")||apps.get(position).getAppName().equals("和生活")) {
					// 这些应用没有收藏功能
				} else {

					// The shown icon gives the current state. The "added" icon
					// means remove, and anything else means add.
					if (imageView.getDrawable().getConstantState()
						.equals(getResources().getDrawable(R.drawable.mylove_addok_img)
							.getConstantState())) {
						// removeCollect receives the id as a String, while addCollect below
						// receives get_id() unchanged.
						imageView.setImageResource(R.drawable.mylove_addlist_btn);
						favoriteManager
								.removeCollect(String.valueOf(apps.get(position).get_id()));
						// Walks backwards so that removing an entry does not skip the next one;
						// every entry with this name is removed.
						for (int i = selectedApps.size() - 1; i >= 0; i--) {
							if (selectedApps.get(i).getAppName().equals(apps.get(position).getAppName())) {
								selectedApps.remove(i);
							}
						}
						// The two flags become false on removal and true on addition.
						ShaoXingApp.isUpdateChecked = false;
						ShaoXingApp.isFirstLaunch=false;
					} else {
						imageView.setImageResource(R.drawable.mylove_addok_img);
						favoriteManager
								.addCollect(apps.get(position).get_id());
						// The same AppInfo is added, so the next getView finds it by name and
						// shows the "added" icon.
						selectedApps.add(apps.get(position));
						ShaoXingApp.isUpdateChecked = true;
						ShaoXingApp.isFirstLaunch=true;
					}
				}

			}

		}

		private class ItemViewHolder {
			TextView nameText;
			ImageView operateImage;
		}

	}

}
