/*
 * Searches public-bike stations by name. The full station list is fetched from the server once by
 * LoadStationsTask and kept in allStations. After that, each new keyword filters it locally into
 * stationList, which the ListView shows in place of the nearby button. The keyword can come from
 * typing, from BikeSearchResultActivity or from the Enter key. Picking a station opens
 * BikeNavMapActivity with that station, and the nearby button opens it with none. Whether search
 * history exists under searchHistoryKey decides if the search button opens the history screen or
 * reveals the edit box.
 */
package com.mivotro.shaoxing.ui.traffic.bike;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.BikeStationInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.util.HistoryUtil;
import com.mivotro.shaoxing.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * @说明: 自行车的首页,包含搜索栏，搜索栏旁边有删除按钮，
 *        下面有搜索出来的列表和附近的自行车按钮。
 * 
 */
public class BikeActivity extends InitHeaderActivity implements View.OnClickListener, View.OnKeyListener {

    /**
     * Current search text, read by both filterStations and the task's onPostExecute.
     */
    private String keyword = "";

    private RelativeLayout searchButton; // 搜索按钮

    private ImageView searchImage; // 搜索按钮上面要显示/隐藏用的搜索图片

    private LinearLayout searchLayout; // 搜索按钮上面要显示/隐藏用的编辑框的Layout

    private EditText searchEdit; // 搜索编辑框

    private ImageView deleteButton; // 删除按钮

    private Button nearButton; // 附近的自行车

    private ListView resultList; // 搜索到的结果列表

    private CommonAdapter adapter; // 填充表格的适配器

    /**
     * Filtered stations; rebuilt as a new list on each filter, and read by the adapter's binder
     * and the item click handler.
     */
    private List<Object> stationList; // 加载到的数据集

    /**
     * True when the last filter kept at least one station.
     */
    private boolean hasMatches = false;
    
    /**
     * Null until the first successful load; assigned on the background thread in doInBackground.
     */
    private List<Object> allStations; // 当前采集到的所有自行车站点数据
    
    /**
     * Preference key read in onClick and written through HistoryUtil.
     */
    private String searchHistoryKey = "bikesearch";
    
    private LinearLayout resultLayout;
    
    private TextView titleView; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bike);
        initHeader("自行车");
        initViews();

    }

    private void initViews() {
    	titleView = (TextView) findViewById(R.id.view1);
        searchButton = (RelativeLayout) findViewById(R.id.bike_search_btn);
        searchImage = (ImageView) findViewById(R.id.bike_search_img);
        searchLayout = (LinearLayout) findViewById(R.id.bike_search_layout);
        searchEdit = (EditText) findViewById(R.id.bike_search_edt);
        deleteButton = (ImageView) findViewById(R.id.bike_delete_btn);
        nearButton = (Button) findViewById(R.id.bike_near_btn);
        resultList = (ListView) findViewById(R.id.bike_result_list);
        resultLayout = (LinearLayout) findViewById(R.id.bike_result_layout);

        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        nearButton.setOnClickListener(this);
        applyLayoutSizes();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text filters locally when stations are cached; empty text hides the
                // results and brings back the nearby button.
                if (s.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);

                    keyword = s.toString();
                    if (allStations != null && allStations.size() > 0) {
                        filterStations();
                        showResults();
                    } else {
                        // Each keystroke made while allStations is null or empty starts another
                        // load task.
                        new LoadStationsTask().execute();
                    }
                } else {
                    deleteButton.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                    nearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    
    private void applyLayoutSizes() {
    	titleView.getLayoutParams().height = DimenUtil.scaleHeight(120);
    	searchButton.getLayoutParams().height = DimenUtil.scaleHeight(120);
        nearButton.getLayoutParams().height = DimenUtil.scaleHeight(110);
        nearButton.setTextSize(DimenUtil.scaleDensity(54));
        searchEdit.setTextSize(DimenUtil.scaleDensity(54));
    }
    
    
    // 加载数据
    private class LoadStationsTask extends AsyncTask<String, Void, List<Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.showLoadingRes(BikeActivity.this, R.string.string_loading);
        }

        protected List<Object> doInBackground(String... params) {
        	 Map<String, String> kvs = new HashMap<String, String>();
             kvs.put("action", "getBike");
             String json;
             try {
                 json = HttpUtil.get(ShaoXingApp.adminInterfaceUrl+"bick.jsp",
                		 kvs, "utf-8");
                 // Stored straight into allStations, so later keywords filter without a network
                 // call.
                 allStations = JsonUtil.parseList(json, BikeStationInfo.class);
                 
             } catch (Exception e) {
                 e.printStackTrace();
                 // Null tells onPostExecute the load failed and a toast is shown.
                 return null;
             }
             return allStations;

        }

        protected void onPostExecute(List<Object> data) {
            super.onPostExecute(data);
            LoadingDialog.dismissLoading();

            if (data == null) {
                Toast.makeText(BikeActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
            // An empty list shows nothing and raises no toast.
            if (data != null && data.size() > 0) {
            	stationList = new ArrayList<Object>();
    	        hasMatches = false;
    	        for(Object o : data){
    	        	BikeStationInfo station = (BikeStationInfo) o;
    	        	String name = station.getName();
    	        	// Pattern.quote makes the keyword literal, and ".*?" on both sides with
    	        	// matches() turns this into a substring test: "a.b" matches a name containing
    	        	// "a.b" but not "axb". An empty keyword matches every name.
    	        	if(Pattern.matches(".*?"+Pattern.quote(keyword)+".*?", name)){
    	        		stationList.add(o);
    	        		hasMatches = true;
    	        	}
    	        }
    	        
    	        showResults();
    	        if(hasMatches){
    	        	// A keyword is added to history here only, after a network load that found at
    	        	// least one match.
    	        	HistoryUtil.addItem(searchHistoryKey, keyword);
    	        }
            }
        }
    }
    
    /**
     * Same test as onPostExecute, but over cached allStations; it neither refreshes the list nor
     * records history, so callers follow it with showResults where needed.
     */
    private void filterStations(){
    	 stationList = new ArrayList<Object>();
         hasMatches = false;
    	 for(Object o : allStations){
         	BikeStationInfo station = (BikeStationInfo) o;
         	String name = station.getName();
         	if(Pattern.matches(".*?"+Pattern.quote(keyword)+".*?", name)){
         		stationList.add(o);
         		hasMatches = true;
         	}
         }
    }
    
    /**
     * The first call creates the adapter and click handler; later calls swap the adapter's items
     * for the new stationList.
     */
    private void showResults(){
    	resultLayout.setVisibility(View.VISIBLE);
    	nearButton.setVisibility(View.GONE);
    	if(adapter==null){
    		adapter = new CommonAdapter(this, stationList, R.layout.layout_bike_item, new CommonAdapter.ItemBinder() {
                @Override
                public void bind(View itemView, List<Object> objList, int pos) {
                    RelativeLayout around = (RelativeLayout) itemView.findViewById(R.id.bike_item_layout);
                    TextView name = (TextView) itemView.findViewById(R.id.bike_item_name);
                    TextView address = (TextView) itemView.findViewById(R.id.bike_item_address);
                    
                    around.getLayoutParams().height = DimenUtil.scaleHeight(230);
                    name.setTextSize(DimenUtil.scaleDensity(45));
                    address.setTextSize(DimenUtil.scaleDensity(36));
                    
                    BikeStationInfo item = (BikeStationInfo) stationList.get(pos);
                    name.setText(item.getName());
                    address.setText("地址:"+item.getAddress());
                }
            });
    		resultList.setAdapter(adapter);
    		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position,
    					long id) {
    				
    				BikeStationInfo bkInfo = (BikeStationInfo) stationList.get(position);
    				Intent intent = new Intent(BikeActivity.this, BikeNavMapActivity.class);
    				// Passed under the extra key "date"; putExtra with an object requires
    				// BikeStationInfo to be Serializable or Parcelable.
    				intent.putExtra("date", bkInfo);
    				startActivity(intent);
    			}
    		});
    	}else{
    		adapter.clear();
    		adapter.addItems(stationList);
    		adapter.notifyDataSetChanged();
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode; code 1 carries the chosen keyword in
		// "searchStr".
		switch(resultCode){
		case 1:
			keyword = data.getStringExtra("searchStr");
			// A null or empty keyword leaves the screen unchanged.
			if(keyword!=null && !"".equals(keyword)){
				if (allStations != null && allStations.size() > 0) {
                    filterStations();
                    showResults();
                } else {
                    new LoadStationsTask().execute();
                }
				
			}
			break;
		}
	}

    @Override
    public void onClick(View v) {
        if (v == searchButton) {
            // Any saved history sends the tap to the history screen, so the edit box is revealed
            // only while no history exists.
            String history = ShaoXingApp.preferences.getString(searchHistoryKey, null);
            if (history != null && !"".equals(history)) { // 此时显示的是历史搜索记录
                Intent intent = new Intent(BikeActivity.this, BikeSearchResultActivity.class);
                startActivityForResult(intent,1);
            } else { // 文本编辑框没有显示，显示文本编辑框
                // Only the first tap reveals the box; once searchImage is gone, later taps do
                // nothing here.
                if (searchImage.isShown()) { // 此时是搜索图片按钮
                    searchImage.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    searchEdit.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(searchEdit, 0);
                }
            }
        } else if (v == deleteButton) {
            if (searchEdit.getText().length() > 0) {
                // Clearing the text fires onTextChanged with empty input, which hides the results
                // and shows the nearby button.
                searchEdit.setText("");
            }
        } else if (v == nearButton) {
            // No station extra, unlike a list item click.
            Intent intent = new Intent(this, BikeNavMapActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v == searchEdit) { // 软键盘搜索按钮
            // Reacts only to the first key-down of Enter, not to repeats or the key-up.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
            	if (allStations != null && allStations.size() > 0) {
                    filterStations();
                } else {
                    new LoadStationsTask().execute();
                }
            }
        }
        // Returning false lets the EditText handle the key as usual.
        return false;
    }

}
