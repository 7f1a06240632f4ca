/*
 * Builds a train-ticket search form: a keyword box, an area picker and two buttons. The area label
 * opens a ListPopup filled from areaNames, and a pick writes that name into the label and
 * remembers its index. The query button passes the area label and keyword to TrainSearchActivity,
 * and the position button opens TrainMapActivity with type "train". setupAreaPopup runs at the end
 * of initViews, so the popup already exists when the area label is first tapped.
 */
package com.mivotro.shaoxing.fragment.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.traffic.train.TrainMapActivity;
import com.mivotro.shaoxing.ui.traffic.train.TrainSearchActivity;
import com.mivotro.shaoxing.weiget.ListPopup;

import java.util.ArrayList;
import java.util.List;

public class TrainBuyFragment extends BaseFragment{
	private EditText keywordEdit;
	private TextView areaText;
	private Button positionButton;
	private Button queryButton;
	/**
	 * Popup positions map straight onto this array, so its order decides which name a picked index
	 * shows.
	 */
	String[] areaNames = new String[]{"越城区","柯桥区","上虞区","诸暨市","嵊州市","新昌县"};
	private ListPopup areaPopup = null;
	/**
	 * Index of the last picked area, handed back to the popup each time it opens.
	 */
	private int selectedArea = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.layout_fragment_train_buy, null,false);
		initViews(view);
		return view;
	}
	
	private void initViews(View view){
		keywordEdit=(EditText) view.findViewById(R.id.keyword);
		areaText=(TextView) view.findViewById(R.id.area);
		queryButton=(Button) view.findViewById(R.id.query);
		queryButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),TrainSearchActivity.class);
				// The area goes in as a CharSequence extra, not a String, because getText() is
				// passed without toString().
				intent.putExtra("area",areaText.getText()==null?"":areaText.getText());
				intent.putExtra("keyword",keywordEdit.getText().toString()==null?"":keywordEdit.getText().toString());
				startActivity(intent);
			}
		});
		positionButton=(Button) view.findViewById(R.id.position);
		positionButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), TrainMapActivity.class);
				intent.putExtra("type", "train");
				intent.putExtra("", "");
				intent.putExtra("", "");
				startActivity(intent);
			}
		});
		
		areaText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the single popup built once in setupAreaPopup, sized to the label's
				// current width.
				areaPopup.show(areaText, selectedArea, 
						areaText.getWidth(), LayoutParams.WRAP_CONTENT);				
			}
		});
		setupAreaPopup();
	}
	/**
	 * Copies areaNames in order into an Object list, so popup index i is always areaNames[i].
	 */
	private void setupAreaPopup(){
		List<Object> areas = new ArrayList<Object>();
		for(int i=0;i<areaNames.length;i++)
		{
			areas.add(areaNames[i]);
		}
		areaPopup = new ListPopup(getActivity(), areas, new ListPopup.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(int index) {
				areaText.setText(areaNames[index]);
				selectedArea = index;
			}
		});
	}
}
