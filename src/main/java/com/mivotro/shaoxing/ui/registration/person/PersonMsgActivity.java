/*
 * Shows a person's details. onCreate binds four TextViews, then PersonQueryTask posts a
 * person-query XML request off the UI thread, parses the reply into a PersonBean and fills the
 * views back on the UI thread. A loading dialog is shown in onPreExecute and dismissed in
 * onPostExecute, so it covers the whole request.
 */
package com.mivotro.shaoxing.ui.registration.person;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderBaseActivity;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.entity.yuyue.PersonBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;

public class PersonMsgActivity extends InitHeaderBaseActivity{
	private TextView nameTxt;		//姓名
	private TextView identityTxt;	//证件号码
	private TextView phoneTxt;		//电话
	private TextView cardNumTxt;	//卡号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_personmsg);
		initHeader("个人信息");
		loadPersonInfo();
	}
	/**
	 * The views are bound before the task starts because onPostExecute writes to them.
	 */
	private void loadPersonInfo() {
		nameTxt = (TextView) findViewById(R.id.name_txt);
		identityTxt = (TextView) findViewById(R.id.identity_txt);
		phoneTxt = (TextView) findViewById(R.id.phone_txt);
		cardNumTxt = (TextView) findViewById(R.id.cardnum_txt);
		new PersonQueryTask().execute();
	}
	
	private class PersonQueryTask extends AsyncTask<String, Integer, Object>{
		@Override
		protected Object doInBackground(String... params) {
			return queryPerson(params);
		}
		
		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(PersonMsgActivity.this, null);
			super.onPreExecute();
		}
		
		/**
		 * Builds the request from ShaoXingApp.locationDistrict and ShaoXingApp.locationCity as the
		 * hzid and token elements. Any failure in posting or parsing is caught here and yields
		 * null.
		 */
		protected Object queryPerson(String... params){
			StringBuffer buffer = new StringBuffer();
			buffer.append("<person-query><hzid>").append(ShaoXingApp.locationDistrict).append("</hzid><token>")
			.append(ShaoXingApp.locationCity).append("</token></person-query>");
			Object object = null;
			try {
				String xml = ApiClient.postData(buffer.toString(), ShaoXingApp.yyptBaseUrl, "utf-8");
				System.out.println("个人信息====="+xml);
				object  = XmlParser.parse(new ByteArrayInputStream(xml.getBytes()), PersonBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return object;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			// A null result, from a failed request or parse, leaves all four views with their
			// layout text.
			if(result != null){
				PersonBean bean = (PersonBean) result;
				nameTxt.setText(bean.getXm());
				identityTxt.setText("证件号："+bean.getZjhm());
				phoneTxt.setText("电话："+bean.getSjhm());
				// Card type "0" gets the social security card label. Every other value, null
				// included, gets the health card label.
				if("0".equals(bean.getKlx())){
					cardNumTxt.setText("卡类型：" + bean.getKh() + "  社保卡");
				}else{
					cardNumTxt.setText("卡类型：" + bean.getKh() + "  健康卡");
				}
			}
		}
	}
}
