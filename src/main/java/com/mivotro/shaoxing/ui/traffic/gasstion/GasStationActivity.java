/*
 * Query form for gas stations. The user picks one of six districts from a popup and may type a
 * keyword, and the query button opens GasStationListActivity with both as the "area" and "keyword"
 * extras. The popup rows show each district with 区 appended, while areaText and the extra get the
 * bare name.
 */
package com.mivotro.shaoxing.ui.traffic.gasstion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.weiget.ListPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 加油站信息-查询页
 * 
 */
public class GasStationActivity extends InitHeaderActivity implements View.OnClickListener{
	
	private EditText keywordEdit;		//关键字
	private TextView areaText;			//区域
	private Button queryButton;			//查询按钮
	
	/**
	 * Order matches the popup rows, so the index from onItemSelected picks the bare name; index 1
	 * gives 柯桥 while the row reads 柯桥区.
	 */
	String[] cities={"越城","柯桥","上虞","诸暨","嵊州","新昌"};
	private ListPopup areaPopup=null;
	/**
	 * Last picked row, passed to show so the popup opens on it.
	 */
	private int selectedIndex=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_traffic_gasstation);
		initHeader("加油站");
		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews(){
		keywordEdit=(EditText)findViewById(R.id.gas_keyword);
		areaText=(TextView)findViewById(R.id.gas_area);
		queryButton=(Button)findViewById(R.id.gas_query);
		areaText.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		// Built after areaText is found, because its listener writes to areaText.
		initAreaPopup();
	}
	
	/**
	 * 初始化区域
	 */
	private void initAreaPopup(){
		List<Object> areaList=new ArrayList<Object>();
		for(int i=0;i<cities.length;i++){
			areaList.add(cities[i]+"区");
		}
		areaPopup=new ListPopup(GasStationActivity.this,areaList,new ListPopup.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int which) {
				areaText.setText(cities[which]);
				selectedIndex=which;
			}
		});	
	}
	
	/**
	 * 单击事件
	 */
	@Override
	public void onClick(View v) {
		if(v==queryButton){
			Intent intent = new Intent(GasStationActivity.this, GasStationListActivity.class);
			// area is whatever areaText shows, so before any pick it is the text from the layout.
			intent.putExtra("area", areaText.getText()==null?"":areaText.getText());
			intent.putExtra("keyword", keywordEdit.getText().toString()==null?"":keywordEdit.getText().toString());
			startActivity(intent);
		}else if(v==areaText){
			// Popup width is half the screen minus 20 density units. The int cast applies to the
			// product: width 1080 and density 3 give 480 px, and density 1.5 gives a 30 px margin.
			areaPopup.show(areaText, selectedIndex,ShaoXingApp.screenWidth / 2 - (int)(ShaoXingApp.screenDensity * 20),android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

}
