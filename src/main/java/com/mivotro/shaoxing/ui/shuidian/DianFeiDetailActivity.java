package com.mivotro.shaoxing.ui.shuidian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

/**
 * 电费信息：电力号与扣款银行（BankSelectorActivity选定后带回"bank"、"banktype"、"isSelector"），可看每月电费
 */
public class DianFeiDetailActivity extends InitHeaderActivity implements View.OnClickListener{

	private TextView numberText, bankText;
	private Button bankBtn, monthBtn;
	private int bankType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shuidian_dianfeidetail);
		initHeader("电费查询");
		// Defaults to 0 when the extra is absent, as on first entry from DianFeiActivity, which
		// starts this screen with no extras.
		bankType = getIntent().getIntExtra("banktype", 0);
		numberText = (TextView) findViewById(R.id.name_txt);
		numberText.setText("电力号：" + ShaoXingApp.preferences.getString("dianhao", ""));
		bankText = (TextView) findViewById(R.id.bank_txt);
		// Without the flag, the bank line keeps its layout text, since the first entry carries no
		// bank.
		if (getIntent().getBooleanExtra("isSelector", false)) {
			bankText.setText("扣款银行：" + getIntent().getStringExtra("bank"));
		}
		bankBtn = (Button) findViewById(R.id.bank_btn);
		monthBtn = (Button) findViewById(R.id.meiyue_btn);
		bankBtn.setOnClickListener(this);
		monthBtn.setOnClickListener(this);
	}

	/**
	 * The bank button hands bankType to BankSelectorActivity and closes this screen; the month
	 * button opens MeiYueActivity and keeps this screen open.
	 */
	public void onClick(View v) {
		if (v == bankBtn) {
			Intent intent = new Intent(this, BankSelectorActivity.class);
			intent.putExtra("banktype", bankType);
			startActivity(intent);
			// 选定银行后由BankSelectorActivity重新打开本页
			finish();
		} else if (v == monthBtn) {
			startActivity(new Intent(this, MeiYueActivity.class));
		}
	}
}
