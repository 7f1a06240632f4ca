/*
 * Collects a courier company and a waybill number and opens KuaidiSecondActivity with them. The
 * company is picked from a ListPopup filled from companies. The chosen name is shown in areaView
 * and its index is kept in selectedIndex. The query button passes both trimmed values as the
 * extras type and num, which the second screen reads.
 */
package com.mivotro.shaoxing.ui.kuaidi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.weiget.ListPopup;

import java.util.ArrayList;
import java.util.List;

public class KuaidiMainActivity extends InitHeaderActivity implements View.OnClickListener {

	private EditText keywordInput;
	private TextView areaView;
	private Button queryButton;
	/**
	 * Display names shown in the popup; the chosen name itself, not its index, is sent as the type
	 * extra.
	 */
	String[] companies = new String[]{"顺丰","EMS","申通","圆通","中通","韵达","天天","宅急送","优速"};
	private ListPopup companyPopup = null;
	/**
	 * Index of the last company picked, handed to companyPopup.show(); 0 before any pick.
	 */
	private int selectedIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_kuaidi);
		initHeader("快递查询");
		this.rightButton.setVisibility(View.GONE);
		initViews();
	}

	
	private void initViews(){
		keywordInput = (EditText) this.findViewById(R.id.keyword);
		areaView = (TextView) this.findViewById(R.id.area);
		queryButton = (Button) this.findViewById(R.id.query);
		
		queryButton.setOnClickListener(this);
		areaView.setOnClickListener(this);
		initCompanyPopup();
	}
	
	
	private void initCompanyPopup(){
		List<Object> companyList = new ArrayList<Object>();
		for (int i = 0; i < companies.length; i++) {
			companyList.add(companies[i]);
		}
		companyPopup = new ListPopup(this, companyList, new ListPopup.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(int index) {
				areaView.setText(companies[index]);
				selectedIndex = index;
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		if(view == areaView){
			// The popup is as wide as the waybill input and as tall as its content needs.
			int width = keywordInput.getWidth();
			companyPopup.show(areaView,selectedIndex, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}else if(view == queryButton){
			// Both fields must be non-blank after trimming; otherwise a toast asks for the company
			// or number and nothing is started.
			if(!("".equals(areaView.getText().toString().trim()))&&!("".equals(keywordInput.getText().toString().trim())))
			{
				Intent intent = new Intent(this,KuaidiSecondActivity.class);
				intent.putExtra("type",areaView.getText().toString().trim());
				intent.putExtra("num",keywordInput.getText().toString().trim());
				startActivity(intent);
			}else{
				Toast.makeText(this, "请选择物流公司或输入运单号", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
