/*
 * Shows one hot-news item whose fields arrive as Intent extras: a title, a line with source, date
 * and weekday, an optional image loaded in the background, and an HTML body rendered in a WebView.
 * onCreate runs four steps in a fixed order, and each step reads fields the earlier ones set.
 * Tapping the comment row opens TodayBrowserActivity with the item's source URL. getWeekday is a
 * static helper that turns a year, month and day into a Chinese weekday name.
 */
package com.mivotro.shaoxing.ui.today;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;

/**
 * 今日热点详细界面
 */
public class TodayDetailActivity extends InitHeaderActivity{
	private LinearLayout commentLayout;
	private AsyncImageView imageView;
	private View dividerView;
	private View dividerLine;
	private TextView titleView, commentText, timeView;
	private ImageLoader imageLoader;
	/**
	 * Extra "type"; the value "1" relabels the comment row and makes the image view visible.
	 */
	private String type;
	
	final String mimeType = "text/html";
	final String charset = "utf-8";

	private WebView webView;

	/**
	 * Filled from Intent extras in loadIntentExtras, except weekdayText, which bindData derives
	 * from publishTime.
	 */
	private String publishTime,//发布时间
	titleText5,//标题
	content,//内容
	sourceName,//来源
	sourceUrl,//原文地址
	imageUrl,//图片路径
	weekdayText;//星期
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_today_detail);
		initHeader("今日热点");
		
		// Order matters: initViews reads type, bindData needs the views and publishTime, and
		// loadContent needs webView and content.
		loadIntentExtras();
		initViews();
		bindData();
		loadContent();
	}
	private void loadIntentExtras() {
		Intent intent = getIntent();
		publishTime = intent.getStringExtra("time");	
		titleText5 = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		sourceName = intent.getStringExtra("fromname");
		sourceUrl = intent.getStringExtra("fromurl");
		imageUrl = intent.getStringExtra("image");
		type = intent.getStringExtra("type");
		
		int poolSize = Runtime.getRuntime().availableProcessors();
		// The loader's pool size is the device's processor count.
		imageLoader = new ImageLoader(poolSize, true);
	}
	private void initViews() {
		webView = (WebView) findViewById(R.id.webView1);
		webView.requestFocus();
		WebSettings setting =webView.getSettings();
		setting.setJavaScriptEnabled(true);   
		setting.setSavePassword(false);
		setting.setSaveFormData(false);
		setting.setSupportZoom(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		
		titleView = (TextView) findViewById(R.id.title);
		titleView.setTextSize(DimenUtil.scaleDensity(54));
		commentText = (TextView) findViewById(R.id.pinglun_txt);
		commentText.setTextSize(DimenUtil.scaleDensity(58));
		timeView = (TextView) findViewById(R.id.time);
		timeView.setTextSize(DimenUtil.scaleDensity(36));
		imageView = (AsyncImageView) findViewById(R.id.image);
		// The existing params object is changed in place, so the new height applies at the first
		// layout pass after onCreate.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		lp.height = DimenUtil.scaleHeight(640);
		dividerView = findViewById(R.id.view1);
		dividerLine = findViewById(R.id.View01);
		commentLayout = (LinearLayout) findViewById(R.id.pinglun);
		lp = (LinearLayout.LayoutParams) commentLayout.getLayoutParams();
		lp.height = DimenUtil.scaleHeight(108);
		
		// Otherwise the row text and image visibility stay as the layout declares them.
		if(type.equals("1") || type =="1"){
			commentText.setText("查看原文");
            imageView.setVisibility(View.VISIBLE);
        }
		commentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click opens the source URL whatever the type is.
				startActivity(new Intent(TodayDetailActivity.this, TodayBrowserActivity.class).putExtra("fromurl", sourceUrl));
			}
		});
	}
	private void loadContent() {
		try {
			// replaceAll takes a regex: "imgsrc" becomes "img src" so the tag parses, and the
			// curly quote becomes an ASCII apostrophe.
			content=content.replaceAll("imgsrc", "img src");
			content=content.replaceAll("‘", "'");
			String s = "<body bgcolor=\"#EFEFF4\">"+content+"</body>";
			// Empty base URL and null history URL; the page is built only from the wrapped string.
			webView.loadDataWithBaseURL("", s, mimeType, charset, null);
			
		} catch (Exception e) {
			// Any failure, such as a null content extra, is printed and the WebView stays blank.
			e.printStackTrace();
		}
	}
	private void bindData() {
		titleView.setText(titleText5);
		// publishTime must start as "yyyy-MM-dd": indices 0–3 give the year, 5–6 the month and 8–9
		// the day.
		int year=Integer.parseInt(publishTime.substring(0, 4));
		int month=Integer.parseInt(publishTime.substring(5, 7));
		int day=Integer.parseInt(publishTime.substring(8, 10));
		weekdayText=getWeekday(year, month, day);
		// substring(0, 11) keeps the date plus the one character after it, then the weekday is
		// appended.
		timeView.setText(sourceName+"  "+publishTime.substring(0, 11)+"  "+weekdayText);
		// Both the literal text "null" and a real null hide the image; any other value is passed
		// to imageLoader with a directory under ShaoXingApp.sdDataDir.
		if ("null".equals(imageUrl) || imageUrl=="null") {
			imageView.setVisibility(View.GONE);
        }else {
            if (imageUrl!= null) {
            	 System.out.println(imageUrl);
            	imageLoader.display(imageUrl, ShaoXingApp.sdDataDir+"/jingpinimg", imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
		
	}
	public static String getWeekday(int year,int month,int day){
        // 基姆拉尔森公式：一月、二月按上一年的十三、十四月计算
        if (month == 1) {
            month = 13;
            year--;
        }
        if (month == 2) {
            month = 14;
            year--;
        }
        // Integer division throughout; for positive inputs the sum mod 7 is 0–6, and +1 gives 1–7,
        // which the switch maps Monday through Sunday, so every result gets a name.
        int week=(day+2*month+3*(month+1)/5 + year + year/4 - year/100 + year/400)%7+1;
        String weekdayText = "";
        switch(week){
        case 1:weekdayText="星期一";break;
        case 2:weekdayText="星期二";break;
        case 3:weekdayText="星期三";break;
        case 4:weekdayText="星期四";break;
        case 5:weekdayText="星期五";break;
        case 6:weekdayText="星期六";break;
        case 7:weekdayText="星期日";break;
        }
        return weekdayText;
    }
}
