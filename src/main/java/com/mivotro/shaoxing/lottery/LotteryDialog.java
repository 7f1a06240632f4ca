/*
 * Dialog for choosing a multiple: plus and minus buttons change a count shown in a text view,
 * cancel closes, and OK passes the current count to the listener and then closes. The count is
 * kept in the count field and changed only by changeCount.
 */
package com.mivotro.shaoxing.lottery;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.view.BaseDialog;

public class LotteryDialog extends BaseDialog{

	public OnMultipleSelectListener listener;
	private int count;
	public LotteryDialog(Context context){
		super(context);
		// Both constructors set this layout, because the three-argument one chains here.
		layoutId = R.layout.layout_lottery_dialog;
	}
	public LotteryDialog(Context context,int count,OnMultipleSelectListener listener){
		this(context);
		this.count = count;
		this.listener = listener;
	}
	@Override
	public void setupWindow(Window window) {
		ImageView increase_img = (ImageView)window.findViewById(R.id.increase_img);
		ImageView reduce_img = (ImageView)window.findViewById(R.id.reduce_img);
		final TextView multiple_txt = (TextView)window.findViewById(R.id.multiple_txt);
		// Shows the starting count: the constructor value, or 0 when the one-argument constructor
		// was used.
		multiple_txt.setText(String.valueOf(count));
		Button cancal_btn = (Button)window.findViewById(R.id.cancal_btn);
		Button ok_btn = (Button)window.findViewById(R.id.ok_btn);
		increase_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCount(multiple_txt, true);
			}
		});
		reduce_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCount(multiple_txt, false);
			}
		});
		cancal_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional; without it, OK just closes.
				if(listener != null){
					listener.onSelected(count);
				}
				close();
			}
		});
	}
	/**改变倍数*/
	private void changeCount(TextView textView,boolean add){
		// Only the decrement is clamped, to a minimum of 1, and there is no upper limit. Example:
		// 2 minus gives 1, and minus again gives 0, which is raised back to 1.
		if(add){
			this.count += 1;
		}else{
			this.count -= 1;
			if(this.count <= 1){
				this.count = 1;
			}
		}
		textView.setText(String.valueOf(this.count));
	}
	
	/**倍数选定接口*/
	public interface OnMultipleSelectListener{
		void onSelected(int count);
	}
}
