package com.talmevik.common.tools;

import android.text.TextUtils;
import android.widget.Toast;

import com.talmevik.common.base.App;

/**
 * Short toast with the application context; an empty message shows nothing.
 */
public class ToastUtil {

    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        // Uses the application context, so no screen is needed, but the calling thread must have a
        // Looper.
        Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
