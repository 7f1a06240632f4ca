/*
 * Checks for and installs app updates. Both check methods fetch an XML file from the serverurl
 * string resource on a worker thread, parse it into VersionInfo and post a code to updateHandler:
 * code 0 opens the update prompt and codes 1 to 3 show toasts. Accepting a prompt shows a
 * HorizontalProgressDialog and downloads the APK on a worker thread while progressHandler updates
 * the bar. It then opens the installer and kills the app process. The static context, versionInfo,
 * progressDialog and progress are shared by all these steps, so context must be set before any of
 * them starts.
 */
package com.mivotro.shaoxing.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Xml;
import android.widget.Toast;

import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.view.HorizontalProgressDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/**
 * APP自动升级
 * 
 *
 */
public class UpdateManager {

	private static VersionInfo versionInfo;
	/**
	 * Set by checkUpdate, checkUpdateSilently and showDownloadConfirm; the dialogs, toasts,
	 * getLocalVersion and installApk all read it.
	 */
	public static Context context = null;//上下文
	private static HorizontalProgressDialog progressDialog;
	/**
	 * Percent downloaded, written by the download thread and read by progressHandler.
	 */
	private static  int progress = 0;
	

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it, here the thread
	 * that loads the class. Progress updates are therefore posted to that thread instead of
	 * touching views from the download thread.
	 */
	static Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			// A value over 100 percent closes the dialog; the text and bar are still set below.
			if (progress > 100) {
				progressDialog.close();
			}
			if (progressDialog != null) {
				progressDialog.getProgressText().setText(progress + "%");
				progressDialog.getProgressBar().setProgress(progress);
			}
		}
	};

	/** 更新操作标志 **/
	private static Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes: 0 update available, 1 check failed, 2 download failed, 3 already current.
			switch (msg.what) {
			case 0:
				// 更新
				showUpdateDialog();
				break;
			case 1:
				Toast.makeText(context, "获取服务器更新信息失败", Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				Toast.makeText(context, "下载新版本失败", Toast.LENGTH_LONG)
						.show();
				break;
			case 3:
				Toast.makeText(context, "已是最新版本，无需更新!", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
		
	};

	/**
	 * 获取本地版本号
	 * @return
	 * @throws Exception
	 */
	public static String getLocalVersion() throws Exception {
		// Returns versionName, the string compared against the server's version.
		PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0);
		return packageInfo.versionName;
	}

	/**
	 * 解析XML
	 * @param is
	 * @return
	 * @throws Exception
	 */
	private static VersionInfo parseVersionXml(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		int type = parser.getEventType();
		VersionInfo info = new VersionInfo();
		// Any start tag named version, url or description, at any depth, sets that field from its
		// text. A repeated tag overwrites the field, and a missing one leaves it null.
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("version".equals(parser.getName())) {
					info.setVersion(parser.nextText());
				} else if ("url".equals(parser.getName())) {
					info.setUrl(parser.nextText());
				} else if ("description".equals(parser.getName())) {
					info.setDescription(parser.nextText());
				}
				break;
			}
			type = parser.next();
		}
		return info;
	}

	/**
	 * 下载
	 * @param path
	 * @return
	 * @throws Exception
	 */
	private static File downloadApk(String path,HorizontalProgressDialog progressDialog) throws Exception {
		File apkFile = null;
		// If external storage is not mounted, nothing is downloaded and null is returned.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			HttpURLConnection conn = (HttpURLConnection) new URL(path)
					.openConnection();
			conn.setConnectTimeout(5000);
			// The content length is stored in the dialog through setProgress and read back through
			// getProgress as the divisor below; all callers pass the same dialog as the static
			// field.
			progressDialog.setProgress(conn.getContentLength());
			InputStream is = conn.getInputStream();
			try {
			File dir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/DownLoad");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				// Saves to DownLoad/<package name>.apk under the external storage root, replacing
				// any earlier download.
				apkFile = new File(dir, context.getPackageName() + ".apk");
			} catch (Exception e) {
				apkFile = new File(dir, context.getPackageName() + ".apk");
				e.printStackTrace(); 
			}
			FileOutputStream fos = new FileOutputStream(apkFile);
			BufferedInputStream bis = new BufferedInputStream(is);
			try {
			byte[] buffer = new byte[1024];
			int len = 0;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// For example, 512,000 of 2,048,000 bytes gives 100.0*512000/2048000 = 25. A
				// message is posted after every read of up to 1024 bytes.
				progress = (int) (100.0 * total / UpdateManager.progressDialog.getProgress());
				progressHandler.obtainMessage(0).sendToTarget();
			}
			} finally {
				fos.close();
				bis.close();
			}
			} finally {
				is.close();
				conn.disconnect();
			}
		}
		return apkFile;
	}

	/**
	 * 检查软件更新
	 */
	public static void checkUpdate(Context _context) {
		// Stored before the thread starts, since the thread reads the server URL and the local
		// version through it.
		context = _context;
		new Thread() {
			public void run() {
				try {
				HttpURLConnection conn = (HttpURLConnection) new URL(
						context.getResources().getString(R.string.serverurl))
						.openConnection();
					
				conn.setConnectTimeout(5000);
				InputStream is = conn.getInputStream();
				try {
					versionInfo = parseVersionXml(is);
				} finally {
					is.close();
					conn.disconnect();
				}
					// Versions are compared by plain string equality, so any difference, not only
					// a higher server version, posts code 0.
					if (versionInfo.getVersion().equals(getLocalVersion())) {
						System.out.println("版本号相同无需升级");
						Message msg = new Message();
						msg.what = 3;
						updateHandler.sendMessage(msg);
					} else {
						System.out.println("版本号不同 ,提示用户升级");
						Message msg = new Message();
						msg.what = 0;
						updateHandler.sendMessage(msg);
					}
					
			} catch (Exception e) {
					// Network, parse and missing-version errors all end here and post code 1.
					updateHandler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			};
		}.start();

	}
	
	/**
	 * 静默检查
	 * @param _context
	 */
	public static void checkUpdateSilently(Context _context) {
		context = _context; 
		new Thread() {
			public void run() {
				try {
				HttpURLConnection conn = (HttpURLConnection) new URL(
						context.getResources().getString(R.string.serverurl))
						.openConnection();
					
				conn.setConnectTimeout(5000);
				InputStream is = conn.getInputStream();
				try {
					versionInfo = parseVersionXml(is);
				} finally {
					is.close();
					conn.disconnect();
				}
					// Posts only code 0; equal versions and every failure stay silent.
					if (!versionInfo.getVersion().equals(getLocalVersion())) {
						Message msg = new Message();
						msg.what = 0;
						updateHandler.sendMessage(msg);
					} 
					
			} catch (Exception e) {
					
			}
			};
		}.start();

	}

	/**
	 * 显示软件更新窗口 对话框
	 */
	private static void showUpdateDialog() {
		// Runs on updateHandler's thread with versionInfo from the last check; confirming
		// downloads from its url.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本升级");
		builder.setMessage(versionInfo.getDescription());
		builder.setPositiveButton("确定", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				startDownloadFromInfo();
			}
		});
		builder.setNegativeButton("取消", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	/**
	 * 提示用户下载安装
	 * @param url
	 */
	public static void showDownloadDialog(final String url) {
		// Relies on context being set by an earlier call.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件下载");
		builder.setMessage("您还没有安装，是否下载安装?");
		builder.setPositiveButton("确定", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				downloadInBackground(url);
			}
		});
		builder.setNegativeButton("取消", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	
	//弹出下载确认提示
	public static void showDownloadConfirm(final Context context,final String url,String directoryname) {
		// Stored because the installer launch in installApk uses the static context.
		UpdateManager.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("您好，即将下载"+directoryname+"，确认下载?");
		builder.setPositiveButton("确定", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				 startDownload(url,context);
			}

		});
		builder.setNegativeButton("取消", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	
		
	}
	
	

	/**
	 * 开始下载
	 */
	
	private static void startDownload(final String url,final Context context) {
	    // The progress dialog is created on the calling thread before the worker starts, so
	    // downloadApk and progressHandler find it already set.
	    progressDialog=new HorizontalProgressDialog(context);
	    progressDialog.display();
	    
		new Thread() {
			public void run() {
				try {
					File file = downloadApk(url,progressDialog);
					// Waits three seconds after the download finishes before starting the
					// installer.
					sleep(3000);
					installApk(file);
					progressDialog.dismiss();
				} catch (Exception e) {
					// Any download or install error posts code 2 for a toast.
					Message msg = new Message();
					msg.what = 2;
					updateHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();

	}
	
	
	/**
	 * Same flow as startDownload, but takes the URL from versionInfo.
	 */
	private static void startDownloadFromInfo() {
		progressDialog=new HorizontalProgressDialog(context);
	    progressDialog.display();
	    
		new Thread() {
			public void run() {
				try {
					File file = downloadApk(versionInfo.getUrl(),progressDialog);
					sleep(3000);
					installApk(file);
					progressDialog.dismiss();
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 2;
					updateHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * 后台下载
	 */
	private static void downloadInBackground(final String url) {
		// Same flow again, for the URL given to showDownloadDialog.
		progressDialog=new HorizontalProgressDialog(context);
	    progressDialog.display();
		new Thread() {
			public void run() {
				
				try { 
					File file = downloadApk(url,progressDialog);
					sleep(3000);
					installApk(file);
					progressDialog.dismiss();
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 2;
					updateHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * 安装apk
	 * @param file
	 */
	private static void installApk(File file) {
		
		Intent intent = new Intent();  
		//执行动作  
		intent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start from a context that may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
		// Kills this app's process right after handing the APK to the installer.
		Process.killProcess(Process.myPid());//退出当前应用
		
	}
}
