/*
 * Holds one static Setting created at class load; every getSettings call returns that same mutable
 * object.
 */
package com.valsavel.salvage.util;

import com.valsavel.salvage.bean.Setting;

public class SettingsProvider {

	private static Setting settings = new Setting();

	public static Setting getSettings() {
		return settings;
	}
}
