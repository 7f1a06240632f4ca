/*
 * Sets up the header for fragments. initHeaderView takes the fragment's inflated layout, finds the
 * header views in it, scales the height and text sizes through DimenUtil and sets the title. The
 * QR code button opens CapTXMActivity with screen_orientation set to false. The right button shows
 * a share popup that is created on the first click and reused afterwards.
 */
package com.mivotro.shaoxing.common.base;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.barcode.CapTXMActivity;
import com.mivotro.shaoxing.weiget.ShareMenu;

public abstract class InitHeaderBaseFragment extends BaseFragment {

	protected TextView tempBigText;
	protected TextView tempSmallText;
	protected ImageView tempImage;
	private TextView titleText;

	protected RelativeLayout headerLayout;
	private ShareMenu menuPopup;// 分享菜单

	protected Button rightButton;
	protected Button qrcodeButton;// 二维码功能入口

	/** 初始化头部 */
	public void initHeaderView(View layout, String titleName) {
		// Views are looked up in the layout that is passed in, not in the activity, so this works
		// on the view built in onCreateView.
		tempImage = (ImageView) layout.findViewById(R.id.temp_img);
		tempSmallText = (TextView) layout.findViewById(R.id.tempsmall_txt);
		tempBigText = (TextView) layout.findViewById(R.id.tempbig_txt);
		qrcodeButton = (Button) layout.findViewById(R.id.qrcode_btn);
		rightButton = (Button) layout.findViewById(R.id.right_btn);
		titleText = (TextView) layout.findViewById(R.id.appTitle_txt);
		headerLayout = (RelativeLayout) layout.findViewById(R.id.app_header);
		headerLayout.getLayoutParams().height = DimenUtil.scaleHeight(140);
		titleText.setTextSize(DimenUtil.scaleDensity(60));
		tempBigText.setTextSize(DimenUtil.scaleDensity(26));
		tempSmallText.setTextSize(DimenUtil.scaleDensity(26));
		titleText.setText(""
				+ (titleName == null ? getResources().getString(
						R.string.app_name) : titleName));

		qrcodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CapTXMActivity.class);
				intent.putExtra("screen_orientation", false);
				startActivity(intent);

			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Created lazily once per fragment, then reused and anchored to the right button
				// on each click.
				if (menuPopup == null) {
					menuPopup = new ShareMenu(getActivity());
				}
				menuPopup.showPopup(rightButton);
			}
		});
	}
}
