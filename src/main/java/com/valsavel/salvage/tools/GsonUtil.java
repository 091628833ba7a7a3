/*
 * Serializes any object to JSON with a new default Gson on each call. printJson writes the result
 * to the debug log and toJson returns it.
 */
package com.valsavel.salvage.tools;

import com.google.gson.Gson;
import com.valsavel.salvage.util.Logger;

/**
 *
 * Gson打印JSON
 *
 */
public class GsonUtil {
	private final static Object TAG = "GsonUtil";
	
	public static void printJson(Object obj){
		Gson gson = new Gson();
		Logger.debug(TAG,gson.toJson(obj));
	}
	
	public static String toJson(Object obj){
		Gson gson = new Gson();
		return gson.toJson(obj);
	}

}
