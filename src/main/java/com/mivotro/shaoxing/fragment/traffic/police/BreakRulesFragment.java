/*
 * Collects a vehicle type, a plate number and a vehicle identification or frame number for a
 * violation query, and passes them to PoliceDetailActivity. The fragment is the click listener for
 * both the type label and the query button. The label opens a SimplePopupMenu of carTypeNames, and
 * a pick stores its index, a one-based code and the label text. A query checks the three inputs in
 * order and stops at the first empty one with a toast.
 */
package com.mivotro.shaoxing.fragment.traffic.police;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.traffic.police.PoliceDetailActivity;
import com.mivotro.shaoxing.view.SimplePopupMenu;

import java.util.ArrayList;
import java.util.List;

public class BreakRulesFragment extends BaseFragment implements OnClickListener{

	private TextView houseKeep_TextView;
	
	private EditText plateNumber_EditText;
	
	private EditText chejiahao_EditText;
	
	private TextView queryButton;

	private SimplePopupMenu carTypePopup;
	private List<Object> carTypeList;
	// 选中车辆类型索引
	private int carTypeIndex = 0;
	// 车辆类型编码
	private int carTypeCode = 0;
	// 车辆 类型名称
	private String[] carTypeNames = new String[] { "大型汽车", "小型汽车", "使馆汽车", "领馆汽车",
			"境外汽车", "外籍汽车", "普通摩托车", "轻便摩托车", "使馆摩托车", "领馆摩托车", "境外摩托车",
			"外籍摩托车", "农用运输车", "拖拉机", "挂车", "教练汽车", "教练摩托车", "试验汽车",
			"试验摩托车", "临时入境汽车", "临时入境摩托车", "临时行驶车", "警用汽车", "警用摩托" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_breakrules_fragment, null, false);
		initViews(view);
		initCarTypePopup();
		return view;
	}
	
	/**
	 * 初始化界面内容
	 * @param view
	 */
	private void initViews(View view){
		
		houseKeep_TextView = (TextView)view.findViewById(R.id.cartype_txt);
		plateNumber_EditText = (EditText)view.findViewById(R.id.carnumble_edt);
		chejiahao_EditText = (EditText)view.findViewById(R.id.chejainum_edt);
		queryButton = (TextView)view.findViewById(R.id.houskeep_sure_btn);
		queryButton.setOnClickListener(this);
		houseKeep_TextView.setOnClickListener(this);
	}
	
	/**
	 * 初始化车辆类型
	 */
	private void initCarTypePopup() {
		carTypeList = new ArrayList<Object>();
		for (int i = 0; i < carTypeNames.length; i++) {
			carTypeList.add(carTypeNames[i]);
		}

		carTypePopup = new SimplePopupMenu(getActivity(), false, carTypeList,
				new SimplePopupMenu.PopupItemListener() {

					@Override
					public void onSelected(int position) {
						carTypeIndex = position;
						// The code is one-based, so position 0 (大型汽车) gives 1, which is sent as
						// "01".
						carTypeCode = position + 1;
						houseKeep_TextView.setText(carTypeNames[position]);
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		
		// Both views share this listener and are told apart by identity.
		if (v == queryButton){
			
			// The label shows the layout's own text until a type is picked; an empty label counts
			// as no type chosen.
			if (houseKeep_TextView.getText() == null || houseKeep_TextView.getText().toString().equals("")){
				
				Toast.makeText(getActivity(), "请选择车辆类型...", Toast.LENGTH_SHORT).show();
				return;
			}
			if (plateNumber_EditText.getText().toString().equals("") || plateNumber_EditText.getText().toString() == null){
				
				Toast.makeText(getActivity(), "请输入车牌号...", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (chejiahao_EditText.getText().toString() == null || chejiahao_EditText.getText().toString().equals("")){
				
				Toast.makeText(getActivity(), "请输入车辆识别码或车架号...", Toast.LENGTH_SHORT).show();

			}else{
				
				// cts[1] is the part after the first 浙, so 浙D12345 gives D12345. A plate without 浙
				// is sent as typed.
				String[] cts = plateNumber_EditText.getText().toString().split("浙");
				for (int i=0; i < cts.length; i ++){
					
				}
				
				Intent intent = new Intent(getActivity(), PoliceDetailActivity.class);
				intent.putExtra("carid", cts.length > 1 ? cts[1] : plateNumber_EditText.getText().toString());
				intent.putExtra("carno", chejiahao_EditText.getText().toString());
				
				// Before any pick carTypeCode is 0, so "00" is sent.
				if (carTypeIndex < carTypeNames.length) {
					
					// Pads the code to two digits, so code 2 is sent as "02".
					intent.putExtra("cartype", carTypeCode < 10 ? "0" + carTypeCode : String.valueOf(carTypeCode));
				} 
				startActivity(intent);
			}
			
		}else if (v == houseKeep_TextView){
			
			System.out.println("checkedIndex:" + carTypeIndex);
			// Reopens the popup with the current index shown as selected, at the label's width.
			carTypePopup.show(houseKeep_TextView, carTypeIndex, houseKeep_TextView.getWidth());
		}
	}

}
