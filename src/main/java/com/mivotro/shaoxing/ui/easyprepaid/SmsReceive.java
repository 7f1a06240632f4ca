package com.mivotro.shaoxing.ui.easyprepaid;

/** 易 充 值 - 短 信 回 复 接 收 */
public class SmsReceive {
}
