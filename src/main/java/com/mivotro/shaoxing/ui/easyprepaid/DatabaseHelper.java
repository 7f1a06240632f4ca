package com.mivotro.shaoxing.ui.easyprepaid;

/** 易充值 - 充值记录数据库 */
public class DatabaseHelper {
}
