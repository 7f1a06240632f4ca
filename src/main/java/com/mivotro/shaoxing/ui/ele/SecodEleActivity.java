/*
 * Shows the detail of one blackout notice. LoadDetailTask reads the "id" extra that the list
 * screen put on the intent and posts it to the detail endpoint. It parses the JSON into an
 * Ele_secondBean, then shows either the time and content or a toast.
 */
package com.mivotro.shaoxing.ui.ele;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.life.Ele_secondBean;
import com.mivotro.shaoxing.ui.R;

import java.util.HashMap;
import java.util.List;

/** 停电公告之停电详情 */
public class SecodEleActivity extends InitHeaderActivity {
	private TextView detailTitle, detailContent;
	private String eleId;
	private List<Object> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ele_second);
		initHeader("停电公告");
		rightButton.setVisibility(View.GONE);
		initViews();
		new LoadDetailTask().execute();
	}

	private void initViews() {
		detailTitle = (TextView) this.findViewById(R.id.ele_xiangxi);
		detailContent = (TextView) this.findViewById(R.id.ele_xiangxi_content);
	}

	private class LoadDetailTask extends AsyncTask<String, Void, Ele_secondBean> {
		private boolean loadFailed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithResource(SecodEleActivity.this, R.string.string_loading);
		}

		@Override
		protected Ele_secondBean doInBackground(String... params) {
			return loadDetail(params);
		}

		@Override
		protected void onPostExecute(Ele_secondBean result) {
			showDetail(result);
		}

		protected Ele_secondBean loadDetail(String... params) {
			Ele_secondBean ele_bean = null;
			// The intent is read on the background thread. If the extra is absent, eleId is null
			// and is sent as the map value.
			eleId = getIntent().getStringExtra("id");
			dataList = null;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", eleId);
			try {
				String jsonData = HttpUtil.post("http://admin.notice-portal.example/wisdomShaoXin/getBlackout.html", map);              
				// The flag is set before parsing, so it records whether the server answered at
				// all, independently of whether parsing succeeds.
				loadFailed = jsonData == null;
				System.out.println("jsonData******************************"+jsonData);
				Object object=JsonUtil.parseObject(jsonData, Ele_secondBean.class);
				System.out.println("object******************************"+object);
				// parseObject returns Object, so the cast to Ele_secondBean happens here. Any
				// exception leaves ele_bean null.
				ele_bean=(Ele_secondBean) object;
				System.out.println("bean2******************************"+ele_bean);
			} catch (Exception e) {

			}
			return ele_bean;
		}

		protected void showDetail(final Ele_secondBean result) {
			super.onPostExecute(result);
			LoadingDialog.dismiss();
			// loadFailed is checked before result, so a null network reply shows the failure
			// message even though result is also null. A parse failure or empty data falls through
			// to the "no data" toast.
			if (loadFailed) {
				Toast.makeText(SecodEleActivity.this, "数据加载失败，请稍后重试", Toast.LENGTH_LONG).show();
			} else if (result == null) {
				Toast.makeText(SecodEleActivity.this, "暂时没有数据....", Toast.LENGTH_LONG).show();
			} else {
				// The title view shows the notice time, not a separate title field.
				detailTitle.setText(result.getTime());
				detailContent.setText(result.getContent());
			}

		}

	}

}
