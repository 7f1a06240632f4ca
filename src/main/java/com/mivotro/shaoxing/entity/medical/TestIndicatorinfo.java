package com.mivotro.shaoxing.entity.medical;

import com.mivotro.shaoxing.entity.huayan.HuaYanItem;

/**
 * 检验报告单的一项指标，与化验指标相同
 */
public class TestIndicatorinfo extends HuaYanItem {
}
