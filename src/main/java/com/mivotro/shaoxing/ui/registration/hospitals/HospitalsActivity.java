/*
 * Lists hospitals fetched from ShaoXingApp.yyptBaseUrl, lets the user filter them by name, and
 * opens DepartmentsActivity for the chosen one. LoadHospitalsTask posts the request off the main
 * thread, keeps the raw XML in hospitalXml and the parsed beans in allHospitals, then fills
 * displayedHospitals and rebuilds the adapter. A typed term filters the list when Enter is
 * pressed, and an emptied box restores the full list. Tapping the search area opens
 * HospitalSearchResultActivity when history exists. A term it returns with result code 1 triggers
 * a reload, and the static searchPending flag it sets makes showResults filter once the data is
 * back.
 */
package com.mivotro.shaoxing.ui.registration.hospitals;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuyue.HospitalListBean;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.util.HistoryUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 医院选择页面
 */
public class HospitalsActivity extends InitHeaderActivity implements View.OnClickListener, View.OnKeyListener{

	/**
	 * Set by HospitalSearchResultActivity and cleared in showResults after one filter run.
	 */
	public static boolean searchPending;
	/**
	 * Static so later screens can read the chosen hospital's address; it is written on item click.
	 */
	public static String selectedAddress = "";
	private ListView  searchListView;
	/**
	 * Trimmed box text, or the term returned from the history screen; filterHospitals matches
	 * against it.
	 */
	private String searchKeyword;
	private ListView hospitalListView;
	private LinearLayout searchLayout;
	private ImageView deleteButton;
	private ImageView searchButton;
	private EditText searchEdit;
	private ImageLoader imageLoader;
	private String historyKey="hospitalHistory";
	/**
	 * Backs both the adapter and the item-click lookup, so a clicked position indexes this list
	 * and not allHospitals.
	 */
	private List<Object> displayedHospitals = new ArrayList<Object>();
	private ItemAdapter hospitalAdapter;
	private List<Object> allHospitals = new ArrayList<Object>();
	/**
	 * Raw response kept so it can be handed to HospitalSearchResultActivity without another
	 * request.
	 */
	private String hospitalXml;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_hospitals);
		initHeader("选择医院");
		initViews();
		
	}
	
	//初始化布局控件
	private void initViews(){
		searchListView = (ListView)findViewById(R.id.search_list);
		//查询框布局
		searchLayout = (LinearLayout)findViewById(R.id.hospitalsearch_layout);
		searchLayout.getLayoutParams().height=DimenUtil.scaleHeight(120);
		searchLayout.setOnClickListener(this);
		//ListView布局用于显示医院列表
		hospitalListView = (ListView)findViewById(R.id.reg_listView);
		//初始化图片加载
		int coreNum = Runtime.getRuntime().availableProcessors();
		// The device's processor count is passed as the first argument.
		imageLoader = new ImageLoader(coreNum, true);
		//查询输入框
		searchEdit = (EditText)findViewById(R.id.search_edt);
		searchEdit.getLayoutParams().height=DimenUtil.scaleHeight(120);
		searchEdit.setTextSize(DimenUtil.scaleDensity(54));
		//输入框右侧控件
		deleteButton = (ImageView)findViewById(R.id.delete_img);
		searchButton = (ImageView)findViewById(R.id.search_btn);
		deleteButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		//输入框回车键的监听
		searchEdit.setOnKeyListener(this);
		//设置输入框关键词监听
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			    //判断输入框是否清空
                if(s.length() == 0){
                    // An empty box shows every loaded hospital again, for example after the delete
                    // button clears the text.
                    deleteButton.setVisibility(View.INVISIBLE);
                    searchKeyword = "";
                    displayedHospitals.clear();
                    displayedHospitals.addAll(allHospitals);
                    setupAdapter();
                }
                else{
                    deleteButton.setVisibility(View.VISIBLE);
                    // Non-empty text only records the keyword, and filtering waits for Enter.
                    searchListView.setVisibility(View.INVISIBLE);
                    searchKeyword = s.toString().trim();
                }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}

			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});
		
		// The first load starts as soon as the views exist.
		new LoadHospitalsTask().execute(new String[0]);
	}
	
	//点击事件监听
	@Override
	public void onClick(View v){
	        //点击清空输入文本
		    if(v == deleteButton){
		        searchEdit.setText("");
		    }
		    else if(v == searchLayout){
		    	//当历史记录为空的时候点击输入框
				String historyData = ShaoXingApp.preferences.getString(historyKey, null);
				// With no stored history the history screen would have nothing to show, so the
				// inline box is shown and the keyboard opened instead.
				if (historyData==null || "".equals(historyData)) {
					searchEdit.setVisibility(View.VISIBLE);
					searchEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager)searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(searchEdit, 0);
				}else {
					Intent intent = new Intent(this,HospitalSearchResultActivity.class);
					// Passing the cached XML lets the history screen check names without a network
					// call; the field stays null until a load assigns it.
					intent.putExtra("xmldata", hospitalXml);
					// Request code 1 is sent, but onActivityResult looks only at the result code.
					startActivityForResult(intent, 1);
				}
		    }
	}

	   //ListView专用适配器
	    private void setupAdapter(){
	        // A new adapter is built on every call, so callers change displayedHospitals first and
	        // then call this to redraw.
	        hospitalAdapter = new ItemAdapter(HospitalsActivity.this, 
	                displayedHospitals, R.layout.layout_reg_hospital_item, new com.mivotro.shaoxing.map.ItemAdapter.ItemBinder() {
	            @Override
	            public void bindView(View item, final List<Object> items, final int pos) {
	                HospitalListBean hospitalItem = (HospitalListBean)items.get(pos);
	                RelativeLayout layoutHospitalrItem =(RelativeLayout) item.findViewById(R.id.hospitalitem_layout);
	                AsyncImageView hospitalImg = (AsyncImageView)item.findViewById(R.id.hospital_img);
	                TextView hospitalnameTxt = (TextView)item.findViewById(R.id.hospitalname_txt);
	                TextView hospitaladdressTxt = (TextView)item.findViewById(R.id.hospitaladdress_txt);
	                TextView hospitalgradeTxt = (TextView)item.findViewById(R.id.hospitalgrade_txt);
	                
	                //适配字体大小和布局高度
	                hospitalnameTxt.setTextSize(DimenUtil.scaleDensity(54));
	                hospitaladdressTxt.setTextSize(DimenUtil.scaleDensity(40));
	                hospitalgradeTxt.setTextSize(DimenUtil.scaleDensity(36));
	                layoutHospitalrItem.getLayoutParams().height=DimenUtil.scaleHeight(230);
	                
	                //显示数据
	                hospitalnameTxt.setText(hospitalItem.getYymc());
	                hospitaladdressTxt.setText(hospitalItem.getYydz());
	                // The grade is shown with the suffix 级 appended.
	                hospitalgradeTxt.setText(hospitalItem.getYyjb()+"级");
	                
	                //设置图标显示的大小
	                RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)hospitalImg.getLayoutParams();
	                layoutparams.height=DimenUtil.scaleHeight(180);
	                layoutparams.width=DimenUtil.scaleHeight(200);
	                hospitalImg.setLayoutParams(layoutparams);
	                //加载网络图片
	                if(hospitalItem.getYydm() != null && !"".equals(hospitalItem.getYydm())){
	                    String zpljStr =hospitalItem.getZplj();
	                    imageLoader.display(zpljStr, ShaoXingApp.sdDataDir +"/yuyueimg", hospitalImg);
	                }
	            }
	        });
	        
	        hospitalListView.setAdapter(hospitalAdapter);
	        
	        hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                // Reads from displayedHospitals, the list the adapter shows, so a click on a
	                // filtered list opens the matching hospital.
	                HospitalListBean hospital = (HospitalListBean)displayedHospitals.get(position);
	                
	                Intent intent = new Intent(HospitalsActivity.this, DepartmentsActivity.class);
	                //传递医院编码
	                intent.putExtra("yydm", hospital.getYydm());
	                //保存医院地址和名称
	                selectedAddress =hospital.getYydz();
	                // The name is stored app-wide for later screens; only the code travels in the
	                // intent, as yydm.
	                ShaoXingApp.hospitalName =hospital.getYymc();
	                startActivity(intent);
	            }
	        });
	    }
	    
	    /**
	     * 按关键词筛选医院，有结果时记入历史
	     */
	    private void filterHospitals(){
	        // Cleared first so repeated searches do not stack results: the keyword "中医" over three
	        // hospitals where one name contains it leaves one row.
	        displayedHospitals.clear();
	        boolean isSearched=false;
	        for(int i =0; i< allHospitals.size(); i++){
	            HospitalListBean item = (HospitalListBean)allHospitals.get(i);
	            // Plain case-sensitive substring test on the name.
	            if(item.getYymc().contains(searchKeyword)){
	                displayedHospitals.add(item);
	                isSearched=true;
	            }
	        }
	        setupAdapter();
	        if (isSearched) {
	        	// History gains a term only when it matched at least one hospital.
	        	HistoryUtil.addItem(historyKey,searchKeyword);
	        }
	        
	    }
	    
	    @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// 1 is the code HospitalSearchResultActivity sets along with a searchStr extra. The
			// list is fetched again, and showResults applies the filter because searchPending was
			// set.
			if (resultCode==1) {
				searchKeyword=data.getStringExtra("searchStr");
				if (searchKeyword!=null) {
					new LoadHospitalsTask().execute(new String[0]);
				}
			}
			
		}
	    
	    
	  //设置输入框的回车键键值跳转查询
	    @Override
	    public boolean onKey(View v, int keyCode, KeyEvent event) {
	    	if (v==searchEdit && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
	    		// searchKeyword is trimmed, so a box holding only spaces does not filter.
	    		if (searchKeyword!=null && !"".equals(searchKeyword)) {
					filterHospitals();
				}
	    	}
	    	// Returning false lets the key event carry on to the default handling.
	    	return false;
	    }
	    
	    //异步网络加载数据任务
	    private class LoadHospitalsTask extends AsyncTask{

	        @Override
	        protected Object doInBackground(Object... params) {
	            return loadHospitals((String[])params);
	        }

	        @Override
	        protected void onPostExecute(Object result) {
	            showResults((List<Object>)result);
	        }

	        @Override
	        protected void onPreExecute() {
	            LoadingDialog.showLoading(HospitalsActivity.this, null);
	            super.onPreExecute();
	        }
	        
	        protected List<Object> loadHospitals(String... params){
	        	// Runs on the background thread. Resetting the list first means a failed request
	        	// returns an empty list, which showResults reports as a failure.
	        	allHospitals=new ArrayList<Object>();
	           try{
	            //POST参数，请求URL，编码
	            String data = ApiClient.postData("<hospital-list><szqy></szqy></hospital-list>", ShaoXingApp.yyptBaseUrl, "utf-8");
	            hospitalXml=data;
	            ByteArrayInputStream inputStream = new ByteArrayInputStream(hospitalXml.getBytes());
	            //解析XML,映射实体，标签名
	            allHospitals = XmlParser.parseList(inputStream,HospitalListBean.class, "hospital");
	           }catch(Exception e){
	               e.printStackTrace();
	           }
	           return allHospitals;
	        }
	        //显示查询结果
	        protected void showResults(List<Object> list){
	            LoadingDialog.dismissLoading();
	            
	            if(list != null && list.size() >0 ){
	                // The list is appended to, not replaced; when searchPending is set,
	                // filterHospitals clears and rebuilds it right after.
	                displayedHospitals.addAll(list);
	                setupAdapter();
	                if (searchPending) {
	                	filterHospitals();
	                	// Cleared after one use so later reloads show the full list.
	                	searchPending=false;
					}
	            }else{
	                DateUtil.showYueyuTip(HospitalsActivity.this, "数据加载失败，请重试");
	            }
	        }
	    }
	    
	 }
