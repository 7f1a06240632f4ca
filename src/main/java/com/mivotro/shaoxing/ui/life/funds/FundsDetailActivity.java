/*
 * Shows the first fund record from the JSON text that FundSearchActivity passes in the "jsonData"
 * extra. onCreate inflates the layout, bindViews reads the extra and sizes the views, and only
 * then ParseTask starts, so jsonData is set before the background parse reads it. showDetail fills
 * the text views from the first FundBean, or shows a tip and closes the screen when the parse
 * yields nothing.
 */
package com.mivotro.shaoxing.ui.life.funds;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.FundBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.List;

/**
 * 公积金详情
 */
public class FundsDetailActivity extends InitHeaderActivity
{
    private LinearLayout headLayout, row1Layout, row2Layout, row3Layout, row4Layout, row5Layout;
    private TextView     nameText, addressText, accountText;
    private TextView     cardNumText, yingJiaoText, zhiQvText, yueText;
    private TextView     monthPayText, daiYueText;
    private TextView     row1Text, row2Text, row3Text, row4Text, row5Text;
    /**
     * Set once from the intent in bindViews and read by parseDetail on the background thread.
     */
    private String       jsonData;
    
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_funds_detail);
        this.initHeader("查询结果");
        bindViews();
        new ParseTask().execute();
    }
    
    
    /**
     * Must run before ParseTask starts, since jsonData is read here and showDetail needs the views
     * already bound.
     */
    private void bindViews()
    {
        jsonData = getIntent().getStringExtra("jsonData");
        nameText = (TextView) findViewById(R.id.name_txt);
        nameText.setTextSize(DimenUtil.scaleDensity(72.0F));
        addressText = (TextView) findViewById(R.id.address_txt);
        addressText.setTextSize(DimenUtil.scaleDensity(36.0F));
        accountText = (TextView) findViewById(R.id.account_txt);
        accountText.setTextSize(DimenUtil.scaleDensity(36.0F));
        cardNumText = (TextView) findViewById(R.id.card_num_txt);
        cardNumText.setTextSize(DimenUtil.scaleDensity(36.0F));
        yingJiaoText = (TextView) findViewById(R.id.yingjiao_txt);
        yingJiaoText.setTextSize(DimenUtil.scaleDensity(60.0F));
        zhiQvText = (TextView) findViewById(R.id.zhiqv_txt);
        zhiQvText.setTextSize(DimenUtil.scaleDensity(60.0F));
        yueText = (TextView) findViewById(R.id.yue_txt);
        yueText.setTextSize(DimenUtil.scaleDensity(60.0F));
        monthPayText = (TextView) findViewById(R.id.month_pay_txt);
        monthPayText.setTextSize(DimenUtil.scaleDensity(60.0F));
        daiYueText = (TextView) findViewById(R.id.dai_yue_txt);
        daiYueText.setTextSize(DimenUtil.scaleDensity(60.0F));
        
        headLayout = (LinearLayout) findViewById(R.id.tou_linear);
        LinearLayout.LayoutParams head_param = (LinearLayout.LayoutParams) headLayout.getLayoutParams();           
        // Same rule as on the search screen: each row needs a fixed height in the layout, because
        // scaleHeight takes the value from the layout params.
        head_param.height = DimenUtil.scaleHeight(head_param.height);
        // Each of the five rows gets its fixed layout height rescaled the same way as the header.
        row1Layout = (LinearLayout) findViewById(R.id.linear1);
        LinearLayout.LayoutParams row1_param = (LinearLayout.LayoutParams) row1Layout.getLayoutParams();           
        row1_param.height = DimenUtil.scaleHeight(row1_param.height);
        row2Layout = (LinearLayout) findViewById(R.id.linear2);
        LinearLayout.LayoutParams row2_param = (LinearLayout.LayoutParams) row2Layout.getLayoutParams();           
        row2_param.height = DimenUtil.scaleHeight(row2_param.height);
        row3Layout = (LinearLayout) findViewById(R.id.linear3);
        LinearLayout.LayoutParams row3_param = (LinearLayout.LayoutParams) row3Layout.getLayoutParams();           
        row3_param.height = DimenUtil.scaleHeight(row3_param.height);
        row4Layout = (LinearLayout) findViewById(R.id.linear4);
        LinearLayout.LayoutParams row4_param = (LinearLayout.LayoutParams) row4Layout.getLayoutParams();           
        row4_param.height = DimenUtil.scaleHeight(row4_param.height);
        row5Layout = (LinearLayout) findViewById(R.id.linear5);
        LinearLayout.LayoutParams row5_param = (LinearLayout.LayoutParams) row5Layout.getLayoutParams();           
        row5_param.height = DimenUtil.scaleHeight(row5_param.height);
        
        // These five labels are only sized here; showDetail never sets their text.
        row1Text = (TextView) findViewById(R.id.t1);
        row1Text.setTextSize(DimenUtil.scaleDensity(60.0F));
        row2Text = (TextView) findViewById(R.id.t2);
        row2Text.setTextSize(DimenUtil.scaleDensity(60.0F));
        row3Text = (TextView) findViewById(R.id.t3);
        row3Text.setTextSize(DimenUtil.scaleDensity(60.0F));
        row4Text = (TextView) findViewById(R.id.t4);
        row4Text.setTextSize(DimenUtil.scaleDensity(60.0F));
        row5Text = (TextView) findViewById(R.id.t5);
        row5Text.setTextSize(DimenUtil.scaleDensity(60.0F));
        
        
    }
    
    
    

    
    /**
     * Parses jsonData off the main thread between showing and dismissing the loading dialog;
     * unlike QueryTask it makes no network call.
     */
    private class ParseTask extends AsyncTask<Void, Void, List<Object>> 
    {
        @Override
        protected List<Object> doInBackground(Void... params) 
        {
            return parseDetail(params);
        }
        
        @Override
        protected void onPostExecute(List<Object> result) 
        {
            showDetail(result);
        }
        
        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
            LoadingDialog.showWithResource(FundsDetailActivity.this,
                    R.string.string_loading);
        }
        
        @SuppressWarnings("unchecked")
        protected List<Object> parseDetail(Void... voids) 
        {
            List<Object> result = null;
            try 
            {
                // If parsing throws, result stays null, which showDetail handles the same way as
                // an empty list.
                result = JsonUtil.parseList(jsonData, FundBean.class);
            } catch (Exception e) 
            {
                e.printStackTrace();
                System.out.println("获取数据异常或解析错误");
            }
            return result;
        }
        
        protected void showDetail(List<Object> result) 
        {
            super.onPostExecute(result);
            LoadingDialog.dismiss();
            // Only the first record is used; any further entries in the list are ignored.
            if (result != null && result.size() > 0) 
            {
                FundBean bean = (FundBean)result.get(0);
                // Each getter's value passes through nullToEmpty and is then trimmed before
                // display.
                nameText.setText(TextUtil.nullToEmpty(bean.getName()).trim());
                addressText.setText(TextUtil.nullToEmpty(bean.getCompany()).trim());
                // The account and bank numbers get fixed labels in front instead of a unit.
                accountText.setText("账号："+TextUtil.nullToEmpty(bean.getAccountNum()).trim());
                cardNumText.setText("银行卡号："+TextUtil.nullToEmpty(bean.getBankNum()).trim());
                // The amounts get " 元" appended after trimming, so a trimmed value of 350.00 is
                // shown as "350.00 元".
                yingJiaoText.setText(TextUtil.nullToEmpty(bean.getYingJiao()).trim()+" 元");
                zhiQvText.setText(TextUtil.nullToEmpty(bean.getLeiJi()).trim()+" 元");
                yueText.setText(TextUtil.nullToEmpty(bean.getMoney()).trim()+" 元");
                monthPayText.setText(TextUtil.nullToEmpty(bean.getMonthFee()).trim()+" 元");
                daiYueText.setText(TextUtil.nullToEmpty(bean.getDaiKuan()).trim()+" 元");
                
              
            } 
            else 
            {
                // finish() closes the detail screen after the tip, returning to the search screen
                // that started it.
                DateUtil.showYueyuTip(FundsDetailActivity.this, "抱歉，暂无数据，请重新输入");   
                finish();
            }
        }
    }
     
}
