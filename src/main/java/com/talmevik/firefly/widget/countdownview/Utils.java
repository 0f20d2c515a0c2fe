/*
 * Converts density-independent sizes to pixels and pads numbers for display. Each method is static
 * and keeps no state.
 */
package com.talmevik.firefly.widget.countdownview;

import android.content.Context;
import android.util.DisplayMetrics;

final class Utils {
    /**
     * Non-positive input gives 0. Otherwise the value is rounded to the nearest pixel by adding
     * 0.5 before truncating, so 10 dp at density 2.75 gives 27.5 + 0.5, which is 28.
     */
    public static int dp2px(Context context, float dp) {
        if (dp <= 0) return 0;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * Unlike dp2px, the result is not rounded, so it can stay fractional for text sizes.
     */
    public static float sp2px(Context context, float sp) {
        if (sp <= 0) return 0;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return sp * displayMetrics.scaledDensity;
    }

    /**
     * Only values below ten get a leading zero, so 7 gives "07" and 42 gives "42".
     */
    public static String formatNum(int num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    //返回毫秒的字符串
    public static String formatMillisecond(int mills) {
        // Values from 100 to 999 drop their last digit to keep two digits, so 456 gives "45".
        if (mills > 99) {
            return String.valueOf(mills / 10);
        } else if (mills <= 9) {
            return "0" + mills;
        } else {
            return String.valueOf(mills);
        }
    }

}
