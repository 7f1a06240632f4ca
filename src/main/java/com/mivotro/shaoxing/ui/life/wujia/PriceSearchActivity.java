/*
 * Shows a menu of four price categories. Each tile click sets ShaoXingApp.cityCode to the category
 * title, then opens PriceActivity with a category index and the preference key that holds that
 * category's search history. PriceActivity passes cityCode to initHeader as its title.
 */
package com.mivotro.shaoxing.ui.life.wujia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;

public class PriceSearchActivity extends InitHeaderActivity implements View.OnClickListener {

	RelativeLayout chaoshiLayout;
	RelativeLayout nongmaoLayout;
	RelativeLayout difangLayout;
	RelativeLayout yaodianLayout;
	private LinearLayout container;
	private TextView label1, label2, label3, label4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_life_pricesearch2);
		initHeader("物价查询");
		initViews();
	}

	public void initViews() {
		chaoshiLayout = (RelativeLayout) findViewById(R.id.chaoshi_layout);
		nongmaoLayout = (RelativeLayout) findViewById(R.id.nongmao_layout);
		difangLayout = (RelativeLayout) findViewById(R.id.difang_layout);
		yaodianLayout = (RelativeLayout) findViewById(R.id.yaodian_layout);

		chaoshiLayout.setOnClickListener(this);
		nongmaoLayout.setOnClickListener(this);
		difangLayout.setOnClickListener(this);
		yaodianLayout.setOnClickListener(this);

		container = (LinearLayout) this.findViewById(R.id.linear);
		// The container's layout height is rescaled in place, so the XML value must be a fixed
		// size for the scaling to be meaningful.
		LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		// The height from the layout XML is passed through DimenUtil.scaleHeight.
		LayoutParams.height = DimenUtil.scaleHeight(LayoutParams.height);
		label1 = (TextView) this.findViewById(R.id.TextView01);
		// getTextSize returns pixels, and the scaled value is applied through setTextSize, which
		// takes scaled-pixel units.
		label1.setTextSize(DimenUtil.scaleDensity(label1.getTextSize()));
		label2 = (TextView) this.findViewById(R.id.TextView02);
		label2.setTextSize(DimenUtil.scaleDensity(label2.getTextSize()));
		label3 = (TextView) this.findViewById(R.id.TextView03);
		label3.setTextSize(DimenUtil.scaleDensity(label3.getTextSize()));
		label4 = (TextView) this.findViewById(R.id.TextView04);
		label4.setTextSize(DimenUtil.scaleDensity(label4.getTextSize()));
	}

	@Override
	public void onClick(View v) {
		// Mapping of tiles to index and history key: chaoshi to 1 and priceHistory, nongmao to 2
		// and nongHistory, difang to 8 and difangHistory, yaodian to 6 and yaoHistory.
		if (v == chaoshiLayout) {
			// cityCode must be set before startActivity, because PriceActivity reads it in
			// onCreate for its header.
			ShaoXingApp.cityCode = "超市商品";
			Intent intent = new Intent(this, PriceActivity.class);
			intent.putExtra("type_index", 1);
			intent.putExtra("saveStr", "priceHistory");
			startActivity(intent);
		} else if (v == nongmaoLayout) {
			ShaoXingApp.cityCode = "农贸市场";
			Intent intent = new Intent(this, PriceActivity.class);
			intent.putExtra("type_index", 2);
			intent.putExtra("saveStr", "nongHistory");
			startActivity(intent);
		} else if (v == difangLayout) {
			ShaoXingApp.cityCode = "地方特产";
			Intent intent = new Intent(this, PriceActivity.class);
			intent.putExtra("type_index", 8);
			intent.putExtra("saveStr", "difangHistory");
			startActivity(intent);
		} else if (v == yaodianLayout) {
			ShaoXingApp.cityCode = "药店药品";
			Intent intent = new Intent(this, PriceActivity.class);
			intent.putExtra("type_index", 6);
			intent.putExtra("saveStr", "yaoHistory");
			startActivity(intent);
		}
	}

}
