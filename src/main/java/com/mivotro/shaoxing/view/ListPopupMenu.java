/*
 * Shows a list of strings in a PopupWindow dropped below an anchor view, highlights the selected
 * row and reports taps through ItemSelectListener. The constructor inflates the popup layout and
 * wires the ListView once. show() then stores the selected index, builds the PopupWindow on first
 * use and rebinds the rows so the highlight follows selectedPosition. An ImageView arrow is set to
 * the up drawable when the menu opens and back to the down drawable on every way it closes: a row
 * tap, a key press, a touch on the content view, or the window's own dismiss listener.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.CommonAdapter.ItemBinder;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.List;

public class ListPopupMenu {

	/**
	 * Receives the tapped row's position, which is an index into the items list passed to the
	 * constructor.
	 */
	public interface ItemSelectListener{
		void onSelected( int position );
	}
	
	private List<Object> items;
	
	private Activity activity;
	
	private View popupView;
	
	/**
	 * Stays null until the first show() call, then is reused, so the width passed to later show()
	 * calls is ignored.
	 */
	public PopupWindow popupWindow = null;
	
	private CommonAdapter adapter;
	
	/**
	 * Row index drawn with the highlight background; show() writes it and the row binder reads it
	 * on every rebind.
	 */
	private int selectedPosition = 0;
	
	private ItemSelectListener listener;
	
	private ImageView arrowView;
	
	public ListPopupMenu( Activity activity, List<Object> items, ImageView arrowView, ItemSelectListener listener ) {
		LayoutInflater inflater = activity.getLayoutInflater();
		this.popupView = inflater.inflate( R.layout.layout_popup, null );
		this.items = items;
		this.activity = activity;
		this.arrowView = arrowView;
		// setupList runs before listener is assigned; this works because the click handler reads
		// the field only when a row is tapped.
		setupList();
		this.listener = listener;
	}
	
	private void setupList() {
		ListView listView = (ListView) popupView.findViewById( R.id.popup_listview );
		if ( adapter == null ) {
			adapter = new CommonAdapter( activity, items, R.layout.layout_newpopup_item, new ItemBinder() {
				@Override
				public void bindView(View view, List<Object> items, int index) {
					TextView txt = (TextView) view.findViewById( R.id.pup_item_txt );
					// Row height and text size are scaled by DimenUtil from base values of 100 and
					// 50.
					txt.setHeight( DimenUtil.scaleHeight( 100 ));
					txt.setTextSize( DimenUtil.scaleDensity(50f) );
					txt.setText( (String) items.get(index));
					RelativeLayout rLayout = (RelativeLayout) view.findViewById( R.id.newpopup_item_bg );
					// Example: with five items and selectedPosition 4, row 4 gets
					// dianji_xuanzhong1, the last-row shape; a one-item list takes the first-row
					// branch because the selected index is 0.
					if ( index == selectedPosition ) {
						// first, last and middle rows use differently shaped highlight backgrounds
						if(selectedPosition==0){
							rLayout.setBackgroundResource( R.drawable.dianji_xuanzhong );
						}else if(selectedPosition==ListPopupMenu.this.items.size()-1){
							rLayout.setBackgroundResource( R.drawable.dianji_xuanzhong1 );
						}else{
							rLayout.setBackgroundResource( R.drawable.dianji_xuanzhong2 );
						}
						
					} else {
						// Each row that is not selected is set to the touming colour explicitly,
						// so only the selected row shows a highlight after a rebind.
						rLayout.setBackgroundColor( activity.getResources().getColor( R.color.touming ) );
					}
				}
			} );
		}
		listView.setAdapter( adapter );
		listView.setOnItemClickListener( new OnItemClickListener() {
			public void onItemClick( AdapterView<?> parent, View view,
					int position, long id ) {
				// The listener is told only after the popup has closed; the arrow is reset here as
				// well as in the dismiss listener.
				if ( popupWindow != null && popupWindow.isShowing() ) {
					popupWindow.dismiss();
					arrowView.setBackgroundResource( R.drawable.shuidian_reg_down );
				}
				if ( listener != null ) {
					listener.onSelected( position );
				}
			}
		});
		listView.setOnKeyListener(new View.OnKeyListener() {		
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Runs on every key event on the list, both down and up, and closes the popup;
				// returning false leaves the event unconsumed, so other handlers still receive it.
				popupWindow.dismiss();
				arrowView.setBackgroundResource( R.drawable.shuidian_reg_down );
				return false;
			}
		});
	}
	
	public void show( View parent, int selectedIndex, int width ) {
		arrowView.setBackgroundResource( R.drawable.shuidian_reg_up );		
		this.selectedPosition = selectedIndex;
		if ( popupView != null ) {
			if ( popupWindow == null ) {
				// Uses the caller's width and a height that wraps the content; outside touches may
				// close it.
				popupWindow = new PopupWindow( popupView, width, LayoutParams.WRAP_CONTENT );
				popupWindow.setOutsideTouchable( true );
				popupWindow.setOnDismissListener( new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						arrowView.setBackgroundResource( R.drawable.shuidian_reg_down );
					}
				});
				// A touch that reaches the content view clears focus, resets the arrow and
				// dismisses the popup; returning true consumes the touch.
				popupWindow.getContentView().setOnTouchListener(new android.view.View.OnTouchListener() {		
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						popupWindow.setFocusable(false);
						arrowView.setBackgroundResource( R.drawable.shuidian_reg_down );
						popupWindow.dismiss();
						return true;
					}
				});
			} 
			// Focus is turned back on for each show because the touch handler turns it off before
			// dismissing.
			popupWindow.setFocusable(true);
			popupWindow.update();
			// Rebinds every row so the new selectedPosition gets the highlight.
			adapter.notifyDataSetChanged();
			// If the popup is already showing, the call only refreshes focus and rows; it is not
			// moved to the new anchor.
			if ( !popupWindow.isShowing() ) {
				popupWindow.showAsDropDown( parent );
			}
		}
	}
}
