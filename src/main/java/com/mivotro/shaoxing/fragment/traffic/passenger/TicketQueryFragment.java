/*
 * Lets the user pick a departure station, an arrival city and a travel date, then starts the
 * ticket search screen with those choices. onCreateView inflates the layout once, and initViews
 * binds the views and routes their clicks to this fragment's onClick, which dispatches on the
 * clicked view. Choosing the arrival city is a round trip: onClick starts one of two city pickers,
 * depending on which departure station is shown, and onActivityResult writes the returned name
 * into the arrival label. The query button and the fixed destination labels all end in the same
 * kind of Intent to Ticket_Daozhan, carrying a destination name and the date text.
 */
package com.mivotro.shaoxing.fragment.traffic.passenger;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.traffic.car.DaoDaCity;
import com.mivotro.shaoxing.ui.traffic.car.DaoDaCitytwo;
import com.mivotro.shaoxing.ui.traffic.train.Ticket_Daozhan;
import com.mivotro.shaoxing.view.DateSelectDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 车票查询
 */
public class TicketQueryFragment extends BaseFragment implements OnClickListener {
    //查询到达城市
    private TextView roadLineText;
    //公共汽车
    private LinearLayout routeLayout;
    //出发车站
    private LinearLayout departStationLayout;
    /**
     * Header row of the departure-station section; a click on it shows or hides
     * departStationLayout and flips isOn and the arrow together.
     */
    private LinearLayout departHeaderLayout;
    /**
     * Plus/minus control for the route section; its background drawable is switched in step with
     * routeExpanded.
     */
    private TextView toggleView;
    /**
     * Arrow beside the departure header; it uses one drawable while the station list is open and
     * another while it is closed.
     */
    private ImageView arrowImage;
    /**
     * Whether routeLayout is shown; it starts false, so the first click on toggleView makes the
     * section visible.
     */
    private boolean routeExpanded = false;
    //中心站
    private LinearLayout centralStationLayout;
    /**
     * Like the central-station row, a click here sets the departure label and closes the station
     * list.
     */
    private LinearLayout westStationLayout;
    private LinearLayout eastStationLayout;

    /**
     * Arrival city label; the query button will not search while it still shows its prompt text,
     * and onActivityResult replaces that text with the picked city.
     */
    private TextView arrivalCityText;
    //时间
    private LinearLayout timeLayout;
    /**
     * Shows the travel date as text; initViews fills in today, the date dialog is handed this
     * view, and each search reads the date back from it.
     */
    private TextView dateText;
    /**
     * Overwritten from dateText on each search just before it goes into the Intent; no other code
     * reads it.
     */
    private String travelDate;
    //到达城市
    private LinearLayout daodaCityLayout;

    /**
     * Starts a search for the chosen arrival city, but only once both the departure station and
     * the arrival city have been picked.
     */
    private Button queryButton;

    //到达城市
    private TextView zhujiBusText;
    /**
     * Each of these labels is a search shortcut: a click sends the label's own text as the
     * destination, with no check on the departure station.
     */
    private TextView shangyuBusText;
    private TextView shengzhouBusText;
    private TextView xinchangBusText;
    private TextView hangzhouBusText;
    private TextView ningboBusText;
    private TextView jinhuaBusText;
    private TextView cixiBusText;
    private TextView wenzhouBusText;
    private TextView yiwuBusText;
    private TextView shanghaiBusText;
    private TextView nanjingBusText;
    private TextView hefeiBusText;
    private TextView huangshanBusText;
    private TextView nantongBusText;
    private TextView suzhouBusText;
    /**
     * Departure station label; it holds its prompt until the central or west station row is
     * clicked, and its exact text decides which city picker daodaCityLayout opens.
     */
    private TextView cityNameText;


    /**
     * True means collapsed. A click on the departure-station header expands its section and sets
     * this to false; the next click collapses it and sets it back to true.
     */
    private boolean isOn = true;

    /**
     * Inflated once and kept, so when the fragment's view is recreated the same views, with their
     * current texts and visibility, are returned and initViews is not run again.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; later calls hand back the cached view unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_chaticket, null);

            initViews();

        }
        return rootView;
    }

    private void initViews() {
        // Starts with the plus drawable, which matches routeExpanded being false.
        toggleView = (TextView) rootView.findViewById(R.id.cha_ticket_add_jian);
        toggleView.setBackgroundResource(R.drawable.huang_cha_add);
        toggleView.setOnClickListener(this);

        routeLayout = (LinearLayout) rootView.findViewById(R.id.renmen_luxian);
        departStationLayout = (LinearLayout) rootView.findViewById(R.id.chufa_chezhan);

        departHeaderLayout = (LinearLayout) rootView.findViewById(R.id.chufa_chezhan_heard);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.chapiao_time);
        arrowImage = (ImageView) rootView.findViewById(R.id.arrows);

        departHeaderLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);

        queryButton = (Button) rootView.findViewById(R.id.chaxun_fly_query);
        queryButton.setOnClickListener(this);

        dateText = (TextView) rootView.findViewById(R.id.go_time_txt);

        centralStationLayout = (LinearLayout) rootView.findViewById(R.id.zhongxin_zhan);
        centralStationLayout.setOnClickListener(this);

        cityNameText = (TextView) rootView.findViewById(R.id.xuanze_chengshi);

        westStationLayout = (LinearLayout) rootView.findViewById(R.id.xizhan);
        westStationLayout.setOnClickListener(this);

        eastStationLayout = (LinearLayout) rootView.findViewById(R.id.dongzhan);
        eastStationLayout.setOnClickListener(this);

        daodaCityLayout = (LinearLayout) rootView.findViewById(R.id.daodao_chengshi);
        // Opens an arrival-city picker; which one depends on the departure label's text.
        daodaCityLayout.setOnClickListener(this);

        arrivalCityText = (TextView) rootView.findViewById(R.id.road_line_daodachengshi);

        roadLineText = (TextView) rootView.findViewById(R.id.road_line_daodachengshi);

        // Each destination label gets this fragment as its listener; onClick tells them apart by
        // comparing view references.
        zhujiBusText = (TextView) rootView.findViewById(R.id.bus_zhuji);
        zhujiBusText.setOnClickListener(this);
        shangyuBusText = (TextView) rootView.findViewById(R.id.bus_shangyu);
        shangyuBusText.setOnClickListener(this);
        shengzhouBusText = (TextView) rootView.findViewById(R.id.bus_shengzhou);
        shengzhouBusText.setOnClickListener(this);
        xinchangBusText = (TextView) rootView.findViewById(R.id.bus_xinchang);
        xinchangBusText.setOnClickListener(this);
        hangzhouBusText = (TextView) rootView.findViewById(R.id.bus_hangzhou);
        hangzhouBusText.setOnClickListener(this);
        ningboBusText = (TextView) rootView.findViewById(R.id.bus_ningbo);
        ningboBusText.setOnClickListener(this);
        jinhuaBusText = (TextView) rootView.findViewById(R.id.bus_jinhua);
        jinhuaBusText.setOnClickListener(this);
        cixiBusText = (TextView) rootView.findViewById(R.id.bus_cixi);
        cixiBusText.setOnClickListener(this);
        wenzhouBusText = (TextView) rootView.findViewById(R.id.bus_wenzhou);
        wenzhouBusText.setOnClickListener(this);
        yiwuBusText = (TextView) rootView.findViewById(R.id.bus_yiwu);
        yiwuBusText.setOnClickListener(this);
        shanghaiBusText = (TextView) rootView.findViewById(R.id.bus_shanghai);
        shanghaiBusText.setOnClickListener(this);
        nanjingBusText = (TextView) rootView.findViewById(R.id.bus_nanjing);
        nanjingBusText.setOnClickListener(this);
        hefeiBusText = (TextView) rootView.findViewById(R.id.bus_hefei);
        hefeiBusText.setOnClickListener(this);
        huangshanBusText = (TextView) rootView.findViewById(R.id.bus_huangshan);
        huangshanBusText.setOnClickListener(this);
        nantongBusText = (TextView) rootView.findViewById(R.id.bus_nantong);
        nantongBusText.setOnClickListener(this);
        suzhouBusText = (TextView) rootView.findViewById(R.id.bus_suzhou);
        suzhouBusText.setOnClickListener(this);

        // The default date is today. The month is made 1-based and no field is zero-padded, so
        // month index 2 with day 15 becomes year-3-15.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sfm;
        int year = cal.get(Calendar.YEAR); //年
        int month = cal.get(Calendar.MONTH) + 1/*0-11*/; //月
        int day = cal.get(Calendar.DAY_OF_MONTH); //日
        int week = cal.get(Calendar.DAY_OF_WEEK); //星期
        String tempStr = year + "-" + month + "-" + day;
        System.out.println("tempStr======" + tempStr);

        sfm = new SimpleDateFormat("yyyy-MM-dd");
        // This is the date sent with a search if the date dialog is never used.
        dateText.setText(tempStr);

    }

    /**
     * Dispatches on the clicked view: the first branches compare ids, the rest compare view
     * references, and the first match wins. A click that matches no branch does nothing.
     */
    @Override
    public void onClick(View v) {
        //车票查询的更多加减
        if (v.getId() == R.id.cha_ticket_add_jian) {
            // When open, the section is hidden and the plus drawable restored; when closed, the
            // reverse. Drawable, visibility and flag always change together, so they cannot drift
            // apart.
            if (routeExpanded) {
                //减号
                toggleView.setBackgroundResource(R.drawable.huang_cha_add);
                routeLayout.setVisibility(View.GONE);
                routeExpanded = false;
            } else {
                toggleView.setBackgroundResource(R.drawable.huang_jian_btn);
                routeLayout.setVisibility(View.VISIBLE);
                routeExpanded = true;
            }
        }
        //车票出发城市
        else if (v.getId() == R.id.chufa_chezhan_heard) {
            if (isOn) {
                // The down arrow marks the open list; the else branch restores the right arrow
                // when it closes.
                arrowImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrows_low));
                departStationLayout.setVisibility(View.VISIBLE);
                isOn = false;
            } else {
                arrowImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrows_right));
                departStationLayout.setVisibility(View.GONE);
                isOn = true;
            }
        }//车票日期选择
        else if (v.getId() == R.id.chapiao_time) {
            // The dialog is given dateText itself rather than a callback; the search branches read
            // the date back from that view.
            DateSelectDialog dialog = new DateSelectDialog(getActivity(), dateText);
            // The no-title feature is requested before show, while the dialog has not yet built
            // its window content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
        //请选择到达城市
        else if (v == queryButton) {
            // Blocks the search while either label still shows its prompt text; for example, with
            // 中心站 chosen but no arrival city yet, only the toast appears.
            if (arrivalCityText.getText().equals("请选择到达城市") || cityNameText.getText().equals("请选择出发城市")) {
                Toast.makeText(getActivity(), "请选择出发或到达城市", Toast.LENGTH_SHORT).show();
            } else {
                // travelDate and timeStr are read from the same trimmed dateText, so the data and
                // data_time extras carry the same string.
                travelDate = dateText.getText().toString().trim();
                //到达城市
                String currentCityStr = arrivalCityText.getText().toString().trim();
                String timeStr = dateText.getText().toString().trim();

                // The receiver must read these extras with exactly these keys, including the
                // trailing space in the station-name key.
                Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
                intent.putExtra("pszStationName ", currentCityStr);
                intent.putExtra("data", travelDate);
                intent.putExtra("data_time", timeStr);
                startActivity(intent);
            }
        } else if (v == centralStationLayout) {
            // Picking a departure station writes its name in black, then closes the list and
            // resets isOn and the arrow, so the next header click opens the list again.
            cityNameText.setTextColor(Color.BLACK);
            cityNameText.setText("中心站");
            arrowImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrows_right));

            departStationLayout.setVisibility(View.GONE);
            isOn = true;
        } else if (v == westStationLayout) {
            // Same steps as the central station with 西站 as the name; daodaCityLayout later routes
            // on this exact text.
            cityNameText.setTextColor(Color.BLACK);
            cityNameText.setText("西站");
            arrowImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrows_right));

            departStationLayout.setVisibility(View.GONE);
            isOn = true;
        } else if (v == daodaCityLayout) {
            // A departure station is required first. 中心站 opens DaoDaCity and 西站 opens
            // DaoDaCitytwo, both with keyword "to" and request code 1; any other label text starts
            // nothing.
            if (cityNameText.getText().equals("请选择出发城市")) {
                Toast.makeText(getActivity(), "请选择出发车站", Toast.LENGTH_SHORT).show();
            } else if ("中心站".equals(cityNameText.getText().toString().trim())) {
                Intent countryInfo_intent = new Intent(getActivity(), DaoDaCity.class);
                countryInfo_intent.putExtra("keyword", "to");
                // The picked city comes back through onActivityResult, which matches on result
                // code 3 rather than on this request code.
                startActivityForResult(countryInfo_intent, 1);
            } else if ("西站".equals(cityNameText.getText().toString().trim())) {
                Intent countryInfo_intent = new Intent(getActivity(), DaoDaCitytwo.class);
                countryInfo_intent.putExtra("keyword", "to");
                startActivityForResult(countryInfo_intent, 1);
            }
        }
        else if (v == zhujiBusText) {
            // Shortcut search: the tapped label's trimmed text becomes the station name, and
            // unlike the query button, neither label's prompt is checked.
            travelDate = dateText.getText().toString().trim();
            String timeStr = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", zhujiBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        } else if (v == shangyuBusText) {
            travelDate = dateText.getText().toString().trim();
            String timeStr = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", shangyuBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        } else if (v == shengzhouBusText) {
            travelDate = dateText.getText().toString().trim();
            String timeStr = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", shengzhouBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        } else if (v == xinchangBusText) {
            travelDate = dateText.getText().toString().trim();
            String timeStr = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", xinchangBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        } else if (v == hangzhouBusText) {
            travelDate = dateText.getText().toString().trim();
            String timeStr = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", hangzhouBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        } else if (v == ningboBusText) {
            travelDate = dateText.getText().toString().trim();
            String timeStr = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", ningboBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        } else if (v == jinhuaBusText) {
            travelDate = dateText.getText().toString().trim();
            String timeStr = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", jinhuaBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        } else if (v == cixiBusText) {
            // From this branch on, the two date reads come in the other order; both read the same
            // text, so the extras are the same as in the branches above.
            String timeStr = dateText.getText().toString().trim();
            travelDate = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", cixiBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        } else if (v == wenzhouBusText) {
            String timeStr = dateText.getText().toString().trim();
            travelDate = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", wenzhouBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        } else if (v == yiwuBusText) {
            String timeStr = dateText.getText().toString().trim();
            travelDate = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", yiwuBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        } else if (v == shanghaiBusText) {
            String timeStr = dateText.getText().toString().trim();
            travelDate = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", shanghaiBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        } else if (v == nanjingBusText) {
            String timeStr = dateText.getText().toString().trim();
            travelDate = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", nanjingBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        } else if (v == hefeiBusText) {
            String timeStr = dateText.getText().toString().trim();
            travelDate = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", hefeiBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        } else if (v == huangshanBusText) {
            String timeStr = dateText.getText().toString().trim();
            travelDate = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", huangshanBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        } else if (v == nantongBusText) {
            String timeStr = dateText.getText().toString().trim();
            travelDate = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", nantongBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        } else if (v == suzhouBusText) {
            // Last shortcut. Adding a destination takes a field, a lookup with its click listener
            // in initViews, and a branch like this one.
            String timeStr = dateText.getText().toString().trim();
            travelDate = dateText.getText().toString().trim();

            Intent intent = new Intent(getActivity(), Ticket_Daozhan.class);
            intent.putExtra("pszStationName ", suzhouBusText.getText().toString().trim());
            intent.putExtra("data", travelDate);
            intent.putExtra("data_time", timeStr);
            startActivity(intent);
        }
    }

    /**
     * Receives the result of a picker started with startActivityForResult in onClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("resultCode---->" + resultCode);
        // Only result code 3 is handled, whatever the request code; data must be non-null and
        // carry a "result" string, since both are dereferenced without a check.
        switch (resultCode) {
            case 3://到达城市查询
                String currentCityStr = data.getStringExtra("result").toString();
                // Once the prompt text is replaced here, the query button's check passes; black
                // matches the colour used for a chosen departure station.
                arrivalCityText.setTextColor(Color.BLACK);
                arrivalCityText.setText(currentCityStr);
                break;
        }
    }
}
