/*
 * Shows the doctors saved as favorites in the local store, and lets the user book, pin, unpin or
 * delete them. The favorites are read for the key in ShaoXingApp.locationStreet, pinned ("1")
 * before unpinned ("0"). loadDoctors fills the shared doctors list, and refreshList builds a fresh
 * adapter over it and attaches the tap and long-press listeners. A single tap opens the booking
 * screen once more than 1000 ms pass without a second tap. A quick second tap offers pin or unpin,
 * and a long press offers delete; each change writes to the store, reloads the list in the same
 * order and rebuilds the adapter.
 */
package com.mivotro.shaoxing.ui.registration.person;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuyue.PersonDocBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.registration.hospitals.JiuZhengTimeActivity;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.AppDbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏医生
 */
public class MyDoctorSaveActivity extends InitHeaderActivity {

	private ListView listView;// 收藏医生列表
	/**
	 * Holds PersonDocBean objects; pinned doctors always come first because every load adds the
	 * "1" query result before the "0" one.
	 */
	private ArrayList<Object> doctors = new ArrayList<Object>();// 存放收藏的所有医生信息实体
	private CommonAdapter adapter;
	/**
	 * Static, so it is shared by every instance and survives this one; bindView and
	 * dispatchKeyEvent both read it to decide whether row controls stay hidden.
	 */
	public static boolean editMode = false;// 删除、置顶模式
	private AppDbManager favoriteStore;// 收藏医生数据库管理类
	/**
	 * One holder shared by all rows: bindView replaces it for each bound row, and the click
	 * handlers re-point its fields at the tapped row's views before using them.
	 */
	private ItemHolder holder;// 列表的holder
	private ImageLoader imageLoader;
	/**
	 * Counts taps to tell single from double: 1 after a first tap, set back to 0 when the delayed
	 * single-tap action fires or after any second tap.
	 */
	private int clickCount = 0;
	/**
	 * Used only as a ticking timer to delay the single-tap action.
	 */
	private Chronometer timer;
	/**
	 * Wall-clock times of the first and second taps; a gap of 1000 ms or less counts as a double
	 * tap.
	 */
	private long firstClickTime, secondClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_reg_mydocsave);
		initHeader("我的收藏");
		favoriteStore = AppDbManager.getInstance(this);
		favoriteStore = new AppDbManager(this);
		// Needs favoriteStore assigned first, since loading queries it.
		loadDoctors();
	}

	private void loadDoctors() {
		timer = (Chronometer) findViewById(R.id.chronometer);
		timer.getLayoutParams().height = DimenUtil.scaleHeight(120);
		listView = (ListView) this.findViewById(R.id.listView_doctor);// 初始化医生列表
		int processors = Runtime.getRuntime().availableProcessors();
		imageLoader = new ImageLoader(processors, true);
		// Pinned favorites go in first so they head the list; a null or empty result adds nothing.
		if (favoriteStore.queryFavorites(ShaoXingApp.locationStreet, "1") != null
				&& favoriteStore.queryFavorites(ShaoXingApp.locationStreet, "1")
						.size() > 0)
			doctors.addAll(favoriteStore.queryFavorites(
					ShaoXingApp.locationStreet, "1"));
		if (favoriteStore.queryFavorites(ShaoXingApp.locationStreet, "0") != null
				&& favoriteStore.queryFavorites(ShaoXingApp.locationStreet, "0")
						.size() > 0)
			doctors.addAll(favoriteStore.queryFavorites(
					ShaoXingApp.locationStreet, "0"));
		// The list may be empty here, in which case the adapter simply shows no rows.
		refreshList();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first back key-down is handled here and never passed to super; every other key event
		// goes to super.
		boolean is = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// refreshList runs while editMode is still true, so the rebuilt rows come up with
			// their controls hidden; only then is the flag cleared and the screen kept open.
			if (editMode) {
				System.out.println("更新医生列表");
				refreshList();
				editMode = false;
			} else {
				finish();
			}
		} else {
			is = super.dispatchKeyEvent(event);
		}
		return is;
	}

	/**
	 * A new adapter is made on each call because the edit handlers replace doctors with a new list
	 * object, which an old adapter would not see.
	 */
	private void refreshList() {
		adapter = new CommonAdapter(getApplicationContext(), doctors,
				R.layout.layout_regshoucanglist_item, new CommonAdapter.ItemBinder() {
					@Override
					public void bindView(View view, final List<Object> data,
							int position) {
						holder = new ItemHolder();
						// Reads the doctors field rather than the data argument, so it always
						// indexes the current list.
						final PersonDocBean ydbb = (PersonDocBean) doctors
								.get(position);
						RelativeLayout doctorLayout = (RelativeLayout) view
								.findViewById(R.id.doctor_layout);
						AsyncImageView photo = (AsyncImageView) view
								.findViewById(R.id.docphoto_img);
						TextView name = (TextView) view
								.findViewById(R.id.name_txt);
						TextView keshi = (TextView) view
								.findViewById(R.id.hospital_txt);
						TextView zhiwu = (TextView) view
								.findViewById(R.id.zhiwu_txt);
						holder.deleteText = (TextView) view
								.findViewById(R.id.mydelete_txt);
						holder.deleteIcon = (TextView) view
								.findViewById(R.id.mydelete_img);
						holder.pinText = (TextView) view
								.findViewById(R.id.myzhiding_img);
						ImageView ding_img = (ImageView) view
								.findViewById(R.id.zhiding_logo);
						// INVISIBLE rather than GONE keeps the pin mark's space, so pinned and
						// unpinned rows line up.
						if (ydbb.getIsUp().equals("1"))
							ding_img.setVisibility(View.VISIBLE);
						else
							ding_img.setVisibility(View.INVISIBLE);
						// Rebuilding while in edit mode hides all three controls, which is how
						// back and the edit handlers clear them.
						if (editMode) {
							holder.deleteText.setVisibility(View.INVISIBLE);
							holder.pinText.setVisibility(View.INVISIBLE);
							holder.deleteIcon.setVisibility(View.INVISIBLE);
						}
						// Sizes come from design values scaled by DimenUtil, e.g. a 230 row height
						// and 54 control text.
						holder.deleteText.getLayoutParams().height = DimenUtil
								.scaleHeight(230);
						holder.deleteIcon.setTextSize(DimenUtil.scaleDensity(54));
						holder.pinText.setTextSize(DimenUtil.scaleDensity(54));
						doctorLayout.getLayoutParams().height = DimenUtil
								.scaleHeight(230);
						name.setTextSize(DimenUtil.scaleDensity(51));
						keshi.setTextSize(DimenUtil.scaleDensity(36));
						zhiwu.setTextSize(DimenUtil.scaleDensity(40));
						name.setText(ydbb.getDocName());
						zhiwu.setText(ydbb.getDocZC());
						keshi.setText(ydbb.getDocYY() + " " + ydbb.getDocKS());
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photo
								.getLayoutParams();
						params.height = DimenUtil.scaleHeight(200);
						params.width = DimenUtil.scaleWidth(135);
						photo.setLayoutParams(params);
						// The photo is loaded only for a non-empty URL, cached under sdDataDir +
						// "/yuyueimg"; otherwise the view keeps its layout default.
						if (ydbb.getDocImg() != null
								&& !"".equals(ydbb.getDocImg()))
							imageLoader.display(ydbb.getDocImg(),
									ShaoXingApp.sdDataDir + "/yuyueimg", photo);
					}
				});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final PersonDocBean bean = (PersonDocBean) doctors
						.get(position);
				// Point the shared holder at the tapped row's controls, since bindView left it on
				// whichever row was bound last.
				holder.deleteText = (TextView) view
						.findViewById(R.id.mydelete_txt);
				holder.pinText = (TextView) view.findViewById(R.id.myzhiding_img);
				clickCount++;
				// On a first tap the time is recorded and the chronometer restarted from now; its
				// tick callback performs the booking once more than 1000 ms have elapsed since
				// that base.
				if (clickCount == 1) {
					firstClickTime = System.currentTimeMillis();
					// 单击事件，预约（单击事件要延迟执行，判断双击事件执行的时间间隔是否在特定的时间内）
					timer.setBase(SystemClock.elapsedRealtime());
					timer.start();
					timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
						@Override
						public void onChronometerTick(Chronometer chronometer) {
							if (SystemClock.elapsedRealtime() - chronometer.getBase() > 1000) {
								// Stop and reset first so this tap's action runs once and the next
								// tap counts as a new first tap.
								chronometer.stop();
								clickCount = 0;
								firstClickTime = 0;
								PersonDocBean bean = (PersonDocBean) doctors
										.get(position);
								Intent intent = new Intent(
										MyDoctorSaveActivity.this,
										JiuZhengTimeActivity.class);
								// The booking screen gets the hospital code, the doctor number and
								// the hospital name under these keys.
								intent.putExtra("yydm", bean.getHosDM());
								intent.putExtra("ysgh", bean.getDocGH());
								intent.putExtra("yymc", bean.getDocYY());
								startActivity(intent);
							}
						}
					});
				} else if (clickCount == 2) {
					// Stopping the timer cancels the pending single-tap booking for this double
					// tap.
					timer.stop();
					secondClickTime = System.currentTimeMillis();
					if (secondClickTime - firstClickTime <= 1000) {
						// 双击事件
						editMode = true;
						// An unpinned doctor is offered "置顶". The handler is set on deleteText,
						// and tapping it writes isUp "1" for this doctor number and card number.
						if (bean.getIsUp().equals("0")) {
							holder.deleteText.setVisibility(View.VISIBLE);
							holder.pinText.setVisibility(View.VISIBLE);
							holder.pinText.setText("置顶");
							holder.deleteText
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											ContentValues values = new ContentValues();
											values.put("isUp", "1");
											favoriteStore.updateFavorite(bean.getDocGH(),
													bean.getCardNum(), values);
											holder.deleteText
													.setVisibility(View.INVISIBLE);
											holder.pinText
													.setVisibility(View.INVISIBLE);
											// Reload into a new list, pinned then unpinned, so the
											// newly pinned doctor moves to the top; editMode is
											// cleared before the rebuild.
											doctors = new ArrayList<Object>();
											if (favoriteStore.queryFavorites(
													ShaoXingApp.locationStreet, "1") != null
													&& favoriteStore.queryFavorites(
															ShaoXingApp.locationStreet,
															"1").size() > 0)
												doctors.addAll(favoriteStore
														.queryFavorites(
																ShaoXingApp.locationStreet,
																"1"));
											if (favoriteStore.queryFavorites(
													ShaoXingApp.locationStreet, "0") != null
													&& favoriteStore.queryFavorites(
															ShaoXingApp.locationStreet,
															"0").size() > 0)
												doctors.addAll(favoriteStore
														.queryFavorites(
																ShaoXingApp.locationStreet,
																"0"));
											editMode = false;
											refreshList();
										}
									});
						} else {
							// A pinned doctor gets the label "取消", and tapping deleteText writes
							// isUp "0", so it drops back among the unpinned after the reload.
							holder.deleteText.setVisibility(View.VISIBLE);
							holder.pinText.setVisibility(View.VISIBLE);
							holder.pinText.setText("取消");
							holder.deleteText
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											ContentValues values = new ContentValues();
											values.put("isUp", "0");
											favoriteStore.updateFavorite(bean.getDocGH(),
													bean.getCardNum(), values);
											holder.deleteText
													.setVisibility(View.INVISIBLE);
											holder.pinText
													.setVisibility(View.INVISIBLE);
											doctors = new ArrayList<Object>();
											if (favoriteStore.queryFavorites(
													ShaoXingApp.locationStreet, "1") != null
													&& favoriteStore.queryFavorites(
															ShaoXingApp.locationStreet,
															"1").size() > 0)
												doctors.addAll(favoriteStore
														.queryFavorites(
																ShaoXingApp.locationStreet,
																"1"));
											if (favoriteStore.queryFavorites(
													ShaoXingApp.locationStreet, "0") != null
													&& favoriteStore.queryFavorites(
															ShaoXingApp.locationStreet,
															"0").size() > 0)
												doctors.addAll(favoriteStore
														.queryFavorites(
																ShaoXingApp.locationStreet,
																"0"));
											editMode = false;
											refreshList();
										}
									});
						}
					}
					// Reset after every second tap, inside the window or not, so tap counting
					// starts over.
					clickCount = 0;
					firstClickTime = 0;
					secondClickTime = 0;
				}
			}
		});
		// A long press enters edit mode and shows the delete controls for that row. Returning true
		// consumes the press, so an item click is not also delivered for it.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// 长按事件
				editMode = true;// 标识删除模式
				System.out.println("进入编辑状态");
				final PersonDocBean bean = (PersonDocBean) doctors
						.get(position);
				holder.deleteText = (TextView) view
						.findViewById(R.id.mydelete_txt);
				holder.deleteIcon = (TextView) view
						.findViewById(R.id.mydelete_img);
				holder.deleteText.setVisibility(View.VISIBLE);
				holder.deleteIcon.setVisibility(View.VISIBLE);
				holder.deleteText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes by doctor number plus card number, then reloads the list in
						// pinned-then-unpinned order and rebuilds the adapter.
						favoriteStore.deleteFavorite(bean.getDocGH(),
								bean.getCardNum());
						holder.deleteText.setVisibility(View.INVISIBLE);
						holder.deleteIcon.setVisibility(View.INVISIBLE);
						doctors = new ArrayList<Object>();
						if (favoriteStore.queryFavorites(
								ShaoXingApp.locationStreet, "1") != null
								&& favoriteStore.queryFavorites(
										ShaoXingApp.locationStreet, "1").size() > 0)
							doctors.addAll(favoriteStore.queryFavorites(
									ShaoXingApp.locationStreet, "1"));
						if (favoriteStore.queryFavorites(
								ShaoXingApp.locationStreet, "0") != null
								&& favoriteStore.queryFavorites(
										ShaoXingApp.locationStreet, "0").size() > 0)
							doctors.addAll(favoriteStore.queryFavorites(
									ShaoXingApp.locationStreet, "0"));
						refreshList();
					}
				});
				return true;
			}
		});
	}

	/**
	 * Plain references to a row's edit controls, filled by hand rather than stored as a view tag.
	 */
	private class ItemHolder {
		TextView deleteText, deleteIcon;// 删除和删除图标
		TextView pinText;// 置顶
	}
}
