/*
 * Thin wrapper over android.util.Log that writes only while the shared Setting's debug flag is
 * true and otherwise returns 0; the Object overloads use the object's toString as the tag, so
 * passing a null tag object throws a NullPointerException.
 */
package com.valsavel.salvage.util;

import android.util.Log;

public class Logger {
	static boolean isDebugEnabled() {
		return SettingsProvider.getSettings().isDebug();
	}
	public static int debug(String tag, String message) {
		return isDebugEnabled() ? Log.d(tag, message) : 0;
	}

	public static int error(String tag, String message) {
		return isDebugEnabled() ? Log.e(tag, message) : 0;
	}

	public static int info(String tag, String message) {
		return isDebugEnabled() ? Log.i(tag, message) : 0;
	}

	public static int debug(Object tag, String message) {
		return debug(tag.toString(), message);
	}

	public static int error(Object tag, String message) {
		return error(tag.toString(), message);
	}

	public static int info(Object tag, String message) {
		return info(tag.toString(), message);
	}
}
