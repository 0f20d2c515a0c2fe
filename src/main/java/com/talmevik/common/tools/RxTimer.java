package com.talmevik.common.tools;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Repeating timer on the main thread. One timer per instance: interval() replaces a running one.
 */
public class RxTimer {

    private Disposable mDisposable;

    /**
     * Calls action every millis ms on the main thread with the tick number 0, 1, 2, ...
     * until cancel().
     */
    public void interval(long millis, final RxAction action) {
        // Stops the running timer first, so ticks from two timers never mix.
        cancel();
        // Held in a one-element array because the anonymous consumer cannot assign to a captured
        // local. It restarts at 0 on every interval() call.
        final long[] number = {0};
        // One delay at a time, repeated, so each tick waits a full period after the previous one.
        mDisposable = Observable.timer(millis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .repeat()
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // With a null action the timer still runs but calls nothing.
                        if (action != null) {
                            action.action(number[0]++);
                        }
                    }
                });
    }

    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public interface RxAction {
        void action(long number);
    }
}
