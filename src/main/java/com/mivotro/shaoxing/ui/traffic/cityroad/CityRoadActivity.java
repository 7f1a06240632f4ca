/*
 * Shows a paged list of city road-condition reports fetched over HTTP. onCreate starts the first
 * LoadRoadTask, which posts pageSize and pageNum to the service and parses the JSON reply into
 * UrbanBean objects. On a non-empty reply the task advances pageNum, stores that page in items and
 * calls showList. The first showList call builds the adapter and a scroll listener, and later
 * calls append to that adapter. Scrolling to rest with the last row on screen starts the next
 * task, so pages arrive in order 1, 2, 3 and so on.
 */
package com.mivotro.shaoxing.ui.traffic.cityroad;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.UrbanBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绍兴-交通出行-城区路况
 */
public class CityRoadActivity extends InitHeaderActivity {

    private ListView listView;
    private List<Object> items;
    private ItemAdapter adapter;
    /**
     * pageSize stays 7 for every request. pageNum is the next page to ask for, starting at 1; it
     * only advances after a page arrives with rows, so a failed or empty reply leads to the same
     * page being asked for again.
     */
    private int pageSize = 7, pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cityroad);
        initHeader("城区路况");
        initViews();
        new LoadRoadTask().execute();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.cityroad_list);
    }

    private void showList() {
        // A null adapter means this is the first page; the adapter is created around that page's
        // items list and wired to the ListView once.
        if (null == adapter) {
            adapter = new ItemAdapter(this, items,
                    R.layout.layout_highspeed_item,
                    new ItemAdapter.ItemBinder() {

                        @Override
                        public void bindView(View itemView,
                                List<Object> items, int position) {
                            LinearLayout layout = (LinearLayout) itemView
                                    .findViewById(R.id.highspeed_item_layout);
                            TextView txt1 = (TextView) itemView
                                    .findViewById(R.id.highspeed_detail_txt);
                            TextView txt2 = (TextView) itemView
                                    .findViewById(R.id.highspeed_address_txt);
                            TextView txt3 = (TextView) itemView
                                    .findViewById(R.id.highspeed_time_txt);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout
                                    .getLayoutParams();
                            // Row height and the three text sizes are rescaled for the screen
                            // through DimenUtil each time a row is bound.
                            params.height = DimenUtil.scaleHeight(params.height);
                            txt1.setTextSize(DimenUtil.scaleDensity(txt1
                                    .getTextSize()));
                            txt2.setTextSize(DimenUtil.scaleDensity(txt2
                                    .getTextSize()));
                            txt3.setTextSize(DimenUtil.scaleDensity(txt3
                                    .getTextSize()));
                            // The cast holds because JsonUtil.parseList was asked to build every
                            // element as UrbanBean.
                            UrbanBean bean = (UrbanBean) items.get(position);
                            txt1.setText(bean.getTitle());
                            txt2.setText(bean.getAuthor());
                            txt3.setText(bean.getStime());
                        }
                    });
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view,
                        int scrollState) {
                    switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Loading is driven by the scroll coming to rest, not by each scroll step.
                        // Example: with 14 rows loaded getCount is 14, so the next page is
                        // requested when row index 13 is visible as scrolling stops.
                        if (listView.getLastVisiblePosition() == listView
                                .getCount() - 1) {
                            new LoadRoadTask().execute();
                        }
                        break;
                    }
                }

                @Override
                public void onScroll(AbsListView view,
                        int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } else {
            // On later pages items holds only the newly fetched page, so it is appended to the
            // adapter's rows and the list is refreshed.
            adapter.addItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    private class LoadRoadTask extends AsyncTask<String, Void, List<Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.showWithResource(CityRoadActivity.this,
                    R.string.string_loading);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected List<Object> doInBackground(String... params) {
            // list stays null if the request or parsing throws, and onPostExecute handles that the
            // same way as an empty page.
            List<Object> list = null;
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("pageSize", String.valueOf(pageSize));
            paramsMap.put("pageNum", String.valueOf(pageNum));
            List<Object> results = new ArrayList<Object>();
            try {
                String url = "http://service.example/wisdomShaoXin/getRoadCondition.html";
                String json = HttpUtil.request(url, paramsMap, "utf-8");
                list = JsonUtil.parseList(json, UrbanBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Object> results) {
            super.onPostExecute(results);
            LoadingDialog.dismiss();
            // Only a page with at least one row advances pageNum and reaches showList.
            if (null != results && results.size() > 0) {
                pageNum++;
                items = results;
                showList();
            } else {
                // No rows or a failure shows a retry tip and leaves pageNum unchanged.
                DateUtil.showYueyuTip(CityRoadActivity.this, "数据暂时获取不到，请重试");
            }
        }

    }
}
