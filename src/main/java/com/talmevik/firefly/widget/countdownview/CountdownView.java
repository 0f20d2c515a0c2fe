/*
 * A View that shows remaining time through BaseCountdown and drives it with CustomCountDownTimer.
 * start feeds each tick's milliseconds to updateShow, which splits them into fields, redraws, and
 * requests a layout when the content width changes. onMeasure and onDraw both defer to
 * BaseCountdown and add padding. The running timer is stopped when a new one starts and when the
 * view leaves the window. mRemainTime keeps the last shown value so dynamicShow can redraw it with
 * the new layout.
 */
package com.talmevik.firefly.widget.countdownview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.talmevik.firefly.R;

/**
 * 倒计时控件：start(毫秒) 开始，每秒刷新，结束时回调 OnCountdownEndListener
 */
public class CountdownView extends View {

    private final BaseCountdown mCountdown;
    private CustomCountDownTimer mCustomCountDownTimer;
    private OnCountdownEndListener mOnCountdownEndListener;
    private long mRemainTime;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are copied out before recycle, and initialize runs after it so the paints use
        // the values read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
        mCountdown = new BaseCountdown();
        mCountdown.initStyleAttr(context, ta);
        ta.recycle();
        mCountdown.initialize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mCountdown.getAllContentWidth() + getPaddingLeft() + getPaddingRight();
        int height = mCountdown.getAllContentHeight() + getPaddingTop() + getPaddingBottom();
        // resolveSize uses an exact spec as given, caps the content size at an at-most limit, and
        // otherwise keeps the content size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCountdown.onDraw(canvas, getPaddingLeft(), getPaddingTop());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from updating a detached view; the countdown is not resumed on reattach.
        stop();
    }

    /**
     * 开始倒计时
     *
     * @param millisecond 剩余毫秒数
     */
    public void start(long millisecond) {
        // Stopping the previous timer first means at most one timer drives the view.
        stop();
        // Zero or negative time leaves the last shown values and never calls the end listener.
        if (millisecond <= 0) {
            return;
        }
        // Shows the starting value at once rather than after the first posted tick.
        updateShow(millisecond);
        mCustomCountDownTimer = new CustomCountDownTimer(millisecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Forces an all-zero display, since the last tick may have left a second showing.
                updateShow(0);
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        mCustomCountDownTimer.start();
    }

    /**
     * 停止倒计时
     */
    public void stop() {
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.stop();
            mCustomCountDownTimer = null;
        }
    }

    /**
     * 动态改变显示项，未设置的项不变
     */
    public void dynamicShow(DynamicConfig config) {
        // A null Boolean means the option was not set, so nothing changes.
        if (config == null || config.isShowDay() == null) {
            return;
        }
        if (mCountdown.refTimeShow(config.isShowDay())) {
            // Recomputes the fields from the saved time, because hiding days folds them into
            // hours.
            updateShow(mRemainTime);
            requestLayout();
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.mOnCountdownEndListener = onCountdownEndListener;
    }

    private void updateShow(long ms) {
        mRemainTime = ms;
        long totalSeconds = ms / 1000;
        // Example: 90 061 000 ms is 90 061 s, giving 1 day, 1 h, 1 min, 1 s; with days hidden,
        // hour becomes 25.
        int day = (int) (totalSeconds / 86400);
        int hour = (int) (totalSeconds % 86400 / 3600);
        if (!mCountdown.isShowDay) {//不显示天时，天数折算进小时
            hour += day * 24;
        }
        int minute = (int) (totalSeconds % 3600 / 60);
        int second = (int) (totalSeconds % 60);
        if (mCountdown.setTimes(day, hour, minute, second)) {
            requestLayout();
        }
        invalidate();
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
