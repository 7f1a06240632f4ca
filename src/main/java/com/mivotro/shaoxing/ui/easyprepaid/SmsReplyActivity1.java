/*
 * Displays the title and message passed in the starting Intent's "title_txt" and "smsMessage"
 * extras; a missing extra yields null, which TextView shows as empty text.
 */
package com.mivotro.shaoxing.ui.easyprepaid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mivotro.shaoxing.ui.R;

/**
 * 易 充 值 - 消 息 内 容（标题 title_txt，正文 smsMessage）
 */
public class SmsReplyActivity1 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smsreply);
		((TextView) findViewById(R.id.smsreply_title_txt)).setText(getIntent().getStringExtra("title_txt"));
		((TextView) findViewById(R.id.smsreply_content_txt)).setText(getIntent().getStringExtra("smsMessage"));
	}
}
