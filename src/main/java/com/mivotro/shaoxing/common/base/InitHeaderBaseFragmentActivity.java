/*
 * Sets up the header for FragmentActivity screens and resets the shared static
 * DateSelectDialog.selectedPosition. initHeader finds the header views in the content view, scales
 * the height and text sizes through DimenUtil, and sets the title. The QR code button resets the
 * date selection and closes the screen, and the right button gets a lazily created share popup.
 * removeRestoredTabs clears the tab fragments that the system brings back after recreation. Every
 * onKeyDown call resets the date selection before the default key handling.
 */
package com.mivotro.shaoxing.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.view.DateSelectDialog;
import com.mivotro.shaoxing.weiget.ShareMenu;

public class InitHeaderBaseFragmentActivity extends BaseFragmentActivity {

 	protected TextView tempBigText;
 	protected TextView tempSmallText;
 	protected TextView tipText;
 	protected ImageView tempImage;
    private TextView titleText ;
    protected Button rightButton;
    protected Button qrcodeButton;//二维码功能入口
    protected RelativeLayout headerLayout;
    private ShareMenu menuPopup;//分享菜单
    
    
	/**
	 * After the screen is recreated, removes the tab fragments (tags tagPrefix + 0..count-1) that
	 * the system restored, so each tab is added only once.
	 */
	protected void removeRestoredTabs(Bundle savedInstanceState, String tagPrefix, int count) {
		// A null bundle means a fresh start with nothing restored, so no transaction is begun.
		if (savedInstanceState != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < count; i++) {
				// Tags are tagPrefix plus the index, for example prefix "tab" with count 3 checks
				// tab0, tab1 and tab2. Tags with no fragment are skipped.
				Fragment restored = getSupportFragmentManager().findFragmentByTag(tagPrefix + i);
				if (restored != null) {
					transaction.remove(restored);
				}
			}
			// Committed even when nothing was removed. commit() schedules the removal
			// asynchronously, so the fragments are still present right after this call.
			transaction.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key, not only back, resets the shared static selection to 0.
		DateSelectDialog.selectedPosition=0;
		
		return  super.onKeyDown(keyCode, event);
	}
	
	public void initHeader(String titleName )
	{
		tempImage=(ImageView) findViewById(R.id.temp_img);
		tempSmallText=(TextView) findViewById(R.id.tempsmall_txt);
		tempBigText=(TextView) findViewById(R.id.tempbig_txt);
		tipText=(TextView) findViewById(R.id.xianxian_txt);
		qrcodeButton=(Button) findViewById(R.id.qrcode_btn);
		rightButton=(Button) findViewById(R.id.right_btn);
		titleText=(TextView) findViewById(R.id.appTitle_txt);
		headerLayout=(RelativeLayout) findViewById(R.id.app_header);
		headerLayout.getLayoutParams().height=DimenUtil.scaleHeight(140);
		titleText.setTextSize(DimenUtil.scaleDensity(60));
		tempBigText.setTextSize(DimenUtil.scaleDensity(26));
		tempSmallText.setTextSize(DimenUtil.scaleDensity(26));
		titleText.setText(""+(titleName == null ? getResources().getString(
				R.string.app_name) : titleName));

		qrcodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateSelectDialog.selectedPosition = 0;
				finish();		
				
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {			
				if (menuPopup == null) {
					menuPopup = new ShareMenu(
							InitHeaderBaseFragmentActivity.this);
				}
				menuPopup.showPopup(rightButton);
			}
		});
		
		 	 		 		
	}
	 
	
}
