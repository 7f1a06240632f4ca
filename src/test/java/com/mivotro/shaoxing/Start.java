package com.mivotro.shaoxing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mivotro.shaoxing.ui.MainActivity;
import com.mivotro.shaoxing.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the app from the manifest's launcher with the stand-in backend on, goes
 * through splash and guide as a user would, and prints what the main window shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Launches the launcher screen, waits out the splash and, on a first run, pages through the guide. */
	public static ActivityController<MainActivity> launch() throws Exception {
		Backend.start();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		intent = shadowOf(screen).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
			screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			ViewPager pages = (ViewPager) screen.findViewById(R.id.guide_Viewpager);
			for (int i = 1; i < pages.getAdapter().getCount(); i++) {
				pages.setCurrentItem(i);
			}
			intent = shadowOf(screen).getNextStartedActivity();
		}
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** The page of the tab shown now. */
	public static View page(MainActivity main) {
		ViewGroup frame = (ViewGroup) main.findViewById(R.id.content_frame);
		View page = null;
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
				page = frame.getChildAt(i);
			}
		}
		return page;
	}

	/** The title of the tab shown now, then the labels of its grid. */
	public static List<String> shown(MainActivity main) {
		View page = page(main);
		List<String> labels = new ArrayList<String>();
		labels.add(((TextView) page.findViewById(R.id.appTitle_txt)).getText().toString());
		GridView grid = (GridView) page.findViewById(page.findViewById(R.id.main_gridview) != null ? R.id.main_gridview : R.id.grid_view);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			TextView label = (TextView) tile.findViewById(page.findViewById(R.id.main_gridview) != null ? R.id.itemname_txt : R.id.function_txt);
			if (label.length() > 0) {
				labels.add(label.getText().toString());
			}
		}
		return labels;
	}

	@Test
	public void run() throws Exception {
		MainActivity main = launch().get();
		for (int tab : new int[] { R.id.tab_mylove, R.id.tab_traffic, R.id.tab_life }) {
			Screens.click(main, tab);
			Screens.until(() -> shown(main).size() > 1);
			System.out.println(String.join("  ", shown(main)));
		}
	}
}
