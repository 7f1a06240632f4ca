/*
 * Entry screen for housekeeping services, leading to HouseKeepingListActivity by two paths. Each
 * of the five category tiles opens the list at once with a fixed category name, an empty keyword
 * and that category's history key. The search bar instead takes a category picked from a
 * SimplePopupMenu plus a typed keyword. The popup's listener stores the picked position in
 * selectedIndex[0] and shows the name in typeText, and the search button uses that position to
 * look up the history key in saveKeys. initViews runs before setupTypePopup because the popup's
 * listener writes to typeText.
 */
package com.mivotro.shaoxing.ui.housekeeping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.SimplePopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 家政服务
 */
public class HouseKeepingActivity extends InitHeaderActivity implements View.OnClickListener {

	/**
	 * Built once in setupTypePopup over typeList and shown from onClick when typeText is tapped.
	 */
	private SimplePopupMenu typePopup ;//类别弹出选择菜单
	private TextView typeText ; //类别下拉列表
	private EditText keywordInput ;//关键词输入框
	private TextView searchButton ; //搜索按钮
	
	RelativeLayout hourlyLayout ;//钟点工
	RelativeLayout cleaningLayout ;//清洗
	RelativeLayout applianceLayout ;//维修
	RelativeLayout lockLayout ;//开锁
	RelativeLayout movingLayout ;//搬家
	
	private LinearLayout contentLayout;
	//列表项标签
	private TextView label1 ;
	private TextView label2 ;
	private TextView label3 ;
	private TextView label4 ;
	private TextView label5;
	
	//弹出选择项
	private List<Object> typeList = new ArrayList<Object>();//服务类别列表
	/**
	 * Position i names the same type as saveKeys[i], so the two arrays must keep the same order
	 * and length for the search button to send the matching history key.
	 */
	private String[] typeNames = {
			"家庭钟点工",
			"干洗清洁",
			"搬家",
			"开锁配钥",
			"家电维修",
	};
	/** History key of each type above, the same as its tile's. */
	private String[] saveKeys = { "gongHistory", "qingxiHistory", "banjiaHistory", "kaixuoHistory", "weixiuHistory" };
	/**
	 * Held in a one-element array so the anonymous popup listener can change it; it starts at 0,
	 * so before any pick the popup highlights the first type and a search intent would use
	 * saveKeys[0].
	 */
	private int[] selectedIndex = new int[1];//选中类别下标
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_housekeeping);
		
		initHeader("家政服务");
		initViews();
		setupTypePopup();
	}

	/**
	 * 初始化视图界面
	 */
	private void initViews() {
		contentLayout = (LinearLayout)findViewById(R.id.linear);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
		// The layout's own height is rescaled through DimenUtil.scaleHeight, keeping the block
		// proportional to screen width.
		params.height = DimenUtil.scaleHeight(params.height);
		
		hourlyLayout = (RelativeLayout)findViewById(R.id.zhongdiangong_layout);//钟点工图标
		cleaningLayout = (RelativeLayout)findViewById(R.id.qingxi_layout) ;//清洗图标
		applianceLayout = (RelativeLayout)findViewById(R.id.weixiu_layout) ;//维修图标
		lockLayout = (RelativeLayout)findViewById(R.id.kaisuo_layout) ;//开锁配钥匙图标
		movingLayout = (RelativeLayout)findViewById(R.id.banjia_layout) ;//搬家图标
		
		//添加点击事件
		hourlyLayout.setOnClickListener(this);
		cleaningLayout.setOnClickListener(this);
		applianceLayout.setOnClickListener(this);
		lockLayout.setOnClickListener(this);
		movingLayout.setOnClickListener(this);
		typeText = (TextView) findViewById(R.id.type_txt);
		keywordInput = (EditText) findViewById(R.id.keyword_edt);
		searchButton = (TextView) findViewById(R.id.search_btn);
		typeText.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		
		label1 = (TextView) findViewById(R.id.TextView01);
		label1.setTextSize(DimenUtil.scaleDensity(54)) ;
		label2 = (TextView) findViewById(R.id.TextView02);
		label2.setTextSize(DimenUtil.scaleDensity(54)) ;
		label3 = (TextView) findViewById(R.id.TextView03);
		label3.setTextSize(DimenUtil.scaleDensity(54)) ;
		label4 = (TextView) findViewById(R.id.TextView04);
		label4.setTextSize(DimenUtil.scaleDensity(54)) ;
		label5 = (TextView) findViewById(R.id.TextView05);
		label5.setTextSize(DimenUtil.scaleDensity(54)) ;
	}
	
	
	
	/**
	 * 初始化服务类型下拉列表的菜单
	 */
	private void setupTypePopup() {
		
		// The popup takes a List<Object>, so the names are copied into typeList in array order,
		// which keeps popup positions equal to typeNames indices.
		for(int i = 0 ; i < typeNames.length ; i++) {
			typeList.add(typeNames[i]);
		}
		typePopup = new SimplePopupMenu(HouseKeepingActivity.this, false, typeList,
					new SimplePopupMenu.PopupItemListener() {
						@Override
						public void onSelected(int selectedInt) {
							// The position is kept for the search intent and the popup's next
							// highlight; typeText's new text is what the search check reads.
							selectedIndex[0] = selectedInt;
							typeText.setText(typeNames[selectedInt]);
						}
					});
	}

	@Override
	public void onClick(View view) {
		if(view == searchButton) {
			String str = typeText.getText().toString();
			String keyword = keywordInput.getText().toString() ;
			// The search needs a type chosen in the popup: the placeholder or empty text only
			// shows a tip. The keyword may be empty, in which case the list screen shows every
			// entry of the type.
			if(str == null || str.equals("请选择服务类型") || str.equals("")) {
				DateUtil.showYueyuTip(this, "请选择服务类型...");
			}else {
				Intent intent = new Intent(this, HouseKeepingListActivity.class);
				// HouseKeepingListActivity reads "houstype" and "saveStr" in onCreate and
				// "keyword" in initViews.
				intent.putExtra("houstype", str);
				intent.putExtra("keyword", keyword);
				// For example, picking 搬家 (index 2) sends saveKeys[2], "banjiaHistory", the same
				// key the moving tile sends, so both paths share one history.
				intent.putExtra("saveStr", saveKeys[selectedIndex[0]]);
				startActivity(intent);
			}
		}else if (view == typeText) {
			System.out.println("-----------------------------------");
			// Anchors the popup to typeText at its width, highlighting the current choice.
			typePopup.show(typeText, selectedIndex[0], typeText.getWidth());
		}else if(view == hourlyLayout) {
			// Tiles skip the popup and send an empty keyword, so the list opens unfiltered and
			// writes no history on its first load.
			Intent intent = new Intent(this, HouseKeepingListActivity.class);
			intent.putExtra("houstype", "家庭钟点工");
			intent.putExtra("keyword", "");
			intent.putExtra("saveStr", "gongHistory");
			startActivity(intent);
		}else if(view == cleaningLayout) {
			Intent intent = new Intent(this, HouseKeepingListActivity.class);
			intent.putExtra("houstype", "干洗清洁");
			intent.putExtra("keyword", "");
			intent.putExtra("saveStr", "qingxiHistory");
			startActivity(intent);
		}else if(view == applianceLayout) {
			Intent intent = new Intent(this, HouseKeepingListActivity.class);
			intent.putExtra("houstype", "家电维修");
			intent.putExtra("keyword", "");
			intent.putExtra("saveStr", "weixiuHistory");
			startActivity(intent);
		}else if(view == lockLayout) {
			Intent intent = new Intent(this, HouseKeepingListActivity.class);
			intent.putExtra("houstype", "开锁配钥");
			intent.putExtra("keyword", "");
			intent.putExtra("saveStr", "kaixuoHistory");
			startActivity(intent);
		}else if(view == movingLayout) {
			Intent intent = new Intent(this, HouseKeepingListActivity.class);
			intent.putExtra("houstype", "搬家");
			intent.putExtra("keyword", "");
			intent.putExtra("saveStr", "banjiaHistory");
			startActivity(intent);
		}
	}

}
