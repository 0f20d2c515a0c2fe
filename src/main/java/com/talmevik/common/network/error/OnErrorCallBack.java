/*
 * Lets an error handler be written as a lambda: the default accept logs the throwable, then passes
 * error the code and message RxExceptionUtil derives from it.
 */
package com.talmevik.common.network.error;

import android.util.Log;

import com.talmevik.common.network.util.RxExceptionUtil;

import io.reactivex.functions.Consumer;

public interface OnErrorCallBack extends Consumer<Throwable> {

    @Override
    default void accept(Throwable e) throws Exception {
        Log.e(OnErrorCallBack.class.getSimpleName(), "accept: " + e.toString());
        error(RxExceptionUtil.exceptionCode(e), RxExceptionUtil.exceptionHandler(e));
    }

    public abstract void error(int code, String message);

}
