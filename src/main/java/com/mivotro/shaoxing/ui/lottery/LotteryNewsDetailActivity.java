/*
 * Shows one news item passed in under the lottery_news extra: its title in a marquee text view and
 * its content, wrapped in a minimal html body, in a WebView.
 */
package com.mivotro.shaoxing.ui.lottery;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.MarqueeTextView;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.lottery.LotteryNews;
import com.mivotro.shaoxing.ui.R;

public class LotteryNewsDetailActivity  extends InitHeaderActivity{

	private MarqueeTextView titleTxt;
	private WebView contentWeb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery_news_detail);
		initHeader("彩票通-彩票新闻");
		rightButton.setVisibility(View.GONE);
		initViews();
	}

	private void initViews(){
		titleTxt = (MarqueeTextView) findViewById(R.id.news_title_txt);
		contentWeb = (WebView) findViewById(R.id.news_content_web);
		// Colour 0 is fully transparent ARGB, so the layout behind shows through the page.
		contentWeb.setBackgroundColor(0);
		// Expects the extra set by the news list; title and content each pass through nullToEmpty,
		// so missing fields show as blank.
		LotteryNews news = (LotteryNews) this.getIntent().getSerializableExtra("lottery_news");
		titleTxt.setText(TextUtil.nullToEmpty(news.getNewsTitle()));
		contentWeb.loadDataWithBaseURL(null, "<html><body>" + TextUtil.nullToEmpty(news.getNewsContent()) + "</body></html>", "text/html", "utf-8", null);
	}
	
}
