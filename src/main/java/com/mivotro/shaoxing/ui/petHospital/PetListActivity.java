/*
 * Lists pet hospitals fetched from the server and lets the user filter them by name, keeping a
 * short search history in shared preferences. onCreate wires the views and starts a PetLoadTask.
 * Each edit of the search text starts another task that fetches the full list again. showPets then
 * either shows that list as is (empty keyword) or keeps only the names containing the keyword and
 * records the keyword in history. History is one preference string in which each entry is followed
 * by "&". loadHistory shows it newest first, and its delete buttons rewrite it. Tapping a row
 * opens PetDetailActivity; tapping the address icon opens the dialer.
 */
package com.mivotro.shaoxing.ui.petHospital;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.CommonAdapter.ItemBinder;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.life.medicalshop.MedicalShopBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class PetListActivity extends InitHeaderActivity implements
		OnClickListener {

	private ListView listView;

	/**
	 * Holds only the filtered beans built in keyword mode; the unfiltered list is bound directly
	 * from the task result.
	 */
	private List<Object> pets = null;

	private int page = 1;
	private boolean hasMore = true;

	private CommonAdapter adapter;

	private EditText searchEdit;

	private ImageView searchImg;
	private LinearLayout searchLayout;
	private RelativeLayout searchBtn;
	private ImageView deleteBtn;

	/**
	 * The trimmed search text. showPets reads it when a fetch finishes, not when the fetch starts,
	 * so the filter used is whatever the text is at that moment.
	 */
	private String keyword;

	private String[] historyArray;

	/**
	 * Scratch buffer that showPets uses to rebuild a history string of fewer than three entries.
	 */
	private String historyBuffer = "";
	private String historyKey = "petHistory";

	/**
	 * Backs searchListView; its delete and tap listeners index into it by the row position
	 * captured at bind time.
	 */
	private List<Object> historyItems = new ArrayList<Object>();
	private List<Object> remainingHistory = new ArrayList<Object>();
	private ListView searchListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hospital_shop_list);
		initHeader("宠物医院");

		initViews();

		loadPets();
	}

	private void initViews(){

		searchListView = (ListView) findViewById(R.id.search_list);
		searchEdit = (EditText) findViewById(R.id.ticket_search_edt);
		searchImg = (ImageView) findViewById(R.id.ticket_search_img);
		searchEdit.setTextSize(DimenUtil.scaleDensity(searchEdit.getTextSize()));
		searchLayout = (LinearLayout) findViewById(R.id.ticket_search_layout);
		searchBtn = (RelativeLayout) findViewById(R.id.ticket_search_btn);
		searchBtn.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		deleteBtn = (ImageView) findViewById(R.id.ticket_delete_btn);
		listView = (ListView) findViewById(R.id.listview);
		// Both adapter modes hold MedicalShopBean items, so the cast holds; PetDetailActivity
		// reads the bean back under the same key.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PetListActivity.this, PetDetailActivity.class);
				intent.putExtra("shop_bean", (MedicalShopBean) parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});

		deleteBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every change, including each typed character, starts a full refetch; filtering
				// is done on the client in showPets.
				if (s.length() > 0) {
					deleteBtn.setVisibility(View.VISIBLE);
					// The history list is hidden while a keyword is present, so it does not cover
					// the results.
					searchListView.setVisibility(View.INVISIBLE);
					keyword = s.toString().trim();
					new PetLoadTask().execute(new Integer[0]);
				} else {
					deleteBtn.setVisibility(View.GONE);
					keyword = "";
					loadHistory();
					new PetLoadTask().execute(new Integer[0]);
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

	private void loadPets() {
		new PetLoadTask().execute(new Integer[] { page });
	}

	/**
	 * An absent history, or a stored string without "&" (such as the "" left after deleting
	 * everything), yields an empty list.
	 */
	private void loadHistory() {
		
		historyItems = new ArrayList<Object>();
		searchListView.setVisibility(View.VISIBLE);
		
		String history = ShaoXingApp.preferences.getString(historyKey, null);
		
		if (history != null && history.contains("&")) {
			
			historyArray = history.split("&");
			
			// Walking backwards puts the newest entry on top: "a&b&c&" splits to [a, b, c] (the
			// trailing empty piece is dropped) and is shown as c, b, a.
			for (int i = historyArray.length - 1; i >= 0; i--) {

				historyItems.add(historyArray[i]);
			}
			
		}
		
		searchListView.setAdapter(new CommonAdapter(this, historyItems,
				R.layout.layout_train_pop_item, new ItemBinder() {

					@Override
					public void bindView(View convertView,
							final List<Object> listItems, final int position) {

						TextView txt = (TextView) convertView
								.findViewById(R.id.pup_item_txt);
						txt.getLayoutParams().height = DimenUtil.scaleHeight(100.0F);
						txt.setTextSize(DimenUtil.scaleDensity(50.0F));

						ImageView imgBtn = (ImageView) convertView
								.findViewById(R.id.pup_item_right_img);
						imgBtn.setVisibility(View.VISIBLE);

						txt.setText((String) listItems.get(position));

						imgBtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Removes every stored entry equal to the tapped text and rewrites
								// the rest with a trailing "&" each. For example, deleting b from
								// "a&b&c&" stores "a&c&", and deleting the only entry of "a&"
								// stores "".
								remainingHistory = new ArrayList<Object>();
								String deleteItem = historyItems.get(position)
										.toString();

								String history = ShaoXingApp.preferences
										.getString(historyKey, null);

								if (history != null && history.contains("&")) {

									historyArray = history.split("&");

									for (int i = 0; i < historyArray.length; i++) {

										if (!historyArray[i]
												.equals(deleteItem)) {

											remainingHistory
													.add(historyArray[i]);
										}
									}

									String remainHistory = "";

									for (int i = 0; i < remainingHistory.size(); i++) {
										remainHistory = remainHistory
												+ remainingHistory.get(i)
														.toString() + "&";
									}

									ShaoXingApp.preferencesEditor
											.putString(historyKey,
													remainHistory);
									ShaoXingApp.preferencesEditor.commit();

								}

								// Rebinding rebuilds historyItems, so the positions captured by
								// the new listeners match the new list.
								loadHistory();

							}
						});

						txt.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Setting the text fires the TextWatcher, which runs the search
								// for that history entry.
								searchEdit.setText(historyItems.get(position)
										.toString());
							}
						});

					}
				}));

	}

	@Override
	public void onClick(View v) {

		// The search panel is opened only while the search icon is still visible. After the first
		// tap it stays open, and later taps do nothing.
		if (v == searchBtn) {
			if (searchImg.isShown()) {
				searchImg.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) searchEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchEdit, 0);
				loadHistory();
			}
		}

		else if (v == deleteBtn) {
			// Clearing the text goes through the TextWatcher, which restores the full list and
			// shows the history.
			if (searchEdit.getText().length() > 0) {
				searchEdit.setText("");
			}
		}

	}

	/**
	 * Raw AsyncTask: fetchPets runs off the UI thread, and showPets runs on the UI thread with its
	 * result.
	 */
	private class PetLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return fetchPets((Integer[]) params);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			showPets((List<Object>) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A dialog opens for every fetch, including each one triggered by typing; showPets
			// dismisses it whatever the result.
			LoadingDialog.showWithText(PetListActivity.this, "正在努力加载中...");
		}

		/**
		 * Sends action=getPets to the admin interface page and parses the JSON reply into
		 * MedicalShopBean items. Any exception yields null, which showPets reports as a load
		 * failure.
		 */
		@SuppressWarnings("unchecked")
		protected List<Object> fetchPets(Integer... params) {
			List<Object> pets = null;
			try {
				HashMap<String, String> params2 = new HashMap<String, String>();
				params2.put("action", "getPets");

				String petUrl = ShaoXingApp.adminInterfaceUrl + "pethospitail.jsp";

				String response = HttpUtil.request(petUrl, params2, "utf-8");

				pets = JsonUtil.parseList(response,
						MedicalShopBean.class);
			} catch (Exception e) {
				pets = null;
				e.printStackTrace();
			}

			return pets;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		protected void showPets(List<Object> result) {

			LoadingDialog.dismiss();

			// A null or empty keyword means no filter: the whole result is shown and history is
			// left alone.
			if (keyword == null || keyword.equals("") || keyword == "") {

				if (result != null && result.size() > 0) {

					adapter = new CommonAdapter(PetListActivity.this, result,
							R.layout.layout_traffic_nets_item,
							new ItemBinder() {
								@Override
								public void bindView(View convertView,
										List<Object> listItems, int position) {
									TextView netNameText = (TextView) convertView
											.findViewById(R.id.netname_txt);
									netNameText.setTextSize(DimenUtil
											.scaleDensity(60.0F));

									TextView addressText = (TextView) convertView
											.findViewById(R.id.address_txt);
									addressText.setTextSize(DimenUtil
											.scaleDensity(42.0F));

									TextView telText = (TextView) convertView
											.findViewById(R.id.tel_txt);
									telText.setTextSize(DimenUtil
											.scaleDensity(42.0F));

									ImageView addressImg = (ImageView) convertView
											.findViewById(R.id.address_img);

									final MedicalShopBean bean = (MedicalShopBean) listItems
											.get(position);
									netNameText.setText(bean.getName());
									addressText.setText("地址："
											+ bean.getAddress());
									telText.setText("电话：" + bean.getPhone());

									addressImg
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													System.out.println("法律咨询5："
															+ bean.getPhone().trim().length());
													Intent intent = new Intent();
													intent.setAction(Intent.ACTION_DIAL);
													// a long phone field is cut down to its leading digits
													if (bean.getPhone().trim().length() > 15) {
														// For example, a trimmed phone field of 20
														// characters dials its first 11, and one of 30 dials
														// its first 13. Fields of 15 or fewer characters are
														// dialed whole. ACTION_DIAL only opens the dialer;
														// it places no call.
														if (bean.getPhone().trim().length() > 23) {
															intent.setData(Uri
																	.parse("tel:"
																			+ bean.getPhone()
																					.trim()
																					.substring(0, 13)));
														} else {
															intent.setData(Uri
																	.parse("tel:"
																			+ bean.getPhone()
																					.trim()
																					.substring(0, 11)));
														}
													} else {
														intent.setData(Uri
																.parse("tel:"
																		+ bean.getPhone()
																				.trim()));
													}
													startActivity(intent);
												}
											});

								}
							});

					listView.setAdapter(adapter);
				} else {
					DateUtil.showYueyuTip(PetListActivity.this, "数据加载失败，请重试");
				}

			} else {

				if (result != null && result.size() > 0) {

					pets = new ArrayList<Object>();
					for (MedicalShopBean bean : (List<MedicalShopBean>) (Object) result) {
						String name = bean.getName();
						// Pattern.quote makes regex symbols in the keyword literal.
						// Pattern.matches must match the whole name, so the wildcards on both
						// sides turn it into a contains test: "宠物" matches "绍兴宠物医院".
						String pattern = ".*?" + Pattern.quote(keyword) + ".*?";

						if (Pattern.matches(pattern, name)) {
							pets.add(bean);
						}
					}
				
					// If nothing matches, the adapter shows an empty list. The history below is
					// still updated, because only an empty fetch skips it.
					adapter = new CommonAdapter(PetListActivity.this, pets,
							R.layout.layout_traffic_nets_item,
							new ItemBinder() {
								@Override
								public void bindView(View convertView,
										List<Object> listItems, int position) {
									TextView netNameText = (TextView) convertView
											.findViewById(R.id.netname_txt);
									netNameText.setTextSize(DimenUtil
											.scaleDensity(60.0F));

									TextView addressText = (TextView) convertView
											.findViewById(R.id.address_txt);
									addressText.setTextSize(DimenUtil
											.scaleDensity(42.0F));

									TextView telText = (TextView) convertView
											.findViewById(R.id.tel_txt);
									telText.setTextSize(DimenUtil
											.scaleDensity(42.0F));

									ImageView addressImg = (ImageView) convertView
											.findViewById(R.id.address_img);

									final MedicalShopBean bean = (MedicalShopBean) listItems
											.get(position);
									netNameText.setText(bean.getName());
									addressText.setText("地址："
											+ bean.getAddress());
									telText.setText("电话：" + bean.getPhone());

									addressImg
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													Intent intent = new Intent();
													intent.setAction(Intent.ACTION_DIAL);
													// Unlike the unfiltered list, this dials the whole
													// trimmed phone field without shortening it.
													intent.setData(Uri
															.parse("tel:"
																	+ bean.getPhone()
																			.trim()));
													startActivity(intent);
												}
											});

								}
							});

					listView.setAdapter(adapter);

					// A keyword containing "&" cannot be stored in the history format.
					if (keyword.contains("&")) {
						return;
					}

					// History changes only after a non-empty fetch. A search runs on each text
					// change, so "ab" takes the place of the "a" stored just before it.
					String history = TextUtil.dropTypedEntry(ShaoXingApp.preferences.getString(
							historyKey, null), keyword);

					// Keeps at most three entries. The stored string is only changed when the
					// keyword is not already among them.
					if (history != null && history.contains("&")) {

						String[] historyArray = history.split("&");

						if (historyArray.length > 2) {

							boolean isItemExist = false;

							for (int i = 0; i < historyArray.length; i++) {

								if (historyArray[i].equals(keyword)) {
									isItemExist = true;
									break;
								}
							}

							// drops the oldest entry and appends the new keyword
							if (isItemExist == false) {
								// For example, "a&b&c&" with keyword d becomes "b&c&d&"; any
								// entries past the third are dropped as well.
								history = historyArray[1] + "&"
										+ historyArray[2] + "&" + keyword + "&";

								ShaoXingApp.preferencesEditor.putString(
										historyKey, history);

							}
						} else {

							// With fewer than three entries, the list is rebuilt and the keyword
							// appended if new: "a&" with keyword b becomes "a&b&".
							historyBuffer = "";
							boolean isItemExist = false;

							for (int i = 0; i < historyArray.length; i++) {

								historyBuffer = historyBuffer
										+ historyArray[i] + "&";

								if (historyArray[i].equals(keyword)) {
									isItemExist = true;
								}
							}
							if (isItemExist == false) {

								ShaoXingApp.preferencesEditor.putString(
										historyKey, historyBuffer + keyword + "&");

							}
						}
						
						// One commit covers whichever branch wrote a value; when the keyword
						// already exists nothing was put, and the stored string stays as it was.
						ShaoXingApp.preferencesEditor.commit();

					} else {
						// Reached when there is no stored history or it holds no "&", so history
						// restarts with this keyword as its only entry.
						history = keyword + "&";

						ShaoXingApp.preferencesEditor.putString(historyKey,
								history);
						ShaoXingApp.preferencesEditor.commit();
					}

				} else {
					DateUtil.showYueyuTip(PetListActivity.this, "数据加载失败，请重试");
				}

			}

		}

	}
}
