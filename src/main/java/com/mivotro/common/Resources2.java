/*
 * Copies the app's generated R resource ids into nested holders for layouts, view ids, a style and
 * a string. Code in the common package refers to Resources2 instead of the app's R class directly.
 */
package com.mivotro.common;

import com.mivotro.shaoxing.ui.R;

/**
 * common包使用的资源id
 */
public class Resources2 {

	public static final class Layout {
		public static final int layout_browser = R.layout.layout_browser;
		public static final int customprogressdialog = R.layout.customprogressdialog;
	}

	/**
	 * Each constant is read straight from R, so removing or renaming the matching resource makes
	 * this class fail to compile.
	 */
	public static final class Id {
		public static final int webviewContent = R.id.webviewContent;
		public static final int btnGoBack = R.id.btnGoBack;
		public static final int btnGoForward = R.id.btnGoForward;
		public static final int btnRefresh = R.id.btnRefresh;
		public static final int btnClose = R.id.btnClose;
		public static final int back_btn = R.id.back_btn;
		public static final int appTitle_txt = R.id.appTitle_txt;
		public static final int jlRingProgress = R.id.jlRingProgress;
		public static final int id_tv_loadingmsg = R.id.id_tv_loadingmsg;
		public static final int loadingImageView = R.id.loadingImageView;
	}

	public static final class Style {
		public static final int MyProgressTheme = R.style.MyProgressTheme;
	}

	public static final class Strings {
		public static final int string_loading = R.string.string_loading;
	}
}
