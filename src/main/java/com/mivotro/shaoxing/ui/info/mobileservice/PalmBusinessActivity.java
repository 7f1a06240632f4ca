/*
 * Hands a fixed web address and title to IntentUtil.openBrowser, then builds this activity's own
 * screen, which holds only a header.
 */
package com.mivotro.shaoxing.ui.info.mobileservice;

import android.os.Bundle;

import com.mivotro.common.net.IntentUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;

public class PalmBusinessActivity extends InitHeaderActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The browser is asked to open before super.onCreate runs, so the launch is requested
		// before this activity has set any content.
		IntentUtil.openBrowser(this, "http://wap.zj.10086.cn/wapsimple/index_notlogin.jsp?tranfer=0&&token=&userid=&pt=wap&mobile=&area=440500&version=5&columnid=7420&resid=SZJ02266192201207251103180421&screenwidth=320", "掌上营业厅");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_header);
		initHeader("网上营业厅");
	}
	
}
