/*
 * Opens a mobile web page in a browser with a display title as soon as the fragment is created,
 * and adds no view logic of its own.
 */
package com.mivotro.shaoxing.fragment.mobile;

import android.os.Bundle;

import com.mivotro.common.net.IntentUtil;
import com.mivotro.shaoxing.common.base.BaseFragment;

public class HandBusinessHallFragment extends BaseFragment{
	
	// 打开掌上营业厅网页
	@Override
		public void onCreate(Bundle b) {
			// The page opens before the base class's onCreate runs.
			IntentUtil.openBrowser(getActivity(), "http://wap.zj.10086.cn/wapsimple/index_notlogin.jsp?tranfer=0&&token=&userid=&pt=wap&mobile=&area=440500&version=5&columnid=7420&resid=SZJ02266192201207251103180421&screenwidth=320","掌上营业厅");
			super.onCreate(b);
		}

	
}
