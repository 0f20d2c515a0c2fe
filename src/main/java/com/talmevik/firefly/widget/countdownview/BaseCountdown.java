/*
 * Holds the current day, hour, minute and second values and turns them into a measured size and
 * drawn text for CountdownView. initStyleAttr must run before initialize, which builds both paints
 * and caches the widths and font metrics reused by the size getters and onDraw. Hour, minute and
 * second share one fixed two-digit width, while the day width is remeasured from its text.
 * setTimes and refTimeShow report back when the caller needs a new layout.
 */
package com.talmevik.firefly.widget.countdownview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.talmevik.firefly.R;

/**
 * 倒计时的测量与绘制，显示为 “D天 HH:MM:SS”
 */
class BaseCountdown {

    private static final String SUFFIX_DAY = "天";
    private static final String SUFFIX_TIME = ":";

    /**
     * Package-private so CountdownView can read isShowDay when splitting time into fields.
     */
    int mDay, mHour, mMinute, mSecond;
    boolean isShowDay;

    private Context mContext;
    private float mTimeTextSize;
    private int mTimeTextColor;
    private float mSuffixTextSize;

    private Paint mTimeTextPaint;
    private Paint mSuffixTextPaint;
    private float mTimeTextWidth;//两位数字的宽度
    private float mDayTextWidth;
    private float mSuffixDayWidth;
    private float mSuffixTimeWidth;
    private float mContentHeight;
    private float mBaseline;//相对内容顶部的基线

    void initStyleAttr(Context context, TypedArray ta) {
        mContext = context;
        isShowDay = ta.getBoolean(R.styleable.CountdownView_isShowDay, false);
        mTimeTextSize = ta.getDimension(R.styleable.CountdownView_timeTextSize, Utils.sp2px(context, 12));
        mTimeTextColor = ta.getColor(R.styleable.CountdownView_timeTextColor, Color.BLACK);
        // The suffix size falls back to the already resolved time size, so it has to be read after
        // it.
        mSuffixTextSize = ta.getDimension(R.styleable.CountdownView_suffixTextSize, mTimeTextSize);
    }

    void initialize() {
        mTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeTextPaint.setColor(mTimeTextColor);
        mTimeTextPaint.setTextSize(mTimeTextSize);
        mSuffixTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSuffixTextPaint.setColor(mTimeTextColor);
        mSuffixTextPaint.setTextSize(mSuffixTextSize);

        // One width for every two-digit field keeps the layout from moving as digits change.
        mTimeTextWidth = mTimeTextPaint.measureText("00");
        // Each suffix gets 2 dp of extra width; drawSuffix centres the text in it, leaving about 1
        // dp on each side.
        mSuffixDayWidth = mSuffixTextPaint.measureText(SUFFIX_DAY) + Utils.dp2px(mContext, 2);
        mSuffixTimeWidth = mSuffixTextPaint.measureText(SUFFIX_TIME) + Utils.dp2px(mContext, 2);
        Paint.FontMetrics timeMetrics = mTimeTextPaint.getFontMetrics();
        Paint.FontMetrics suffixMetrics = mSuffixTextPaint.getFontMetrics();
        // Ascent is negative, so the baseline sits below the taller of the two fonts and both
        // share one line; height adds the deeper descent.
        mBaseline = Math.max(-timeMetrics.ascent, -suffixMetrics.ascent);
        mContentHeight = mBaseline + Math.max(timeMetrics.descent, suffixMetrics.descent);
        // Sets the initial day width from mDay, which is 0 until setTimes runs.
        measureDay();
    }

    /**
     * 设置时间，返回 true 表示内容宽度变了（天数位数变化），需要重新布局
     */
    boolean setTimes(int day, int hour, int minute, int second) {
        mDay = day;
        mHour = hour;
        mMinute = minute;
        mSecond = second;
        // Day width matters only while days are shown, so it is measured only then; dynamicShow
        // calls setTimes again after switching days on, which refreshes it.
        return isShowDay && measureDay();
    }

    /**
     * 返回 true 表示显示项变了
     */
    boolean refTimeShow(boolean isShowDay) {
        // This only flips the flag; the caller still has to reapply the times and request a
        // layout.
        if (this.isShowDay == isShowDay) {
            return false;
        }
        this.isShowDay = isShowDay;
        return true;
    }

    private boolean measureDay() {
        float width = mTimeTextPaint.measureText(Utils.formatNum(mDay));
        // Reports a change only when the rendered day text width differs from the cached one; that
        // result decides whether a relayout is needed.
        boolean changed = width != mDayTextWidth;
        mDayTextWidth = width;
        return changed;
    }

    int getAllContentWidth() {
        // Three two-digit fields and two colons. Example: 20 px digits and 6 px colons give 3*20 +
        // 2*6 = 72. The day width and day suffix are added when shown, and the total is rounded
        // up.
        float width = mTimeTextWidth * 3 + mSuffixTimeWidth * 2;
        if (isShowDay) {
            width += mDayTextWidth + mSuffixDayWidth;
        }
        return (int) Math.ceil(width);
    }

    int getAllContentHeight() {
        return (int) Math.ceil(mContentHeight);
    }

    void onDraw(Canvas canvas, float left, float top) {
        float x = left;
        // Drawing uses the baseline, so y is the content top plus the ascent-based offset.
        float y = top + mBaseline;
        if (isShowDay) {
            canvas.drawText(Utils.formatNum(mDay), x, y, mTimeTextPaint);
            // Advances by the measured day width, since the day field is as wide as its own
            // digits.
            x += mDayTextWidth;
            x = drawSuffix(canvas, SUFFIX_DAY, x, y, mSuffixDayWidth);
        }
        canvas.drawText(Utils.formatNum(mHour), x, y, mTimeTextPaint);
        x += mTimeTextWidth;
        x = drawSuffix(canvas, SUFFIX_TIME, x, y, mSuffixTimeWidth);
        canvas.drawText(Utils.formatNum(mMinute), x, y, mTimeTextPaint);
        x += mTimeTextWidth;
        x = drawSuffix(canvas, SUFFIX_TIME, x, y, mSuffixTimeWidth);
        canvas.drawText(Utils.formatNum(mSecond), x, y, mTimeTextPaint);
    }

    /**
     * 后缀在给定宽度内居中绘制，返回下一项的起点
     */
    private float drawSuffix(Canvas canvas, String suffix, float x, float y, float width) {
        float textWidth = mSuffixTextPaint.measureText(suffix);
        // Example: width 10 with text 6 draws at x+2, and the next item starts at x+10.
        canvas.drawText(suffix, x + (width - textWidth) / 2, y, mSuffixTextPaint);
        return x + width;
    }
}
