/*
 * Finds the class name of the top activity in the most recent task through ActivityManager.
 * getTopActivity then maps that name to a live instance through ActivityCollect, giving null when
 * it is unknown.
 */
package com.valsavel.salvage.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.util.Logger;

import java.util.List;

public class ActivityUtil {
	private static final Object TAG = "ActivityUtil";
	
	/**
	 * 获取最上层的 Activity 名
	 * 
	 * @param context context
	 * @return the top Activity's name
	 */
	public static String getTopActivityName(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the most recent one. On newer Android versions this lists
		// only the app's own tasks.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (runningTaskInfos != null) {
			return runningTaskInfos.get(0).topActivity.getClassName();
		} else {
			return null;
		}
	}

	public static Activity getTopActivity(){
		String activityName = ActivityUtil.getTopActivityName(SalvageApplication.getAppContext());
		Logger.error(TAG,"###########getTopActivity##############" + activityName);
		if (activityName == null) {
			Logger.error(TAG,"#########2222#########");
			return null;
		}
		// Gives null unless that class was registered with ActivityCollect.addActivity.
		return ActivityCollect.getActivity(activityName);
	}
}
