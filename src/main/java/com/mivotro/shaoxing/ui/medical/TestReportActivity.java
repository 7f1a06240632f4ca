/*
 * Shows three buttons that each open TestReportReferActivity, first recording the chosen report
 * kind in the static ShaoXingApp.userId as 检验, 检查 or 体检.
 */
package com.mivotro.shaoxing.ui.medical;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

/**
 * 化验取单页面
 */
public class TestReportActivity extends InitHeaderActivity  implements View.OnClickListener
{
	/**
	 * The three buttons are matched by identity in onClick.
	 */
	private Button testButton;
	private Button examButton;
	private Button checkupButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test_report);
		initHeader("化验取单"); 
		// 隐藏右侧按钮
		rightButton.setVisibility(View.GONE);
		initViews();
	}
	
	private void initViews() {
		testButton = (Button) findViewById(R.id.huayan_chaxun1_btn);
		examButton = (Button) findViewById(R.id.huayan_chaxun2_btn);
		checkupButton = (Button) findViewById(R.id.huayan_chaxun3_btn);
		// All three buttons share this activity as their click listener.
		testButton.setOnClickListener(this);
		examButton.setOnClickListener(this);
		checkupButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		// One intent serves all three buttons; only the static userId differs.
		Intent intent = new Intent(TestReportActivity.this, TestReportReferActivity.class);
		//此处为检验
		if (v == testButton)
		{
			// Being static, the value stays set after this screen closes, until another click
			// changes it.
			ShaoXingApp.userId = "检验";
		} 
		//此处为检查
		else if(v == examButton)
		{
			ShaoXingApp.userId = "检查";
		}
		//此处为体检
		else if(v == checkupButton)
		{
			ShaoXingApp.userId = "体检";
		}
		// A click from any other view leaves userId at its previous value.
		startActivity(intent);
	}
}
