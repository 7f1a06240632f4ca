/*
 * Shows one activity's title and text and its images in a Gallery, all taken from the launching
 * Intent. onCreate reads the extras and creates an ImageLoader with one thread per available
 * processor, then initViews binds the text and attaches the adapter. For each position the adapter
 * creates an AsyncImageView, appends the image name to UpcomingActivitiesFragment.imageBaseUrl and
 * hands the URL to the loader along with a path under ShaoXingApp.sdDataDir plus "/img".
 */
package com.mivotro.shaoxing.ui.mobileservice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.shaoxing.common.base.InitHeaderBaseActivity;
import com.mivotro.shaoxing.fragment.mobile.UpcomingActivitiesFragment;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

/**
 * 最新活动界面
 * 
 * 
 */
public class ZuixinghuodongActivity extends InitHeaderBaseActivity {

	private TextView titleView;
	private TextView contentView;
	private Gallery gallery;
	/**
	 * Stays null without an "imgName" extra; otherwise holds one element, so the gallery shows
	 * zero or one image.
	 */
	String[] imageNames = null;

	private String gift;
	private String content;
	private String title = null;

	private ImageLoader imageLoader = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mobile_upcomingactivities_indent);
		content = getIntent().getStringExtra("content");
		imageNames = getIntent().getStringExtra("imgName") == null ? null : new String[] { getIntent().getStringExtra("imgName") };
		title = getIntent().getStringExtra("title");
		gift = getIntent().getStringExtra("Activities_gift");
		// For example, a device reporting 4 processors gets a loader with 4 threads.
		int threadCount = Runtime.getRuntime().availableProcessors();
		imageLoader = new ImageLoader(threadCount, true);
		initHeader("最新活动");
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.upactivity_title_txt);
		contentView = (TextView) findViewById(R.id.upactivity_content_txt);
		gallery = (Gallery) findViewById(R.id.activity_gallery);
		// Reads imageNames through the adapter, so initViews has to run after onCreate has read
		// the extras.
		gallery.setAdapter(new ImageAdapter(this));

		titleView.setText(title);
		contentView.setText(content);
	}

	private class ImageAdapter extends BaseAdapter {

		private Context context;

		public ImageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// The null check gives an empty gallery when no image name was passed.
			return imageNames == null ? 0:imageNames.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the image name, not a view or bitmap.
			return imageNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused, so each call builds a new view and starts a new load.
			AsyncImageView imgView = new AsyncImageView(context);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			String url = UpcomingActivitiesFragment.imageBaseUrl
					+ imageNames[position];
			// Skips loading when the trimmed URL is blank, leaving an empty image view in the
			// gallery.
			if (!(TextUtil.nullToEmpty(url.trim()).equals("") || url == null))
				imageLoader.loadImage(url, ShaoXingApp.sdDataDir
						+ "/img", imgView);
			return imgView;
		}

	}

}
