/*
 * A GridView that lays out all of its rows at full height instead of scrolling.
 */
package com.mivotro.shaoxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MovieGridView extends GridView {

    public MovieGridView(Context context) {
        super(context);
    }
    
    public MovieGridView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }

    public MovieGridView(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle);  
    }

    /** 
     * 设置不滚动  
     */  
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
      
        // AT_MOST with a huge size lets every row be measured; the shift leaves the top two bits
        // free for the mode.
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(  
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);  
    }  
}
