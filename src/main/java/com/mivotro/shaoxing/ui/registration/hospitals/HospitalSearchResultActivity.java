/*
 * Shows the saved hospital search history, lets the user pick a past term or type a new one, and
 * returns the term to HospitalsActivity with result code 1. History is read from
 * ShaoXingApp.preferences under historyKey and the list is rebuilt after each deletion. On the
 * first Enter, the hospital XML from the "xmldata" extra is parsed on a background SearchTask into
 * hospitalList, and later presses reuse that cached list. A term is returned only if some hospital
 * name contains it. Before finishing, the static HospitalsActivity.searchPending flag is set so
 * the caller filters once it has reloaded.
 */
package com.mivotro.shaoxing.ui.registration.hospitals;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuyue.HospitalListBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.util.HistoryUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class HospitalSearchResultActivity extends InitHeaderActivity implements View.OnClickListener,View.OnKeyListener{

	/**
	 * Holds the untrimmed text of the box, kept in step by the TextWatcher, and searchHospitals
	 * matches against it.
	 */
	private String searchText="";
	private LinearLayout searchLayout;
	private TextView headerText,hintText;
	private ListView resultList ;
	private ImageView clearButton;
	private EditText searchEdit;
	/**
	 * Same preference key as HospitalsActivity, so both screens read and write one shared history.
	 */
	private String historyKey="hospitalHistory";
	private List<Object> historyList  = new ArrayList<Object>();
	/**
	 * Stays empty until the first SearchTask succeeds, and onKey uses its size to choose between
	 * parsing and matching directly.
	 */
	private List<Object> hospitalList=new ArrayList<Object>();
	private String xmlData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_train_buy_add);
		initHeader("历史记录");
		initViews();
		loadHistory();
	}
	
	private void initViews(){
		
		// Raw hospital XML handed over by HospitalsActivity; it is parsed only later, in
		// SearchTask, when the user first presses Enter.
		xmlData=getIntent().getStringExtra("xmldata");
		headerText=(TextView) findViewById(R.id.view0);
		hintText=(TextView) findViewById(R.id.view1);
		headerText.getLayoutParams().height=DimenUtil.scaleHeight(60);
		hintText.getLayoutParams().height=DimenUtil.scaleHeight(100);
		clearButton=(ImageView) findViewById(R.id.bike_delete_btn);
		clearButton.setOnClickListener(this);
		searchEdit=(EditText) findViewById(R.id.bike_search_edt);
		searchEdit.setTextSize(DimenUtil.scaleDensity(54));
		searchLayout=(LinearLayout) findViewById(R.id.bike_search_layout);
		searchLayout.getLayoutParams().height=DimenUtil.scaleHeight(120);
		resultList=(ListView) findViewById(R.id.train_listView);
		
		searchEdit.setOnKeyListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length()>0) {
					
					clearButton.setVisibility(View.VISIBLE);
					// Clearing the box resets searchText, so Enter does not search the previous
					// term again.
					searchText=s.toString();
				}else {
					clearButton.setVisibility(View.GONE);
					searchText="";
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
	
	//加载历史记录
	private void loadHistory(){
	    // A new list replaces the old one on each call, so a reload after deletion does not keep
	    // removed entries.
	    historyList = new ArrayList<Object>();
		String data = ShaoXingApp.preferences.getString(historyKey, null);
		// The stored value is a '&'-separated string, and reading it from the last segment to the
		// first puts the entry stored last at the top: "a&b&c" lists c, b, a.
		if(data != null && data.contains("&")){
			String[] datas = data.split("&");
			for(int i = datas.length-1; i>=0; i--){
				historyList.add(datas[i]);
			}
		}
		resultList.setAdapter(new CommonAdapter(HospitalSearchResultActivity .this, historyList, R.layout.layout_train_pop_item, new CommonAdapter.ItemBinder(){
			@Override
			public void bindView(View view, List<Object> list, final int position){ 
				//设置列表项尺寸
				TextView historyText=(TextView)view.findViewById(R.id.pup_item_txt);
				historyText.getLayoutParams().height=DimenUtil.scaleHeight(100);
				historyText.setTextSize(DimenUtil.scaleDensity(50));
				ImageView deleteButton = (ImageView)view.findViewById(R.id.pup_item_right_img);
				deleteButton.setVisibility(View.VISIBLE);
				historyText.setText((String)list.get(position));
				//单项历史点击删除项
				deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is the one captured when the row was bound, and the list is
						// reloaded right after the removal so positions match the adapter again.
						String item =historyList.get(position).toString();
						HistoryUtil.removeItem(historyKey, item);
						loadHistory();
					}
				});
				//单项历史点击查询项并跳转主界面
				historyText.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Set before finishing so that HospitalsActivity, after its reload,
						// filters by this term once the data arrives.
						HospitalsActivity.searchPending=true;
						Intent intent = new Intent(HospitalSearchResultActivity.this,HospitalsActivity.class);
						intent.putExtra("searchStr", historyList.get(position).toString());
						// Result code 1 is the value HospitalsActivity.onActivityResult checks
						// before it reads searchStr.
						setResult(1, intent);
						finish();
					}
				});
			}
		}));
	}
	
	private void searchHospitals(){
		boolean isSearched=false;
		// hospitalList is typed as Object, so the iterator is cast twice; its elements come from
		// XmlParser.parseList with HospitalListBean.class.
		for (Iterator<HospitalListBean> iterator = (Iterator<HospitalListBean>) (Iterator<?>) hospitalList.iterator(); iterator.hasNext();) {
			HospitalListBean hosptial = iterator.next();
			String hospitalName = hosptial.getYymc();
			// Quoting the term makes regex characters literal, so this is a plain substring test:
			// "人民" matches "绍兴市人民医院". The loop does not stop at the first hit.
			if (Pattern.matches(".*?"+Pattern.quote(searchText)+".*?", hospitalName)) {
				isSearched=true;
			}
		}
		
		if (isSearched) {
			HospitalsActivity.searchPending=true;
			Intent intent = new Intent(HospitalSearchResultActivity.this,HospitalsActivity.class);
			intent.putExtra("searchStr",searchText);
			setResult(1, intent);
			finish();
		}else {
			// The activity stays open so the user can edit the term and try again.
			DateUtil.showYueyuTip(HospitalSearchResultActivity.this, "搜索结果不存在");
		}
	}
	
	@Override
	public void onClick(View v) {
	    if(v == clearButton){
            searchEdit.setText("");
        }
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
	    // Only the first key-down of Enter counts, so a held key or the matching key-up does not
	    // start a second search.
	    if(v == searchEdit && event.getKeyCode() == KeyEvent.KEYCODE_ENTER 
	            && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){
	       //回车键提交搜索
	    	if (hospitalList!=null && hospitalList.size()>0) {
	    		searchHospitals();
			}else {
				new SearchTask().execute(new String[0]);
			}
        } 
		// Returning false leaves the event to the view's default handling.
		return false;
	}
	
	
	//异步解析医院数据任务
    private class SearchTask extends AsyncTask{

        @Override
        protected Object doInBackground(Object... params) {
            // execute passes a String[], so the cast holds; the params themselves are not used.
            return loadHospitals((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResults((List<Object>)result);
        }

        @Override
        protected void onPreExecute() {
            LoadingDialog.showLoading(HospitalSearchResultActivity.this, null);
            super.onPreExecute();
        }
        
        protected List<Object> loadHospitals(String... params){
           List<Object> list = new ArrayList<Object>();
           try{
        	   
            // getBytes uses the platform default charset. Any exception, including one from an
            // absent xmldata extra, is caught and the empty list is returned, which showResults
            // reports as a load failure.
            list = XmlParser.parseList(new ByteArrayInputStream(xmlData.getBytes()),HospitalListBean.class, "hospital");
            
           }catch(Exception e){
               e.printStackTrace();
           }
           return  list;
        }
        
        //显示结果
        protected void showResults(List<Object> list){
            LoadingDialog.dismissLoading();
            
            if(list != null && list.size() >0 ){
                // Appended to the cache, so the next Enter goes straight to searchHospitals
                // without parsing again.
                hospitalList.addAll(list);
                searchHospitals();
            }else{
                DateUtil.showYueyuTip(HospitalSearchResultActivity.this, "数据加载失败，请重试");
            }
        }
    }
    
}
