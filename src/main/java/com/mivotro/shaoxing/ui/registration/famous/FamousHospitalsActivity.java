/*
 * Lists hospitals and opens a hospital's details on a tap. initViews starts LoadHospitalListTask,
 * which shows a loading dialog, posts a hospital-list request with an empty szqy element, and
 * parses each hospital element into a HospitalListBean. On the main thread the beans are appended
 * to the shared hospitals list, which backs both the list adapter and the click handler. An empty
 * or failed result shows a retry toast instead.
 */
package com.mivotro.shaoxing.ui.registration.famous;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuyue.HospitalListBean;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 名医名院
 */
public class FamousHospitalsActivity extends InitHeaderActivity {

    private ListView hospitalListView;
    /**
     * Created once in onCreate. showHospitals appends to it, and the adapter and click handler
     * read it by row index.
     */
    private List<Object>  hospitals;
    private  ItemAdapter  hospitalAdapter;
    private ImageLoader imageLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reg_hospitals);
        this.initHeader("名医名院");
        hospitals=new ArrayList<Object>();
        this.initViews();
    }


    private void initViews() {
        hospitalListView = (ListView) findViewById(R.id.reg_listView);
        int processors = Runtime.getRuntime().availableProcessors();
        imageLoader = new ImageLoader(processors,true);
        // The task is started with no arguments, so queryHospitals receives an empty params array.
        new LoadHospitalListTask().execute();
    }
    
    private void showHospitalList(){
    	hospitalAdapter = new ItemAdapter(this, hospitals, R.layout.layout_reg_hospital_item, new ItemAdapter.ItemBinder(){

    		@Override
            public void bindView(View v,List<Object> list, int index) {
                HospitalListBean hospital = (HospitalListBean)list.get(index);
                AsyncImageView photo_iv = (AsyncImageView) v.findViewById(R.id.hospital_img);
                TextView hospital_name_tv = (TextView) v.findViewById(R.id.hospitalname_txt);
                TextView hospital_address_tv = (TextView) v.findViewById(R.id.hospitaladdress_txt);
                TextView hospital_grade_tv = (TextView) v.findViewById(R.id.hospitalgrade_txt);
                hospital_name_tv.setText(hospital.getYymc());
                hospital_address_tv.setText(hospital.getYydz());
                // The grade gets the 级 suffix, so yyjb "3" displays as "3级".
                hospital_grade_tv.setText(hospital.getYyjb()+"级");
                // The cast requires the photo's parent to be a RelativeLayout. The box is a sixth
                // of the screen height by a quarter of the width.
                RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)photo_iv.getLayoutParams();
    			params.height=ShaoXingApp.screenHeight/6;
    			params.width=ShaoXingApp.screenWidth/4;
    			photo_iv.setLayoutParams(params);
    			
    			// 显示医院照片
    			if(hospital.getYydm() != null && !"".equals(hospital.getYydm())){
    				// The image URL is built from the hospital code, so yydm "H01" gives
    				// yyptServiceUrl + "img?yydm=H01". Rows with no yydm get no image request.
    				String imgPath = ShaoXingApp.yyptServiceUrl+"img?yydm="+hospital.getYydm();
    				imageLoader.loadImage(imgPath,ShaoXingApp.sdDataDir+"/yuyueimg",photo_iv);
    			}
            }
        });
		hospitalListView.setAdapter(hospitalAdapter);
    	
    	/**
    	 * 给列表中的条目绑定点击事件
    	 */ 
		hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int index, long arg3) {
				// Passes the tapped hospital's yydm and yymc to HospitalDetailsActivity.
				HospitalListBean hospital = (HospitalListBean)hospitals.get(index);
				Intent intent = new Intent(FamousHospitalsActivity.this,HospitalDetailsActivity.class);
				intent.putExtra("yydm", hospital.getYydm());
				intent.putExtra("yymc", hospital.getYymc());
				FamousHospitalsActivity.this.startActivity(intent);
			}
        });
    }

    private class LoadHospitalListTask  extends AsyncTask<String,Integer,List<Object>>{

    	@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(FamousHospitalsActivity.this, null);
			super.onPreExecute();
		}
    	
		@Override
		protected List<Object> doInBackground(String... params) {
			return queryHospitals(params);
		}
		
		@Override
		protected void onPostExecute(List<Object> result) {
			showHospitals(result);
		}


    	/**
    	 * 获取医院列表
    	 * */
    	protected List<Object> queryHospitals(String... params){
    		// szqy is sent empty, so the request carries no value for it.
    		String requestData ="<hospital-list><szqy></szqy></hospital-list>";
    		List<Object> list=new ArrayList<Object>();
    		try{
    			String xml = ApiClient.postData(requestData, ShaoXingApp.yyptBaseUrl, "utf-8");
    			// Each hospital element becomes one bean. On any exception, including a null
    			// response, the empty list above is returned and leads to the toast.
    			list=XmlParser.parseList(new ByteArrayInputStream(xml.getBytes()), HospitalListBean.class,"hospital");
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    		return list;
    	}
    	
    	protected void showHospitals(List<Object> result){
    		// The dialog is closed before the result is checked, so it also closes on failure.
    		LoadingDialog.dismissLoading();
    		if(result!=null&&result.size()>0){
    			
    			hospitals.addAll(result);
    			showHospitalList();
    		}else{
    			Toast.makeText(FamousHospitalsActivity.this, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
    		}
    	}
    }
}
