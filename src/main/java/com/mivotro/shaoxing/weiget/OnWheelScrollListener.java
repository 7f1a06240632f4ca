package com.mivotro.shaoxing.weiget;

/**
 * 滚轮滚动监听器
 *
 */
public interface OnWheelScrollListener {
    /**
     * 开始滚动
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 终止滚动
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
