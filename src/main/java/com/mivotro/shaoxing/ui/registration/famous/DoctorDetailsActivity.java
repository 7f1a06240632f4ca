/*
 * Shows one doctor's details. The starting Intent supplies the ysxm header title and the yydm,
 * ysgh and yymc values. A background task posts a doctor-query XML request to
 * ShaoXingApp.yyptBaseUrl and parses the reply with a pull parser into the shared doctor field
 * instead of returning it. Back on the main thread, showDoctor fills the text views from that
 * field and, when zplj is set, starts loading the photo. The loading dialog opens before the
 * request and closes when the result is handled.
 */
package com.mivotro.shaoxing.ui.registration.famous;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.common.base.InitHeaderBaseActivity;
import com.mivotro.shaoxing.entity.yuyue.DoctorDetailBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.view.LoadingDialog;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 专家详情
 */
public class DoctorDetailsActivity extends InitHeaderBaseActivity {

    private String doctorName;
    private String appointmentCode;
    private String doctorCode;

    private TextView  nameTxt;
    private TextView  sexTxt;
    private TextView  zhiwuTxt;
    private TextView  hospitalTxt;
    private TextView  departmentTxt;
    private TextView  timeTxt;
    private TextView  siteTxt;
    private TextView  jieshaoTxt;
    private AsyncImageView photoImg;
   
    /**
     * Written by the background parse and read by showDoctor. It stays null if the reply is blank,
     * the request fails before any doctor element, or no doctor element appears, and then no view
     * is filled in.
     */
    private  DoctorDetailBean doctor =null;
    private  String hospitalName;

    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reg_doctor_details);

        doctorName = this.getIntent().getStringExtra("ysxm");
        // The ysxm extra titles the header, so it is read before initHeader runs.
        this.initHeader(doctorName);
        this.initViews();
    }

    private void initViews() {
        // The extras must be read before the task starts, because queryDoctor builds its request
        // from appointmentCode and doctorCode, and showDoctor shows hospitalName.
        appointmentCode = this.getIntent().getStringExtra("yydm");
        doctorCode = this.getIntent().getStringExtra("ysgh");
        hospitalName  =this.getIntent().getStringExtra("yymc");
        nameTxt = (TextView) findViewById(R.id.name_txt);
        sexTxt = (TextView) findViewById(R.id.sex_txt);
        zhiwuTxt = (TextView) findViewById(R.id.zhiwu_txt);
        hospitalTxt = (TextView) findViewById(R.id.hospital_txt);
        departmentTxt = (TextView) findViewById(R.id.department_txt);
        timeTxt = (TextView) findViewById(R.id.time_txt);
        siteTxt = (TextView) findViewById(R.id.site_txt);
        jieshaoTxt = (TextView) findViewById(R.id.jieshao_txt);
        
        photoImg = (AsyncImageView)findViewById(R.id.docphoto_img);
        int processors = Runtime.getRuntime().availableProcessors();
        // One loader for this activity, built with the device's processor count; showDoctor uses
        // it for the photo.
        imageLoader = new ImageLoader(processors,true);
        // Started with no arguments, so params in doInBackground is empty and queryDoctor never
        // reads it.
        new LoadDoctorDetailsTask().execute();
    }
    /**
     * 加载医生数据
     * */
    private class LoadDoctorDetailsTask extends AsyncTask<String,Integer,List<Object>>{

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(DoctorDetailsActivity.this, null);
			super.onPreExecute();
			
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			// Runs off the main thread. The return value is always null, because the parsed data
			// goes into the doctor field instead.
			return queryDoctor(params);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			showDoctor(result);
		}
    	
    	protected List<Object> queryDoctor(String... params){
    		// For example, yydm "A1" and ysgh "007" give
    		// <doctor-query><yydm>A1</yydm><ysgh>007</ysgh></doctor-query>.
    		String requestData = "<doctor-query>"+
    							  "<yydm>"+appointmentCode+"</yydm>"+
    							  "<ysgh>"+doctorCode+"</ysgh>"+
    							"</doctor-query>";
    		System.out.println("上传的xml信息========"+requestData);
    		try{
    			 String xml = ApiClient.postData(requestData, ShaoXingApp.yyptBaseUrl, "utf-8");
    			 // A null or whitespace-only reply skips parsing and leaves doctor as it was.
    			 if(xml!=null&&!xml.trim().equals("")){
	    			 ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes());
	 				 XmlPullParser xpp = Xml.newPullParser();
	 				 xpp.setInput(in, "UTF-8");
	 				 int eventType = xpp.getEventType();
	 				 // Every event is visited, but only START_TAG events are acted on.
	 				 while (eventType !=  XmlPullParser.END_DOCUMENT) {
		 				 switch (eventType) {
		 		             case XmlPullParser.START_TAG:        
		 		                  if (xpp.getName().equals("doctor")) {
		 		                	 // Each doctor start tag replaces the bean, so with several
		 		                	 // doctor elements only the last one's fields survive. Field
		 		                	 // tags fill whichever bean is current.
		 		                	 doctor = new DoctorDetailBean();
		 		                  }else if (xpp.getName().equals("ksdm")) {
		 		                	 // next() moves onto the element's text, so getText returns
		 		                	 // its content. The loop's own next() then steps past it. This
		 		                	 // relies on the text sitting directly inside the tag.
		 		                	 xpp.next();
		 		                	 doctor.setKsdm(xpp.getText());
		 		                  }else if (xpp.getName().equals("ksmc")) {
		 		                	 xpp.next();
		 		                	 doctor.setKsmc(xpp.getText());
		 		                  }else if (xpp.getName().equals("ysgh")) {
		 		                	 xpp.next();
		 		                	 doctor.setYsgh(xpp.getText());
		 		                  }else if (xpp.getName().equals("ysjj")) {
		 		                	 xpp.next();
		 		                	 doctor.setYsjj(xpp.getText());
		 		                  }else if (xpp.getName().equals("ysxm")) {
		 		                	 xpp.next();
		 		                	 doctor.setYsxm(xpp.getText());
		 		                  }else if (xpp.getName().equals("yydm")) {
		 		                	 xpp.next();
		 		                	 doctor.setYydm(xpp.getText());
		 		                  }else if (xpp.getName().equals("zc")) {
		 		                	 xpp.next();
		 		                	 doctor.setZc(xpp.getText());
		 		                  }else if (xpp.getName().equals("xl")) {
		 		                	 xpp.next();
		 		                	 doctor.setXl(xpp.getText());
		 		                  }else if (xpp.getName().equals("tc")) {
		 		                	 xpp.next();
		 		                	 doctor.setTc(xpp.getText());
		 		                  }else if (xpp.getName().equals("zplj")) {
		 		                	 xpp.next();
		 		                	 doctor.setZplj(xpp.getText());
		 		                  }
		 		                 break;
		 		          }
	 					  eventType = xpp.next();
	 				 }
	 				 in.close();
    			 }
    		}catch(Exception e){
    			// A network or parse failure is only printed. Any fields already set on doctor
    			// remain, and showDoctor still shows them.
    			e.printStackTrace();
    		}
    		return null;
    	}
    	protected void showDoctor(List<Object> result){
    		// Closes the dialog opened in onPreExecute, whether or not data arrived.
    		LoadingDialog.dismissLoading();
    		super.onPostExecute(result);
    		// result is ignored here; what is shown depends only on the doctor field set during
    		// the background parse.
    		if(doctor!=null){
    			System.out.println("医生信息======"+doctor);
    			nameTxt.setText(doctor.getYsxm());
    			sexTxt.setText(doctor.getXl());
    			zhiwuTxt.setText(doctor.getZc());
    			hospitalTxt.setText(hospitalName);
    			departmentTxt.setText(doctor.getKsmc());
    			siteTxt.setText(doctor.getKsmc());
    			jieshaoTxt.setText(doctor.getYsjj()+"");
    			
    			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)photoImg.getLayoutParams();
    			// The photo box is a sixth of the screen height by a quarter of the width, so a
    			// 1920x1080 screen gives 320 by 270. The cast requires the photo's parent to be a
    			// RelativeLayout.
    			params.height=ShaoXingApp.screenHeight/6;
    			params.width=ShaoXingApp.screenWidth/4;
    			photoImg.setLayoutParams(params);
    			// 显示专家照片
    			if(doctor.getZplj() != null && !"".equals(doctor.getZplj())){
    				// zplj is a path relative to the service URL. Any literal "&amp;" left in it
    				// becomes "&", e.g. "p?a=1&amp;b=2" becomes "p?a=1&b=2".
    				String imgPath = ShaoXingApp.yyptServiceUrl + doctor.getZplj().replaceAll("&amp;", "&");
    				// Downloads into the yuyueimg folder under sdDataDir and puts the image on
    				// photoImg.
    				imageLoader.loadImage(imgPath,ShaoXingApp.sdDataDir+"/yuyueimg",photoImg);
    			}
    		}
    	}
    }
}
