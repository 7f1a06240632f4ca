/*
 * Shows a department search screen whose results list is rebuilt each time the search text is
 * tapped. Empty input gives an empty list, and any other input gives five empty-string entries.
 * Every row shows the fixed label "血液科", whatever the data holds. Tapping a row opens
 * DoctorActivity with an empty "data" extra.
 */
package com.mivotro.shaoxing.ui.registration.hospitals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderBaseActivity;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类说明：搜索科室页面activity    
 *
 */
public class SearchDepartmentActivity extends InitHeaderBaseActivity implements View.OnClickListener{
	private ListView resultList;
	private EditText searchEdit;
	private TextView searchButton;
	private List<Object> departments;
	private ItemAdapter departmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_search_department);
		initHeader("选择科室");
		initViews();
	}

	private void initViews() {
		resultList = (ListView) findViewById(R.id.reg_search_listView);
		searchEdit = (EditText) findViewById(R.id.departmentname_edt);
		searchButton = (TextView) findViewById(R.id.search_txt);
		searchButton.setOnClickListener(this);
	}

	/**
	 * A new adapter is built on every search, over the departments list current at that call. The
	 * click listener ignores the position.
	 */
	private void setupAdapter(){
		departmentAdapter = new ItemAdapter(this,departments,R.layout.layout_reg_departments_item,new ItemAdapter.ItemBinder() {
			@Override
			public void bindView(View view, List<Object> data,int index) {
				TextView textView = (TextView) view.findViewById(R.id.department_item_txt);
				textView.setText("血液科");
			}
		});
		resultList.setAdapter(departmentAdapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,View paramView, int paramInt, long paramLong) {
					Intent intent = new Intent(SearchDepartmentActivity.this,DoctorActivity.class);
				intent.putExtra("data","");
				startActivity(intent);
			}
		});
	}

	private void loadDepartments(){
		departments = new ArrayList<Object>();
		// Always five entries, regardless of the search text.
		for(int i = 0; i < 5; i++){
			departments.add("");
		}
	}

	@Override
	public void onClick(View paramView) {
		if(paramView == searchButton){
			// Only an exactly empty string clears the list. Input of spaces counts as a search.
			if(searchEdit.getText().toString().equals("")){
				departments = new ArrayList<Object>();
			}else{
				loadDepartments();
			}
			setupAdapter();
		}

	}
}
