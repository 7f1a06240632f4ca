package com.mivotro.shaoxing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.shaoxing.ui.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.Backend;
import standin.Data;

/** Test helpers: screens opened as the program opens them, against the stand-in backend. */
public final class Screens {

	static {
		try {
			Backend.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts a screen with the intent the program would give it (null: no extras). */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		Data.reset();
		Backend.received().clear();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper and lets background work finish until the condition holds (10 s at most). */
	public static void until(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not reached");
	}

	public static void idle() {
		ShadowLooper.idleMainLooper();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen the activity started last, opened the way the system would open it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName() + " instead of " + expected.getName());
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		assertTrue("hidden: " + activity.getResources().getResourceEntryName(id), view.isShown());
		view.performClick();
		idle();
	}

	/** Taps row or tile number position of a list or grid. */
	public static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		idle();
	}

	/** Replaces the text of a field, as typing does. */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
		idle();
	}

	/** The text of one view in row number position of a list or grid. */
	public static String row(AdapterView<?> list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Picks a row of the drop-down list that is showing. */
	public static void pick(int row) {
		tap((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_listview), row);
	}

	/** The text of the tip dialog shown last, or null. */
	public static String tip() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView content = dialog == null ? null : (TextView) dialog.findViewById(R.id.content_txt);
		return content == null ? null : content.getText().toString();
	}
}
