/*
 * Shows the violation record for one vehicle. initViews reads the vehicle type, number and id from
 * the intent, binds the vehicle text views and starts LoadDetailsTask. The task shows a loading
 * dialog, sends the three values to the violation service on a background thread and parses the
 * JSON reply into Polices objects. Back on the UI thread, showDetails fills the vehicle fields
 * from the first result and adds one five-column table row per violation record. When there is
 * nothing to show, it displays a toast and closes the screen instead.
 */
package com.mivotro.shaoxing.ui.traffic.police;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.police.PoliceDetails;
import com.mivotro.shaoxing.entity.police.Polices;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 违章查询详情页面
 */
public class PoliceDetailActivity extends InitHeaderActivity {
    private String carType, carNo, carId;
    /**
     * Starts empty. queryDetails either appends one parsed object to it, replaces it with a parsed
     * list, or sets it to null, and returns it as the task result.
     */
    private List<Object> results = new ArrayList<Object>();
    private TableLayout tableLayout;
    private TextView carNumText, carTypeText, personCarText, carStateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_breakrules_detail);
        // initViews runs before initHeader, so the task has already started when the header is
        // set.
        initViews();
        initHeader("违章查询详细");
        rightButton.setVisibility(View.GONE);
    }

    private void initViews() {
        carNumText = (TextView) findViewById(R.id.carnum_txt);
        carTypeText = (TextView) findViewById(R.id.cartype_txt);
        personCarText = (TextView) findViewById(R.id.personcar_txt);
        carStateText = (TextView) findViewById(R.id.carstate_txt);

        carType = this.getIntent().getStringExtra("cartype");
        carNo = this.getIntent().getStringExtra("carno");
        carId = this.getIntent().getStringExtra("carid");

        tableLayout = (TableLayout) findViewById(R.id.tableloyout_layout);
        // Stretching all columns lets the five cells of each row share the screen width.
        tableLayout.setStretchAllColumns(true);// 自动扩充占满屏幕
        new LoadDetailsTask().execute();
    }

    private class LoadDetailsTask extends AsyncTask<Void, Void, List<Object>> {
        /**
         * Set in queryDetails and read in showDetails to choose between the network-failure
         * message and the no-data message.
         */
        private boolean queryFailed = false;
        @Override
        protected List<Object> doInBackground(Void... arg0) {
            // Runs off the UI thread, so queryDetails only builds data and touches no views.
            return queryDetails(arg0);
        }

        @Override
        protected void onPostExecute(List<Object> result) {
            // showDetails runs on the UI thread and is the only place that dismisses the dialog
            // shown in onPreExecute.
            showDetails(result);
        }

        @Override
        protected void onPreExecute() {
            LoadingDialog.showWithText(PoliceDetailActivity.this, "正在努力加载中...");
            super.onPreExecute();
        }

        /**
         * 查询数据
         */
        protected List<Object> queryDetails(Void... arg0) {
            // The request parameter keys cartype, carno and carid match the intent extra names
            // read in initViews.
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("cartype", carType);
            maps.put("carno", carNo);
            maps.put("carid", carId);
            System.out.println("maps---" + maps.toString());
            try {
                String result = HttpUtil.requestString("http://api.traffic.example/cheguansuo/interface/weizhang.jsp", maps, "utf-8");
                // A null response marks the query as failed; building the JSONObject from it then
                // throws, so the catch below sets results to null.
                queryFailed = result == null;
                JSONObject jsonObj = new JSONObject(result);
                String resultCode = jsonObj.getString("resultCode");
                String resultContent = jsonObj.getString("resultContent");
                System.out.println("resultContent=============" + resultContent);
                // Code "200" parses the whole reply as one Polices object and appends it. Code
                // "400" replaces results with the list parsed from resultContent. Any other code
                // leaves results unchanged, so the initial empty list reaches showDetails.
                if ("200".equals(resultCode)) {
                    Object police = JsonUtil.parseObject(result, Polices.class);
                    results.add(police);
                } else if ("400".equals(resultCode)) {
                    results = JsonUtil.parseList(resultContent, Polices.class);
                }
            } catch (Exception e) {
                // Any failure, including a missing resultCode or resultContent key, yields null,
                // which showDetails handles like an empty result.
                results = null;
            }
            return results;
        }

        /**
         * 显示查询结果
         */
        protected void showDetails(List<Object> results) {
            // The dialog is dismissed before either branch, so it closes on success and on failure
            // alike.
            LoadingDialog.dismiss();
            super.onPostExecute(results);
            // Only the first result is displayed, even when code "400" returned several.
            if (results != null && results.size() >= 1) {
                Polices pArray = (Polices) results.get(0);
                carNumText.setText(pArray.getHphm());//car no
                carTypeText.setText(pArray.getHpzl());//car type
                personCarText.setText(pArray.getSyr());
                carStateText.setText(pArray.getClzt());

                PoliceDetails array[] = pArray.getIllegal();
                // With an empty array, only the vehicle fields are filled and no table rows are
                // added.
                if (array.length > 0) {
                    for (int i = 0; i < array.length; i++) {
                        System.out.println("i  " + i);
                        PoliceDetails p = array[i];
                        TableRow row = new TableRow(PoliceDetailActivity.this);
                        row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // Rows get ids 0 to n-1 in record order.
                        row.setId(i);//用于标识各行

                        TextView ll_title = new TextView(PoliceDetailActivity.this);
                        TextView ll_address = new TextView(PoliceDetailActivity.this);
                        TextView ll_law = new TextView(PoliceDetailActivity.this);
                        TextView ll_code = new TextView(PoliceDetailActivity.this);
                        TextView ll_fen = new TextView(PoliceDetailActivity.this);

                        ll_title.setText(p.getIdate());//时间
                        ll_address.setText(p.getIaddress());//地点
                        ll_law.setText(p.getIaction());//违法内容
                        ll_code.setText(p.getIstate());//状态
                        ll_fen.setText(p.getCjjg());

                        ll_title.setGravity(Gravity.CENTER);
                        ll_address.setGravity(Gravity.CENTER);
                        ll_law.setGravity(Gravity.CENTER);
                        ll_code.setGravity(Gravity.CENTER);
                        ll_fen.setGravity(Gravity.CENTER);

                        ll_title.setBackgroundResource(R.drawable.shappe);
                        ll_address.setBackgroundResource(R.drawable.shappe);
                        ll_law.setBackgroundResource(R.drawable.shappe);
                        ll_code.setBackgroundResource(R.drawable.shappe);
                        ll_fen.setBackgroundResource(R.drawable.shappe);

                        ll_title.setSingleLine(false);
                        ll_address.setSingleLine(false);
                        ll_law.setSingleLine(false);
                        ll_code.setSingleLine(false);
                        ll_fen.setSingleLine(false);

                        // Each cell is fixed at two lines high; longer text scrolls vertically
                        // through the scrolling movement method set below.
                        ll_title.setLines(2);// 行数
                        ll_address.setLines(2);
                        ll_law.setLines(2);
                        ll_code.setLines(2);
                        ll_fen.setLines(2);

                        ll_title.setMovementMethod(ScrollingMovementMethod.getInstance());// 滚动
                        ll_address.setMovementMethod(ScrollingMovementMethod.getInstance());// 滚动
                        ll_law.setMovementMethod(ScrollingMovementMethod.getInstance());// 滚动
                        ll_code.setMovementMethod(ScrollingMovementMethod.getInstance());// 滚动
                        ll_fen.setMovementMethod(ScrollingMovementMethod.getInstance());// 滚动

                        // Each cell is given a fifth of the table's current width; for example, a
                        // 1000-pixel table gives 200-pixel cells. The width is read when the
                        // result arrives, so it is the table's laid-out width at that moment.
                        row.addView(ll_title, tableLayout.getWidth() / 5, ViewGroup.LayoutParams.MATCH_PARENT);
                        row.addView(ll_address, tableLayout.getWidth() / 5, ViewGroup.LayoutParams.MATCH_PARENT);
                        row.addView(ll_law, tableLayout.getWidth() / 5, ViewGroup.LayoutParams.MATCH_PARENT);
                        row.addView(ll_code, tableLayout.getWidth() / 5, ViewGroup.LayoutParams.MATCH_PARENT);
                        row.addView(ll_fen, tableLayout.getWidth() / 5, ViewGroup.LayoutParams.MATCH_PARENT);
                        tableLayout.addView(row);
                    }
                }
            } else {
                // queryFailed picks the message: a null response gives the network message,
                // anything else the no-data message. Either way the screen then closes.
                Toast.makeText(PoliceDetailActivity.this, queryFailed ? "查询失败，请检查网络后重试" : "抱歉，暂无数据，请重新输入", Toast.LENGTH_SHORT).show();
                PoliceDetailActivity.this.finish();
            }
        }
    }
}
