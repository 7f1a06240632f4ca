/*
 * Abstract alert dialog that shows the layout whose id is in layoutRes and then hands its window
 * to setupWindow. layoutRes must be set before showLayout is called.
 */
package com.mivotro.shaoxing.weiget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;

public abstract class LayoutDialog extends AlertDialog {

	public int layoutRes; //布局文件id

	public LayoutDialog(Context context) {
		super(context);
	}

	/** * 显示自定义layout的dialog */
	public void showLayout() {
		setView(getLayoutInflater().inflate(layoutRes, null));

		show();
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		// Runs after show(), so the window content is replaced by the layout before setupWindow
		// looks up views in it.
		window.setContentView(layoutRes);
		
		setupWindow(window);
	}
	
	public abstract void setupWindow(Window window);
	
	/** * 关闭弹出框 */
	public void closeDialog() {
		this.dismiss();
	}

}
