/*
 * Abstract AlertDialog that shows itself, puts the layout in layoutId on its window, and then lets
 * a subclass bind its views in setupWindow.
 */
package com.mivotro.shaoxing.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;

/**  
 * 自定义对话框
 */


public abstract class BaseDialog extends AlertDialog{

	//所要显示的布局文件的id
	public int layoutId;
	
	public BaseDialog(Context context) {
		super(context);
	}
	
	public BaseDialog(Context context,int layoutId) {
		super(context);
		this.layoutId = layoutId;
	}
	
	 /**
	  * The window content is set after show(), and setupWindow runs last, so subclass view lookups
	  * only succeed from there.
	  */
	 public void display(){
	    	//对话框显示
	        show();
	        setCanceledOnTouchOutside(false);
	        //获取对话框窗口
	        Window window = getWindow();
	        //为对话框设置布局
	        window.setContentView(layoutId);
	        //调用子类实现的抽象方法
	        setupWindow(window);
	    }
	    
	 //关闭对话框
	 public void close(){
		 this.dismiss();
	 }
	 
	 public abstract void setupWindow(Window window);
	 
}
