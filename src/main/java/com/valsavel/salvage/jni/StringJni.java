/*
 * Loads salvage-lib at class initialization and exposes its native string and byte routines.
 */
package com.valsavel.salvage.jni;

public class StringJni {

	static {
		System.loadLibrary("salvage-lib");
	}

	public static native byte[] timestamp(byte[] timestamp);

	public static native String key();

	public static native String iv();

	public static native byte[] encrypt(byte[] key, byte[] iv, int length);
}
