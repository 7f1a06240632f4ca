/*
 * Prefills the number field from the shared preference "dianhao". On query it rejects blank input
 * with a tip; otherwise it saves the trimmed number under the same key and opens
 * DianFeiDetailActivity. The detail screen reads the number from that preference, not from the
 * Intent, so the save must come first.
 */
package com.mivotro.shaoxing.ui.shuidian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;

/**
 * 电费查询：输入电力号（下次进入时恢复），进入DianFeiDetailActivity
 */
public class DianFeiActivity extends InitHeaderActivity implements View.OnClickListener{

	private EditText numberEdit;
	private Button queryBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shuidian_shuifei);
		initHeader("电费查询");
		numberEdit = (EditText) findViewById(R.id.dianlihao_edt);
		numberEdit.setText(ShaoXingApp.preferences.getString("dianhao", ""));
		queryBtn = (Button) findViewById(R.id.chaxun_btn);
		queryBtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		if(("").equals(numberEdit.getText().toString().trim())){
			DateUtil.showYueyuTip(this, "您输入的电力号有误，请重新输入");
		}else{
			ShaoXingApp.preferencesEditor.putString("dianhao", numberEdit.getText().toString().trim());
			ShaoXingApp.preferencesEditor.commit();
			startActivity(new Intent(this, DianFeiDetailActivity.class));
		}
	}
}
