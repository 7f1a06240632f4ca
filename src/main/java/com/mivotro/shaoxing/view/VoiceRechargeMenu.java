/*
 * Grid menu with three cells: a help cell, a hotline cell and a blank cell. setupAdapter builds
 * each cell by its position rather than from a data array. The click listener hides the menu and
 * then either opens help text or dials the hotline. openHelp reads a bundled asset into a string
 * and passes it to SmsReplyActivity1 in intent extras.
 */
package com.mivotro.shaoxing.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.common.net.IntentUtil;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.easyprepaid.SmsReplyActivity1;
import com.mivotro.shaoxing.weiget.GridMenu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class VoiceRechargeMenu extends GridMenu {

	public VoiceRechargeMenu( Context context ) {
		super( context );
		title = "语音充值";
	}
	
	@Override
	protected void setupAdapter() {
		adapter = new GridAdapter() {
			@Override
			public Object getItem( int position ) {
				// Returns null for every position; the cell content exists only in getView.
				return null;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public int getCount() {
				// Fixed at three cells, matching the three position branches in getView.
				return 3;
			}
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// Each call inflates a fresh view and discards convertView, so a recycled view of
				// the other layout is never bound to the wrong position.
				if ( position == 0 ) {
					LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
					convertView = inflater.inflate( R.layout.menu_grid_item_1, null );	
					ImageView icon = (ImageView) convertView.findViewById( R.id.item_image );
					TextView text = (TextView) convertView.findViewById( R.id.item_text );
					icon.setImageResource( R.drawable.popup_speech_1 );
					text.setText( "使用帮助" );
				} else if ( position == 1 ) {
					LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
					convertView = inflater.inflate( R.layout.menu_grid_item_2, null );
					TextView leftText = (TextView) convertView.findViewById( R.id.item_text1 );
					TextView rightText = (TextView) convertView.findViewById( R.id.item_text2 );
					leftText.setText( "充值热线" );
					rightText.setText( "12590139" );
				} else if ( position == 2 ) {
					LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
					convertView = inflater.inflate( R.layout.menu_grid_item_2, null );
					TextView leftText = (TextView) convertView.findViewById( R.id.item_text1 );
					TextView rightText = (TextView) convertView.findViewById( R.id.item_text2 );
					// The third cell uses the two-text layout with empty strings as a blank
					// filler; tapping it matches no case and only hides the menu.
					leftText.setText( "" );
					rightText.setText( "" );
				}
				return convertView;
			}
		};
		
		itemClickListener = new GridMenu.OnGridItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The menu is hidden before the help screen opens or the number is dialled.
				hide();
				switch ( position ) {
				case 0:
					openHelp( context );
					break;
				case 1:
					callHotline( context );
					break;
				}
			}
		};
	}
	
	public void openHelp( Context context ) {
		Intent intent = new Intent( context, SmsReplyActivity1.class );
		InputStream input = null;
		try {
			// The asset is decoded as UTF-8 and read line by line.
			input = context.getResources().getAssets().open( "speech_help_txt" );
			BufferedReader reader = new BufferedReader( new InputStreamReader( input, "utf-8") );
			StringBuilder content = new StringBuilder();
			String line;
			while( (line=reader.readLine()) != null ) {
				// readLine strips line endings and nothing is added between lines, so a file with
				// lines "a" and "b" becomes "ab".
				content.append( line );
			}
			intent.putExtra("smsMessage", content.toString() );
			intent.putExtra("title_code", "speech_code");
			intent.putExtra("title_txt", "服务简介：" );
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally, so it is released both after a successful read and
			// after a failure.
			if ( input != null ) {
				try {
					input.close();
				} catch ( IOException e ) {
					e.printStackTrace();
				}
			}
		}
		context.startActivity( intent );
	}
	
	public void callHotline( Context context ) {
		// Passes the same hotline number that the second cell displays to IntentUtil.dial.
		IntentUtil.dial( context, "12590139" );
	}
}
