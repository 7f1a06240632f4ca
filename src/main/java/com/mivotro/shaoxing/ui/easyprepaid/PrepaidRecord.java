package com.mivotro.shaoxing.ui.easyprepaid;

/** 易 充 值 - 充 值 记 录 */
public class PrepaidRecord {
}
