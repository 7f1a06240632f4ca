/*
 * Grid menu of account queries, each of which sends a short fixed SMS text and then records an
 * order for that query type. setupAdapter fills the grid from two parallel label arrays and maps a
 * tapped position to one query method. Each query method calls sendQuerySms with its own message
 * and a type number from 9 to 15. When the send succeeds, onSmsSent picks the matching
 * EasyChargeSender call and a message dialog is shown; when it fails, a toast is shown.
 */
package com.mivotro.shaoxing.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.easyprepaid.EasyChargeSender;
import com.mivotro.shaoxing.ui.easyprepaid.EasyPrepaidApp;
import com.mivotro.shaoxing.ui.easyprepaid.ProgressHelper;
import com.mivotro.shaoxing.weiget.GridMenu;

public class PrepaidQueryMenu extends GridMenu {

	/**
	 * leftLabels and rightLabels are parallel nine-entry arrays indexed by grid position; getCount
	 * uses leftLabels.length, so both arrays must keep the same length. The last two cells are
	 * blank.
	 */
	String leftLabels[] = { "话费余额", "上网流量", "短信条数", "近期", "积分", "月账单", "免费资源", "", "" };
	String rightLabels[] = { "查询", "查询", "查询", "充值记录", "查询", "查询", "使用量查询", "", "" };
	
	public PrepaidQueryMenu(Context context) {
		super(context);
		title = "业务查询";
	}
	
	@Override
	protected void setupAdapter() {
		adapter = new GridAdapter() {
			@Override
			public Object getItem( int position ) {
				return leftLabels[ position ];
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public int getCount() {
				return leftLabels.length;
			}
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// On first inflation the holder caches both TextViews in the view's tag; a reused
				// convertView gets them back from that tag instead of searching again.
				QueryItemHolder holder;
				if ( convertView == null ) {
					LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
					convertView = inflater.inflate( R.layout.menu_grid_item_2, null );
					holder = new QueryItemHolder();
					holder.leftText = (TextView) convertView.findViewById( R.id.item_text1 );
					holder.rightText = (TextView) convertView.findViewById( R.id.item_text2 );
					convertView.setTag( holder );
				} else {
					holder = (QueryItemHolder) convertView.getTag();
				}
				holder.leftText.setText( leftLabels[ position ] );
				holder.rightText.setText( rightLabels[ position ] );
				return convertView;
			}
		};
		itemClickListener = new GridMenu.OnGridItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The menu is hidden before any query runs; positions 7 and 8, the blank cells,
				// match no case and only hide it.
				hide();
				switch( position ) {
				case 0:
					queryBalance( context );
					break;
				case 1:
					queryTraffic( context );
					break;
				case 2:
					queryShortMessageCount( context );
					break;
				case 3:
					queryRecent( context );
					break;
				case 4:
					queryPoints( context );
					break;
				case 5:
					queryMonthBill( context );
					break;
				case 6:
					queryFreeResources( context );
					break;
				}
			}
		};
	}
	
	class QueryItemHolder {
		TextView leftText;
		TextView rightText;
	}
	
	public void queryBalance( Context context ) {
		// Only the balance query resets EasyPrepaidApp.initialized before sending.
		EasyPrepaidApp.initialized = false;
		sendQuerySms( "11", 9 );
	}
	
	public void queryTraffic( Context context ) {
		sendQuerySms( "1581", 10 );
	}
	
	public void queryShortMessageCount( Context context ) {
		sendQuerySms( "1531", 11 );
	}
	
	public void queryRecent( Context context ) {
		sendQuerySms( "14", 12 );
	}
	
	public void queryPoints( Context context ) {
		sendQuerySms( "13", 13 );
	}
	
	public void queryMonthBill( Context context ) {
		sendQuerySms( "18", 14 );
	}
	
	public void queryFreeResources( Context context ) {
		sendQuerySms( "1581", 15 );
	}
	
	/**
	 * Example: queryMonthBill sends "18" with type 14; if sendTextMessage returns without
	 * throwing, onSmsSent(14) calls submitOrder14 and dialog 8 is shown.
	 */
	private void sendQuerySms( String message, int type ) {
		boolean result = false;
		try {
			// The sent-status intent is a broadcast of an empty Intent and no delivery intent is
			// given, so result shows only that SmsManager accepted the message without throwing,
			// not that it was delivered.
			PendingIntent intent  = PendingIntent.getBroadcast( context, 0, new Intent(), 0 );
			SmsManager.getDefault().sendTextMessage( "10086", null, message, intent, null );
			result = true;
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		if ( result ) {
			onSmsSent( type );
			ProgressHelper.showMessageDialog( context, 8, null );
		} else {
			Toast.makeText( context, "短信发送失败!", Toast.LENGTH_SHORT ).show();
		}
	}
	
	/**
	 * Type numbers outside 9 to 15 match no case and submit nothing.
	 */
	private void onSmsSent( int id ) {
		switch ( id ) {
		case 9:
			EasyChargeSender.submitOrder9( context );
			break;
		case 10:
			EasyChargeSender.submitOrder10( context );
			break;
		case 11:
			EasyChargeSender.submitOrder11( context );
			break;
		case 12:
			EasyChargeSender.submitOrder12( context );
			break;
		case 13:
			EasyChargeSender.submitOrder13( context );
			break;
		case 14:
			EasyChargeSender.submitOrder14( context );
			break;
		case 15:
			EasyChargeSender.submitOrder15( context );
			break;
		}
	}
}
