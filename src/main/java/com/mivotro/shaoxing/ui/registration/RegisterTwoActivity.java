/*
 * Shows a registration step with name, identity, phone, card and password views; its next button
 * only opens RegisterThreeActivity.
 */
package com.mivotro.shaoxing.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderBaseActivity;
import com.mivotro.shaoxing.ui.R;

public class RegisterTwoActivity extends InitHeaderBaseActivity implements View.OnClickListener {

	private TextView nameText;
	private TextView identityText;
	private TextView phoneText;
	
	private EditText cardEdit;
	private EditText pwdEdit;
	private EditText sureEdit;
	private Button nextButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_register2);
		initHeader("注册");
		initViews();
	}
	
	/**
	 * Every view is looked up here, but only nextButton gets a listener.
	 */
	private void initViews(){
		nameText = (TextView) findViewById(R.id.register2_name);
		identityText = (TextView) findViewById(R.id.register2_identity);
		phoneText = (TextView) findViewById(R.id.register2_phone);
		
		cardEdit = (EditText) findViewById(R.id.register2_card);
		pwdEdit = (EditText) findViewById(R.id.register2_pwd);
		sureEdit = (EditText) findViewById(R.id.register2_sure);
		nextButton = (Button) findViewById(R.id.register2_next);
		
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == nextButton){
			// The intent sets no extras, so RegisterThreeActivity's reads of "card", "phone" and
			// "code" get null on this path.
			startActivity(new Intent(this, RegisterThreeActivity.class));
		}
	}

}
