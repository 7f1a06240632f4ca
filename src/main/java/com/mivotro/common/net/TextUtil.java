/*
 * Static string helpers: UTF-8 URL coding, HTML stripping, weekday names, zero padding, sorting,
 * random number arrays and trimming a search history string.
 */
package com.mivotro.common.net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Random;

public class TextUtil {

	/**
	 * 文本解码
	 * @param text
	 * @return
	 */
	public static String decode(String text) {
		try {
			// Null becomes an empty string; an encoding failure returns null.
			text = text == null ? "" : URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			text = null;
		}
		return text;
	}

	/**
	 * 文本编码
	 * @param text
	 * @return
	 */
	public static String encode(String text) {
		try {
			text = text == null ? "" : URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			text = null;
		}
		return text;
	}
	
	/**
	 * 空文本转为""，其他原样返回（不去除html）
	 */
	public static String nullToEmpty(String text) {
		return text == null ? "" : text;
	}

	/**
	 * 去除字符串中的特殊html字符及所有html tag
	 */
	public static String stripHtml(String s) {
		if(s != null && !s.trim().equals("")) {
			// Entities of 1 to 10 letters go first, then tags, then any leftover (, ), /, < or >,
			// even in plain text. Example: "<b>a&amp;b</b> (x/y)" gives "ab xy".
			s = s.replaceAll("&[a-zA-Z]{1,10};", "").replaceAll("<[^>]*>", "");
			s = s.replaceAll("[(/>)<]", "");
			return s;
		} else {
			return "";
		}
	}
	
	/**
	 * 将数字转换成汉字星期数
	 * @param weekday
	 * @return
	 */
	public static String weekdayName(int weekday) {
		String str = "";
		// Example: 7 % 7 is 0, giving Saturday's name, and 8 gives Sunday's; negative input leaves
		// a negative remainder, matches no case and returns an empty string.
		switch(weekday % 7) {
			case 0 : str = "周六"; break;
			case 1 : str = "周日"; break;
			case 2 : str = "周一"; break;
			case 3 : str = "周二"; break;
			case 4 : str = "周三"; break;
			case 5 : str = "周四"; break;
			case 6 : str = "周五"; break;
		}
		
		return str;
	}
	
	
	/**
	 * 将数字格式化成指定长度的字符串，不足的部分补0，例如将1格式化成 00001
	 * @param number
	 * @param len
	 * @return
	 */
	public static String formatWithZeros(int number, int len) {
		String result = "";
		// Zero or negative numbers give "0" whatever len is. Example: (42, 5) pads three zeros to
		// "00042"; a number longer than len is returned unchanged.
		if (number<=0) {
			result = "0";
		} else if (len==1) {
			result = String.valueOf(number);
		} else {
			result = String.valueOf(number);
			int l = result.length();
			if (l<len) {
				String tmp = "";
				for (int i=len-l; i>0; i--) {
					tmp += "0";
				}
				result = tmp + result;
			}
		}
		return result;
	}
	/**
	 * 排序
	 * ascending=true 升序，否则降序
	 * @param p
	 * @param ascending
	 * @return
	 */
	public static int[] sort(int[] p,boolean ascending){
		// Bubble sort in place, so the same array comes back sorted; null or empty input returns
		// null.
		if(null != p && p.length > 0 ){
			if(ascending){
				for (int i = 0; i < p.length; i++) {
					for (int j = 0; j < p.length - i - 1; j++) {
						if(p[j] > p[j + 1]){
							int tempId = p[j];
							p[j] = p[j + 1];
							p[j + 1] = tempId;
						}
					}
				}
			}else{
				for (int i = 0; i < p.length; i++) {
					for (int j = 0; j < p.length - i - 1; j++) {
						if(p[j] < p[j + 1]){
							int tempId = p[j];
							p[j] = p[j + 1];
							p[j + 1] = tempId;
						}
					}
				}
			}
		}else{
			p = null;
		}
		return p;
	}
	
	
	/**
	 * @param range 范围，即产生多大的区间
	 * @param len 要生成的随机数的个数
	 * @param isRange 是否允许生成0
	 * @param isRepeat 是否允许生成的随机数重复
	 */
	public static int[] randomNumbers(int range,int len,boolean isRange,boolean isRepeat) {
		int[] number = new int[len];
		Random random = new Random();
		for (int i = 0; i < number.length; i++) {
			// nextInt needs a positive range and gives 0 to range-1; a rejected draw decrements i
			// so the slot is drawn again. Without repeats, len must not exceed the count of
			// allowed values, or the loop never ends.
			int tempId = random.nextInt(range);
			if(!isRange && tempId == 0){
				i--;
				continue;
			}
			boolean isExist = false;
			if(!isRepeat){
				for (int j = 0; j < i; j++) {
					if(number[j] == tempId){
						isExist = true;
						break;
					}
				}
				if(isExist){
					i--;
					continue;
				}
			} 
			number[i] = tempId;
		}
		return number;
	}

	/**
	 * 搜索历史"a&b&c&"（最新在后）：key尚未存过、最新一条是它的前段或加长时，最新一条是同一个词边打边存的，
	 * 返回去掉这一条的历史，由key取代
	 */
	public static String dropTypedEntry(String history, String key) {
		if (history == null || key.length() == 0 || !history.endsWith("&") || ("&" + history).contains("&" + key + "&")) {
			return history;
		}
		// Example: history "cat&ap&" and key "app": newest is "ap", a prefix of the key, so "cat&"
		// is returned; for the single entry "ap&" no earlier & is found and the result is empty.
		String newest = history.substring(history.lastIndexOf('&', history.length() - 2) + 1, history.length() - 1);
		return key.startsWith(newest) || newest.startsWith(key) ? history.substring(0, history.length() - newest.length() - 1) : history;
	}

}
