/*
 * Shows a sectioned city list with an A–Z sidebar and a search box, and can return the tapped city
 * to the caller. onCreate builds the city list from cities through CityAdapter, then the sidebar,
 * whose taps scroll the list to the matching header row. The search button filters cities by
 * pinyin initials, computed per character by firstLetter and letterForBytes from GBK codes, or by
 * substring, and swaps in a new adapter with the matches. The sidebar and the search share
 * cityAdapter and use whichever adapter is current.
 */
package com.mivotro.shaoxing.ui.traffic.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.fragment.traffic.passenger.TicketQueryFragment;
import com.mivotro.shaoxing.ui.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class DaoDaCitytwo extends InitHeaderActivity implements View.OnClickListener{

    private LayoutInflater inflater;
    
    private CityAdapter cityAdapter;

    private EditText searchEdit;
    private ListView cityList;
    private ImageView searchButton;
    private String station;
    private String keyword;
    private ListView zimuList;
    private List<String> cityNames = new ArrayList<String>();
    private List<Object> zimuItems = new ArrayList<Object>();
    /**
     * Letters with no header in cities end in the not-found toast when tapped.
     */
    private String[] zimuLetters = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    private int selectedIndex = 0;
    private boolean found = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls in the init methods.
        setContentView(R.layout.city_check_go);
        initHeader("选择城市");
        rightButton.setVisibility(View.GONE);
        // initCityList sets cityAdapter and cityList, which the sidebar handler reads.
        initCityList();
        initZimuList();
    }
    

	private void initZimuList() {
		zimuList = (ListView) findViewById(R.id.zimu_list);
		for(int i = 0; i<zimuLetters.length; i++) {
			zimuItems.add(zimuLetters[i]);
		}
		zimuList.setAdapter(new CommonAdapter(DaoDaCitytwo.this, zimuItems, R.layout.layout_zimu_item, new CommonAdapter.ItemBinder() {
			@Override
			public void bind(View view, List<Object> list, int position) {
				((TextView)view.findViewById(R.id.zimu_item)).setText(list.get(position).toString());
			}
		}));
		zimuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String selected = zimuItems.get(position).toString();
				// The outer class can read the adapter's private names array directly. Example:
				// "J" is found at position 8 of the full list; after a search that found matches,
				// no header is left, so the toast shows.
				for(int i = 0; i<cityAdapter.names.length; i++) {
					if(cityAdapter.names[i].equals(selected)) {
						selectedIndex = i;
						found = true;
						break;
					}
				}
				if(found) {
					cityList.setSelection(selectedIndex);
					found = false;
				}
				else {
					Toast.makeText(DaoDaCitytwo.this, selected+"开头的城市名不存在", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

    private void initCityList() {
    	station = getIntent().getStringExtra("station");
    	// keyword decides in the city click handler whether a tap sends a result back.
    	keyword = getIntent().getStringExtra("keyword");
        inflater = LayoutInflater.from(this);
        cityAdapter = new CityAdapter(cities);
        searchEdit = (EditText)findViewById(R.id.address_write);
       
        cityList = (ListView) findViewById(R.id.city_list);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
		    	// Header rows are disabled, so only city rows reach here.
		    	TextView cityname = (TextView) view.findViewById(R.id.word_txt);
		    	searchEdit.setText(cityname.getText().toString());
		   	 	// Only keyword "to" returns the city, with result code 3 in extra "result", and
		   	 	// closes the screen; any other value just fills the search box.
		   	 	if(keyword.equals("to")){
		   	 		Intent intent = new Intent(DaoDaCitytwo.this,TicketQueryFragment.class);
					intent.putExtra("result", cityname.getText().toString());
					setResult(3, intent);
					DaoDaCitytwo.this.finish();
		   	 	}
			}
		});
        searchButton = (ImageView) findViewById(R.id.address_check_img);
        searchButton.setOnClickListener(this);   		
    }
    
    @Override
	public void onClick(View v) {
		// Each search scans the full cities array, not the list on screen.
		List<String> temp = new ArrayList<String>();
		if(v==searchButton){
		// Empty text, or text equal to this literal, shows a toast and leaves the list unchanged.
		if(!searchEdit.getText().toString().equals("中文")&&!searchEdit.getText().toString().equals("")){
			
			// Up to five ASCII letters are accepted and compared, ignoring case, with the start
			// of the pinyin initials of each city name.
			if(searchEdit.getText().toString().matches("[a-zA-Z]{1,5}")){
				String charactors = searchEdit.getText().toString();
				for(int i = 0;i<cities.length;i++){
					// Header entries start with a letter and are skipped, so pinyin matches never
					// include headers.
					char first =   cities[i].charAt(0);
					if(String.valueOf(first).matches("[a-zA-Z]{1,5}"))
						continue;
						
					 // One initial per character; a name whose characters start with y and w gives
					 // "yw", so input "Y" or "yw" matches it.
					 String initials = "";
					 for(int k = 0; k<cities[i].length(); k++){
						 initials += firstLetter(cities[i].charAt(k));
					 }
					 if(initials.startsWith(charactors.toLowerCase())){
						 temp.add(cities[i]);
					 }
				}
				// With no match the old adapter and list stay.
				if(temp.size()>0){
					String[] matchcities = new String[temp.size()];
					for(int j = 0;j<temp.size();j++){
						matchcities[j]=temp.get(j);
					}
					cityAdapter = new CityAdapter(matchcities);
			        cityList.setAdapter(cityAdapter);
				}
			}else{
				System.out.println("-------------------------------");
				// Non-letter text, such as Chinese characters, matches names that contain it.
				for(int i = 0;i<cities.length;i++){
					if(cities[i].contains(searchEdit.getText().toString())){
						temp.add(cities[i]);
					}
				}
				if(temp.size()>0){
					String[] matchcities = new String[temp.size()];
					for(int j = 0;j<temp.size();j++){
						matchcities[j]=temp.get(j);
					}
					cityAdapter = new CityAdapter(matchcities);
			        cityList.setAdapter(cityAdapter);
			        
				}
			}
		}else{
			Toast.makeText(DaoDaCitytwo.this, "搜索条件不能为空...", Toast.LENGTH_SHORT).show();
		}
		}
	}
    
    // single letters are section headers, the rest are city names
    String[] cities = {"C","常山","D","东阳","大唐","H","杭州","璜山",
    		"J","金华","椒江","L","龙泉","龙游","兰溪","临海","丽水","M","湄池","N","宁波",
    		"P","牌头","S","山下湖","苏州","沈家门","上虞","嵊州","T","天台","W","武义","五泄","温州","婺源",
       		"X","新昌","厦门","Y","义乌","永康","余姚","Z","竹溪","诸暨","赵家"};
    
    // GBK code ranges at which each pinyin initial in letters starts
    static final int boundaries[] = {1601, 1637, 1833, 2078,
        2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858,
        4027, 4086, 4390, 4558, 4684, 4925, 5249, 5600};
    static final char letters[] = {'a', 'b', 'c',
	    'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
	    's', 't', 'w', 'x', 'y', 'z'};
    
    /**
     * One-character entries are section headers; longer ones are cities.
     */
    private class CityAdapter extends BaseAdapter {
    	
    	private String[] names = new String[0];
    	
    	public CityAdapter(String[] cityNames) {
			names = cityNames;
		}
    	
		@Override
		public int getItemViewType(int position) {
			String string = names[position];
			// Two view types, so the ListView recycles header and city rows separately.
			return string.length() == 1 ? 0 : 1;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Disabled header rows can't be clicked.
			return names[position].length() != 1;
		}
		
		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			return names[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
	        // New rows inflate the layout for their type and store the label in a ViewHolder tag;
	        // recycled rows reuse it.
	        if ( null == convertView ) {
	        	holder = new ViewHolder();
	        	int itemViewType = getItemViewType(position);
	        	if(itemViewType == 0) {
	        		convertView = getLayoutInflater().inflate(R.layout.first_letter_item, parent, false);
	                holder.label = (TextView) convertView.findViewById(R.id.firstletter);
	        	}
	        	else {
	        		convertView = getLayoutInflater().inflate(R.layout.cityname_item, parent, false);
	                holder.label = (TextView) convertView.findViewById(R.id.word_txt);
	        	}
	        	convertView.setTag(holder);
	        }else{
	        	holder = (ViewHolder) convertView.getTag();
	        }
	        holder.label.setText(names[position]);
			return convertView;
		}
		
		class ViewHolder {
	        TextView label;
	    }
	}
    
	// lowercase pinyin initial of a Chinese character, or null for ASCII
	private Character firstLetter(char Name) {
		byte[] bytes = null; 
		try {
			bytes = String.valueOf(Name).getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		// A first byte from 1 to 127 means ASCII; anything else is looked up as a two-byte code.
		if(bytes[0] < 128 && bytes[0] > 0)
			return null;
		else
			return letterForBytes(bytes);
	}
	
	static char letterForBytes(byte[] GBKBytes) {
		for (int i = 0; i < GBKBytes.length; i++)
		    GBKBytes[i] -= (byte) 0xa0;
		// Example: bytes 0xB0 0xA1 give 16 * 100 + 1 = 1601.
		int index = GBKBytes[0] * 100 + GBKBytes[1];
		
		// Range i runs from boundaries[i] up to boundaries[i+1] and gives letters[i], so 1601
		// gives 'a'; an index outside 1601 to 5599 gives '-'.
		for (int i = 0; i < 23; i++) {
	    	if (index >= boundaries[i] && index < boundaries[i + 1])
				return letters[i];
		}
		return '-';
	}
}
