/*
 * Shows a driving-licence points record passed in by ScoreActivity as intent extras, with labelled
 * ID, file-number and licence fields and unlabelled points and name. After setting the views,
 * adjustLayout scales the detail block height and each label's current text size through
 * DimenUtil. A background thread can fetch JSON from url into scoreInfo and signal resultHandler.
 * On result code "200" the handler refreshes the views from the full-width-colon segments of the
 * data; on other codes it shows a tip.
 */
package com.mivotro.shaoxing.ui.traffic.score;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.WeiZhangJiashiyuanInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.io.InputStream;
import java.io.InputStreamReader;

/** 驾照积分详情 */
public class ScoreDetailActivity extends InitHeaderActivity{
	/**
	 * Raw extra values. An absent extra is null and appears as "null" in the labelled text.
	 */
	String idCard,fileId,num,name,zhunId;
	private TextView nameTxt,zhunIdTxt,idCardTxt,fileIdTxt,numTxt;
	private LinearLayout detailLayout;
	private String url;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_traffic_score_detail);
		initHeader("驾驶积分");
		initViews() ;
		showIntentExtras() ;
	}
	private void initViews() {
		detailLayout = (LinearLayout) findViewById(R.id.score_detail_layout);
		nameTxt = (TextView) findViewById(R.id.score_name_txt);
		zhunIdTxt = (TextView) findViewById(R.id.score_zhunid_txt);
		idCardTxt = (TextView) findViewById(R.id.score_id_txt);
		fileIdTxt = (TextView) findViewById(R.id.score_fileid_txt);
		numTxt = (TextView) findViewById(R.id.score_num_txt);
		adjustLayout();
	}
private void adjustLayout() {
		// Takes the size already on each view and feeds it through DimenUtil. The method must
		// therefore run once, after the views are found, or the scaling compounds.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) detailLayout.getLayoutParams();
		lp.height = DimenUtil.scaleHeight(lp.height);
		nameTxt.setTextSize(DimenUtil.scaleDensity(nameTxt.getTextSize()));
		zhunIdTxt.setTextSize(DimenUtil.scaleDensity(zhunIdTxt.getTextSize()));
		idCardTxt.setTextSize(DimenUtil.scaleDensity(idCardTxt.getTextSize()));
		fileIdTxt.setTextSize(DimenUtil.scaleDensity(fileIdTxt.getTextSize()));
		numTxt.setTextSize(DimenUtil.scaleDensity(numTxt.getTextSize()));
	}
	private void showIntentExtras() {
		// These keys must match the putExtra keys used by ScoreActivity.
		idCard = getIntent().getStringExtra("idCardTxt");
		fileId = getIntent().getStringExtra("fileId");
		num = getIntent().getStringExtra("num");
		name = getIntent().getStringExtra("name");
		zhunId = getIntent().getStringExtra("zhunId");
		idCardTxt.setText("驾驶证号:"+idCard);
		fileIdTxt.setText("档案编号:"+fileId);
		numTxt.setText(num);
		nameTxt.setText(name);
		zhunIdTxt.setText("准驾驶证:"+zhunId);
	}
	private WeiZhangJiashiyuanInfo scoreInfo;
	
	/**
	 * Sends message 0 only when the fetch returned non-null. Exceptions are only printed, so no
	 * message is sent for them.
	 */
	private Thread fetchThread = new Thread(){
		public void run(){
			try {
				scoreInfo = fetchDetailInfo(ScoreDetailActivity.this, url);
				System.out.println("jifen----->" + scoreInfo);
				if(scoreInfo != null){
					resultHandler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views. It dismisses the loading dialog first.
	 */
	private Handler resultHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.dismiss();
			if (msg.what == 0) {
				String code = scoreInfo.getResultCode();
				String JFData = scoreInfo.getData();
				System.out.println("JFData===" + JFData);
				// "200" refreshes views by position from the text after each full-width colon.
				// 1001 shows a tip and stays open; 1002 and any other code show a tip and close
				// the screen.
				if (code.equals("200")) {
					
					idCardTxt.setText("驾驶证号:"+idCard);
					
					String[] data = JFData.split(" ");
					if(data.length >= 1){
						fileIdTxt.setText("档案编号:"+data[0].split("：")[1]);
					}
					if( data.length>=2 ){
						numTxt.setText(data[1].split("：")[1]);
					}
					
					if(data.length >= 3){
						nameTxt.setText(data[2].split("：")[1]);
					}
					
					if(data.length >= 4){
						zhunIdTxt.setText("准驾驶证:"+data[3].split("：")[1]);
					}
					
					if(data.length >= 5){
					}
					
					if(data.length >= 6){
					}
				}else if(code.equals("1001")){
					DateUtil.showYueyuTip(ScoreDetailActivity.this, "登陆成功");
				}else if(code.equals("1002")){
					DateUtil.showYueyuTip(ScoreDetailActivity.this, "登陆失败");
					finish();
				}else {
					DateUtil.showYueyuTip(ScoreDetailActivity.this, "抱歉，暂无数据，请重新输入");
					finish();
				}
			}
		}

	};

	/** 积分详情查询类 */
	private static WeiZhangJiashiyuanInfo fetchDetailInfo(Context ctx, String findUrl){
		// Returns null when the request or parse throws.
		WeiZhangJiashiyuanInfo info = null;
		try {
			InputStream is = HttpUtil.getInputStream(findUrl);
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			Gson gson = new Gson();
			info = gson.fromJson(isr, WeiZhangJiashiyuanInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
}
