/*
 * Keeps a registry of activities keyed by class name, so code that holds only a name, like
 * ActivityUtil's top-activity lookup, can reach the instance. Each class has one entry.
 */
package com.valsavel.salvage.tools;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity 工具类
 * 
 */
public class ActivityCollect {
	private static String TAG = "ActivityCollect";
	private static Map<String,Activity> activityMap = new HashMap<String, Activity>();

	/*添 加 Activity 到容器中*/
	public static void addActivity(Activity activity) {
		// The first instance registered for a class keeps the slot, and later duplicates are not
		// stored.
		if(activityMap.get(activity.getClass().getName())==null){
			activityMap.put(activity.getClass().getName(), activity);
		}
	}
	
	/*删 除容器中的Activity*/
	public static void removeActivity(Activity activity) {
		// The entry is removed only if it holds this exact instance. Destroying a duplicate does
		// not evict the registered one.
		if(activityMap.get(activity.getClass().getName())==activity){
			activityMap.remove(activity.getClass().getName());
		}
	}
	
	/*通过Activity名字获得指定的Activity*/
	public static Activity getActivity(String key){
		return activityMap.get(key);
	}
	
	/*清空容器*/
	public static void clear(){
		activityMap.clear();
	}
    
}
