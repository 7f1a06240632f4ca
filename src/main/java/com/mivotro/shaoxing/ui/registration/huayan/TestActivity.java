/*
 * A menu screen with three tappable rows. Each row is sized and its text scaled in initViews, and
 * the activity itself is the click listener for all three. The physical-exam row opens
 * TiJianActivity. The lab-test and film rows both open HuaYanActivity and differ only in the
 * "type" (1 or 2) and "title" extras they pass.
 */
package com.mivotro.shaoxing.ui.registration.huayan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;

public class TestActivity extends InitHeaderActivity implements View.OnClickListener{
	/**
	 * The other three layouts are the click targets, and requisitionLayout is only resized.
	 */
	private LinearLayout requisitionLayout,physicalExamLayout, labTestLayout, filmLayout;//布局
	private TextView physicalExamText, labTestText, filmText;//文字
	private ImageView physicalExamImage, labTestImage, filmImage;//图片
	private String wsdlPath = "PatientInfo?wsdl";
    private String serviceUrl = ShaoXingApp.portalUrl+wsdlPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test);
		initHeader("化验取单");
		
		initViews();
	}
	
	public void initViews(){
		//初始化取单页面选择控件
		requisitionLayout = (LinearLayout) findViewById(R.id.qudan_layout);
		// Only the container height is scaled, and the three option rows keep their layout-defined
		// sizes.
		requisitionLayout.getLayoutParams().height = DimenUtil.scaleHeight(420f);
		
		physicalExamLayout = (LinearLayout) findViewById(R.id.tijian_layout);
		labTestLayout = (LinearLayout) findViewById(R.id.huayan_layout);
		filmLayout = (LinearLayout) findViewById(R.id.paipian_layout);
		
		physicalExamText = (TextView) findViewById(R.id.tijian_txt);
		physicalExamText.setTextSize(DimenUtil.scaleDensity(50f));
		labTestText = (TextView) findViewById(R.id.huayan_txt);
		labTestText.setTextSize(DimenUtil.scaleDensity(50f));
		filmText = (TextView) findViewById(R.id.paipian_txt);
		filmText.setTextSize(DimenUtil.scaleDensity(50f));
		
		physicalExamImage = (ImageView) findViewById(R.id.tijian_img);
		// All three icons get the same scaled width, so the rows line up.
		physicalExamImage.getLayoutParams().width = DimenUtil.scaleWidth(195f);
		labTestImage = (ImageView) findViewById(R.id.huayan_img);
		labTestImage.getLayoutParams().width = DimenUtil.scaleWidth(195f);
		filmImage = (ImageView) findViewById(R.id.paipian_img);
		filmImage.getLayoutParams().width = DimenUtil.scaleWidth(195f);
		
		// requisitionLayout gets no listener, so only these three views can reach onClick.
		physicalExamLayout.setOnClickListener(this);
		labTestLayout.setOnClickListener(this);
		filmLayout.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Identity comparison works because onClick is registered only on these three layout
		// fields.
		if(v==physicalExamLayout){
			startActivity(new Intent(this,TiJianActivity.class));
		}else if(v==labTestLayout){
		    Intent intent = new Intent(this,HuaYanActivity.class);
		    intent.putExtra("title", "化验");
		    // The type extra is the only thing, besides the title, that separates this branch from
		    // the film branch below.
		    intent.putExtra("type", 1);
			startActivity(intent);
		}else if(v==filmLayout){
		    Intent intent = new Intent(this,HuaYanActivity.class);
		    intent.putExtra("type", 2);
            intent.putExtra("title", "拍片");
            startActivity(intent);
		}
		
	}
}
