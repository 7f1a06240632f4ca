/*
 * Wheel adapter over the whole integers from minValue to maxValue inclusive. Each value is given
 * as text, formatted through an optional String.format pattern.
 */
package com.mivotro.shaoxing.weiget;

/**
 * 数字的适配器
 */
public class NumericWheelAdapter implements WheelAdapter {

    /** 最大值 */
    private int maxValue;
    
    /** 最小值 */
    private int minValue;
    
    /** 数字格式，类似 "%02d" */
    private String format;
    
    /**
     * 数组布局适配器的构造函数
     * @param minValue 最小值
     * @param maxValue 最大值
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

	public NumericWheelAdapter() {
		// The default range is the single digits 0 to 9.
		this(0,9);
	}
    
	/**
     * 数组布局适配器的构造函数
     * @param minValue 最小值
     * @param maxValue 最大值
     * @param format 数字格式 
     * 类似 "%02d"
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {

    	String result = null;
        // Indexes outside the range return null. Example: a range of 5 to 12 has 8 items, and
        // index 3 gives 8, or "08" with "%02d".
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            result = format != null ? String.format(format, value) : Integer.toString(value);
        }
        return result;
    }
 
    @Override
    public int getItemsCount() {
        // The count assumes maxValue is not below minValue.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaxTextLength() {
        
        // Takes the digit count of the larger absolute bound and adds one for a minus sign.
        // Example: -5 to 12 gives 2 for "12", plus 1, so 3.
        int maxValueLength = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
        if (minValue < 0) {
            maxValueLength++;
        }
        return maxValueLength;
    }
}
