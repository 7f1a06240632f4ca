/*
 * Lets the user set a departure city, destination city and travel date, then opens
 * TrainNumbleActivity with those three values. Tapping either city row starts DaoDaCity for a
 * result, and onActivityResult writes the returned name into the matching text view. The date view
 * starts at today's date and opens a DateSelectDialog. The query button reads whatever the three
 * text views show at that moment, so those views are the only state the form keeps.
 */
package com.mivotro.shaoxing.fragment.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.traffic.car.DaoDaCity;
import com.mivotro.shaoxing.ui.traffic.train.TrainNumbleActivity;
import com.mivotro.shaoxing.view.DateSelectDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 
 * 车票查询界面
 */
public class CheckTrainFragment  extends BaseFragment
implements OnClickListener{
	/**
	 * 出发地点所在的布局
	 */
	private RelativeLayout goCityLayout;
	
	/**
	 * 目的地点所在的布局
	 */
	private RelativeLayout toCityLayout;
	/**
	 * 出发城市显示Text 
	 */
	private TextView goCityText;
	/**
	 * 目的城市显示Text
	 */
	private TextView toCityText;
	/**
	 * 出发日期显示Text
	 */
	private TextView goTimeText;
	/**
	 * 确定查询
	 */
	private TextView sureButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
    	// Inflates with no parent, so the layout's root layout parameters are not applied against
    	// the container.
    	View view = inflater.inflate(R.layout.layout_check_train,null);
    	initViews(view);
    	return view;
    }
	

	private void initViews(View view){
		
		goCityLayout = (RelativeLayout)view.findViewById(R.id.layout_go_city);
		toCityLayout = (RelativeLayout)view.findViewById(R.id.layout_to_city);
		
		goTimeText = (TextView)view.findViewById(R.id.go_time_txt);
		goCityText = (TextView)view.findViewById(R.id.go_city_txt);
		toCityText = (TextView)view.findViewById(R.id.to_city_txt);
		sureButton = (TextView)view.findViewById(R.id.sure_btn);
		final Intent intent = getActivity().getIntent();
		String type = intent.getStringExtra("type");
		
		// Pre-fills today's date as year-month-day, so a query still carries a date if the dialog
		// is never opened.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String nowTime = sdf.format(new Date());
		goTimeText.setText(nowTime);
        	
		goCityLayout.setOnClickListener(this);
		toCityLayout.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		goTimeText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set in initViews, so initViews must run
		// before any click arrives.
		if(v==goCityLayout)
		{
			Intent intent = new Intent(getActivity(), DaoDaCity.class);
			intent.putExtra("keyword", "go");
			// Request codes 0 and 1 are not read back; onActivityResult picks the target view from
			// the result code instead.
			startActivityForResult(intent,0);
		}
		else if(v==toCityLayout)
		{
			Intent intent = new Intent(getActivity(), DaoDaCity.class);
			intent.putExtra("keyword", "to");
			startActivityForResult(intent,1);
		}
		else if(v==goTimeText)
		{
			// The dialog is handed goTimeText itself; the query later reads the date back from
			// that view's text.
			DateSelectDialog dateDialog = new DateSelectDialog(getActivity(),goTimeText,R.style.MyDialog);
			dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dateDialog.setCanceledOnTouchOutside(true);
			dateDialog.show();
		}
		else if(v==sureButton)
		{
			// Sends the on-screen strings as they are, including any city label never replaced by
			// a picked city.
			Intent intent = new Intent(getActivity(), TrainNumbleActivity.class);
			intent.putExtra("go_city", goCityText.getText().toString());
			intent.putExtra("to_city", toCityText.getText().toString());
			intent.putExtra("go_time", goTimeText.getText().toString());
			startActivity(intent);
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 fills the departure city and 3 the destination; any other code, such as a
		// cancelled pick, leaves both unchanged.
		switch(resultCode)
		{
			case 2:
				{
					String cityName = data.getStringExtra("result").toString();
					goCityText.setText(cityName);
					break;
				}
			case 3:
			{
				String cityName = data.getStringExtra("result").toString();
				toCityText.setText(cityName);
				break;
			}
		}
	}
}
