/*
 * Scales design values drawn for a 1080x1920 screen to the current screen: 180 at height 1280
 * gives 180*1280/1920 = 120 pixels.
 */
package com.mivotro.shaoxing.util;

import com.mivotro.shaoxing.ui.ShaoXingApp;

public class DimenUtil {
	public static int scaleDensity(float dpi){
		return (int) ((dpi * ShaoXingApp.screenHeight)/1920F/ShaoXingApp.screenDensity + 0.5f);
	}
	public static int scaleHeight(float height){
		return (int) ((height * ShaoXingApp.screenHeight)/1920F);
	}
	public static int scaleWidth(float width){
		return (int) ((width * ShaoXingApp.screenWidth)/1080F);
	}

}
