package com.talmevik.common.tools;

import android.os.SystemClock;

/**
 * Double-click guard shared by the screens.
 */
public class ClickUtil {

    private static final long MIN_CLICK_DELAY = 500;
    /**
     * Starts one delay back, so the first click is accepted even right after boot.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY;

    /**
     * True when the last accepted click was less than 500 ms ago; such a click is ignored and
     * does not restart the interval.
     */
    public static synchronized boolean isFastDoubleClick() {
        // One lock and one time for every screen: a click on one screen within 500 ms of another
        // is ignored too.
        long now = SystemClock.elapsedRealtime();
        long passed = now - lastClickTime;
        if (passed >= 0 && passed < MIN_CLICK_DELAY) {
            return true;
        }
        // Only an accepted click moves the mark.
        lastClickTime = now;
        return false;
    }
}
