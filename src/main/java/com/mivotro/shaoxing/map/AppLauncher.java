/*
 * Opens an activity in another app by explicit package and class name when that package is
 * installed. Otherwise it shows a download dialog for the given URL through UpdateManager.
 */
package com.mivotro.shaoxing.map;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.mivotro.shaoxing.util.UpdateManager;

import java.util.List;

public class AppLauncher {
	/**
	 * 启动程序，未安装时提示下载
	 * @param packageName 包名
	 * @param className  类名
	 * @param appUrl  软件地址
	 */
	public static void launchApp(Context context, String packageName, String className, String appUrl){
		if(!isInstalled(context, packageName)){
			// The static context is assigned before showing the dialog, because showDownloadDialog
			// takes only the URL.
			UpdateManager.context = context;
			UpdateManager.showDownloadDialog(appUrl);
		}else{
			Intent intent = new Intent();  
            ComponentName cn = new ComponentName(packageName, className);  
            intent.setComponent(cn);  
            intent.setAction(Intent.ACTION_MAIN);  
            // NEW_TASK lets this start from a Context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            context.startActivity(intent);  
		}
	}
	public static boolean isInstalled(Context context, String packageName){
		// Null or empty names return false. Otherwise it scans every installed application for an
		// exact match, and any exception also yields false.
		if(packageName == null || "".equals(packageName)){  
            return false;  
        }  
        try{  
            List<ApplicationInfo> list = context.getPackageManager().getInstalledApplications(0);
            for (ApplicationInfo info : list) {  
                if(info.packageName.equals(packageName)){  
                    return true;  
                }  
            }   
        }catch(Exception e){  
              
        }  
        return false;  
	}
}
