/*
 * Progress dialog built on BaseDialog with layout_progress_dialog; it exposes its bar and text
 * view and stores a progress number.
 */
package com.mivotro.shaoxing.view;

import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivotro.shaoxing.ui.R;

public class HorizontalProgressDialog extends BaseDialog{

	private ProgressBar progressBar;
	private TextView progressText;
	private Context context;
	private int progress;
	public HorizontalProgressDialog(Context context) {
		super(context, R.layout.layout_progress_dialog);
		this.context = context;
	}

	@Override
	public void setupWindow(Window window) {
		 // Runs from display(), so both getters return null until the dialog has been displayed.
		 progressText = (TextView) findViewById(R.id.progress_txt);
		 progressBar = (ProgressBar) findViewById(R.id.progressbar_Horizontal);
	}

	public TextView getProgressText() {
		return progressText;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Only stores the value; neither the bar nor the text is updated here.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	
	
	
	
}
