package com.mivotro.shaoxing.ui.easyprepaid;

import android.app.Activity;

/** 易 充 值 - 结 束 */
public class TheEndActivity extends Activity {
}
