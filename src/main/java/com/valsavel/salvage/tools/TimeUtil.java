/*
 * Converts second-based timestamps to "yyyy-MM-dd HH:mm:ss" or date-only strings in the device's
 * default zone, and formats elapsed time and Chinese-style dates. Timestamps here are seconds and
 * are multiplied by 1000.
 */
package com.valsavel.salvage.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.valsavel.salvage.util.Logger;

public class TimeUtil {

	public static String formatDateTime(long timeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(timeStamp * 1000)).toString();
	}
	
	/**
	 * systime must be epoch milliseconds, and the result is milliseconds.
	 */
	public static long getElapsedTime(String dateTime, long systime) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = dateFormat.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A date that can't be read counts from the epoch, so the order reads as long since made.
		long createTime = date != null ? date.getTime() : 0;
		Logger.error("TimeUtil","createTime:"+createTime +" sysTime:"+systime +"  surplus:" + (systime - createTime ));
		return (systime - createTime );

	}
	
	/**
	 * For example, 125 gives "2分5秒"; a negative input gives negative parts.
	 */
	public static String formatMinutesSeconds(long second) {
		long minutes = second / 60;
	    long seconds = second % 60;
		return minutes + "分" + seconds + "秒";
	}
	
	public static String formatDate(long timeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(timeStamp * 1000)).toString();
	}

	/**
	 * "10:20:30" gives "10:20". A string with no colon makes substring throw.
	 */
	public static String stripSeconds(String dateStr) {
		int i = dateStr.lastIndexOf(":");   
		return dateStr.substring(0, i);
	}
	
	private static SimpleDateFormat sdf;
	
	/**
	 * Returns "" for input that cannot be parsed. The one static formatter is rebuilt on each call
	 * and then switched to the output pattern.
	 */
	public static String formatDateChinese(String dateStr) {
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = "";
		try {
			Date parsed = sdf.parse(dateStr);
			sdf.applyPattern("yyyy年MM月dd HH:mm");
			date = sdf.format(parsed);
		} catch (ParseException e) {
		}
		return date;
	}

}
