package com.mivotro.shaoxing.weiget;

/**
 * 改变的监听器
 *
 */
public interface OnWheelChangedListener {
    /**
     * 改变
     * @param wheel 这个wheel
     * @param oldValue 原来的值
     * @param newValue 新的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
