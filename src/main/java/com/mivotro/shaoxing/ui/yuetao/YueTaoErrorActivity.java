/*
 * Shows an error screen under the card header, sizing a hint view, the title text and a background
 * image through DimenUtil. The title message comes from the boolean "isNet" extra. True gives the
 * network-connection message, and false or a missing extra gives the message asking for a correct
 * QR code.
 */
package com.mivotro.shaoxing.ui.yuetao;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DimenUtil;

/** 
 * @ClassName: YueTaoErrorActivity
 * @Description: 越淘卡错误提示界面
 */
public class YueTaoErrorActivity extends InitHeaderActivity {
	private ImageView bgImage;
	private TextView hintView, titleTxt;
	private boolean isNetError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yuetao_error);
		initHeader("越淘卡");
		initViews();
	}

	private void initViews() {
		hintView = (TextView) findViewById(R.id.view1);
		hintView.getLayoutParams().height = DimenUtil.scaleHeight(295);
		titleTxt = (TextView) findViewById(R.id.title_txt);
		titleTxt.setTextSize(DimenUtil.scaleDensity(58));
		bgImage = (ImageView) findViewById(R.id.bg_img);
		bgImage.getLayoutParams().height = DimenUtil.scaleHeight(1080);

		// The extra defaults to false, so any launch without it shows the scan-failure text.
		isNetError = getIntent().getBooleanExtra("isNet", false);
		if (isNetError) {
			titleTxt.setText("网络连接错误，请检查网络环境");
		}
		else {
			titleTxt.setText("扫描失败，请扫描正确的二维码");
		}

	}
}
