/*
 * Shows the scroll layout and registers as the refresh listener of its NLPullRefreshView. It
 * answers each refresh by waiting two seconds, then calling finishRefresh and showing a completion
 * toast.
 */
package com.mivotro.shaoxing.ui.today;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivotro.shaoxing.ui.R;

public class RefreshScrollActivity extends Activity implements NLPullRefreshView.OnPullRefreshListener {
	private NLPullRefreshView pullRefreshView;
	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scroll);
		context=this;
		setupView();
	}
	private void setupView() {
		bindViews();
	}
	private void bindViews() {
		pullRefreshView = (NLPullRefreshView) findViewById(R.id.refresh_root);
		bindRefreshListener();
	}
	private void bindRefreshListener() {
		pullRefreshView.setRefreshListener(this);
	}

	@Override
	public void onRefresh(NLPullRefreshView view) {
		// The message code 1 is never read; only the delay matters, and each refresh queues its
		// own message.
		messageHandler.sendEmptyMessageDelayed(1, 2000L);
	}
	/**
	 * Created with the activity during construction on the main thread, so handleMessage runs
	 * there and may touch the view.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullRefreshView.finishRefresh();
			Toast.makeText(context, "刷新完成", Toast.LENGTH_SHORT).show();
		};
	};
}
