/*
 * Lazily created singleton over the default SharedPreferences of the application context, storing
 * strings as given and other objects as Gson JSON strings. Each put writes and then commits
 * synchronously before returning.
 */
package com.valsavel.salvage.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.valsavel.salvage.SalvageApplication;

public class PreferenceStore {
    private static String TAG = "DBManager";

    private static PreferenceStore instance;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private Gson gson;

    public static PreferenceStore getInstance() {
        if (null == instance) {
            instance = new PreferenceStore();
            // Goes through Logger, so this error-level line appears only while debug is on.
            Logger.error(TAG, "context:" + SalvageApplication.getAppContext());
            instance.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SalvageApplication
                    .getAppContext());
            // This single editor is kept and reused by every put method instead of opening one per
            // write.
            instance.editor = instance.sharedPreferences.edit();
        }
        return instance;
    }

    /**
     * A directly constructed instance gets a Gson but no preferences or editor, so only
     * getInstance yields a usable store.
     */
    public PreferenceStore() {
        gson = new Gson();
    }

    public <T> void putObject(String key, T value) {
        editor.putString(key, gson.toJson(value));
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public <T> void saveObject(String key, T data) {
        editor.putString(key, gson.toJson(data));
        editor.commit();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    // Returns null when nothing is stored under the key
    public <T> T getObject(String key, Class<T> dataClass) {
        String data = sharedPreferences.getString(key, "");
        // Using an empty string as the default means a stored empty string also returns null
        // before Gson is asked to parse.
        if (data.equals("")) {
            return null;
        }
        return gson.fromJson(data, dataClass);
    }
}
