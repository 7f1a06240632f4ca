/*
 * Shows a sectioned city list with an A–Z sidebar and a search box, and returns the tapped city to
 * the caller. onCreate builds the city list from cities through CityAdapter, then the sidebar,
 * whose taps scroll the list to the matching header row. The search button filters cities either
 * by pinyin initials, worked out per character by firstLetter and letterForBytes from GBK codes,
 * or by substring, and swaps in a new adapter holding just the matches. cityAdapter is shared
 * state: the sidebar and the search both use whichever adapter is current.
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

public class DaoDaCity extends InitHeaderActivity  implements View.OnClickListener {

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
     * Sidebar entries cover the whole alphabet even where cities has no header for a letter, so
     * tapping such a letter ends in the not-found toast.
     */
    private String[] zimuLetters = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    private int selectedIndex = 0;
    /**
     * Scratch state for the sidebar click: found is set on a header match and cleared again after
     * scrolling, so each tap starts from false.
     */
    private boolean found = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls made in the init methods.
        setContentView(R.layout.city_check_go);
        initHeader("选择城市");
        rightButton.setVisibility(View.GONE);
        // initCityList sets cityAdapter and cityList, which the sidebar's click handler reads.
        initCityList();
        initZimuList();
    }
    

	private void initZimuList() {
		zimuList = (ListView) findViewById(R.id.zimu_list);
		for(int i = 0; i<zimuLetters.length; i++) {
			zimuItems.add(zimuLetters[i]);
		}
		// CommonAdapter gets the letter list and a binder that writes each letter into the
		// zimu_item text view of its row.
		zimuList.setAdapter(new CommonAdapter(DaoDaCity.this, zimuItems, R.layout.layout_zimu_item, new CommonAdapter.ItemBinder() {
			@Override
			public void bind(View view, List<Object> list, int position) {
				((TextView)view.findViewById(R.id.zimu_item)).setText(list.get(position).toString());
			}
		}));
		zimuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped letter is compared with the current adapter's items, and only a
				// one-letter header can equal it. Example: tapping "C" finds the "C" header at
				// position 5 of the full list and scrolls there. After a search that found
				// matches, the adapter holds only cities, so every tap shows the toast.
				String selected = zimuItems.get(position).toString();
				for(int i = 0; i<cityAdapter.getCount(); i++) {
					if(cityAdapter.getItem(i).equals(selected)) {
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
					Toast.makeText(DaoDaCity.this, selected+"开头的城市名不存在", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

    private void initCityList() {
    	station = getIntent().getStringExtra("station");
    	// keyword decides in the city click handler whether a tap sends a result back.
    	keyword = getIntent().getStringExtra("keyword");
        inflater = LayoutInflater.from(this);
        // The first adapter shows every entry of cities, headers included; searches replace it
        // later.
        cityAdapter = new CityAdapter(cities);
        searchEdit = (EditText)findViewById(R.id.address_write);
       
        cityList = (ListView) findViewById(R.id.city_list);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
		    	// Only city rows reach here, since CityAdapter disables header rows; word_txt is
		    	// the label of the cityname_item layout.
		    	TextView cityname = (TextView) view.findViewById(R.id.word_txt);
		    	searchEdit.setText(cityname.getText().toString());
		   	 	// This needs the "keyword" extra. "go" returns the city with result code 2, "to"
		   	 	// with 3 (extra "result"), and closes; any other value just fills the search box.
		   	 	if(keyword.equals("to") || keyword.equals("go")){
		   	 		Intent intent = new Intent(DaoDaCity.this,TicketQueryFragment.class);
					intent.putExtra("result", cityname.getText().toString());
					setResult(keyword.equals("go") ? 2 : 3, intent);
					DaoDaCity.this.finish();
		   	 	}
			}
		});
        searchButton = (ImageView) findViewById(R.id.address_check_img);
        searchButton.setOnClickListener(this);
    }
    
    @Override
	public void onClick(View v) {
		// Each search scans the full cities array, not the list on screen, so a second search is
		// not narrowed by the first.
		List<String> temp = new ArrayList<String>();
		if(v==searchButton){
		// Empty text, or text equal to this literal, shows the toast instead of searching and
		// leaves the list as it is.
		if(!searchEdit.getText().toString().equals("中文")&&!searchEdit.getText().toString().equals("")){
			
			// Up to five ASCII letters are accepted and compared, ignoring case, with the start
			// of the pinyin initials of each city name.
			if(searchEdit.getText().toString().matches("[a-zA-Z]{1,5}")){
				String charactors = searchEdit.getText().toString();
				for(int i = 0;i<cities.length;i++){
					// Header entries start with an ASCII letter and are skipped, so pinyin matches
					// never include headers.
					char first =   cities[i].charAt(0);
					if(String.valueOf(first).matches("[a-zA-Z]{1,5}"))
						continue;
						
					 // initials gets one letter per character. Example: a two-character name whose
					 // characters start with c and z gives "cz", so input "c", "C" or "cz" matches
					 // it but "z" does not.
					 String initials = "";
					 for(int k = 0; k<cities[i].length(); k++){
						 initials += firstLetter(cities[i].charAt(k));
					 }
					 if(initials.startsWith(charactors.toLowerCase())){
						 temp.add(cities[i]);
					 }
				}
				// With no match the old adapter stays, so the screen keeps its previous list.
				if(temp.size()>0){
					String[] matchcities = new String[temp.size()];
					for(int j = 0;j<temp.size();j++){
						matchcities[j]=temp.get(j);
					}
					// The new adapter replaces the shared cityAdapter, which the sidebar handler
					// reads from then on.
					cityAdapter = new CityAdapter(matchcities);
			        cityList.setAdapter(cityAdapter);
				}
			}else{
				System.out.println("-------------------------------");
				// Any other text, such as Chinese characters, matches entries that contain it as a
				// substring.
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
			Toast.makeText(DaoDaCity.this, "搜索条件不能为空...", Toast.LENGTH_SHORT).show();
		}
		}
	}
    
    // single letters are section headers, the rest are city names
    String[] cities = {"A", "\u5b89\u5e86", "B", "\u868c\u57e0", "\u6ce2\u9633", "C", "\u5e38\u5dde", "\u5e38\u719f",
            "\u82cd\u5357", "\u6148\u6eaa", "\u957f\u5174", "\u5ddd\u6c99", "D", "\u90fd\u660c", "\u5fb7\u6e05", "F",
            "\u5bcc\u9633", "\u5949\u8d24", "G", "\u56fa\u59cb", "\u5e7f\u5fb7", "H", "\u676d\u5dde", "\u6d77\u5b81",
            "\u6e56\u5dde", "\u5408\u80a5", "\u6d77\u76d0", "\u9ec4\u5c71", "\u9ec4\u6865", "J", "\u5609\u5584",
            "\u91d1\u534e", "\u5609\u5174", "\u6912\u6c5f", "\u6d4e\u5357", "\u59dc\u5830", "\u91d1\u4e61",
            "\u7ee9\u6eaa", "\u5373\u58a8", "\u6398\u6c5f", "K", "\u6606\u5c71", "L", "\u4e34\u6d77", "\u4e34\u6c82",
            "\u4e34\u5b89", "\u8def\u6865", "\u67f3\u5e02", "\u4e34\u5e73", "\u4e34\u6d66", "\u516d\u5b89",
            "\u6ea7\u9633", "\u4e3d\u6c34", "N", "\u5b81\u6ce2", "\u5357\u4eac", "\u5357\u901a", "\u5b81\u6d77",
            "\u5357\u6d54", "P", "\u5e73\u6e56", "Q", "\u8862\u5dde", "\u9752\u5c9b", "\u5343\u5c9b\u6e56",
            "\u6865\u5934", "R", "\u745e\u5b89", "S", "\u4e0a\u6d77", "\u82cf\u5dde", "\u6c88\u5bb6\u95e8",
            "\u677e\u6c5f", "\u77f3\u72ee", "\u4e0a\u865e", "\u4e09\u95e8", "\u6df1\u5733", "\u5d4a\u5dde",
            "\u6c55\u5934", "\u6c34\u5934", "\u5546\u57ce", "\u6c99\u6eaa", "T", "\u6850\u4e61", "\u5929\u53f0",
            "\u6850\u5e90", "\u94dc\u9675", "\u592a\u4ed3", "\u5c6f\u6eaa", "\u5929\u95e8", "\u592a\u6e56",
            "\u5858\u6816", "W", "\u6e29\u5dde", "\u6e29\u5cad", "\u6b66\u6c49", "\u65e0\u9521", "\u5a7a\u6e90",
            "\u5434\u6c5f", "X", "\u8427\u5c71", "\u65b0\u660c", "\u4ed9\u5c45", "\u4fe1\u9633", "\u65b0\u5b89\u6c5f",
            "\u590f\u95e8", "\u5b5d\u611f", "\u6b59\u53bf", "\u5b5d\u4e30", "\u65b0\u767b", "\u65b0\u751f",
            "\u65b0\u5e02", "Y", "\u4e49\u4e4c", "\u626c\u5dde", "\u7389\u73af", "\u4f59\u59da", "\u7389\u5c71", "Z",
            "\u8bf8\u66a8", "\u5f20\u5bb6\u6e2f", "\u5fe0\u53bf"};
    
    // GBK code ranges at which each pinyin initial in letters starts
    static final int boundaries[] = {1601, 1637, 1833, 2078,
        2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858,
        4027, 4086, 4390, 4558, 4684, 4925, 5249, 5600};
    static final char letters[] = {'a', 'b', 'c',
	    'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
	    's', 't', 'w', 'x', 'y', 'z'};
    
    /**
     * Backs the city list with a string array in which one-character entries are section headers
     * and longer ones are cities.
     */
    private class CityAdapter extends BaseAdapter {
    	
    	private String[] names = new String[0];
    	
    	public CityAdapter(String[] cityNames) {
			names = cityNames;
		}
    	
		@Override
		public int getItemViewType(int position) {
			String string = names[position];
			// Type 0 is a header, type 1 a city; with getViewTypeCount returning 2, the ListView
			// passes getView only recycled rows of the same type.
			return string.length() == 1 ? 0 : 1;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Header rows are disabled, so they can't be clicked and the city click handler never
			// receives them.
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
	        // A new row inflates the layout for its type and keeps its label in a ViewHolder tag;
	        // a recycled row reuses that tag, which works because recycled rows keep their type.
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
			// GBK encodes an ASCII character as one byte and a Chinese character as two.
			bytes = String.valueOf(Name).getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		// A first byte from 1 to 127 means ASCII; anything else goes to letterForBytes.
		if(bytes[0] < 128 && bytes[0] > 0)
			return null;
		else
			return letterForBytes(bytes);
	}
	
	/**
	 * Maps a two-byte GBK code to a pinyin initial by turning it into a row-and-column index and
	 * finding which boundaries range holds it.
	 */
	static char letterForBytes(byte[] GBKBytes) {
		for (int i = 0; i < GBKBytes.length; i++)
		    GBKBytes[i] -= (byte) 0xa0;
		// Example: bytes 0xB0 0xA1 become 16 and 1, so index is 16 * 100 + 1 = 1601.
		int index = GBKBytes[0] * 100 + GBKBytes[1];
		
		// Range i runs from boundaries[i] up to boundaries[i+1] and maps to letters[i]; 1601 lies
		// in [1601, 1637) and gives 'a'. An index below 1601 or at 5600 and above returns '-'.
		for (int i = 0; i < 23; i++) {
	    	if (index >= boundaries[i] && index < boundaries[i + 1])
				return letters[i];
		}
		return '-';
	}
}
