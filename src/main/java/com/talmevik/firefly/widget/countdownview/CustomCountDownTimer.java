/*
 * Runs a countdown on the main looper by re-posting one Runnable until a deadline based on
 * SystemClock.elapsedRealtime, which is unaffected by wall-clock changes. start sets the deadline
 * and posts the first tick immediately. Each tick reports the time left and schedules the next one
 * at the following whole interval. stop sets a cancelled flag and removes pending posts.
 */
package com.talmevik.firefly.widget.countdownview;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时器：在主线程按整间隔回调 onTick，到点回调 onFinish
 */
public abstract class CustomCountDownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private boolean mCancelled;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // If stop is called from inside onTick, the re-post below still happens; this check
            // ends that tick without calling back.
            if (mCancelled) {
                return;
            }
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
                return;
            }
            onTick(millisLeft);
            // 对齐到下一个整间隔，例如剩 5300ms 时 300ms 后再回调
            long delay = millisLeft % mCountdownInterval;
            // When the time left is an exact multiple, the delay would be 0, so a full interval is
            // used instead; for example, 5000 ms left waits 1000.
            mHandler.postDelayed(this, delay == 0 ? mCountdownInterval : delay);
        }
    };

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public synchronized void start() {
        mCancelled = false;
        // A non-positive duration finishes synchronously inside start, with no tick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // Removing any pending tick first keeps a restart from running two tick chains.
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    public synchronized void stop() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
