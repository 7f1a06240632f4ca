/*
 * Shows a list of strings in a PopupWindow dropped below an anchor view, highlights the row at
 * selectedIndex and passes the tapped position to PopupItemListener. The constructor inflates the
 * popup layout and wires the ListView and its adapter. Each show() overload stores the selection,
 * creates the PopupWindow on first use, rebinds the rows and shows the window if it is hidden. The
 * two overloads differ only in the height given when the window is first created.
 */
package com.mivotro.shaoxing.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.CommonAdapter.ItemBinder;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.List;

public class SimplePopupMenu {

	private List<Object> items;
	private View popupView;
	public PopupWindow popupWindow = null;
	private CommonAdapter adapter;
	/**
	 * Row index drawn with the highlight; show() writes it and the binder reads it on each rebind
	 * after notifyDataSetChanged.
	 */
	private int selectedIndex = 0;
	
	private PopupItemListener listener;
	
	private boolean checkable;
	
	private String placeholder = "";
	
	public interface PopupItemListener{
		void onSelected(int which);
	}
	
	public SimplePopupMenu( Activity activity, Boolean checkable,List<Object> list, PopupItemListener listener) {
		LayoutInflater inflater = activity.getLayoutInflater();
		this.popupView = inflater.inflate(R.layout.layout_popup, null);
		items = list;
		this.checkable = checkable;
		// setupList runs before listener is assigned; this works because the click handler reads
		// the field only when a row is tapped.
		setupList( activity );
		this.listener = listener;
	}
	
	private void setupList( final Activity activity ) {
		ListView listView = (ListView) popupView.findViewById( R.id.popup_listview );
		adapter = new CommonAdapter( activity, items, R.layout.layout_train_pop_item,
				new ItemBinder() {
					@Override
					public void bindView(View view, List<Object> items, int index) {
						TextView txt = (TextView) view.findViewById( R.id.pup_item_txt );		
						// Row height and text size are scaled by DimenUtil from base values of 100
						// and 50; the height goes through the layout params rather than setHeight.
						txt.getLayoutParams().height = DimenUtil.scaleHeight( 100 );
						txt.setTextSize( DimenUtil.scaleDensity(50f) );
						RelativeLayout rLayout = (RelativeLayout) view.findViewById( R.id.item_bg );
						txt.setText( (String) items.get(index));
						// Every selected row uses the same dianji_xuanzhong2 highlight, whatever
						// its position in the list.
						if ( index == selectedIndex ) {
							rLayout.setBackgroundResource( R.drawable.dianji_xuanzhong2 );
						} else {
							rLayout.setBackgroundColor( view.getResources().getColor( R.color.touming ));
						}
					}			
				} ) ;
		listView.setAdapter( adapter );
		listView.setOnItemClickListener( new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener is told only after the popup has closed, and it is called even if
				// the popup was already hidden.
				if ( popupWindow != null && popupWindow.isShowing() ) {
					popupWindow.dismiss();
				}
				if ( listener != null ) {
					listener.onSelected( position );
				}
			}
		});
		listView.setOnKeyListener(new View.OnKeyListener() {		
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Runs on every key event on the list, both down and up; returning false leaves
				// the event unconsumed.
				popupWindow.dismiss();
				return false;
			}
		});
	}
	
	/**
	 * width takes effect only when the window is first created; later calls reuse that window and
	 * its size.
	 */
	public void show( View anchor, int selected, int width ) {
		this.selectedIndex = selected;
		if ( popupView != null ) {
			if ( popupWindow == null ) {
				popupWindow = new PopupWindow( popupView, width, LayoutParams.WRAP_CONTENT );
				popupWindow.setOutsideTouchable( true );
				// A touch that reaches the content view clears focus and dismisses the popup;
				// returning true consumes the touch.
				popupWindow.getContentView().setOnTouchListener(new android.view.View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						popupWindow.setFocusable(false);
						popupWindow.dismiss();
						return true;
					}
				});
			}
			popupWindow.setFocusable(true);
			popupWindow.update();
			// Rebinds every row so the new selectedIndex gets the highlight.
			adapter.notifyDataSetChanged();
			if ( !popupWindow.isShowing() ) {
				popupWindow.showAsDropDown( anchor );
			}
		}
		
	}
	
	/**
	 * If either overload has already created the window, this call's width and height are not
	 * applied.
	 */
	public void show( View anchor, int selected, int width,int measureWidth ) {
		this.selectedIndex = selected;
		if ( popupView != null ) {
			if ( popupWindow == null ) {
				// measureWidth is passed through DimenUtil.scaleHeight and becomes a fixed window
				// height in place of WRAP_CONTENT.
				popupWindow = new PopupWindow( popupView, width, DimenUtil.scaleHeight(measureWidth) );
				popupWindow.setOutsideTouchable( true );
				popupWindow.getContentView().setOnTouchListener(new android.view.View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						popupWindow.setFocusable(false);
						popupWindow.dismiss();
						return true;
					}
				});
			}
			
			
			// Focus is turned back on for each show because the touch handler clears it before
			// dismissing.
			popupWindow.setFocusable(true);
			popupWindow.update();
			adapter.notifyDataSetChanged();
			if ( !popupWindow.isShowing() ) {
				popupWindow.showAsDropDown( anchor );
			}
		}
		
	}
}
