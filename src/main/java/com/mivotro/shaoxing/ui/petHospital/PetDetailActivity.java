/*
 * Shows one pet hospital's details from the MedicalShopBean that the list screen passes as the
 * "shop_bean" extra, filling the name, address, phone and summary views with labelled values.
 */
package com.mivotro.shaoxing.ui.petHospital;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivotro.common.net.TextUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.life.medicalshop.MedicalShopBean;
import com.mivotro.shaoxing.ui.R;

public class PetDetailActivity extends InitHeaderActivity {
	private TextView nameText;
	private TextView addressText;
	private TextView telText;
	private TextView summaryText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_medicine_shop_detail);

		initHeader("宠物医院介绍");

		// rightButton is inherited from the header base class; this screen offers no right-hand
		// action, so it is hidden.
		rightButton.setVisibility(View.GONE);

		showShopDetail();
	}

	private void showShopDetail() {

		nameText = (TextView) findViewById(R.id.name_txt);
		addressText = (TextView) findViewById(R.id.address_txt);
		telText = (TextView) findViewById(R.id.tel_txt);
		summaryText = (TextView) findViewById(R.id.summary_txt);

		MedicalShopBean bean = (MedicalShopBean) getIntent()
				.getSerializableExtra("shop_bean");

		// With no bean in the intent, every view keeps its layout text.
		if (bean != null) {

			nameText.setText(bean.getName());

			try {

				String address = TextUtil.nullToEmpty(bean.getAddress());
				address = address.replaceAll(" ", "").replaceAll("　", "");

				addressText.setText("地址：" + address);
			} catch (Exception e) {
				e.printStackTrace();
			}
			telText.setText("电话：" + bean.getPhone());

			// A null, blank or literal "null" summary (trimmed, any case) falls through to the "无"
			// text.
			if (bean.getSummary() != null && bean.getSummary().trim().length() > 0
					&& !bean.getSummary().toLowerCase().trim().equals("null")) {

				String summary = bean.getSummary();

				summary = TextUtil.nullToEmpty(summary).replaceAll(" ", "").replaceAll("　",
						"");

				summaryText.setText("简介：" + summary);

			} else {

				summaryText.setText("简介：无");
			}
		}
	}
}
