/*
 * Sets up a simpler header. initHeader finds the title and two buttons in the content view, sets
 * the title text and makes the back button finish the activity. No sizes are scaled here.
 */
package com.mivotro.shaoxing.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.shaoxing.ui.R;

public class InitHeaderBaseActivity extends BaseActivity {

 	public Button backButton;
   public TextView titleText ;
   public Button rightButton;
   
	@Override
	protected void onCreate(Bundle savedInstanceState)  
	{
		super.onCreate(savedInstanceState);
	 
	}
	public void initHeader(String titleName )
	{
		titleText=(TextView) findViewById(R.id.appTitle_txt);
		
		// A null title shows an empty string here, not the app name.
		titleText.setText(titleName==null?"":titleName);
		backButton=(Button) findViewById(R.id.back_btn);
		rightButton=(Button) findViewById(R.id.right_btn);
         
        backButton.setOnClickListener(new BackClickListener());
	}
	 

	/** 返回 */
	public    class  BackClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			 finish();
		}
	}
	
	
}
