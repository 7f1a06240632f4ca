package com.mivotro.shaoxing.ui.easyprepaid;

/** 易 充 值 - 充 值 记 录 数 据 库 */
public class DatabaseHelper {
}
