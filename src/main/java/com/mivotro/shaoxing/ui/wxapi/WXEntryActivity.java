/*
 * Declares an activity that takes all of its behaviour from the Umeng social SDK's WeChat callback
 * activity and adds nothing.
 */
package com.mivotro.shaoxing.ui.wxapi;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
