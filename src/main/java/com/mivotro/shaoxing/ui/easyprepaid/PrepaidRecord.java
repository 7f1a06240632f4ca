package com.mivotro.shaoxing.ui.easyprepaid;

/** 易充值 - 充值记录 */
public class PrepaidRecord {
}
