/*
 * Abstract popup menu anchored to the bottom of the screen, showing a grid of options under a
 * title bar with a close button and greying the activity behind it while open. show2 inflates the
 * content, creates and shows the popup, then fills in the title and the grid. Subclasses supply
 * the adapter in setupAdapter. title and itemClickListener are read during show2, so they must be
 * set before it is called. hide and isShowing use popupWindow, which stays null until show2 has
 * run.
 */
package com.mivotro.shaoxing.weiget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivotro.shaoxing.ui.R;

public abstract class GridMenu {

	public ViewGroup contentView;
	public GridView gridView;
	public PopupWindow popupWindow;

	// 选项
	public GridMenu.GridAdapter adapter;
	// 选中项的回调处理
	public GridMenu.OnGridItemClickListener itemClickListener;

	public String title;
	public ImageButton closeButton;
	public TextView titleText;
	public View parentView;
	public Context context;

	public GridMenu(Context ctx) {
		context = ctx;
		// The context must be an Activity whose layout holds a view with id parent; that view
		// anchors the popup and contains the grey backdrop that show2 and hide toggle.
		parentView = ((Activity) context).findViewById(R.id.parent);
	}

	/**
	 * 打开定制的弹出菜单
	 */
	public void show2() {
		// Order matters: the popup wraps contentView, and initTitle and initGrid look up views
		// inside it, so the content must be inflated first.
		createContentView();

		createPopupWindow();

		initTitle();
		initGrid();
		// 显示背景
		parentView.findViewById(R.id.change_bg_grey).setVisibility(View.VISIBLE);
	}
	
	

	/**
	 * 关闭定制的弹出菜单
	 */
	public void hide() {
		// 隐藏背景的灰色
		popupWindow.dismiss();
		parentView.findViewById(R.id.change_bg_grey).setVisibility(View.GONE);
	}
	
	public boolean isShowing(){
		return popupWindow.isShowing();
	}

	/**
	 * 内容
	 */
	protected void createContentView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = (ViewGroup) inflater.inflate(R.layout.menu_grid, null, true);
	}

	/**
	 * 创建弹出窗口
	 */
	protected void createPopupWindow() {
		// Every show2 call builds a new full-width popup over freshly inflated content; it is made
		// focusable so key events reach the grid.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

	protected void initTitle() {
		titleText = (TextView) contentView.findViewById(R.id.menu_title);
		closeButton = (ImageButton) contentView.findViewById(R.id.menu_close);
		titleText.setText(title);
		// The close button routes through hide so the grey backdrop is removed together with the
		// popup.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}

	protected void initGrid() {
		gridView = (GridView) contentView.findViewById(R.id.grid_view);
		// The subclass must assign adapter here, before it is handed to the grid on the next line.
		setupAdapter();
		gridView.setAdapter(adapter);
		gridView.requestFocus();
		gridView.setFocusableInTouchMode(true);
		
		gridView.setOnItemClickListener(itemClickListener);
		// Any key event on the grid, whether down or up and for any key, hides an open menu and is
		// consumed.
		gridView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (isShowing()) {
					hide();
				}
				return true;
			}
		});
	}

	/**
	 * 初始化adapter
	 */
	abstract protected void setupAdapter();

	/**
	 * 菜单选项
	 */
	public abstract class GridAdapter extends BaseAdapter {
		protected GridAdapter() {}
	}

	/**
	 * 选中者
	 */
	public interface OnGridItemClickListener extends AdapterView.OnItemClickListener {}


	

}
