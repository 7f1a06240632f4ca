/*
 * Lets the user pick an area from a popup list and type a keyword, then opens the bus ticket
 * outlet list with both as intent extras. onCreateView inflates and wires the view once and caches
 * it. initViews routes clicks on the area text and the search button to this fragment's onClick,
 * then builds the popup. The popup's selection callback writes the area name into the text view
 * and stores its index for the next time the popup opens.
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
import android.widget.Toast;

import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.traffic.passenger.TicketNetsListActivity;
import com.mivotro.shaoxing.weiget.ListPopup;

import java.util.ArrayList;
import java.util.List;

public class BusFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Picker entries, five here. The index the popup reports goes straight back into this array,
	 * so list order and array order must stay the same.
	 */
	String[] areas = {"越城区", "镜湖新区", "袍江新区", "柯桥城区", "绍兴县"};
    private ListPopup 	areaPopup 	= null;
    /**
     * Passed to the popup each time it opens. It is 0 even before any area has been picked.
     */
    private int 		selectedArea= 0;  //区域id
    private TextView 	areaText;
    private EditText 	keywordEdit;
    private Button 		searchButton;
	private View contentView;
	
	  @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		  // The inflated view is kept in a field, so a later onCreateView on the same instance
		  // returns it without inflating again or adding listeners a second time.
		  if(contentView==null){
	        contentView = inflater.inflate(R.layout.layout_traffic_book_nets, null);
	        initViews();
		  }
	        return contentView;
	    }
	  
	  private void initViews() {
	        keywordEdit 	= (EditText)contentView.findViewById(R.id.key_edt );
	        areaText   		= (TextView)contentView.findViewById(R.id.area_txt);
	        areaText.setOnClickListener(this);
	        searchButton   	= (Button)  contentView.findViewById(R.id.search_btn);
	        searchButton.setOnClickListener(this);
	        initAreaPicker();
	    }
	  
	

	@Override
	public void onClick(View v) {
		// Clicks are routed by identity against the stored views; clicks from any other view are
		// ignored.
		if (  v == areaText  ) {
            areaPopup.show(areaText, selectedArea, areaText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if( v == searchButton ) {
            // An empty or whitespace-only area text means no area has been picked, so the search
            // stops at a toast.
            if( "".equals(areaText.getText().toString().trim().toString()))
                Toast.makeText(getActivity(), "请选择地区", Toast.LENGTH_SHORT).show();
            else {
                Intent intent = new Intent(getActivity(), TicketNetsListActivity.class);
                intent.putExtra( "area", areaText.getText().toString().trim());
                // Both extras are trimmed Strings, and an empty keyword is passed on as is.
                intent.putExtra("key", keywordEdit.getEditableText().toString().trim());
                startActivity(intent);
            }
        }
		
	}
	
	private void initAreaPicker() {
        List<Object> list = new ArrayList<Object>();
        for( int i=0; i<areas.length; i++)
            list.add(areas[i]);

        areaPopup = new ListPopup(getActivity(), list, new ListPopup.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            	// Sets both the visible name and the index used to reopen the popup.
            	areaText.setText(areas[index]);
                selectedArea = index;
            }
        });
    }

}
