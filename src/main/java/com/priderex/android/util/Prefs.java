/*
 * Wraps one private SharedPreferences file whose name comes from a string resource. init must run
 * first, because it stores the context, the fallback string and the cache directory that the other
 * methods read. Reads return the fallback when a key is missing or the lookup throws. Writes
 * ignore empty keys and values and commit synchronously.
 */
package com.priderex.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.priderex.missq.R;

import java.io.File;

//공통 : 프리퍼런스 조작 - 사용자 정의
public final class Prefs {
    private static String defaultValue;
    private static SharedPreferences prefs;
    private static Context context;
    private static File cacheDir;

    static {
        defaultValue = null;
        prefs = null;
        context = null;
        cacheDir = null;
    }

    public static String getDefaultValue() {
        return defaultValue;
    }

    public static String getStringById(int resId) {
        String str = readStringById(resId);

        // readStringById returns null only when the lookup threw, such as before init; the result
        // is then whatever defaultValue holds.
        if (str == null)
            str = defaultValue;

        return str;
    }

    public static String getStringByKey(String key) {
        String str = readStringByKey(key);

        if (str == null)
            str = defaultValue;

        return str;
    }

    public static void putStringById(int resId, String value) {
        // Non-positive resource ids and empty values are ignored, so these methods cannot store an
        // empty string.
        if ((resId <= 0) || (value == null) || (resId <= 0) || (value.length() <= 0))
            return;

        SharedPreferences.Editor editor = prefs.edit();
        // The key is the resource's string, so id-based and key-based calls share the same
        // entries.
        editor.putString(context.getResources().getString(resId), value);
        // commit writes on the calling thread, and its success result is ignored.
        editor.commit();
    }

    public static void init(Context ctx) {
        context = ctx;
        defaultValue = ctx.getResources().getString(R.string.preference_unknown);
        prefs = context.getSharedPreferences(ctx.getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        // 외부 저장소를 쓸 수 없을 때만 내부 캐시를 사용
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && Environment.isExternalStorageRemovable()) {
            // The internal cache is chosen only when external storage is both unmounted and
            // removable; unmounted but non-removable storage still gets the external cache
            // directory.
            cacheDir = context.getCacheDir();
        } else {
            cacheDir = context.getExternalCacheDir();
        }
    }

    public static void putString(String key, String value) {
        if ((key == null) || (value == null) || (key.length() <= 0) || (value.length() <= 0))
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static File getCacheDir() {
        return cacheDir;
    }

    private static String readStringById(int resId) {
        String str = null;

        try {
            str = prefs.getString(context.getResources().getString(resId), defaultValue);
        } catch (Exception e) {
            ;
        }
        return str;
    }

    private static String readStringByKey(String key) {
        String str = null;

        try {
            str = prefs.getString(key, defaultValue);
        } catch (Exception e) {
            ;
        }
        return str;
    }
}
