package com.mivotro.shaoxing.ui.easyprepaid;

/** 易充值 - 短信回复接收 */
public class SmsReceive {
}
