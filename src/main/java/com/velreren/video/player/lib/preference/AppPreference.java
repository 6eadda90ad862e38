/*
 * Wraps one Android SharedPreferences file, opened with the multi-process and private mode flags,
 * behind typed save and read calls keyed by string. The file handle is obtained once in the
 * constructor. When the context is null the handle stays null: every save and clear then does
 * nothing, and every read returns the caller's default. Writes go through apply, so they reach
 * disk asynchronously. The static helpers build a fresh instance on each call for one-off string
 * access.
 */
package com.velreren.video.player.lib.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreference
{
    /**
     * Null when constructed without a context; each method checks it before use.
     */
    private SharedPreferences mSharedPref;

    public static AppPreference get(Context context, String fileName) {
        return new AppPreference(context, fileName);
    }

    public AppPreference(Context context, String fileName) {
        if (context != null) {
            mSharedPref = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        }
    }

    public void save(String key, String value) {
        if (mSharedPref != null) {
            mSharedPref.edit().putString(key, value).apply();
        }
    }

    public void save(String key, long value) {
        if (mSharedPref != null) {
            mSharedPref.edit().putLong(key, value).apply();
        }
    }

    public void save(String key, int value) {
        if (mSharedPref != null) {
            mSharedPref.edit().putInt(key, value).apply();
        }
    }

    public void save(String key, boolean value) {
        if (mSharedPref != null) {
            mSharedPref.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * A missing key or a missing file handle both yield an empty string.
     */
    public String get(String key) {
        return get(key, "");
    }

    public String get(String key, String defValue) {
        return mSharedPref != null ? mSharedPref.getString(key, defValue) : defValue;
    }

    public int getInt(String key, int defValue) {
        return mSharedPref != null ? mSharedPref.getInt(key, defValue) : defValue;
    }

    public long getLong(String key, long defValue) {
        return mSharedPref != null ? mSharedPref.getLong(key, defValue) : defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSharedPref != null ? mSharedPref.getBoolean(key, defValue) : defValue;
    }

    /**
     * Opens a new instance on each call instead of reusing one.
     */
    public static void save(Context context, String fileName, String key, String value) {
        AppPreference.get(context, fileName).save(key, value);
    }

    public static String get(Context context, String fileName, String key) {
        return get(context, fileName, key, "");
    }

    public static String get(Context context, String fileName, String key, String defValue) {
        return AppPreference.get(context, fileName).get(key, defValue);
    }

    /**
     * Removes every key in the file, applied asynchronously like the saves.
     */
    public void clear(){
        if (mSharedPref != null) {
            mSharedPref.edit().clear().apply();
        }
    }
}
