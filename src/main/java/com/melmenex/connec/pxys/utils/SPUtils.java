/*
 * Wraps one private preferences file, reached through AppManage's application. put picks the
 * editor method from the value's runtime type, and get picks the getter from the default's type,
 * so a key must be read with a default of the same type it was stored with.
 */
package com.melmenex.connec.pxys.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmenex.connec.pxys.AppManage;

/**
 * The app's SharedPreferences. The default value's type picks the getter; an object of another
 * type than String, Integer, Boolean, Float or Long is stored as its text.
 */
public class SPUtils {
    private static final String FILE_NAME = "pxys_data";

    private static SharedPreferences getPreferences() {
        return AppManage.getInstance().getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null object reaches the last branch and is stored as the text "null".
     */
    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a get right after sees the value.
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences preferences = getPreferences();
        if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        }
        // Any other default, null included, is cast to String, so it must be a String or null. A
        // value of another type stored under the key makes getString throw ClassCastException.
        return preferences.getString(key, (String) defaultObject);
    }
}
