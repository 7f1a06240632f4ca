/*
 * Popup "more" menu with about, update check, feedback, share and exit entries, plus the share
 * dialog and the handling of share results. The constructor inflates the menu, sets the share text
 * once on a social service, then sizes and wires the five entries. showPopup creates the
 * PopupWindow on its first call and shows it under the anchor. onClick dispatches on the tapped
 * entry and closes the popup afterwards. The share entry opens a dialog whose options post to a
 * platform with this object as the listener, so onStart and onComplete report progress and result.
 */
package com.mivotro.shaoxing.weiget;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.view.BaseAlertDialog;
import com.mivotro.shaoxing.ui.AboutSoftActivity;
import com.mivotro.shaoxing.ui.OpinionActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.util.UpdateManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;

/**
 * 弹出分享弹框
 *
 */
public class ShareMenu  implements View.OnClickListener, SocializeListeners.SnsPostListener {
	private View menuView;
	/* 完成分享的回调接口引用 */
	private ShareCallback callback = null;
	private UMSocialService shareService;
	private TextView aboutUsText,updateText,feedbackText,shareText,exitText;
	private Activity activity;
	public PopupWindow popupWindow=null;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private QrCodeDialog qrDialog=null;  
	private BaseAlertDialog shareDialog;
	
	public ShareMenu(Activity activity) {
		this.activity = activity;

		// 初始化弹出菜单的布局
		menuView = activity.getLayoutInflater().inflate(R.layout.layout_more_popup, null);
		// A single service instance is shared by every share method; the content text is set here
		// once, not per platform.
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
		shareService.setShareContent("点击下载无线绍兴客户端，了解你身边的绍兴！地址：http://download.example/forward.jsp");
		initViews(activity);
	}
	
	private void initViews(Activity activity){
		// Preferences are opened once here; the exit entry reuses the editor to save the last time
		// values.
		prefs=this.activity.getSharedPreferences(ShaoXingApp.prefsName,Activity.MODE_PRIVATE);
		prefsEditor=prefs.edit();
		aboutUsText = (TextView) menuView.findViewById(R.id.aboutUs_txt);
		updateText = (TextView) menuView.findViewById(R.id.update_txt);
		feedbackText = (TextView) menuView.findViewById(R.id.feedback_txt);
		shareText = (TextView) menuView.findViewById(R.id.share_txt);
		exitText = (TextView) menuView.findViewById(R.id.exit_txt);
		
		// All five entries get the same scaled text size and width; only the first is taller, at
		// 158 scaled units against 140.
		aboutUsText.setTextSize(DimenUtil.scaleDensity(54));
		aboutUsText.getLayoutParams().width = DimenUtil.scaleHeight(450);
		aboutUsText.getLayoutParams().height = DimenUtil.scaleHeight(158);
		updateText.setTextSize(DimenUtil.scaleDensity(54));
		updateText.getLayoutParams().width = DimenUtil.scaleHeight(450);
		updateText.getLayoutParams().height = DimenUtil.scaleHeight(140);
		feedbackText.setTextSize(DimenUtil.scaleDensity(54));
		feedbackText.getLayoutParams().width = DimenUtil.scaleHeight(450);
		feedbackText.getLayoutParams().height = DimenUtil.scaleHeight(140);
		shareText.setTextSize(DimenUtil.scaleDensity(54));
		shareText.getLayoutParams().width = DimenUtil.scaleHeight(450);
		shareText.getLayoutParams().height = DimenUtil.scaleHeight(140);
		exitText.setTextSize(DimenUtil.scaleDensity(54));
		exitText.getLayoutParams().width = DimenUtil.scaleHeight(450);
		exitText.getLayoutParams().height = DimenUtil.scaleHeight(140);
		
		// This object is the single click listener for the entries; onClick tells them apart by
		// view identity.
		aboutUsText.setOnClickListener(this);
		updateText.setOnClickListener(this);
		feedbackText.setOnClickListener(this);
		shareText.setOnClickListener(this);
		exitText.setOnClickListener(this);
	}

	
	//显示PopupWindow
	public void showPopup(View parent) {
		if(menuView==null)
			return;
		if (popupWindow == null) {
			// The popup is created once at wrap-content size and reused on later calls.
			popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			// A touch that reaches the menu root drops focus, closes the popup and is consumed.
			popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
					return true;
				}
			});
		}
		// Focus is turned back on at each show because the touch handler turns it off before
		// dismissing.
		popupWindow.setFocusable(true);
		popupWindow.update();
		
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(parent, 0, 0); //设置显示的位置
		}
		
		// The root takes focus so that key events reach the listener below. The listener is set
		// again on every call and replaces the earlier one.
		menuView.setFocusable(true);  
		 System.out.println("设置监听");
		menuView.setFocusableInTouchMode(true);
		menuView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// Only the back key is handled, by dismissing the popup; other keys pass through
				// unconsumed.
				if (keyCode ==  KeyEvent.KEYCODE_BACK) {
					System.out.println("dianj右键");
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

	}
	
	@Override
	public void onClick(View v) {
		// Each branch runs its action first; afterwards the popup is closed whichever entry was
		// tapped.
		if(v==aboutUsText){
			Intent intent=new Intent(activity,AboutSoftActivity.class);
			activity.startActivity(intent);
		}else if(v==updateText){
			UpdateManager.checkUpdate(activity);
		}else if(v==feedbackText){
			Intent intent=new Intent(activity,OpinionActivity.class);
			activity.startActivity(intent);
		}else if(v==shareText){
			showShareDialog();
		}else if(v==exitText){
			// Exit saves lastError and the current time joined by "&" under appTime, and commits
			// synchronously before finishing the activity.
			ShaoXingApp.lastMessage=DateUtil.getCurrentDateTime();
			prefsEditor.putString("appTime", ShaoXingApp.lastError+"&"+ShaoXingApp.lastMessage);
			prefsEditor.commit();
			
			activity.finish();
		}
		
		if(popupWindow!=null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	
	// 分享对话框
	private void showShareDialog() {
		// A new dialog is built on every share tap. setupWindow sizes its six text views and binds
		// the five share options; each option runs its action and then hides the dialog.
		shareDialog = new BaseAlertDialog(activity, R.layout.layout_dialog_share) {

			@Override
			public void setupWindow(Window window) {
				TextView fenxiangText=(TextView)window.findViewById(R.id.fenxiang_txt);
				TextView sinaText=(TextView)window.findViewById(R.id.sina_txt);
				TextView weixinText=(TextView)window.findViewById(R.id.weixin_txt);
				TextView pengyouquanText=(TextView)window.findViewById(R.id.pengyouquan_txt);
				TextView msgText=(TextView)window.findViewById(R.id.msg_txt);
				TextView codeText=(TextView)window.findViewById(R.id.code_txt);
				
				sinaText.setTextSize(DimenUtil.scaleDensity(54));
				sinaText.getLayoutParams().height = DimenUtil.scaleHeight(140);
				weixinText.setTextSize(DimenUtil.scaleDensity(54));
				weixinText.getLayoutParams().height = DimenUtil.scaleHeight(140);
				pengyouquanText.setTextSize(DimenUtil.scaleDensity(54));
				pengyouquanText.getLayoutParams().height = DimenUtil.scaleHeight(140);
				msgText.setTextSize(DimenUtil.scaleDensity(54));
				msgText.getLayoutParams().height = DimenUtil.scaleHeight(140);
				codeText.setTextSize(DimenUtil.scaleDensity(54));
				codeText.getLayoutParams().height = DimenUtil.scaleHeight(140);
				// The heading gets a shorter scaled height of 120 against 140 for the options.
				fenxiangText.setTextSize(DimenUtil.scaleDensity(54));
				fenxiangText.getLayoutParams().height = DimenUtil.scaleHeight(120);

				sinaText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareToSina();
						shareDialog.hideDialog();
					}
				});

				weixinText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareToWeixin();
						shareDialog.hideDialog();
					}
				});
				
				pengyouquanText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareToWeixinCircle();
						shareDialog.hideDialog();
					}
				});
				
				msgText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareBySms();
						shareDialog.hideDialog();
					}
				});
				
				codeText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showQrCode();
						shareDialog.hideDialog();
					}
				});
			}
		};
		shareDialog.showDialog();
	}

	/**
	 * 分享到微信
	 */
	private void shareToWeixin() {
		String title=activity.getResources().getString(R.string.app_name);
		// The chat platform is registered on the shared config before each post, with the app name
		// used as chat title, circle title and shown words, plus the launcher icon.
		UMWXHandler wxHandler = shareService.getConfig().supportWXPlatform(activity, "YOUR_WX_APP_ID",
				"http://apk.example/appWebServer/apk/WirelessShaoXing.apk");
		wxHandler.setWXTitle(title);
		wxHandler.setCircleTitle(title);
		wxHandler.setIcon(R.drawable.ic_launcher2);
		wxHandler.setShowWords(title);
		
		shareService.postShare(activity, SHARE_MEDIA.WEIXIN, this);
	}
	
	/**
	 * 分享到朋友圈
	 */
	private void shareToWeixinCircle(){
		String title=activity.getResources().getString(R.string.app_name);
		// Same setup as shareToWeixin, but for the circle platform and posted to WEIXIN_CIRCLE.
		UMWXHandler wxCircleHandler = shareService.getConfig().supportWXCirclePlatform(activity, "YOUR_WX_APP_ID",
				"http://apk.example/appWebServer/apk/WirelessShaoXing.apk");
		wxCircleHandler.setCircleTitle(activity.getResources().getString(R.string.app_name));
		wxCircleHandler.setWXTitle(title);
		wxCircleHandler.setIcon(R.drawable.ic_launcher2);
		wxCircleHandler.setShowWords(title);
		shareService.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, this);
	}
	
	/**
	 * 分享到新浪
	 */
	private void shareToSina(){
		// A new single sign-on handler is set on the shared config before each Sina post.
		shareService.getConfig().setSsoHandler(new SinaSsoHandler());
		shareService.postShare(activity, SHARE_MEDIA.SINA, this);
	}
	
	private void showQrCode() {
		// The QR dialog is created once and reused; it is shown only when it is not already open.
		if (qrDialog == null) {
			qrDialog = new QrCodeDialog(activity);
		}
		if(!qrDialog.isShowing()){
			qrDialog.showDialog();
			
			// The code image is resized to 700 scaled units square after showDialog, once the
			// dialog's window holds the image view.
			qrDialog.getWindow().findViewById(R.id.code_img).getLayoutParams().height = DimenUtil.scaleHeight(700);	
			qrDialog.getWindow().findViewById(R.id.code_img).getLayoutParams().width = DimenUtil.scaleHeight(700);
		}
	}
	
	/**
	 * 分享到短信
	 */
	private void shareBySms(){
		// SMS posting needs no platform setup here and relies only on the shared content.
		shareService.postShare(activity, SHARE_MEDIA.SMS, this);
	}
	@Override
	public void onStart() {
		// Called when posting begins; shows a short toast.
		Toast.makeText(activity, "开始分享.", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		System.out.println("--eCode="+eCode);
		// A code of 200 counts as success and also notifies callback if one is set. Any other code
		// shows a failure toast with the number. The five listed negative codes add a message, and
		// any other code leaves it empty.
		if (eCode == 200) {
			Toast.makeText(activity, "分享成功.", Toast.LENGTH_SHORT).show();
			if (callback != null)
				callback.onShared(platform, entity);
		} else {
			String eMsg = "";
			if (eCode == -101)
				eMsg = "没有授权";
			if (eCode == -102)
				eMsg = "未知错误";
			if (eCode == -103)
				eMsg = "服务器没响应";
			if (eCode == -104)
				eMsg = "初始化失败";
			if (eCode == -105)
				eMsg = "参数错误";
			Toast.makeText(activity, "分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
		}

	}

    /**
     * 分享成功后的回调
     */
    public interface ShareCallback {
        /**
         * <code>onShared</code>
         * @param platform the share platform such as <code>SHARE_MEDIA.SINA
         *  </code>
         * @param entity the shared entity
         */
        public void onShared(SHARE_MEDIA platform, SocializeEntity entity);
    }

}
