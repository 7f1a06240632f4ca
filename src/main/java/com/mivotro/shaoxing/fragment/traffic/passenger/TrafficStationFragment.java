/*
 * Shows a list of passenger stations with name, address and phone number, fetched from the server
 * when the fragment first builds its view. onCreateView inflates the layout, initViews connects
 * StationAdapter to the stations list, and StationLoadTask downloads and parses the data off the
 * main thread. Back on the main thread, the task refills that same list and tells the adapter to
 * redraw, or shows a toast when nothing came back. The adapter reads the list by position and
 * binds each row through a ViewHolder stored on the row view.
 */
package com.mivotro.shaoxing.fragment.traffic.passenger;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.entity.HttpList;
import com.mivotro.shaoxing.entity.traffic.TrafficStationBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交通热线 客运车站
 */
public class TrafficStationFragment extends BaseFragment {

    /**
     * StationAdapter holds this same list object, so refilling it and calling notifyDataSetChanged
     * is enough to update the screen.
     */
    private List<TrafficStationBean> stations = new ArrayList<TrafficStationBean>();
    private ListView listView;
    /**
     * Cached so the layout is inflated and the download started only on the first onCreateView.
     */
    private View rootView;
    private StationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_traffic_phone, null);

            initViews();

            new StationLoadTask().execute();
        }
        return rootView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listview);
        adapter = new StationAdapter(stations);
        listView.setAdapter(adapter);
        // The list is sized to the full screen width and five sixths of the height, dividing first
        // in integers: a height of 1920 gives 320 * 5 = 1600, and 1000 gives 166 * 5 = 830.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ShaoXingApp.screenWidth, ShaoXingApp.screenHeight / 6 * 5);
        listView.setLayoutParams(params);
    }

    private class StationLoadTask extends AsyncTask<Void, Void, List<TrafficStationBean>> {

        @Override
        protected void onPreExecute() {
            // The loading dialog opens before the request; showStations dismisses it first thing,
            // whether or not data arrived.
            LoadingDialog.showWithText(getActivity(), "");
        }

        @Override
        protected List<TrafficStationBean> doInBackground(Void... params) {
            return loadStations(params);
        }

        @Override
        protected void onPostExecute(List<TrafficStationBean> result) {
            showStations(result);
        }

        /**
         * Requests the station hot-line URL with an empty parameter map and parses the reply as a
         * list of TrafficStationBean; any exception is printed and null is returned.
         */
        protected List<TrafficStationBean> loadStations(Void... params) {
            List<TrafficStationBean> beans = null;
            String url = HttpList.linBaseUrl + "getStationHotWireList.html";
            String str;
            try {
                HashMap map = new HashMap();
                str = HttpUtil.request(url, map);

                System.out.println(url);
                System.out.println(str);

                beans = JsonUtil.parseList(str, TrafficStationBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return beans;
        }

        protected void showStations(List<TrafficStationBean> result) {
            LoadingDialog.dismiss();
            // Returns early when the fragment is no longer attached to an activity, since the
            // toast below needs one.
            if (getActivity() == null) {
                return;
            }

            // Old rows are cleared even when the download fails, so a failure leaves an empty list
            // plus the toast.
            stations.clear();
            if (result != null && result.size() > 0) {
                for (TrafficStationBean bean : result) {
                    stations.add(bean);
                }
            } else {
                Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class StationAdapter extends BaseAdapter {
        /**
         * Holder of the row bound last; it is valid only during the current getView call.
         */
        private ViewHolder holder;
        private List<TrafficStationBean> stations;

        public StationAdapter(List<TrafficStationBean> stations) {
            this.stations = stations;
        }


        @Override
        public int getCount() {
            // A null or empty list both give zero rows.
            if (stations != null && stations.size() > 0) {
                return stations.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row view gets a ViewHolder stored as its tag; a recycled one hands it back, so
            // the findViewById lookups run only once per row view.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.layout_traffic_nets_item, null);

                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.netname_txt);
                holder.addressText = (TextView) convertView.findViewById(R.id.address_txt);
                holder.phoneText = (TextView) convertView.findViewById(R.id.tel_txt);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.address_img);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText(stations.get(position).getName());
            holder.addressText.setText("地址：" + stations.get(position).getAddress());

            // The spans start at index 4, right after the four-character prefix "电话: ", so only
            // the number itself is styled as a link and coloured opaque blue.
            String strPhone = "电话: " + stations.get(position).getPhone();
            SpannableString sp = new SpannableString(strPhone);
            sp.setSpan(new URLSpan(""), 4, strPhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            sp.setSpan(new ForegroundColorSpan(0xff0000ff), 4, strPhone.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.phoneText.setText(sp);

            // The address icon is hidden on each row.
            holder.iconImage.setVisibility(View.GONE);

            return convertView;
        }

        private class ViewHolder {
            TextView nameText;
            TextView addressText;
            TextView phoneText;
            ImageView iconImage;
        }
    }
}
