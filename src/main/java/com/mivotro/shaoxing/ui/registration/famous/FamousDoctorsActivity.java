/*
 * Shows one department's introduction and its doctor list, then opens doctor details on a tap. The
 * Intent extras ksmc, yydm and ksdm set the header and the request codes. LoadDepartmentTask posts
 * a department-query and, only when it parses a KeShiDetailBean, shows ksjj and starts
 * LoadDoctorListTask. That second task posts a doctor-list request, parses doctor elements into
 * DoctorListBean items, appends them to the shared doctors list and binds the list view to it. A
 * tapped row passes yydm, ysgh, ysxm and yymc to DoctorDetailsActivity, which reads those same
 * keys.
 */
package com.mivotro.shaoxing.ui.registration.famous;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.common.base.InitHeaderBaseActivity;
import com.mivotro.shaoxing.entity.yuyue.DoctorListBean;
import com.mivotro.shaoxing.entity.yuyue.KeShiDetailBean;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 专家介绍
 */
public class FamousDoctorsActivity extends InitHeaderBaseActivity {

    private String departmentName;

    private TextView  departmentNameTxt;
    private TextView  departmentIntroTxt;
    private ListView doctorListView;
    
    /**
     * Backs both the adapter and the click handler, so a row index maps straight to its bean.
     */
    private List<Object>  doctors;
    private  ItemAdapter  doctorAdapter;
    private String hospitalCode="";
    private String departmentCode="";
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reg_famous_doctors);
        doctors=new ArrayList<Object>();
        departmentName = this.getIntent().getStringExtra("ksmc");
        this.initHeader(departmentName);
        this.initViews();
    }

    private void initViews() {
        hospitalCode = this.getIntent().getStringExtra("yydm");
        departmentCode = this.getIntent().getStringExtra("ksdm");
        doctorListView = (ListView) findViewById(R.id.reg_listView);
        departmentNameTxt = (TextView) findViewById(R.id.department_name_txt);
        // For example, ksmc "外科" is shown as "外科介绍".
        departmentNameTxt.setText(departmentName+"介绍");
        departmentIntroTxt = (TextView) findViewById(R.id.department_jieshao_txt);
        int processors = Runtime.getRuntime().availableProcessors();
        imageLoader = new ImageLoader(processors,true);
        // The doctor list is not requested here; it is chained after a successful department
        // result.
        new LoadDepartmentTask().execute();
    }

    /**
     * 显示医生列表
     * */
    private void showDoctorList(){
    	// Builds the adapter over doctors. The binder fills each row's views from the bean at that
    	// index.
    	doctorAdapter = new ItemAdapter(this, doctors, R.layout.layout_reg_famousdoctors_item, new ItemAdapter.ItemBinder(){
            @Override
            public void bindView(View v,List<Object> list, int index) {
                DoctorListBean doctor = (DoctorListBean)list.get(index);
                AsyncImageView avatar_iv = (AsyncImageView) v.findViewById(R.id.docphoto_img);
                TextView name_tv = (TextView) v.findViewById(R.id.name_txt);
                TextView level_tv = (TextView) v.findViewById(R.id.zhiwu_txt);
                name_tv.setText(doctor.getYsxm());
                level_tv.setText(doctor.getZc());
                // The cast requires the row photo's parent to be a LinearLayout. The size is a
                // sixth of the screen height by a quarter of the width.
                android.widget.LinearLayout.LayoutParams params=(android.widget.LinearLayout.LayoutParams)avatar_iv.getLayoutParams();
    			params.height=ShaoXingApp.screenHeight/6;
    			params.width=ShaoXingApp.screenWidth/4;
    			avatar_iv.setLayoutParams(params);
    			// 显示专家照片
    			if(doctor.getZplj() != null && !"".equals(doctor.getZplj())){
    				String imgPath = ShaoXingApp.yyptServiceUrl + doctor.getZplj().replaceAll("&amp;", "&");
    				// The photo comes from the zplj path under yyptServiceUrl and is cached in the
    				// yuyueimg folder under sdDataDir. Rows with no zplj skip the load.
    				imageLoader.loadImage(imgPath,ShaoXingApp.sdDataDir+"/yuyueimg",avatar_iv);
    			}
            }
        });
    	doctorListView.setAdapter(doctorAdapter);
    	/**
    	 * 给列表中的条目绑定点击事件
    	 */ 
    	doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int index, long arg3) {
				// Reads from doctors, the same list the adapter shows, so the index matches the
				// tapped row.
				DoctorListBean doctor = (DoctorListBean)doctors.get(index);
				Intent intent = new Intent(FamousDoctorsActivity.this,DoctorDetailsActivity.class);
				intent.putExtra("yydm", doctor.getYydm());
				intent.putExtra("ysgh", doctor.getYsgh());
				intent.putExtra("ysxm", doctor.getYsxm());
				intent.putExtra("yymc", doctor.getYymc());
				FamousDoctorsActivity.this.startActivity(intent);
			}
        });
    	
    }
    
    /**
     * 加载科室
     * */
    private class LoadDepartmentTask extends AsyncTask<String,Integer,Object>{

		@Override
		protected void onPreExecute() {
			// No loading dialog is shown for this step; it appears only once the doctor list
			// starts loading.
			super.onPreExecute();
		}
    	
		@Override
		protected Object doInBackground(String... params) {
			return queryDepartment(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result from a request or parse failure stops here. The intro stays blank, no
			// doctor list is requested and no toast is shown.
			if(result!=null){
				KeShiDetailBean department = (KeShiDetailBean)result;
				departmentIntroTxt.setText(department.getKsjj());
				
				new LoadDoctorListTask().execute();
			}
		}


    	/**
    	 * 获取科室数据
    	 * */
    	protected Object queryDepartment(String... params){
    		String requestData = "<department-query><yydm>"+hospitalCode+"</yydm><ksdm>"+departmentCode+"</ksdm></department-query>";
    		Object object=null;
    		try{
    			String xml = ApiClient.postData(requestData, ShaoXingApp.yyptBaseUrl, "utf-8");
    			// A null response makes getBytes throw inside the try, so the method returns null
    			// instead of failing the task.
    			object=XmlParser.parse(new ByteArrayInputStream(xml.getBytes()), KeShiDetailBean.class);
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    		return object;
    	}
    }
    
    /**
     * 加载医生列表
     * */
    private class LoadDoctorListTask extends AsyncTask<String,Integer,List<Object>>{

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(FamousDoctorsActivity.this, null);
			super.onPreExecute();
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			return queryDoctors(params);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			showDoctors(result);
		}
    	
    	/**
    	 * 获取医生列表
    	 * */
    	protected List<Object> queryDoctors(String... params){
    		String requestData = "<doctor-list><yydm>"+hospitalCode+"</yydm><ksdm>"+departmentCode+"</ksdm></doctor-list>";
    		List<Object> list=new ArrayList<Object>();
    		try{
    			String xml = ApiClient.postData(requestData, ShaoXingApp.yyptBaseUrl, "utf-8");
    			// Items are built from each doctor element. On any exception, the empty list made
    			// above is returned, and showDoctors treats it as a failure.
    			list=XmlParser.parseList(new ByteArrayInputStream(xml.getBytes()), DoctorListBean.class, "doctor");
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    		return list;
    	}
    	
    	protected void showDoctors(List<Object> result){
    		LoadingDialog.dismissLoading();
    		super.onPostExecute(result);
    		// Both a null and an empty list lead to the retry toast.
    		if(result!=null && result.size()>0){
    			
    			// Appends to doctors without clearing it. This task is started only from the
    			// department task's result, once per activity.
    			doctors.addAll(result);
    			showDoctorList();
    		}else{
    			Toast.makeText(FamousDoctorsActivity.this, "医生列表加载失败，请重试", Toast.LENGTH_SHORT).show();
    		}
    	}
    }
}
