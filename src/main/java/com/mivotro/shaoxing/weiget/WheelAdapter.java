package com.mivotro.shaoxing.weiget;

/**
 * 滚轮选项的适配器
 */
public interface WheelAdapter {
    
    /**
     * 获取单个元素
     * @param index 条目的索引
     * @return 元素的字符串，如果条目不存在则为null
     */
    String getItem(int index);
    
    /**
     * 获取条目的数量
     * @return 条目的数量
     */
    int getItemsCount();
    
    /**
     * 获取显示的条目的最大长度
     * @return 文本的最大长度
     */
    int getMaxTextLength();
}
