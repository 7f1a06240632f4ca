/*
 * Grid menu for recharge account management: three cells open settings screens, and two send a
 * cancellation SMS after a confirmation dialog. setupAdapter binds the titles, icons and enabled
 * flags by position, and the click listener hides the menu and dispatches on that same position.
 * Both cancellation paths use an AlertDialog whose positive button sends a fixed command to one
 * number. After the send, the path submits its own EasyChargeSender order and shows message dialog
 * 10. If the send throws, a failure toast is shown instead.
 */
package com.mivotro.shaoxing.view;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.easyprepaid.AutoRechargeActivity;
import com.mivotro.shaoxing.ui.easyprepaid.EasyChargeSender;
import com.mivotro.shaoxing.ui.easyprepaid.ProgressHelper;
import com.mivotro.shaoxing.ui.easyprepaid.UpdateBankActivity;
import com.mivotro.shaoxing.ui.easyprepaid.UpdatePwdActivity;
import com.mivotro.shaoxing.weiget.GridMenu;

public class RechargeMenu extends GridMenu {

	// the last cell is an empty filler whose icon is hidden
	boolean enabled[] = { true, true, true, true, true, false };
	/**
	 * titles, icons and enabled are parallel six-entry arrays indexed by grid position; getCount
	 * uses titles.length, so all three must keep the same length.
	 */
	String titles[] = { "自动充值",	"修改密码",	"更换银行卡", "取消自动充值", "取消业务", "" };
	/**
	 * The filler cell repeats popup_menu_5 so icons[5] is still a valid resource when bound, even
	 * though it is hidden.
	 */
	Integer icons[] = {	R.drawable.popup_menu_1, R.drawable.popup_menu_2, R.drawable.popup_menu_3, R.drawable.popup_menu_4,
						R.drawable.popup_menu_5, R.drawable.popup_menu_5 };
	
	public RechargeMenu( Context context ) {
		super( context );
		title = "主菜单";
	}
	
	protected void setupAdapter() {	
		adapter = new GridAdapter() {
			@Override
			public Object getItem( int position ) {
				return titles[ position ];
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public int getCount() {
				 return titles.length;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The holder caches the icon and label on first inflation; a reused convertView
				// gets them back from its tag.
				MenuItemHolder holder;
				if ( convertView == null ) {
					LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
					convertView = inflater.inflate( R.layout.menu_grid_item_1, null );
					holder = new MenuItemHolder();
					holder.icon =  (ImageView) convertView.findViewById( R.id.item_image );
					holder.label = (TextView) convertView.findViewById( R.id.item_text );
					convertView.setTag( holder );
				} else {
					holder = (MenuItemHolder) convertView.getTag();
				}
				holder.icon.setImageResource( icons[ position ] );
				holder.label.setText( titles[ position ] );    
				// INVISIBLE keeps the icon's space in the layout, so the filler cell keeps the
				// same size as the other cells.
				holder.icon.setVisibility( enabled[position] ? View.VISIBLE : View.INVISIBLE );
				return convertView;
			}
		};
		
		itemClickListener = new OnGridItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The menu closes before any action; position 5, the filler, matches no case and
				// only hides it.
				hide();
				switch ( position ) {
					case 0:
						openAutoRecharge( context );
						break;
					case 1:
						openPasswordUpdate( context );
						break;
					case 2:
						openBankUpdate( context );
						break;
					case 3:
						confirmCancelAutoRecharge( context );
						break;
					case 4:
						confirmCancelSmsRecharge( context );
						break;
				}
			}
		};
	}
	
	class MenuItemHolder {
		ImageView icon;
		TextView label;
	}
	
	/**
	 * Each open method starts its screen with an explicit-class Intent and passes no extras.
	 */
	public void openAutoRecharge( Context context ) {
		Intent intent = new Intent();
		intent.setClass( context, AutoRechargeActivity.class );
		context.startActivity( intent );
	}
	
	public void openPasswordUpdate( Context context ) {
		Intent intent = new Intent();
		intent.setClass( context, UpdatePwdActivity.class );
		context.startActivity( intent );
	}
	
	public void openBankUpdate( Context context ) {
		Intent intent = new Intent();
		intent.setClass( context, UpdateBankActivity.class );
		context.startActivity( intent );
	}

	public void confirmCancelAutoRecharge( Context context ) {
		// The SMS is sent only from the positive button; the negative button cancels the dialog
		// and sends nothing.
		AlertDialog dialog = new AlertDialog.Builder( context )
									.setTitle( "提示" )
									.setMessage( "自动充值功能会在您收到话费催缴信息时自动为您充值话费，确定取消吗？" )
									.setPositiveButton( "确定", new DialogInterface.OnClickListener() {				
										@Override
										public void onClick(DialogInterface dialog, int which) {
											sendAutoRechargeSms( "QXZD" );
										}
									})
									.setNegativeButton( "取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									})
									.create();
		dialog.show();
	}
	
	public void confirmCancelSmsRecharge( Context context ) {
		// Same flow as confirmCancelAutoRecharge, but the positive button sends "ZX" through
		// sendSmsServiceCancel, which submits order 7 instead of order 6.
		AlertDialog dialog = new AlertDialog.Builder( context )
									.setTitle( "提示" )
									.setMessage( "短信易充值能够为您提供便捷的话费充值服务，您是否确定注销？" )
									.setPositiveButton( "确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											sendSmsServiceCancel( "ZX" );
										}
									})
									.setNegativeButton( "取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									})
									.create();
		dialog.show();
	}
	
	/**
	 * result is set before submitOrder6 runs, so an exception from the order submission still
	 * leads to dialog 10 rather than the failure toast.
	 */
	private void sendAutoRechargeSms( String message ) {
		boolean result = false;
		try {
			// The empty-Intent broadcast only serves as the sent-status callback; no delivery
			// intent is registered.
			PendingIntent intent = PendingIntent.getBroadcast( context, 0, new Intent(), 0 );
			SmsManager.getDefault().sendTextMessage( "10086515", null, message, intent, null );
			result = true;
			EasyChargeSender.submitOrder6( context );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		if ( result ) {
			ProgressHelper.showMessageDialog( context, 10, null );
		} else {
			Toast.makeText( context, "短信发送失败!", Toast.LENGTH_SHORT ).show();
		}
	}
	
	/**
	 * Matches sendAutoRechargeSms except for the message it sends and the call to submitOrder7.
	 */
	private void sendSmsServiceCancel( String message ) {
		boolean result = false;
		try {
			PendingIntent intent = PendingIntent.getBroadcast( context, 0, new Intent(), 0 );
			SmsManager.getDefault().sendTextMessage( "10086515", null, message, intent, null );
			result = true;
			EasyChargeSender.submitOrder7( context );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		if ( result ) {
			ProgressHelper.showMessageDialog(context, 10, null );
		} else {
			Toast.makeText( context, "短信发送失败!", Toast.LENGTH_SHORT ).show();
		}
	}
}
