package com.mivotro.shaoxing.ui.easyprepaid;

import android.app.Activity;

/** 易充值 - 结束 */
public class TheEndActivity extends Activity {
}
