/*
 * Shows a short toast from the app context, dropping it when the previous call came within 2000 ms
 * or the app is in the background.
 */
package com.valsavel.salvage.tools;

import android.widget.Toast;

import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.util.Logger;

/**
 * Toast 工具类
 * 
 */
public class ToastUtil {
	
    private final static Object TAG = "ToastUtil";
	private static long lastToastTime;
	
    /***
     * 弹 Toast
     * 
     * @param str str
     */
    public static void showToast(String str) {
	    	if (System.currentTimeMillis() - lastToastTime > 2000) {
	    		if (!ContextUtils.isBackground(SalvageApplication.getAppContext())) {
		    		try{
		    			Toast.makeText(SalvageApplication.getAppContext(), str, Toast.LENGTH_SHORT).show();
		    		}catch (Exception e) {
		    			Logger.error(TAG,"error:"+e.getMessage());
		    		}
	    		}
            }
	    	// Updated on every call, including ones that were dropped, so calls spaced under 2 s
	    	// apart keep dropping toasts.
	    	lastToastTime = System.currentTimeMillis();
    }
    
}
