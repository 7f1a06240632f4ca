/*
 * Looks up a driver's licence points. initViews reads the file number, ID number, verification
 * code and cookie string from the intent, builds a URL-encoded request and starts queryThread. The
 * thread downloads the JSON reply and parses it with Gson through fetchJiashiyuanInfo. It stores
 * the result in jiashiyuanInfo and posts message 0 on success or 1 on failure to resultHandler.
 * The handler closes the loading dialog. For result code "200" it splits the returned text into
 * space-separated "label：value" segments for six fields; other codes show a toast, and some also
 * close the screen.
 */
package com.mivotro.shaoxing.ui.traffic.police;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.WeiZhangJiashiyuanInfo;
import com.mivotro.shaoxing.ui.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 驾驶员积分查询
 */
public class PoliceSearchActivity extends InitHeaderActivity {
    private TextView fileNumText, integralText, driveNameText, carTypeText, idCardText, driveInfoText;
    private LinearLayout resultLayout, noResultLayout;
    /**
     * queryThread writes this before sending message 0, and only resultHandler reads it after that
     * message, so the handler sees the parsed reply.
     */
    private WeiZhangJiashiyuanInfo jiashiyuanInfo;
    private String fileNo = null;//档案编号
    private String idCard = null;//身份证号
    private String authCode = null;//验证码
    private String cookieStr = null;//用作为cookie
    /**
     * Must be built before queryThread starts, since run reads it.
     */
    private String requestUrl = null;//请求Url
    private String scoreData = null;//返回的信息的拼接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_driver_result);
        initHeader("驾驶员积分查询");
        initViews();
    }

    private void initViews() {
        rightButton.setVisibility(View.GONE);
        // The loading dialog stays up until resultHandler receives either message.
        LoadingDialog.showWithResource(this, R.string.string_loading);

        resultLayout = (LinearLayout) findViewById(R.id.cansee);
        noResultLayout = (LinearLayout) findViewById(R.id.nocansee);

        fileNumText = (TextView) findViewById(R.id.file_num);
        integralText = (TextView) findViewById(R.id.integral);
        driveNameText = (TextView) findViewById(R.id.drive_name);
        carTypeText = (TextView) findViewById(R.id.car_type);
        idCardText = (TextView) findViewById(R.id.idcard);
        driveInfoText = (TextView) findViewById(R.id.drive_info);

        fileNo = this.getIntent().getStringExtra("fileTxt");
        idCard = this.getIntent().getStringExtra("idCardTxt");
        authCode = this.getIntent().getStringExtra("authcode");
        cookieStr = this.getIntent().getStringExtra("cookieStr");

        // Uri.encode escapes each value, so characters such as spaces or & in the inputs cannot
        // split the query string.
        requestUrl = "http://wap.portal.example/appWebServer/zhihuishaoxing/api.jsp?action=getJiaShiYuanData&vdabh="
                + Uri.encode(fileNo) + "&vsfzmhm=" + Uri.encode(idCard) + "&yzm=" + Uri.encode(authCode) + "&cookieStr="
                + Uri.encode(cookieStr);
        // As a daemon thread, it does not by itself keep the runtime from exiting.
        queryThread.setDaemon(true);
        queryThread.start();
    }

    /**
     * Created with the activity but started only in initViews. A Thread can be started once, so
     * initViews must run only once.
     */
    private Thread queryThread = new Thread() {
        @Override
        public void run() {
            try {
                jiashiyuanInfo = fetchJiashiyuanInfo(PoliceSearchActivity.this, requestUrl);
                System.out.println("jifen----->" + jiashiyuanInfo);
                if (jiashiyuanInfo != null) {
                    // Any non-null parse result counts as success here; the result code is checked
                    // later on the UI thread.
                    resultHandler.sendEmptyMessage(0);
                } else {
                    resultHandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Created with the activity on the main thread, so handleMessage runs there and may update
     * views.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialog.dismiss();
            if (msg.what == 0) {
                String resultCode = jiashiyuanInfo.getResultCode();
                scoreData = jiashiyuanInfo.getData();
                System.out.println("JFData===" + scoreData);
                if (resultCode.equals("200")) {
                    resultLayout.setVisibility(View.VISIBLE);
                    noResultLayout.setVisibility(View.GONE);
                    // Example: data "A：1 B：2" splits into {"A：1", "B：2"}, so the file-number and
                    // points fields become "1" and "2". Fields with no matching segment keep their
                    // previous text.
                    String str[] = scoreData.split(" ");
                    if (str.length >= 1) {
                        fileNumText.setText(valueAfterColon(str[0]));
                    }
                    if (str.length >= 2) {
                        integralText.setText(valueAfterColon(str[1]));
                    }
                    if (str.length >= 3) {
                        driveNameText.setText(valueAfterColon(str[2]));
                    }
                    if (str.length >= 4) {
                        carTypeText.setText(valueAfterColon(str[3]));
                    }
                    if (str.length >= 5) {
                        idCardText.setText(valueAfterColon(str[4]));
                    }
                    if (str.length >= 6) {
                        // The sixth segment joins its second and third full-width-colon parts with
                        // an ASCII colon. For "a：b：c", valueAfterColon gives "b". The substring
                        // after the first full-width colon is "b：c", which gives "c", so the text
                        // is "b:c".
                        driveInfoText.setText(valueAfterColon(str[5]) + ":" + valueAfterColon(str[5].substring(str[5].indexOf("：") + 1)));
                    }
                } else if (resultCode.equals("1001")) {
                    // Codes 1001 and 1002 only show a toast; the screen stays open and neither
                    // result layout is changed.
                    Toast.makeText(PoliceSearchActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                } else if (resultCode.equals("1002")) {
                    Toast.makeText(PoliceSearchActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PoliceSearchActivity.this, "抱歉，暂无数据，请重新输入", Toast.LENGTH_SHORT).show();
                    PoliceSearchActivity.this.finish();
                }
            } else {
                // Message 1 means the download or the parsing returned null.
                Toast.makeText(PoliceSearchActivity.this, "抱歉，暂无数据，请重新输入", Toast.LENGTH_SHORT).show();
                PoliceSearchActivity.this.finish();
            }
        }
    };


    /**
     * Returns null when the request or the Gson parsing throws. The stream is closed in finally
     * whether or not parsing succeeded.
     */
    private static WeiZhangJiashiyuanInfo fetchJiashiyuanInfo(Context act, String url) {
        WeiZhangJiashiyuanInfo weizhangJiashiyuanInfo = null;
        InputStream is = null;
        try {
            is = HttpUtil.getInputStream(url);
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            Gson gson = new Gson();
            weizhangJiashiyuanInfo = gson.fromJson(reader, WeiZhangJiashiyuanInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return weizhangJiashiyuanInfo;
    }

    private static String valueAfterColon(String segment) {
        // Splits on the full-width colon "：" and returns the text between the first and second
        // such colon. A segment without one yields an empty string: "A：1" gives "1", while "A" and
        // "A：" give "".
        String[] kv = segment.split("：");
        return kv.length > 1 ? kv[1] : "";
    }
}
