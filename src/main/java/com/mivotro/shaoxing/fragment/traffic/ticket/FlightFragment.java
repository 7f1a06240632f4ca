/*
 * Collects an area from a popup list and a keyword, and on query opens the flight list screen with
 * both as extras. The view is inflated on each onCreateView call, and initViews wires the query
 * button and the area text to anonymous listeners before building the popup. The popup callback
 * keeps the text view and the selectedArea index in step, and showing the popup hands that index
 * back to it.
 */
package com.mivotro.shaoxing.fragment.traffic.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.traffic.fly.FlyListActivity;
import com.mivotro.shaoxing.weiget.ListPopup;

import java.util.ArrayList;
import java.util.List;

public class FlightFragment extends BaseFragment {

	 /**
	  * Six picker entries. The index the popup returns indexes this array directly.
	  */
	 String[] areas = {"越城区", "柯桥区", "上虞区", "诸暨市", "嵊州市", "新昌县"};
	    private ListPopup 	areaPopup 	= null;
	    private int 		selectedArea= 0;  //区域id
	    private EditText keywordEdit;
	    private TextView areaText;
	    private Button queryButton;
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        // Inflated anew on each call, so the listeners and the popup are rebuilt for the new
	        // views each time.
	        View view = inflater.inflate(R.layout.layout_traffic_fly_sell, null, false);
	        initViews(view);
	        return view;
	    }
	    
	    private void initViews(View view)
	    {
	    	keywordEdit = (EditText) view.findViewById(R.id.fly_keyword);
	    	areaText = (TextView) view.findViewById(R.id.fly_area);
	    	queryButton = (Button) view.findViewById(R.id.fly_query);
	    	queryButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent queryIntent = new Intent(getActivity(), FlyListActivity.class);
						// The ternary mixes a String and a CharSequence, so the area is stored
						// through the CharSequence overload of putExtra, untrimmed. No check here
						// stops a query before an area is chosen.
						queryIntent.putExtra("area", areaText.getText() == null ? "" : areaText.getText());
						queryIntent.putExtra("keyword", (keywordEdit.getText().toString() == null ? 
								"" : keywordEdit.getText().toString()));
						startActivity(queryIntent);
					}
	    	});
	    	
	    	areaText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup is anchored to the area text at that view's width, with the
						// last chosen index passed in.
						areaPopup.show(areaText, selectedArea, areaText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
					}
			});
	        initAreaPicker();
	    }
	    
	    private void initAreaPicker() {
	        List<Object> list = new ArrayList<Object>();
	        for( int i=0; i<areas.length; i++)
	            list.add(areas[i]);
	        areaPopup = new ListPopup(getActivity(), list, new ListPopup.OnItemSelectedListener() {
	            @Override
	            public void onItemSelected(int index) {
	            	// Keeps the shown name and the stored index in step.
	            	areaText.setText(areas[index]);
	            	selectedArea = index;
                }
            });
	    }
}
