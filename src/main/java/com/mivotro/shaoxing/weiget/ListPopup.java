/*
 * Drop-down list shown below an anchor view that reports the tapped position to a listener. The
 * constructor inflates the layout and binds the items through a CommonAdapter. show creates the
 * PopupWindow on its first call and reuses it afterwards, refreshing the adapter each time.
 * Tapping an item dismisses the popup before the listener is called.
 */
package com.mivotro.shaoxing.weiget;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.shaoxing.ui.R;

import java.util.List;

/**
 * 下拉框
 *
 */
public class ListPopup {
	private View contentView;
	public PopupWindow popupWindow=null;
	private CommonAdapter adapter;
	private List<Object> items;
	private int selectedPosition=0;
	private OnItemSelectedListener listener;
	
	public ListPopup(Activity activity,List<Object> items,OnItemSelectedListener listener){

		// 初始化下拉框的布局
		contentView = activity.getLayoutInflater().inflate(R.layout.layout_train_pop, null);
		this.items=items;
		// initList runs before listener is assigned; this is fine because the click handler reads
		// the field only when a click happens.
		initList(activity);
		this.listener=listener;
	}
	
	
	private void initList(final Activity activity) {
		ListView listView = (ListView) contentView.findViewById(R.id.popup_listview);
		System.out.println(listView);
		if (adapter==null) {
			adapter = new CommonAdapter(activity, items, R.layout.layout_train_pop_item, new CommonAdapter.ItemBinder() {
				public void bind(View view, List<Object> data, int position) {
					TextView text = (TextView) view.findViewById(R.id.pup_item_txt);
					// Each item is cast to String, so the list must hold only strings.
					text.setText((String) data.get(position));
				}
			});
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// popupWindow is null until show has run, hence the null check.
				if(popupWindow!=null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				
				// The listener is optional; with none set, a tap only closes the popup.
				if(listener!=null)
					listener.onItemSelected(position);
			}
		});
		
		listView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});
	}
	
	
	//显示PopupWindow
	public void show(View parent, int selectedPosition,int width ,int height) {
		
		this.selectedPosition=selectedPosition;
		if(contentView==null)
			return;
		if (popupWindow == null) {
			// width and height take effect only on the first call; later calls reuse the popup at
			// its first size.
			popupWindow = new PopupWindow(contentView, width, height);
			popupWindow.setOutsideTouchable(true);
			// A touch that reaches the content view drops focus, closes the popup and is consumed.
			popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
					return true;
				}
			});
		}
		// Focus is turned back on for each show because the touch handler turns it off before
		// dismissing.
		popupWindow.setFocusable(true);
		popupWindow.update();
		adapter.notifyDataSetChanged();
		
		// If the popup is already open it is not shown again, so a repeated call only refreshes
		// the list.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(parent); //设置显示的位置
		}
		
	}
	
	/**
	 * 菜单点击事件接口
	 */
	public interface OnItemSelectedListener {
		
		void onItemSelected(int position);
		
	}

}
