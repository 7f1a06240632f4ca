/*
 * Shows a screen titled "每月电费" with three time labels, left and right buttons, and a ListView.
 * initViews binds the views and registers this activity as the click listener for both buttons,
 * then calls setupList. setupList fills items with seven empty strings, so the list shows seven
 * rows built from layout_dianfeilist_item through ItemAdapter. Each row's bind call looks up its
 * yuefen_txt and feiyong_txt views.
 */
package com.mivotro.shaoxing.ui.shuidian;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MeiYueActivity extends InitHeaderActivity implements View.OnClickListener{
	
	private TextView leftTimeText;
	private TextView timeText;
	private TextView rightTimeText;
	private Button leftBtn;
	private Button rightBtn;
	private ListView listView;

	/**
	 * Its size, not its content, sets how many rows the adapter shows.
	 */
	private List<Object> items = new ArrayList<Object>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_shuidian_meiyue);
    	initHeader("每月电费");
    	initViews();
    }
    
    private void initViews(){
    	leftTimeText = (TextView) findViewById(R.id.lefttime_txt);
    	timeText = (TextView) findViewById(R.id.time_txt);
    	rightTimeText = (TextView) findViewById(R.id.righttime_txt);
    	leftBtn = (Button) findViewById(R.id.left_btn);
    	rightBtn = (Button) findViewById(R.id.right_btn);
    	leftBtn.setOnClickListener(this);
    	rightBtn.setOnClickListener(this);
    	listView = (ListView) findViewById(R.id.listView_1);
    	setupList();
    }
    private void setupList(){
    	// Appends rather than replaces, so a second call to setupList would give fourteen rows.
    	for(int i=0; i<7; i++) {
			items.add("");
		}
    	
    	listView.setAdapter(new ItemAdapter(this, items, 
    			R.layout.layout_dianfeilist_item, new ItemAdapter.ItemBinder() {
    		public void bindView(View view, List<Object> dataList, int positon) {
    			TextView yuefenTxt = (TextView) view.findViewById(R.id.yuefen_txt);    			
    			TextView feiyongTxt = (TextView) view.findViewById(R.id.feiyong_txt);
    			
    		}
    	}));
    	
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int pos,
                    long arg3) {  
            	
            }
        });
    }
	public void onClick(View v) {
		if(v == leftBtn){
			
		}else if(v == rightBtn){
			
		}
	}

}
