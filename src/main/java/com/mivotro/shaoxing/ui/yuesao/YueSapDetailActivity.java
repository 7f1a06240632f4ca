/*
 * Shows one record's details and its comments in a two-page swipe view, loading the data from a
 * web service on a background thread. initViews inflates both pages and builds the pager with a
 * sliding indicator image. When the detail_url extra is non-blank, it also shows a loading dialog
 * and starts DetailLoadThread. That thread posts a form, parses the JSON reply into the yueSao,
 * cookie and resultMsg fields, and sends message 0 to messageHandler whether or not the request
 * succeeded. On the main thread, the handler then fills the labels, attaches the comment list
 * adapter and dismisses the dialog. The register button opens YueSaoCommentActivity only once
 * yueSao has been loaded.
 */
package com.mivotro.shaoxing.ui.yuesao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivotro.common.net.AnimationUtil;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuesao.YueSao;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 月嫂预约 详细界面
 */
public class YueSapDetailActivity extends InitHeaderActivity implements
		View.OnClickListener {
	
	private Button registerBtn = null;
	private TextView nameTxt = null; // 姓名
	private TextView experienceTxt = null; // 经验
	private TextView levelTxt = null; // 级别
	private TextView skillTxt = null; // 技能
	private TextView birthdayTxt = null; // 生日
	private TextView constellationTxt = null; // 星座
	private TextView canCookTxt = null; // 计算机
	private TextView zodiacTxt = null; // 属相
	private TextView marriageTxt = null; // 婚否
	private TextView languageTxt = null; // 语言
	private TextView provinceTxt = null; // 籍贯
	private TextView driveTxt = null;// 驾驶能力
	private TextView childTxt = null; // 有无小孩
	private TextView religionTxt = null; // 宗教
	private TextView detailInfoTxt = null; // 详细信息
	private TextView newCommentTxt = null; // 最新评论
	private ImageView markImage = null; // 标示图片
	private ViewPager detailPager = null;
	private ListView commentList = null;
	/**
	 * Set from the reply's resultCookie field by the loader thread when resultCode is "200".
	 */
	private String cookie;
	private String resultMsg = null;
	/**
	 * Written by DetailLoadThread and read on the main thread after message 0 arrives. It stays
	 * null after any failure or non-200 reply, and both the handler and onClick treat null as not
	 * loaded.
	 */
	private YueSao yueSao = null;
	/**
	 * Holds the two pager pages in order: index 0 is the detail page and index 1 is the comment
	 * page. onClick and onPageSelected both rely on this order.
	 */
	private List<View> pages = null;
	/**
	 * Current x offset of the indicator image: 0 for page 0, or half the screen width for page 1.
	 * The next slide animation starts from this value.
	 */
	private int pageOffset = 0;
	private List<String> comments = null;
	/**
	 * Set in onDestroy and checked first in handleMessage, so a reply that arrives after the
	 * screen has closed does not touch its views.
	 */
	private volatile boolean destroyed;

	/**
	 * The no-argument constructor binds the handler to the looper of the thread that builds the
	 * activity. That is the main thread, so handleMessage can update views.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (destroyed) {
				return;
			}
			// Only message 0, sent by DetailLoadThread when it finishes, is handled. A null yueSao
			// here means the request, the parsing or the resultCode check failed.
			if (msg.what == 0) {
				if (yueSao == null) {
					Toast.makeText(YueSapDetailActivity.this,
							"抱歉，没有找到你需要的内容。", Toast.LENGTH_SHORT).show();
				} else {
					// Each field is shown only when its text is non-blank; blank fields keep their
					// layout state.
					setTextIfNotEmpty(YueSapDetailActivity.this.nameTxt,
							yueSao.getName());
					setTextIfNotEmpty(experienceTxt, yueSao.getJinYan());
					setTextIfNotEmpty(levelTxt, yueSao.getJiBie());
					setTextIfNotEmpty(YueSapDetailActivity.this.skillTxt,
							yueSao.getJiNeng());

					setTextIfNotEmpty(YueSapDetailActivity.this.birthdayTxt,
							yueSao.getShengRi());
					setTextIfNotEmpty(constellationTxt, yueSao.getXingZuo());
					setTextIfNotEmpty(canCookTxt, yueSao.getJiSuanJiNengLi());

					setTextIfNotEmpty(YueSapDetailActivity.this.zodiacTxt,
							yueSao.getShuXiang());
					setTextIfNotEmpty(YueSapDetailActivity.this.marriageTxt,
							yueSao.getHunFou());
					setTextIfNotEmpty(YueSapDetailActivity.this.languageTxt,
							yueSao.getYuYanNengLi());

					setTextIfNotEmpty(YueSapDetailActivity.this.provinceTxt,
							yueSao.getJiGuan());
					setTextIfNotEmpty(driveTxt, yueSao.getJiaShiNengLi());
					setTextIfNotEmpty(YueSapDetailActivity.this.childTxt,
							yueSao.getYouWuXiaoHai());
					setTextIfNotEmpty(religionTxt, yueSao.getZongJiao());
					// The comment list is taken from the loaded record before the adapter is
					// built, because CommentAdapter reads this field directly on every call.
					comments = yueSao.getPinLunList();
					commentList
							.setAdapter(new CommentAdapter(YueSapDetailActivity.this));
				}
				// Dismissed on both branches, so the loading dialog opened in initViews does not
				// stay up after the load ends.
				LoadingDialog.dismiss();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initViews();
	}

	@Override
	protected void onDestroy() {
		// The flag is set and pending messages are removed before the superclass teardown. A
		// message 0 still in the queue is dropped, and one posted later by the thread returns
		// early in handleMessage.
		destroyed = true;
		messageHandler.removeCallbacksAndMessages(null);
		LoadingDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == registerBtn) {
			// 详细信息未加载成功时无法预约
			if (yueSao == null) {
				return;
			}
			Intent intent = new Intent(this, YueSaoCommentActivity.class);
			intent.putExtra("com_url", yueSao.getDingUrl());
			this.startActivity(intent);
		} else if (v == this.detailInfoTxt) {
			// Tapping a header label switches the pager, and the page change then fires
			// onPageSelected, which slides the indicator.
			this.detailPager.setCurrentItem(0);
		} else if (v == this.newCommentTxt) {
			this.detailPager.setCurrentItem(1);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		LayoutInflater inflator = this.getLayoutInflater();
		this.pages = new ArrayList<View>();
		// 详细信息视图
		View detailInfoView = inflator.inflate(
				R.layout.layout_yuesao_detail_info, null);
		this.nameTxt = (TextView) detailInfoView
				.findViewById(R.id.yuesao_name_txt);
		this.experienceTxt = (TextView) detailInfoView
				.findViewById(R.id.yuesao_jingyan_txt);
		this.levelTxt = (TextView) detailInfoView
				.findViewById(R.id.yuesao_jiebie_txt);
		this.skillTxt = (TextView) detailInfoView
				.findViewById(R.id.yuesao_jineng_txt);

		this.birthdayTxt = (TextView) detailInfoView
				.findViewById(R.id.yuesao_birthday_txt);
		this.constellationTxt = (TextView) detailInfoView
				.findViewById(R.id.yuesao_constellation_txt);
		this.canCookTxt = (TextView) detailInfoView
				.findViewById(R.id.yuesao_canCuputer_txt);

		this.zodiacTxt = (TextView) detailInfoView
				.findViewById(R.id.yuesao_zodiac_txt);
		this.marriageTxt = (TextView) detailInfoView
				.findViewById(R.id.yuesao_marrySate_txt);
		this.languageTxt = (TextView) detailInfoView
				.findViewById(R.id.yuesao_language_txt);

		this.provinceTxt = (TextView) detailInfoView
				.findViewById(R.id.yuesao_province_txt);
		this.driveTxt = (TextView) detailInfoView
				.findViewById(R.id.yuesao_drive_txt);
		this.childTxt = (TextView) detailInfoView
				.findViewById(R.id.yuesao_child_txt);
		this.religionTxt = (TextView) detailInfoView
				.findViewById(R.id.yuesao_religion_txt);
		this.pages.add(detailInfoView);

		// 评论信息视图
		View commentView = inflator.inflate(
				R.layout.layout_yuesao_detail_comment, null);
		this.commentList = (ListView) commentView
				.findViewById(R.id.comment_listview);
		this.pages.add(commentView);

		// 详细界面
		View parentView = inflator.inflate(R.layout.layout_yuesao_detail, null);
		this.registerBtn = (Button) parentView.findViewById(R.id.register_btn);
		this.registerBtn.setOnClickListener(this);

		this.detailInfoTxt = (TextView) parentView
				.findViewById(R.id.detailInfo_txt);
		this.newCommentTxt = (TextView) parentView
				.findViewById(R.id.commentNew_txt);
		this.detailInfoTxt.setOnClickListener(this);
		this.newCommentTxt.setOnClickListener(this);

		this.markImage = (ImageView) parentView.findViewById(R.id.mark_img);
		this.detailPager = (ViewPager) parentView
				.findViewById(R.id.yuesaoDetail_Viewpager);
		// The indicator spans half the screen width, one half per page. For example, a screenWidth
		// of 720 gives it a width of 360, and selecting page 1 moves it to x = 360.
		this.markImage.setLayoutParams(new LinearLayout.LayoutParams(
				ShaoXingApp.screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT));

		this.detailPager.setAdapter(new DetailPagerAdapter());
		this.detailPager.setCurrentItem(0);
		this.detailPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageSelected(int arg0) {
						// Animates from the previous offset to the new one, then records the new
						// offset. For example, with a 720 screen width, swiping back from page 1
						// to page 0 runs from 360 to 0.
						if (arg0 == 0) {
							AnimationUtil.translate(markImage, pageOffset, 0, 0,
									0, 500);
							pageOffset = 0;
						} else if (arg0 == 1) {
							AnimationUtil.translate(markImage, pageOffset,
									ShaoXingApp.screenWidth / 2, 0, 0, 500);
							pageOffset = ShaoXingApp.screenWidth / 2;
						}
					}

				});

		this.setContentView(parentView);

		String detailURL = this.getIntent().getStringExtra("detail_url");
		// A missing or blank detail_url shows the not-found toast and starts no request. yueSao
		// then stays null, so the register button does nothing.
		if (detailURL == null || detailURL.trim().equals("")) {
			Toast.makeText(YueSapDetailActivity.this, "抱歉，没有找到你需要的内容。",
					Toast.LENGTH_SHORT).show();
		} else {
			// The dialog opened here is closed by the handler once the thread's message arrives,
			// or by onDestroy if the screen closes first.
			LoadingDialog.showWithResource(this, R.string.string_loading);
			DetailLoadThread detailThread = new DetailLoadThread(detailURL);
			detailThread.start();
		}
	}

	/**
	 * Lists the strings held in the activity's comments field and keeps no copy of its own. It
	 * therefore reflects whatever list that field points to.
	 */
	private class CommentAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public CommentAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A record with no comment list gives an empty list view instead of a null
			// dereference.
			return comments == null ? 0 : comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			View itemView = inflater.inflate(R.layout.layout_list1_item, null);
			TextView itemTxt = (TextView) itemView.findViewById(R.id.item1_txt);
			// Each comment is passed through TextUtil.nullToEmpty and then rendered as HTML.
			itemTxt.setText(Html.fromHtml(TextUtil.nullToEmpty(comments
					.get(position))));
			return itemView;
		}

	}

	/**
	 * Serves the two prebuilt views from pages. The object returned by instantiateItem is the page
	 * view itself, which isViewFromObject then checks by identity.
	 */
	private class DetailPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

	}

	/**
	 * 设置文本框条件 文本为空 或 为"",不设置文本框属性
	 * 
	 * @param textView
	 *            文本框对象
	 * @param text
	 *            文本内容
	 */
	private void setTextIfNotEmpty(TextView textView, String text) {
		// Blank text, including whitespace-only text such as " ", leaves the view untouched, so it
		// keeps the visibility and text the layout gave it. Non-blank text makes the view visible
		// and sets it.
		if (text != null && !text.trim().equals("")) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
	}

	/**
	 * 加载详细信息线程
	 */
	private class DetailLoadThread extends Thread {

		private String url = null;

		public DetailLoadThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			// The form fields are the action name plus the URL passed in from the detail_url
			// extra.
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "viewYueSao");
			params.put("url", url);
			try {
				String result = HttpUtil
						.postForm("http://wap.portal.example/appWebServer/hangzhouzhuye/yueSao.jsp", params);
				JSONObject jObject = new JSONObject(result);
				// getString throws a JSONException when a key is missing. The catch below absorbs
				// it, leaving yueSao null.
				String resultCode = jObject.getString("resultCode");
				resultMsg = jObject.getString("resultMsg");
				// Only resultCode "200" loads the record and the cookie. Any other code leaves
				// yueSao null, so the handler shows the not-found toast.
				if (resultCode.equals("200")) {
					Gson gson = new Gson();
					cookie = jObject.getString("resultCookie");
					// Gson maps the resultContent object onto YueSao, including the comment list
					// read later through getPinLunList.
					yueSao = gson
							.fromJson(jObject.getJSONObject("resultContent")
									.toString(), YueSao.class);
				}
			} catch (Exception e) {
				// Network and parsing exceptions are only printed, and control still reaches the
				// message send below.
				e.printStackTrace();
			}
			// Sent whether the load succeeded or not, so the handler can dismiss the loading
			// dialog and report the outcome.
			messageHandler.sendEmptyMessage(0);
		}

	}
}
