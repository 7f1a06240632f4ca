/*
 * Shows the URL passed in the launching intent's "url" extra, trimmed, in an editable text field
 * below a header titled from the given string.
 */
package com.mivotro.shaoxing.ui.wangzhi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.mivotro.shaoxing.common.base.InitHeaderBaseActivity;
import com.mivotro.shaoxing.ui.R;

public class WangzhiActivity extends InitHeaderBaseActivity {

    private EditText urlEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wangzhi1);
        initHeader("网址");
        loadUrl();

    }

    private void loadUrl() {

        Intent intent = getIntent();
        // The launching intent must carry a "url" extra, because trim() is called on the returned
        // string directly.
        String url = intent.getStringExtra("url").trim();
        urlEdit = (EditText) findViewById(R.id.capture_url_edt);
        urlEdit.setText(url);

    }

}
