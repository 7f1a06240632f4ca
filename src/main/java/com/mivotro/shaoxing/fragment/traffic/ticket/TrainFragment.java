/*
 * Lets the user pick an area and type a keyword, then opens the train search with both as extras.
 * A separate button opens the train map screen with type "train". initViews wires the query,
 * position and area views to anonymous listeners, then builds the area popup. The popup callback
 * writes the chosen name into the area text and stores its index, which the area click passes back
 * to the popup. The view is inflated again on every onCreateView call, so all of this wiring is
 * rebuilt each time.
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
import com.mivotro.shaoxing.ui.traffic.train.TrainMapActivity;
import com.mivotro.shaoxing.ui.traffic.train.TrainSearchActivity;
import com.mivotro.shaoxing.weiget.ListPopup;

import java.util.ArrayList;
import java.util.List;

public class TrainFragment extends BaseFragment {
    /* 地区 */
    String[] areas = {"越城区", "柯桥区", "上虞区", "诸暨市", "嵊州市", "新昌县"};
    private ListPopup 	areaPopup 	= null;
    /**
     * Starts at 0 before any pick and is handed back to the popup each time it opens.
     */
    private int 		selectedArea= 0;  //区域id
    
    private EditText keywordEdit;
    private TextView areaText;
    private Button queryButton;
    private Button positionButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No cached view here: each call inflates a fresh layout and rebuilds its listeners and
        // popup.
        View view = inflater.inflate(R.layout.layout_fragment_train_buy, null, false);
        initViews(view);
        return view;
    }
    
    private void initViews(View view)
    {
    	keywordEdit = (EditText) view.findViewById(R.id.keyword);
    	areaText = (TextView) view.findViewById(R.id.area);
    	queryButton = (Button) view.findViewById(R.id.query);
    	queryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent queryIntent = new Intent(getActivity(), TrainSearchActivity.class);
					// The ternary's type is CharSequence, so the area goes in through the
					// CharSequence overload of putExtra, untrimmed. No check here stops a query
					// before an area is chosen.
					queryIntent.putExtra("area", areaText.getText() == null ? "" : areaText.getText());
					queryIntent.putExtra("keyword", (keywordEdit.getText().toString() == null ? 
							"" : keywordEdit.getText().toString()));
					startActivity(queryIntent);
				}
    	});
    	positionButton=(Button)view.findViewById(R.id.position);
    	positionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent queryIntent = new Intent(getActivity(), TrainMapActivity.class);
					// The "type" extra of "train" is the only extra with a non-empty key that the
					// map screen receives from this button.
					queryIntent.putExtra("type", "train");
					queryIntent.putExtra("", "");
					queryIntent.putExtra("", "");
					startActivity(queryIntent);
				}
    	});
    	areaText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is anchored to the area text at that view's width, with the last
					// chosen index passed in.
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
            	// The index from the popup points into areas, so it must lie within its six
            	// entries.
            	areaText.setText(areas[index]);
                selectedArea = index;
            }
        });
    }
}
