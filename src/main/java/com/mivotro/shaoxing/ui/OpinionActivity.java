/*
 * Collects feedback text; when it is not blank after trimming, it opens OpinionResultActivity and
 * finishes itself, while blank input shows a tip and keeps the form open.
 */
package com.mivotro.shaoxing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.util.DateUtil;

/**
 * 功能：意见反馈
 */
public class OpinionActivity extends InitHeaderActivity {
	private EditText opinionEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_opinion);
		initHeader("意见反馈");
		opinionEdit = (EditText) findViewById(R.id.opinion_edt);
		findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 意见不能为空，提交后显示反馈结果
				if (opinionEdit.getText().toString().trim().length() == 0) {
					DateUtil.showYueyuTip(OpinionActivity.this, "请输入您的意见");
					return;
				}
				startActivity(new Intent(OpinionActivity.this, OpinionResultActivity.class));
				// Finishing removes this screen from the back stack, so pressing Back on the
				// result screen does not return to the filled form.
				finish();
			}
		});
	}
}
