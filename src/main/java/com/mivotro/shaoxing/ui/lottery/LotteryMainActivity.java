/*
 * Lottery hub screen. It wires the four game tiles and three text links to one click handler, then
 * starts a background task that downloads the latest draw results. LoadHornTask shows a loading
 * dialog, fetches and parses the JSON list off the main thread, and hands the list back to the
 * main thread. There LateHornAdapter renders each result as a caption followed by a row of
 * coloured number balls. The user link routes by the static login fields.
 */
package com.mivotro.shaoxing.ui.lottery;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.MathUtil;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.lottery.CaiPiaoBean;
import com.mivotro.shaoxing.entity.lottery.LotterUser;
import com.mivotro.shaoxing.entity.lottery.LotteryTypes;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

import java.util.List;
import java.util.Map;

/**
 * 彩票中心首页
 */
public class LotteryMainActivity extends InitHeaderActivity implements View.OnClickListener {

	/**
	 * Static, so they outlive this activity instance; this class only gives them their initial
	 * values and reads them in onClick, where an empty or null id, or a null user, counts as
	 * logged out.
	 */
	public static String loginUserId="";
	public static LotterUser currentUser=null;
	
	private LinearLayout hornLayout;
	private ListView hornListView;
	private TextView hornTxt,userTxt,recordTxt,newsTxt;
	private LinearLayout dltLayout,pl3Layout,pl5Layout,qxcLayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery);
		initHeader("彩票中心");
		initViews();
	}
	
	/**
	 * Must run after setContentView because every lookup searches the inflated layout; the
	 * download starts last, once hornListView is assigned for showHorns to fill.
	 */
	private void initViews(){
		hornLayout = (LinearLayout) findViewById(R.id.lottery_horn_layout);
		hornListView = (ListView) findViewById(R.id.lottery_latehorn_listview);
		hornTxt = (TextView) findViewById(R.id.lottery_horn_txt);
		userTxt = (TextView) findViewById(R.id.lottery_user_txt);
		recordTxt = (TextView) findViewById(R.id.lottery_record_txt);
		newsTxt = (TextView) findViewById(R.id.lottery_news_txt);
		userTxt.setOnClickListener(this);
		recordTxt.setOnClickListener(this);
		newsTxt.setOnClickListener(this);
		dltLayout = (LinearLayout) findViewById(R.id.lottery_dlt_layout);
		pl3Layout = (LinearLayout) findViewById(R.id.lottery_pl3_layout);
		pl5Layout = (LinearLayout) findViewById(R.id.lottery_pl5_layout);
		qxcLayout = (LinearLayout) findViewById(R.id.lottery_qxc_layout);
		dltLayout.setOnClickListener(this);
		pl3Layout.setOnClickListener(this);
		pl5Layout.setOnClickListener(this);
		qxcLayout.setOnClickListener(this);
		loadLateHorns();
	}
	
	private void loadLateHorns(){
		new LoadHornTask().execute();
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.lottery_user_txt:
			if(null == currentUser || null == loginUserId || loginUserId.length() == 0){
				intent = new Intent(this, LotteryLoginActivity.class);
				startActivity(intent);
			}else{
				intent = new Intent(LotteryMainActivity.this,
						LotteryUserActivity.class);
				// The user object travels under the key lottery_user, so LotterUser has to be
				// serializable or parcelable for this putExtra call to compile.
				intent.putExtra("lottery_user",
						currentUser);
				startActivity(intent);
			}
			break;
		case R.id.lottery_record_txt:
			intent = new Intent(this, LotteryRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.lottery_news_txt:
			intent = new Intent(this, LotteryNewsActivity.class);
			startActivity(intent);
			break;
		case R.id.lottery_dlt_layout:
			intent = new Intent(this, LotteryDLTActivity.class);
			startActivity(intent);
			break;
		case R.id.lottery_pl3_layout:
			intent = new Intent(this, LotteryPL3Activity.class);
			startActivity(intent);
			break;
		case R.id.lottery_pl5_layout:
			intent = new Intent(this, LotteryPL5Activity.class);
			startActivity(intent);
			break;
		case R.id.lottery_qxc_layout:
			intent = new Intent(this, LotteryQXCActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	
	private class LateHornAdapter extends BaseAdapter{
		
		private List<Object> items;
		public LateHornAdapter(List<Object> items){
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return null==items? 0: items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused, so the balls
			// added to codeLayout below always start from an empty container instead of stacking
			// onto a recycled row's balls.
			View view = LotteryMainActivity.this.getLayoutInflater().inflate(R.layout.layout_lottery_latehorn_item, null);
			TextView txt = (TextView) view.findViewById(R.id.latehorn_txt);
			CaiPiaoBean bean = (CaiPiaoBean) items.get(position);
			int typeIndex;
			// A missing or non-numeric type falls back to index 0, which also selects the
			// two-colour ball scheme below.
			try {
				typeIndex = Integer.parseInt(bean.getHaotype());
			} catch (Exception e) {
				typeIndex = 0;
				e.printStackTrace();
			}
			// The parsed type indexes LotteryTypes.values() by declaration order to get the name
			// shown before the issue number.
			StringBuilder builder = new StringBuilder(String.valueOf(LotteryTypes.values()[typeIndex].getTypeName()));
			builder.append("中奖号码 第").append(bean.getCurQiShu()).append("期");
			txt.setText(builder.toString());
			LinearLayout codeLayout = (LinearLayout) view.findViewById(R.id.latehorn_layout);
			// One params object is shared by every ball in the row, giving each only a left margin
			// computed by MathUtil.roundedProduct from 8 and the app's screen density.
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lparams.setMargins(MathUtil.roundedProduct(8.0F, ShaoXingApp.screenDensity), 0, 0, 0);
			try {
				// Numbers arrive as one hyphen-joined string; any exception here is caught,
				// leaving the caption and whatever balls were already added.
				String codes[] = bean.getHaoMa().split("-");
				TextView codeTxt;
				for(int i=0; i<codes.length; i++){
					codeTxt = new TextView(LotteryMainActivity.this);
					codeTxt.setText(String.valueOf(codes[i]));
					codeTxt.setTextColor(getResources().getColor(R.color.white));
					codeTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					codeTxt.setGravity(Gravity.CENTER);
					// For type 0 the sixth ball onward is blue and the first five red; every other
					// type is all red. For example, type 0 with 01-05-12-23-35-04-11 gives five
					// red balls then two blue.
					if(i>4 && typeIndex==0){
						codeTxt.setBackgroundResource(R.drawable.blue_round_img);
					}else{
						codeTxt.setBackgroundResource(R.drawable.red_round_img);
					}
					codeTxt.setLayoutParams(lparams);
					codeLayout.addView(codeTxt);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
		
	}
	
	/**
	 * Attached to the result list but does nothing on tap.
	 */
	private class EmptyItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
		
	}
	
	private class LoadHornTask extends AsyncTask<Void, Void, List<Object>>{

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			LoadingDialog.showWithResource(LotteryMainActivity.this, R.string.string_loading);
		}
		
		@Override
		protected List<Object> doInBackground(Void... parm) {
			return fetchHorns(parm);
		}

		@Override
		protected void onPostExecute(List<Object> list) {
			showHorns(list);
		}
		
		//获取最新中奖信息
		protected List<Object> fetchHorns(Void... parm){
			// Stays null if the request or parsing throws, and showHorns reports that the same way
			// as an empty result.
			List<Object> list = null;
			try {
				String jsonData = HttpUtil.request("http://203.0.113.7:8088/zhihuinb/int_CaiPiao_getKaiJiang.html", (Map) null);
				list = JsonUtil.parseList(jsonData, CaiPiaoBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/**
		 * Runs on the main thread from onPostExecute; the dialog is dismissed first so it closes
		 * either way, and the adapter is set only for a non-empty list.
		 */
		protected void showHorns(List<Object> list){
			LoadingDialog.dismiss();
			if(null != list && list.size()>0){
				hornListView.setAdapter(new LateHornAdapter(list));
				hornListView.setOnItemClickListener(new EmptyItemClickListener());
			}else{
				Toast.makeText(LotteryMainActivity.this, "获取最新中奖信息为空!", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
