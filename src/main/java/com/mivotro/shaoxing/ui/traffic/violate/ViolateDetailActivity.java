/*
 * Displays one vehicle's query result: its plate, owner, type and state in header fields, and each
 * violation record in a list. onCreate takes the raw JSON from the "result" extra and parses it
 * into a Polices object. initViews then finds the views, and bindData scales the text sizes and
 * fills them in. The list is built by initList only when the response holds at least one
 * PoliceDetails record; with none, the header fields are still shown and the list gets no adapter.
 */
package com.mivotro.shaoxing.ui.traffic.violate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.JsonUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.police.PoliceDetails;
import com.mivotro.shaoxing.entity.police.Polices;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通违章详情页
 */
public class ViolateDetailActivity extends InitHeaderActivity {
	private TextView plateText;
	private TextView ownerText;
	private TextView typeText;
	private TextView stateText;
	private ListView illegalList;
	private List<Object> illegals;
	private ItemAdapter illegalAdapter;
	private LinearLayout layout;
	private Intent intent;
	private String result;
	/**
	 * Parsed once in onCreate and cast back to Polices in bindData. bindData calls trim on plate,
	 * owner, type and state, so the parsed object and those four strings must be present.
	 */
	private Object policeInfo;
	String queryUrl = "http://jk.service.example/cheguansuo/interface/weizhang.jsp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_traffic_violate_detail);
		initHeader("违章查询");
		intent = getIntent();
		result = intent.getStringExtra("result");
		policeInfo = JsonUtil.parseObject(result, Polices.class);
		System.out.println(policeInfo);
		initViews();
	}

	private void initViews() {
		plateText = (TextView) findViewById(R.id.violate_detail_carid_txt);
		ownerText = (TextView) findViewById(R.id.violate_detail_own_txt);
		typeText = (TextView) findViewById(R.id.violate_detail_type_txt);
		stateText = (TextView) findViewById(R.id.violate_detail_state_txt);
		layout = (LinearLayout) findViewById(R.id.violate_detail_layout);
		illegalList = (ListView) findViewById(R.id.violate_detail_list);
		bindData();
	}

	private void bindData() {
		// The layout height is scaled from its layout value, and each header text size is scaled
		// from the view's current size.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		params.height = DimenUtil.scaleWidth(params.height);
		plateText.setTextSize(DimenUtil.scaleDensity(plateText.getTextSize()));
		ownerText.setTextSize(DimenUtil.scaleDensity(ownerText.getTextSize()));
		typeText.setTextSize(DimenUtil.scaleDensity(typeText.getTextSize()));
		stateText.setTextSize(DimenUtil.scaleDensity(stateText.getTextSize()));
		Polices policeInfo = (Polices) this.policeInfo;
		plateText.setText(policeInfo.getHphm().trim());
		ownerText.setText("所有人:"+policeInfo.getSyr().trim());
		typeText.setText("车辆种类:"+policeInfo.getHpzl().trim());
		stateText.setText("车辆状态:"+policeInfo.getClzt().trim());
		// The records arrive as an array and are copied into a List<Object>, the type that
		// ItemAdapter takes.
		PoliceDetails[] items = policeInfo.getIllegal();
		if (items == null || items.length <= 0) {
			return;
		} else {
			illegals = new ArrayList<Object>();
			for (PoliceDetails detail : items) {
				illegals.add(detail);
			}
		}
		initList();
	}

	private void initList() {
		// The adapter is created only once; a later call leaves the existing adapter and its list
		// in place.
		if (illegalAdapter == null) {
			illegalAdapter = new ItemAdapter(this, illegals, R.layout.layout_violate_detail_item, new ItemAdapter.ItemBinder() {

				@Override
				public void bindView(View mView, List<Object> mList, int mPosition) {
					LinearLayout layout_item = (LinearLayout) mView.findViewById(R.id.violate_detail_item_layout);
					TextView timeAddressText = (TextView) mView.findViewById(R.id.violate_item_time_address_txt);
					TextView reasonText = (TextView) mView.findViewById(R.id.violate_item_reason_txt);
					TextView stateText = (TextView) mView.findViewById(R.id.violate_item_state_txt);
					TextView policeText = (TextView) mView.findViewById(R.id.violate_item_police_txt);
					// The row text sizes are set from fixed values through DimenUtil on every
					// bind, so recycled rows get the same sizes.
					timeAddressText.setTextSize(DimenUtil.scaleDensity(50.0F));
					reasonText.setTextSize(DimenUtil.scaleDensity(36.0F));
					stateText.setTextSize(DimenUtil.scaleDensity(36.0F));
					policeText.setTextSize(DimenUtil.scaleDensity(36.0F));
					PoliceDetails details = (PoliceDetails) mList.get(mPosition);
					// Only the first ten characters of the date string are shown, followed by a
					// space and the address; a date shorter than ten characters makes substring
					// throw.
					timeAddressText.setText(details.getIdate().substring(0,10)+" "+details.getIaddress());
					reasonText.setText(details.getIaction());
					stateText.setText(details.getIstate());
					policeText.setText(details.getCjjg());
				}
			});
			illegalList.setAdapter(illegalAdapter);
		}
	}

}
