/*
 * Collects a name plus an ID number or card number, checks them, posts them to the gongjijin1.jsp
 * interface on a background task and, when a record comes back, opens FundsDetailActivity with the
 * raw JSON reply. onCreate builds the screen through bindViews, which prefills the name remembered
 * in SharedPreferences and wires three clear icons whose visibility follows their fields' text.
 * onClick copies the trimmed inputs into the name, idNum and cardNum fields, which QueryTask then
 * reads off the main thread. The task fills resultJson and the failed flag, and showResult uses
 * both to choose between a tip and the detail screen. The name is remembered only after a query
 * that returned at least one record.
 */
package com.mivotro.shaoxing.ui.life.funds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.FundBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 公积金查询
 */
public class FundSearchActivity extends InitHeaderActivity implements View.OnClickListener 
{
    private LinearLayout  inputLayout, tipLayout;
    private EditText      nameEdit, idNumEdit, cardNumEdit;
    private Button        searchBtn;
    private TextView      tipText;
    private ImageView     clearNameImg, clearIdImg, clearCardImg;
    /**
     * Trimmed inputs copied in onClick just before a QueryTask starts; queryFunds reads them from
     * the background thread and showResult stores name.
     */
    private String        name, idNum, cardNum;
    /**
     * Raw reply of the last query, written in queryFunds and forwarded unparsed as the "jsonData"
     * extra, so FundsDetailActivity parses the same text a second time.
     */
    private String        resultJson = "";
    /**
     * Opened in bindViews; holds the remembered name under the "gongjijin" key.
     */
    private SharedPreferences prefs;
    
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_life_fundslogin);
        this.initHeader("公积金查询");
        bindViews();
    }


    /**
     * Binds and sizes the views, prefills the remembered name and attaches the click and text
     * listeners; it runs once from onCreate after setContentView, because every findViewById here
     * needs the inflated layout.
     */
    private void bindViews()
    {
        inputLayout = (LinearLayout) findViewById(R.id.shuru_linear);
        // The layout must give this row a fixed height; wrap_content or match_parent would reach
        // scaleHeight as -2 or -1.
        LinearLayout.LayoutParams in_param = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();           
        in_param.height = DimenUtil.scaleHeight(in_param.height);
        
        // Scaled the same way as the input row, so the same fixed-height rule applies to the tip
        // row.
        tipLayout = (LinearLayout) findViewById(R.id.tishi_linear);
        LinearLayout.LayoutParams tip_param = (LinearLayout.LayoutParams) tipLayout.getLayoutParams();           
        tip_param.height = DimenUtil.scaleHeight(tip_param.height);
        
        //读取记忆的公积金查询信息
        prefs = this.getSharedPreferences(ShaoXingApp.prefsName, Context.MODE_PRIVATE);
        // This local hides the name field. showResult stores the name under "gongjijin" after a
        // query that found a record.
        String name = prefs.getString("gongjijin", null);
        
        nameEdit = (EditText) findViewById(R.id.name_edt);
        // The inputs and the button all pass the base size 60 through scaleDensity, while the tip
        // text uses 48.
        nameEdit.setTextSize(DimenUtil.scaleDensity(60.0F));
        idNumEdit = (EditText) findViewById(R.id.id_num_edt);
        idNumEdit.setTextSize(DimenUtil.scaleDensity(60.0F));
        cardNumEdit = (EditText) findViewById(R.id.card_num_edt);
        cardNumEdit.setTextSize(DimenUtil.scaleDensity(60.0F));
        searchBtn   = (Button) findViewById(R.id.search_btn);
        searchBtn.setTextSize(DimenUtil.scaleDensity(60.0F));
        tipText     = (TextView) findViewById(R.id.tishi);
        tipText.setTextSize(DimenUtil.scaleDensity(48.0F));
        LinearLayout.LayoutParams btParams = (LinearLayout.LayoutParams) searchBtn.getLayoutParams();           
        btParams.height = DimenUtil.scaleHeight(btParams.height);
        clearNameImg = (ImageView) findViewById(R.id.delete_img); 
        clearIdImg = (ImageView) findViewById(R.id.delete_img1); 
        clearCardImg = (ImageView) findViewById(R.id.delete_img2); 
        
        searchBtn.setOnClickListener(this);
        
        //显示记忆的内容
        if (name != null)
        {
        	// The text is set before the watcher below is attached, so the watcher never sees it
        	// and the clear icon has to be shown by hand.
        	nameEdit.setText(name);
            clearNameImg.setVisibility(View.VISIBLE);
        }
        
        clearNameImg.setOnClickListener(this);
        // Shows the clear icon while the field has text and hides it once the field is empty;
        // INVISIBLE keeps the icon's space, so the row does not shift.
        nameEdit.addTextChangedListener(new TextWatcher() 
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) 
            {
                if (s.length() == 0)
                {
                    clearNameImg.setVisibility(View.INVISIBLE);
                } 
                else 
                {
                    clearNameImg.setVisibility(View.VISIBLE);
                } 
            }
            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3) 
            {
            }
            
            @Override
            public void afterTextChanged(Editable s) 
            {
            }
        });
        
        // Same pattern for the ID field: a tap on its icon sets empty text, and the watcher then
        // hides the icon.
        clearIdImg.setOnClickListener(this);
        idNumEdit.addTextChangedListener(new TextWatcher() 
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) 
            {
                if (s.length() == 0)
                {
                    clearIdImg.setVisibility(View.INVISIBLE);
                } 
                else 
                {
                    clearIdImg.setVisibility(View.VISIBLE);
                } 
            }
            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3) 
            {
            }
            
            @Override
            public void afterTextChanged(Editable s) 
            {
            }
        });

        // Same pattern for the card number field.
        clearCardImg.setOnClickListener(this);
        cardNumEdit.addTextChangedListener(new TextWatcher() 
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) 
            {
                if (s.length() == 0)
                {
                    clearCardImg.setVisibility(View.INVISIBLE);
                } 
                else 
                {
                    clearCardImg.setVisibility(View.VISIBLE);
                } 
            }
            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3) 
            {
            }
            
            @Override
            public void afterTextChanged(Editable s) 
            {
            }
        });
    }
    
    
    
    
    
    /**
     * Dispatches by view identity: the search button checks the inputs and may start a query, and
     * each clear icon empties only its own field.
     */
    @Override
    public void onClick(View v) 
    {
        if (v == searchBtn) 
        {
            name   = nameEdit.getText().toString().trim();
            idNum  = idNumEdit.getText().toString().trim();
            cardNum= cardNumEdit.getText().toString().trim();
            // Checks run in order: name, then at least one of card or ID, then the ID length.
            // Example: with a name and an empty card, a 17-character ID gives the invalid-ID tip,
            // but the same ID with any card number runs the query, because a card number skips the
            // ID check.
            if (name.length()>0) 
            {
                if ((cardNum.length()>0)||(idNum.length()>0))
                {
                    if (cardNum.length()>0) 
                    {
                        // A new task is created on each click, since an AsyncTask instance can
                        // execute only once.
                        new QueryTask().execute();
                    }
                    else 
                        if (idNum.length()>0) 
                        {
							// Only a length of exactly 18 is required; the characters themselves
							// are not checked.
							if (idNum.length() == 18) {
								new QueryTask().execute();
							} else {
								DateUtil.showYueyuTip(this, "请输入合法的身份证号码");
							}
						}
                }
                else 
                {
                    DateUtil.showYueyuTip(this, "身份证号和公积金号不能同时为空");                 
                }
            }
            else 
            {
                DateUtil.showYueyuTip(this, "姓名不能为空");                
            }
        }
        else 
            if (v == clearNameImg) 
            {
                nameEdit.setText("");
            }
            else 
                if (v == clearIdImg)
                {
                    idNumEdit.setText("");
                } 
                else 
                    if (v == clearCardImg) 
                    {
                        cardNumEdit.setText("");
                    }
    }
    
    
    /**
     * Runs the query off the main thread: onPreExecute shows the loading dialog, doInBackground
     * calls queryFunds, and onPostExecute hands the list to showResult, which dismisses the
     * dialog.
     */
    private class QueryTask extends AsyncTask<Void, Void, List<Object>> 
    {
        /**
         * Starts false for each new task and stays false if post throws, so an exception leads to
         * the no-data tip rather than the failure tip.
         */
        private boolean failed;
        
        @Override
        protected List<Object> doInBackground(Void... params) 
        {
            return queryFunds(params);
        }
        
        @Override
        protected void onPostExecute(List<Object> result) 
        {
            showResult(result);
        }
        
        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
            LoadingDialog.showWithResource(FundSearchActivity.this,
                    R.string.string_loading);
        }
        
        @SuppressWarnings("unchecked")
        protected List<Object> queryFunds(Void... voids) 
        {
            String url = ShaoXingApp.adminInterfaceUrl + "gongjijin1.jsp";
            HashMap<String, String> params = new HashMap<String, String>();
            // Each value goes through TextUtil.encode before HttpUtil.post sends the map with
            // utf-8.
            params.put("name", TextUtil.encode(name));
            params.put("idNum", TextUtil.encode(idNum));
            params.put("cardNum", TextUtil.encode(cardNum));
            // Left null if post or parsing throws; showResult treats null the same as an empty
            // list.
            List<Object> result = null;
            try 
            {
                // A reply that never came sets failed, and showResult then shows a separate tip
                // instead of the empty-reply one.
                resultJson = HttpUtil.post(url, params, "utf-8");
                failed = resultJson == null;
                result = JsonUtil.parseList(resultJson,
                        FundBean.class);
            } catch (Exception e) 
            {
                e.printStackTrace();
                System.out.println("获取数据异常或解析错误");
            }
            return result;
        }
        
        protected void showResult(List<Object> result) 
        {
            super.onPostExecute(result);
            LoadingDialog.dismiss();
            // A failed query and an empty list each give a tip and keep the user on this screen.
            if (failed)
            {
                DateUtil.showYueyuTip(FundSearchActivity.this, "查询失败，请稍后重试");
            }
            else if (result == null || result.size() <= 0)
            {
                DateUtil.showYueyuTip(FundSearchActivity.this, "抱歉，暂无数据，请重新输入");   
            }
            else
            {
                // commit writes synchronously on the main thread; the saved name is what bindViews
                // prefills the next time this screen opens.
                prefs.edit().putString("gongjijin", name).commit();
                Intent intent = new Intent();
                intent.setClass(FundSearchActivity.this, FundsDetailActivity.class);
                intent.putExtra("jsonData", resultJson);
                startActivity(intent);
            }
        }
    }
 
}
