package com.talmevik.common.base;

import android.app.Application;
import android.content.Context;

/**
 * Base Application: keeps the application context for the tools that take no Context
 * (SPTools, ToastUtil, CommonUtils).
 */
public class App extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so keeping it statically holds no
        // screen.
        sContext = getApplicationContext();
    }

    /**
     * Null until onCreate has run, so the tools that use it fail before then.
     */
    public static Context getAppContext() {
        return sContext;
    }
}
