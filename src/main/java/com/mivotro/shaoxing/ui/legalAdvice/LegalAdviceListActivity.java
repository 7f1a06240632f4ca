/*
 * Shows a list of legal-advice entries fetched from a web service and lets the user filter them by
 * a keyword typed in a search box, dial a listed phone number, or open an entry's detail screen.
 * Each text change starts a fresh AdviceLoadTask that downloads the whole list. When that task
 * returns, it filters titles against the keyword field as it stands at that moment. Successful
 * keyword searches are recorded in shared preferences as an "&"-terminated string, which
 * loadHistory reads back newest first into a second list whose rows can replay or delete an entry.
 * The search button reveals the input box once and shows that history.
 */
package com.mivotro.shaoxing.ui.legalAdvice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.LegalAdviceBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 法律咨询列表
 * */
public class LegalAdviceListActivity extends InitHeaderActivity implements View.OnClickListener {

    /**
     * Holds only keyword-filtered results; the unfiltered path hands the task's list straight to
     * its adapter and leaves this untouched.
     */
    private List<Object> adviceList; //法律咨询数据
    private CommonAdapter adapter; // 适配器
    private ListView adviceListView; // 内容展示
    private ListView searchListView; // 搜索历史记录展示
    private EditText searchEdit;
    private ImageView searchImage;//搜索图标
    private LinearLayout searchLayout; //文本输入框布局
    private RelativeLayout searchButton;// 搜索按钮
    private ImageView deleteButton; // 文本框后面的删除按钮
    private String keyword; // 关键字
    /**
     * Scratch array reused by loadHistory and the row delete handler; both overwrite it from a
     * fresh split of the stored string.
     */
    private String[] historyItems; //搜索历史记录
    /**
     * Scratch buffer for rebuilding a short history string in onPostExecute.
     */
    private String historyText="";//搜索出的历史字符串
    /**
     * Stored value format is each entry followed by "&", e.g. "a&b&c&"; String.split drops the
     * trailing empty piece, giving ["a","b","c"].
     */
    private String historyKey="legHistory"; // SP中保存的KEY
    /**
     * Entries in display order, newest first; the row handlers index into it by adapter position,
     * so it must stay in step with the list given to the history adapter.
     */
    private List<Object> historyList=new ArrayList<Object>();//历史记录集合
    /**
     * Rebuilt from scratch on each delete tap.
     */
    private List<Object> remainingHistory=new ArrayList<Object>();//除去选中的剩余的历史记录



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_legaladvice_list);
        initHeader("法律咨询");
        // initViews starts the first load while keyword is still null, so onPostExecute takes the
        // show-everything path.
        initViews();
    }



    /**
     * 初始化页面控件组件
     */
    private void initViews() {

        searchListView=(ListView)findViewById(R.id.search_list);//搜索历史记录展示列表
        searchEdit=(EditText)findViewById(R.id.ticket_search_edt);//输入框
        searchImage=(ImageView)findViewById(R.id.ticket_search_img);//搜索小图标
        searchEdit.setTextSize(DimenUtil.scaleDensity(54.0F));//设置搜索框字体大小
        searchLayout=(LinearLayout)findViewById(R.id.ticket_search_layout);//搜索框的布局
        searchButton = (RelativeLayout) findViewById(R.id.ticket_search_btn);//搜索按钮
        searchButton.getLayoutParams().height=DimenUtil.scaleHeight(120.0F);
        deleteButton = (ImageView) findViewById(R.id.ticket_delete_btn);//删除按钮
        adviceListView = (ListView) findViewById(R.id.legaladvice_list);
        adviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LegalAdviceListActivity.this, LegalAdviceDetailActivity.class);
                // The detail screen receives the entry id under the extra key "housId"; the cast
                // relies on every row being a LegalAdviceBean, which holds for both adapters built
                // in onPostExecute.
                intent.putExtra("housId", ((LegalAdviceBean) parent.getItemAtPosition(position)).getId());
                startActivity(intent);
            }
        });

        // 删除按钮（X图标实现）
        deleteButton.setOnClickListener(this);
        // 搜索按钮
        searchButton.setOnClickListener(this);

        // 搜索框文本改变事件
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence content, int arg1, int arg2,
                                      int arg3) {
                // Runs on every edit, so each keystroke starts its own request; several tasks may
                // be in flight, and each one's onPostExecute applies whatever keyword is current
                // when it finishes.
                if (content.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.INVISIBLE);
                    // Trimmed, so typing only spaces gives keyword "" while the delete button
                    // still shows, and the result is displayed unfiltered.
                    keyword = content.toString().trim();
                    new AdviceLoadTask().execute();
                } else {
                    // Clearing the box, including through the delete button, reopens the history
                    // list and reloads the full unfiltered list.
                    deleteButton.setVisibility(View.GONE);
                    keyword = "";
                    loadHistory();
                    new AdviceLoadTask().execute();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        // Created before the first task so the field is non-null before any filtered result
        // replaces it.
        adviceList = new ArrayList<Object>();
        new AdviceLoadTask().execute();
    }


    /**
     * 加载历史数据
     */
    private void loadHistory() {
        // A new list on each call, so the adapter set below never shares its list with an earlier
        // adapter.
        historyList=new ArrayList<Object>();
        searchListView.setVisibility(View.VISIBLE);
        String histroyString=ShaoXingApp.preferences.getString(historyKey, null);
        // A string without "&" (nothing saved yet, or "" after the last entry was deleted) leaves
        // the history empty, though the list view is still made visible.
        if(histroyString!=null&&histroyString.contains("&")){
            historyItems=histroyString.split("&");
            // Iterates backwards so the most recently appended entry, stored last, shows first:
            // "a&b&c&" displays as c, b, a.
            for(int i=historyItems.length-1;i>=0;i--){
                historyList.add(historyItems[i]);
            }
        }
        // Rows use the popup item layout with its right-hand image turned on as a per-entry delete
        // control.
        searchListView.setAdapter(new CommonAdapter(LegalAdviceListActivity.this,historyList,R.layout.layout_train_pop_item,new CommonAdapter.ItemBinder() {
            @Override
            public void bindView(View convertView, List<Object> data, final int position) {
                TextView txt = (TextView) convertView.findViewById(R.id.pup_item_txt);
                txt.getLayoutParams().height= DimenUtil.scaleHeight(100.0F);
                txt.setTextSize(DimenUtil.scaleDensity(50.0F));
                ImageView rightImg=(ImageView) convertView.findViewById(R.id.pup_item_right_img);
                rightImg.setVisibility(View.VISIBLE);
                txt.setText((String) data.get(position));
                rightImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes by value, not position, so every stored entry equal to the
                        // tapped text is removed. Survivors are rejoined with a trailing "&":
                        // removing "b" from "a&b&c&" stores "a&c&", and removing the only entry
                        // stores "".
                        remainingHistory=new ArrayList<Object>();
                        String obj=historyList.get(position).toString();//选中的记录值
                        String histroyString1=ShaoXingApp.preferences.getString(historyKey, null);
                        if(histroyString1!=null&&histroyString1.contains("&")){
                            historyItems=histroyString1.split("&");
                            for(int i=0;i<historyItems.length;i++){
                                if(!historyItems[i].equals(obj)){
                                    remainingHistory.add(historyItems[i]);//将除去选中记录的剩余记录放入到剩余记录集合中
                                }
                            }
                            String histry="";
                            for(int i=0;i<remainingHistory.size();i++){
                                histry=histry+remainingHistory.get(i).toString()+"&";

                            }
                            //将剩余的记录字符串放入到缓存中保存
                            ShaoXingApp.preferencesEditor.putString(historyKey,histry);
                            ShaoXingApp.preferencesEditor.commit();
                        }
                        // Reloads from preferences so the displayed rows and historyList match the
                        // newly stored string.
                        loadHistory();
                    }
                });
                // 历史记录单击
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the text fires onTextChanged, which hides this list and searches
                        // for the chosen entry.
                        searchEdit.setText(historyList.get(position).toString());
                    }
                });
            }
        }));
    }
    @Override
    public void onClick(View v) {
        if (v == searchButton) {
            // searchImage is hidden on the first tap, so only that tap opens the box, keyboard and
            // history; later taps do nothing.
            if (searchImage.isShown()) {
                searchImage.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, 0);
                loadHistory();
            }

        } else if (v == deleteButton) {
            // Setting "" triggers the empty-text path of the watcher, which reloads everything.
            if (searchEdit.getText().length() > 0) {
                searchEdit.setText("");
            }
        }
    }
    /**
     * 加载数据
     * */
    private class AdviceLoadTask extends AsyncTask<Void, Void, List<Object>>{

        @Override
        protected List<Object> doInBackground(Void... data) {
            // No parameters are sent; the full list is fetched every time and filtering happens on
            // the device.
            HashMap<String,String> params=new HashMap<String, String>();
            List<Object> result;
            try {
                String resultJson= HttpUtil.request("http://api.legal.example/wisdomShaoXin/getLegalAdviceDetail.html",params,"utf-8");
                System.out.println("法律咨询1："+resultJson);
                // Parses into a local list on the background thread. On any exception it becomes null,
                // and onPostExecute then shows the failure tip.
                result= JsonUtil.parseList(resultJson, LegalAdviceBean.class);
                System.out.println("法律咨询2："+result);
            } catch (Exception e) {
                result=null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<Object>data) {
            // Dismissed before any branch, so the dialog closes on failure as well as success.
            LoadingDialog.dismiss();
            super.onPostExecute(data);
            System.out.println("法律咨询3："+data);
            // A null or empty keyword takes the else branch and shows the whole list.
            if(keyword != null && !keyword.equals("") && keyword != ""){
                if(data!=null && data.size()>0){
                    adviceList=new ArrayList<Object>();
                    for (Object obj : data) {
                        LegalAdviceBean advice = (LegalAdviceBean) obj;
                        String source =advice.getTitleName();
                        boolean isMatch;
                        // 关键字按普通文本匹配
                        String pattern = ".*?"+Pattern.quote(keyword)+".*?";
                        isMatch = Pattern.matches(pattern,source);
                        if(isMatch){
                            adviceList.add(advice);
                        }
                    }

                    // Built even when nothing matched, so an empty list replaces the previous
                    // results without a failure tip, and the history write below still runs.
                    adapter = new CommonAdapter(LegalAdviceListActivity.this, adviceList, R.layout.layout_traffic_nets_item, new CommonAdapter.ItemBinder(){
                        @Override
                        public void bindView(View convertView, List<Object> data, int position) {
                            TextView netNameTxt=(TextView) convertView.findViewById(R.id.netname_txt);
                            netNameTxt.setTextSize(DimenUtil.scaleDensity(60.0F));
                            TextView addressTxt=(TextView) convertView.findViewById(R.id.address_txt);
                            addressTxt.setTextSize(DimenUtil.scaleDensity(42.0F));
                            TextView lineTxt=(TextView) convertView.findViewById(R.id.tel_txt);
                            lineTxt.setTextSize(DimenUtil.scaleDensity(42.0F));
                            ImageView phoneImg=(ImageView) convertView.findViewById(R.id.address_img);
                            // The view ids come from a layout shared with another screen:
                            // netname_txt holds the title, address_txt the address, tel_txt the
                            // phone, and address_img acts as the dial button.
                            final LegalAdviceBean item=(LegalAdviceBean) data.get(position);
                            netNameTxt.setText(item.getTitleName());
                            addressTxt.setText("地址：" + item.getAddress());
                            lineTxt.setText("电话：" + item.getPhone());
                            // 拨打电话
                            phoneImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    System.out.println("法律咨询5："+item.getPhone().trim());
                                    Intent myIntentDial = new Intent();
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // waits for the user, so no call permission is needed.
                                    myIntentDial.setAction(Intent.ACTION_DIAL);
                                    myIntentDial.setData(Uri.parse("tel:"+item.getPhone().trim()));
                                    startActivity(myIntentDial);
                                }
                            });
                        }
                    });
                    adviceListView.setAdapter(adapter);
                    // A keyword containing "&" cannot be stored in the history format.
                    if(keyword.contains("&")){
                        return;
                    }
                    // 搜索记录保存; a word typed letter by letter is stored once
                    String histroyKeyword=TextUtil.dropTypedEntry(ShaoXingApp.preferences.getString(historyKey, null), keyword);
                    if(histroyKeyword!=null&&histroyKeyword.contains("&")){
                        // This local array shadows the keyword field, so inside this block the
                        // field is reached as LegalAdviceListActivity.this.keyword.
                        String[]keyword=histroyKeyword.split("&");
                        // With three or more entries, a new word replaces the oldest: "a&b&c&"
                        // plus "d" stores "b&c&d&". Only indexes 1 and 2 are kept, so each write
                        // here leaves at most three entries.
                        if(keyword.length>2){
                            boolean isExist=false;//保存的历史记录是否已存在
                            for(int i=0;i<keyword.length;i++){
                                if(keyword[i].equals(LegalAdviceListActivity.this.keyword)){
                                    isExist=true;
                                    break;
                                }
                            }
                            // When the word is already present nothing is put, so its place in the
                            // history does not change.
                            if(isExist==false){//保存的历史记录没有该关键字则存入并去除最早的一条
                                ShaoXingApp.preferencesEditor.putString(historyKey,keyword[1]+"&"+keyword[2]+"&"+ LegalAdviceListActivity.this.keyword+"&");
                            }

                        }else{
                            // With one or two entries, the list is rejoined and the new word
                            // appended, so "a&" plus "b" stores "a&b&".
                            historyText="";
                            boolean isExist=false;//保存的历史记录是否已存在
                            // No break here, unlike the loop above, because every entry must be
                            // copied into historyText.
                            for(int i=0;i<keyword.length;i++){
                                historyText=historyText+keyword[i]+"&";
                                if(keyword[i].equals(LegalAdviceListActivity.this.keyword)){
                                    isExist=true;
                                }
                            }
                            if(isExist==false){//保存的历史记录没有该关键字则存入
                                ShaoXingApp.preferencesEditor.putString(historyKey,historyText+ LegalAdviceListActivity.this.keyword+"&");
                            }
                        }
                    }else{
                        // Runs when nothing is stored yet, the stored string has no "&", or its one
                        // entry was this word typed shorter or longer. Here
                        // keyword is the field again, and any earlier value is overwritten.
                        ShaoXingApp.preferencesEditor.putString(historyKey, keyword+"&");
                    }
                    // Commits on every successful keyword search without "&", even when no entry changed.
                    ShaoXingApp.preferencesEditor.commit();
                } else{
                    // Reached when the request failed, parsing threw, or the service returned an
                    // empty list.
                    DateUtil.showYueyuTip(LegalAdviceListActivity.this,"加载数据失败，请重试");
                }
            }else{
                System.out.println("法律咨询4："+data);
                if(data!=null && data.size()>0){
                    // Binds the task's own list directly; adviceList keeps whatever filtered
                    // results it last held.
                    adapter = new CommonAdapter(LegalAdviceListActivity.this, data, R.layout.layout_traffic_nets_item, new CommonAdapter.ItemBinder(){
                        @Override
                        public void bindView(View convertView, List<Object> data, int position) {
                            TextView netNameTxt=(TextView) convertView.findViewById(R.id.netname_txt);
                            netNameTxt.setTextSize(DimenUtil.scaleDensity(60.0F));
                            TextView addressTxt=(TextView) convertView.findViewById(R.id.address_txt);
                            addressTxt.setTextSize(DimenUtil.scaleDensity(42.0F));
                            TextView lineTxt=(TextView) convertView.findViewById(R.id.tel_txt);
                            lineTxt.setTextSize(DimenUtil.scaleDensity(42.0F));
                            ImageView phoneImg=(ImageView) convertView.findViewById(R.id.address_img);
                            final LegalAdviceBean item=(LegalAdviceBean) data.get(position);
                            netNameTxt.setText(item.getTitleName());
                            addressTxt.setText("地址：" + item.getAddress());
                            lineTxt.setText("电话：" + item.getPhone());
                            // 拨打电话
                            phoneImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    System.out.println("法律咨询5："+item.getPhone().trim());
                                    Intent myIntentDial = new Intent();
                                    myIntentDial.setAction(Intent.ACTION_DIAL);
                                    myIntentDial.setData(Uri.parse("tel:"+item.getPhone().trim()));
                                    startActivity(myIntentDial);
                                }
                            });
                        }
                    });
                    adviceListView.setAdapter(adapter);
                } else{
                    DateUtil.showYueyuTip(LegalAdviceListActivity.this,"加载数据失败，请重试");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is up while the request
            // is in flight.
            LoadingDialog.showWithText(LegalAdviceListActivity.this, "正在努力加载中...");
        }
    }
}
