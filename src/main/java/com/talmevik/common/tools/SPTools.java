package com.talmevik.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.talmevik.common.base.App;

/**
 * SharedPreferences of the app ("firefly_sp"), reached through the application context.
 */
public class SPTools {

    private static final String SP_NAME = "firefly_sp";

    private static class SPToolsHolder {
        /**
         * Holder class: the instance is created on the first getInstance(), and class loading
         * makes that thread-safe.
         */
        static final SPTools INSTANCE = new SPTools();
    }

    public static SPTools getInstance() {
        return SPToolsHolder.INSTANCE;
    }

    private SPTools() {
    }

    private SharedPreferences sp() {
        // Looked up on every call, and Android caches the file per name. This needs App.onCreate
        // to have run first.
        return App.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    /**
     * Stores a String, Boolean or Integer (anything else as its String form) and writes it at
     * once; returns whether the write succeeded.
     */
    public boolean putCommit(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Storing null with putString removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // commit() writes synchronously on the calling thread, unlike apply().
        return editor.commit();
    }
}
