/*
 * Shows a swipeable guide of five pages built from one item layout: the first four carry images
 * and the fifth is left empty. Reaching the fifth page ends the guide, and when the launching
 * intent flags that it came from the splash screen, MainActivity is started first.
 */
package com.mivotro.shaoxing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mivotro.shaoxing.common.base.BaseActivity;
import com.mivotro.shaoxing.view.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    private List<View> pages            = null;
    private ViewPager  viewPager        = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPages();
	}

	private void initPages() {
        LayoutInflater inflater = getLayoutInflater();
        pages = new ArrayList<View>();

        // Each page is a separate inflation of the same item layout, with its image set by hand.
        View item1 = inflater.inflate(R.layout.layout_guide_item, null);
        ((ImageView)item1.findViewById(R.id.page_img)).setImageResource(R.drawable.page_item1);
        pages.add(item1);

        View item2 = inflater.inflate(R.layout.layout_guide_item, null);
        ((ImageView)item2.findViewById(R.id.page_img)).setImageResource(R.drawable.page_item2);
        pages.add(item2);

        View item3 = inflater.inflate(R.layout.layout_guide_item, null);
        ((ImageView)item3.findViewById(R.id.page_img)).setImageResource(R.drawable.page_item3);
        pages.add(item3);

        View item4 = inflater.inflate(R.layout.layout_guide_item, null);
        ((ImageView)item4.findViewById(R.id.page_img)).setImageResource(R.drawable.page_item4);
        pages.add(item4);

        // The fifth page has no image set; selecting it triggers the close in onPageSelected.
        View item5 = inflater.inflate(R.layout.layout_guide_item, null);
        pages.add(item5);

        View guide = inflater.inflate(R.layout.layout_guide, null);
        viewPager = (ViewPager)guide.findViewById(R.id.guide_Viewpager);
        // The content view is the guide container, not one of the pages; the pages live only
        // inside the adapter.
        setContentView(guide);

        viewPager.setAdapter(new ViewPagerAdapter(pages));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) { }

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

			@Override
			public void onPageSelected(int position) {
				// the last (empty) page closes the guide
				if( position == pages.size() -1 ) {
					// The from_splash extra defaults to false, so without it the guide just closes
					// and does not start MainActivity.
					if( getIntent().getBooleanExtra("from_splash", false)) {
						Intent intent = new Intent();
						intent.setClass(GuideActivity.this, MainActivity.class);
						startActivity(intent);
					}
					// Runs in both cases, so the guide never stays open once its last page is
					// selected.
					GuideActivity.this.finish();
				}
			}
		});
    }
}
