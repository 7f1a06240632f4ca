/*
 * Shows a search screen for designated-driver outlets. Each change to the search text runs a
 * background query, keeps only the returned outlets whose name contains the typed keyword, and
 * lists them with a dial button. Empty text shows a search history instead. The history is kept in
 * shared preferences as one string of "&"-terminated entries, and each write from a successful
 * query stores at most three of them. Picking a district from the popup opens DriveListActivity
 * for that district instead of searching here.
 */
package com.mivotro.shaoxing.ui.traffic.driver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.TrafficNetsBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.weiget.DropDownPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 酒后代驾
 */
public class DriverActivity extends InitHeaderActivity implements View.OnClickListener {
    
    /**
     * Labels for the district popup; a selected index into this array is both shown in areaText
     * and sent to DriveListActivity.
     */
    String[] areas = { "越城区", "柯桥区", "诸暨市" };
    private TextView headerText, areaText;
    private View divider1, divider2;
    private ListView resultList, historyList;
    private LinearLayout searchLayout;
    private ImageView searchIcon, deleteBtn, areaAnchor;
    private EditText searchEdit;
    private DropDownPopup areaPopup = null;
    private int selectedAreaIndex = 0; //地区选择
    private RelativeLayout searchBtn, areaLayout;
    
    /**
     * Copied into each DriverSearchTask when it is created, so a later edit does not change a
     * query already running.
     */
    private String keyword;
    /**
     * Sent as the page parameter; it stays 1 because no code in this class assigns it.
     */
    private int pageNum = 1;
    /**
     * Shared by the search task, which refills it, and NetsAdapter, which reads it live for every
     * row.
     */
    private List<TrafficNetsBean> drivers = new ArrayList<TrafficNetsBean>();

    /**
     * historyJoined is only scratch space while onPostExecute rebuilds a short history; historyKey
     * is the preference key for the stored string.
     */
    private String historyJoined = "", historyKey = "driverHistory";
    private String[] historyItems;
    /**
     * Entries shown in the history list, newest first; the delete and click handlers look entries
     * up here by row position.
     */
    private List<Object> historyEntries = new ArrayList<Object>();
    /**
     * Scratch list for the entries that survive a history deletion.
     */
    private List<Object> remainingHistory = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks in it.
        setContentView(R.layout.layout_traffic_driver);
        initHeader("酒后代驾");
        initViews();
    }
    
    private void initViews() {
    
        headerText = (TextView) findViewById(R.id.kview1);
        headerText.getLayoutParams().height = DimenUtil.scaleHeight(120);
        historyList = (ListView) findViewById(R.id.search_list);

        areaLayout = (RelativeLayout) findViewById(R.id.linear1);
        areaLayout.getLayoutParams().height = DimenUtil.scaleHeight(120);
        searchEdit = (EditText) findViewById(R.id.ticket_search_edt);
        searchIcon = (ImageView) findViewById(R.id.ticket_search_img);
        areaAnchor = (ImageView) findViewById(R.id.imageView1);
        searchEdit.setTextSize(DimenUtil.scaleDensity(54));
        searchLayout = (LinearLayout) findViewById(R.id.ticket_search_layout);
        areaText = (TextView) findViewById(R.id.area_txt);
        areaText.setTextSize(DimenUtil.scaleDensity(54));
        areaLayout.setOnClickListener(this);
        searchBtn = (RelativeLayout) findViewById(R.id.ticket_search_btn);
        searchBtn.getLayoutParams().height = DimenUtil.scaleHeight(120);

        divider1 = findViewById(R.id.view1);
        divider2 = findViewById(R.id.View01);
        // The dividers stay hidden until a non-empty query shows the result list.
        divider1.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        
        resultList = (ListView) findViewById(R.id.listView_1);
        deleteBtn = (ImageView) findViewById(R.id.ticket_delete_btn);
        deleteBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        
        // onTextChanged also fires on setText calls, so tapping a history row or the delete button
        // drives this same path.
        searchEdit.addTextChangedListener(new TextWatcher () {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change to the text starts a new query. Each task keeps the keyword that
                // was set when the task was created.
                if (s.length() > 0) {
                    deleteBtn.setVisibility(View.VISIBLE);
                    historyList.setVisibility(View.INVISIBLE);
                    
                    keyword = s.toString();
                    resultList.setVisibility(View.VISIBLE);
                    divider1.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.VISIBLE);

                    //后台查询代驾网点
                    new DriverSearchTask().execute();
                } else {
                    // Emptying the box clears the old matches and swaps the result list for the
                    // history list.
                    deleteBtn.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    
                    resultList.setVisibility(View.GONE);
                    drivers.clear();
                    showHistory();
                }
            }
            public void afterTextChanged(Editable s) {
            }
        });
        
        initAreaPopup();    
    
    }
    
    /**
     * Rebuilds the history list from preferences on each call, so it reflects the latest save or
     * deletion.
     */
    private void showHistory() {
        historyEntries = new ArrayList<Object>();
        historyList.setVisibility(View.VISIBLE);
        String his = ShaoXingApp.preferences.getString(historyKey, null);
        // A stored "a&b&" splits into ["a","b"] because split drops the trailing empty piece; null
        // or a string without "&" leaves the list empty.
        if (his != null && (his.contains("&"))) {
            historyItems = his.split("&");
            // Walking backwards puts the last-added entry at the top, e.g. "a&b&c&" is shown as c,
            // b, a.
            for (int i = historyItems.length - 1; i >= 0; i--) {
                historyEntries.add(historyItems[i]);
            }
        }
        historyList.setAdapter(new CommonAdapter(this, historyEntries, 
                R.layout.layout_train_pop_item, new CommonAdapter.ItemBinder() {
            public void bindItem(View item, final List<Object> data, final int position) {
                TextView s = (TextView) item.findViewById(R.id.pup_item_txt);
                s.getLayoutParams().height = DimenUtil.scaleHeight(100);
                s.setTextSize(DimenUtil.scaleDensity(50));
                ImageView delete = (ImageView) item.findViewById(R.id.pup_item_right_img);
                delete.setVisibility(View.VISIBLE);
                s.setText((String) data.get(position));
                
                //删除历史记录
                delete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Deletes by text rather than by index, so every stored copy equal to the
                        // tapped entry is removed.
                        remainingHistory = new ArrayList<Object>();
                        String target = historyEntries.get(position).toString();
                        String his = ShaoXingApp.preferences.getString(historyKey, null);
                        if (his != null && (his.contains("&"))) {
                            historyItems = his.split("&");
                            for (int i = 0; i < historyItems.length; i++) {
                                if (!historyItems[i].equals(target)) {
                                    remainingHistory.add(historyItems[i]);
                                }
                            }
                            // Rebuilds the "&"-terminated form; if nothing remains, "" is stored
                            // and the next showHistory finds no "&" and lists nothing.
                            String newHis = "";
                            for (int i = 0; i < remainingHistory.size(); i++) {
                                newHis += remainingHistory.get(i).toString() + "&";
                            }
                            ShaoXingApp.preferencesEditor.putString(historyKey, newHis);
                            ShaoXingApp.preferencesEditor.commit();
                        }
                        showHistory();
                    }
                });
                
                //点击历史记录
                s.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Filling the box triggers onTextChanged, which runs a fresh search for
                        // this entry.
                        searchEdit.setText(historyEntries.get(position).toString());
                    }
                });
            }
        }));
    }
    
    public void onClick(View v) {
        if (v == areaLayout) {
            areaPopup.show(areaLayout, selectedAreaIndex, areaLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        } else if (v == searchBtn) {
            // Only the first tap does anything: it hides the icon, so later taps fail this check
            // and leave the open search box alone.
            if (searchIcon.isShown()) {
                searchIcon.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                // Focus is requested first so the soft keyboard has a focused field to attach to.
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, 0);
                showHistory();
            }
            
        } else if (v == deleteBtn) {
            // Clearing the text reaches the empty branch of onTextChanged, which hides the results
            // and shows the history.
            searchEdit.setText("");
        }
    }
    
    /**
     * 初始化地区选择菜单
     */
    private void initAreaPopup() {
        List<Object> data = new ArrayList<Object>();
        for (int i = 0; i < areas.length; i++) {
            data.add(areas[i]);
        }
        areaPopup = new DropDownPopup(this, data, areaAnchor, new DropDownPopup.OnItemSelectedListener() {
            public void onItemSelected(int position) {
                areaText.setText(areas[position]);
                // The index is kept so the next areaPopup.show call receives the current choice.
                selectedAreaIndex = position;
                Intent i = new Intent(DriverActivity.this, DriveListActivity.class);
                // An empty key and the district name are passed, so the next screen lists by
                // district only.
                i.putExtra("key", "");
                i.putExtra("area", areas[position]);
                startActivity(i);
            }
        });
    }
    
    /**
     * 代驾网点查询
     */
    private class DriverSearchTask extends AsyncTask<Void, Void, List<Object>> {
        
        private List<Object> results;
        /**
         * Initialised when the task is constructed on the UI thread, so it keeps the keyword
         * current at that moment.
         */
        private final String keyword = DriverActivity.this.keyword;
        
        protected void onPreExecute() {
            LoadingDialog.showLoading(DriverActivity.this, "正在努力加载中...");
        }
        
        /**
         * Any exception from the request or the parsing is printed and turns into a null result,
         * which onPostExecute treats like an empty one.
         */
        protected List<Object> doInBackground(Void... params) {
            
            List<Object> results = null;
            try {
                Map<String, String> parameters = new HashMap<String, String>();
                // The district parameter is sent empty, so this search does not depend on the
                // selected district.
                parameters.put("area", "");
                parameters.put("key", keyword);
                parameters.put("pageNum", String.valueOf(pageNum));
                String result = HttpUtil.request("http://admin.service.example/wisdomShaoXin/getInsteadDriveByArea.html", parameters, "utf-8");
                System.out.println("DriverListActivity--------->" + result);
                results = JsonUtil.parseList(result, TrafficNetsBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return results;
        }

        protected void onPostExecute(List<Object> result) {
            LoadingDialog.dismissLoading();
            // Each finished query replaces the matches of the one before.
            drivers.clear();
            results = result;
            if (results != null && results.size() > 0) {
                // The double cast is unchecked; it relies on parseList having built
                // TrafficNetsBean elements.
                for (TrafficNetsBean net : (List<TrafficNetsBean>) (List) results) {
                    String name = TextUtil.nullToEmpty(net.getName());
                    // Pattern.quote makes the keyword literal, so "." or "(" typed by the user
                    // cannot act as regex syntax. With keyword "代驾", the name "越城代驾中心" matches and
                    // "出租车" does not.
                    if (Pattern.matches(".*?" + Pattern.quote(keyword) + ".*?", name)) {
                        drivers.add(net);
                    }                    
                }
                //新增查询记录，最多保留三条; a word typed letter by letter is stored once
                String his = TextUtil.dropTypedEntry(ShaoXingApp.preferences.getString(historyKey, null), keyword);
                // History is only updated when the server returned something, even if the name
                // filter then kept no matches.
                if (his != null && (his.contains("&"))) {
                    String[] items = his.split("&");
                    // With three or more stored entries, a new keyword drops the oldest: "a&b&c&"
                    // plus "d" becomes "b&c&d&". A keyword already present leaves the string
                    // unchanged.
                    if (items.length > 2) {
                        boolean historyUsed = false;
                        for (int i = 0; i < items.length; i++) {
                            if (items[i].equals(keyword)) {
                                historyUsed = true;
                                break;
                            }
                        }
                        if (!historyUsed) {
                            String newHis = items[1] + "&" + items[2] + "&" + keyword + "&";
                            ShaoXingApp.preferencesEditor.putString(historyKey, newHis);
                        }
                    } else {
                        // Fewer than three entries: the old ones are rebuilt and the keyword is
                        // appended unless already present, e.g. "a&" plus "b" becomes "a&b&".
                        historyJoined = "";
                        boolean historyUsed = false;
                        for (int i = 0; i < items.length; i++) {
                            historyJoined += items[i] + "&";
                            if (items[i].equals(keyword)) 
                                historyUsed = true;
                        }
                        if (!historyUsed) {
                            String newHis = historyJoined + keyword + "&";
                            ShaoXingApp.preferencesEditor.putString(historyKey, newHis);
                        }
                    }
                    // Commit runs even when nothing was put, which is harmless; the put calls
                    // above only take effect once it runs.
                    ShaoXingApp.preferencesEditor.commit();
                } else {
                    // With no usable stored string, the keyword alone becomes the whole history.
                    ShaoXingApp.preferencesEditor.putString(historyKey, keyword + "&");
                    ShaoXingApp.preferencesEditor.commit();
                }
            } else {
                // Reached for a null result from a failed request as well as for an empty list.
                DateUtil.showYueyuTip(DriverActivity.this, "暂无更多数据");
            }
            // A new adapter is set even when drivers is empty, so the matches of an earlier query
            // do not stay on screen.
            resultList.setAdapter(new NetsAdapter(DriverActivity.this));
        }
    }
    
    /**
     * 代驾输出适配器
     */
    public class NetsAdapter extends BaseAdapter {
        
        /**
         * Created once from the activity context and reused for every row.
         */
        LayoutInflater inflater;
        
        public NetsAdapter(Context context) {
            this.inflater = LayoutInflater.from(context); 
        }
        
        public int getCount() { 
            // Reads the activity's list on each call, so the count follows whatever the last
            // finished query left in drivers.
            return drivers == null ? 0 : drivers.size();
        }
        
        public Object getItem(int position) {
            return drivers.get(position);
        }
        
        public long getItemId(int position) {
            return position; 
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows skip inflation, but every field and the click listener below are set
            // again so no stale data stays.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_telphone_num_item2, null);
            }
            System.out.println("DriverListActivity--------->" + drivers.get(position).getName());
            
            //显示名称
            TextView nameTv = (TextView) convertView.findViewById(R.id.name_txt);
            nameTv.setTextSize(DimenUtil.scaleDensity(54));
            nameTv.setText(drivers.get(position).getName());

            //显示号码 
            TextView phoneText = (TextView) convertView.findViewById(R.id.phonenum_txt);
            phoneText.setTextSize(DimenUtil.scaleDensity(54));
            Object phone = drivers.get(position).getPhone();
            String formated = String.valueOf(phone);
            phoneText.setText(new SpannableString(formated));

            //电话按钮事件
            ImageView phoneBtn = (ImageView) convertView.findViewById(R.id.phone_img);
            // The listener captures this row's position and reads drivers when it is tapped, not
            // when the row is bound.
            phoneBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.DIAL");
                    // A null phone leaves the tap without effect instead of building a "tel:" URI.
                    if (drivers.get(position).getPhone() == null) {
                        return;
                    }
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call. trim drops surrounding spaces from the stored number.
                    intent.setData(Uri.parse("tel:" + drivers.get(position).getPhone().trim()));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

}
