/*
 * Shows the consent terms screen: it loads the layout, sets the header title to 同意条款 and hides the
 * header's right button.
 */
package com.mivotro.shaoxing.ui.medical;

import android.os.Bundle;
import android.view.View;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;

public class TestClauseActivity extends InitHeaderActivity 
{	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test_clause);
		initHeader("同意条款");
		rightButton.setVisibility(View.GONE);
	}
}
