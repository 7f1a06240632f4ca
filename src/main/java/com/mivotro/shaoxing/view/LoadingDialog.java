/*
 * Loading indicator held in one static field. showLoading and showLoadingRes build a dialog with a
 * centred custom layout and a message, and dismissLoading closes that dialog and clears the field.
 */
package com.mivotro.shaoxing.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.shaoxing.ui.R;

public class LoadingDialog extends Dialog {
	private Context context = null;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Only the most recently shown dialog is held, so each show dismisses a dialog shown before it.
	 */
	private static LoadingDialog dialog = null;

	/**
	 * A null msg falls back to the string_loading resource, and the text is set only if the layout
	 * contains the message view.
	 */
	public static void showLoading(Context context,String msg){
		dismissLoading();
		dialog = new LoadingDialog(context,R.style.MyProgressTheme);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		final TextView loadingtext = (TextView)dialog.findViewById(R.id.id_tv_loadingmsg);
		if(loadingtext!=null){
			if(msg==null){
				loadingtext.setText(R.string.string_loading);
			}else{
				loadingtext.setText(msg);
			}
		}
		dialog.setCanceledOnTouchOutside(false); //点击外部无反应
		dialog.show();
	}

	public static void showLoadingRes(Context context,int rid){
		dismissLoading();
		dialog = new LoadingDialog(context,R.style.MyProgressTheme);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		final TextView loadingtext = (TextView)dialog.findViewById(R.id.id_tv_loadingmsg);
		if(loadingtext!=null){
			loadingtext.setText(rid);
		}

		dialog.setCanceledOnTouchOutside(false); //点击外部无反应

		// Any exception from show() is swallowed, and the dialog still stays in the field.
		try {
			dialog.show();
		}
		catch (Exception e){
		}
	}

	public static void dismissLoading(){
		// Clearing the field makes repeat calls do nothing.
		if(dialog!=null){
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Starts the frame animation on the image background of the dialog currently held, on any
		// focus change, gain or loss; that background must be an AnimationDrawable for the cast to
		// succeed.
		if(dialog!=null){
			AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView)dialog.findViewById(R.id.loadingImageView)).getBackground();
			animationDrawable.start();
		}
	}
}
