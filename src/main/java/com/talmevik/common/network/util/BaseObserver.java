/*
 * Base RxJava observer that turns each emitted item into onSuccess and each error into onFailure
 * with a code and message from RxExceptionUtil. When built with a Context it shows a loading
 * dialog from subscription until the first item or error, and dismissing that dialog disposes the
 * subscription.
 */
package com.talmevik.common.network.util;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.talmevik.common.widget.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    private static final String TAG = "BaseObserver";
    private LoadingDialog mLoadDialog;
    private Context context;
    private Disposable disposable;

    public BaseObserver() {
    }

    public BaseObserver(Context context) {
        this.context = context;
    }


    @Override
    public void onSubscribe(Disposable d) {
        // Kept so the dialog's dismiss listener can cancel the request.
        this.disposable = d;
        if (context != null) showLoadingDialog();
    }

    @Override
    public void onNext(T t) {
        hideLoadingDialog();
        if (t != null) {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError: " + e);
        hideLoadingDialog();
        onFailure(RxExceptionUtil.exceptionCode(e), RxExceptionUtil.exceptionHandler(e));
    }


    @Override
    public void onComplete() {

    }

    public abstract void onFailure(int code, String msg);

    public abstract void onSuccess(T t);


    /**
     * 显示Dialog
     */
    public void showLoadingDialog() {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadingDialog(context);

            // 关闭Dialog时取消请求
            mLoadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.e(TAG, "mLoadDialog onDismiss: ");
                    if (disposable != null) {
                        disposable.dispose();
                    }
                }
            });

        }

        if (mLoadDialog != null && !mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }

    }

    /**
     * 隐藏Dialog
     */
    public void hideLoadingDialog() {

        // Without a context onSubscribe never shows a dialog, so there is nothing to hide.
        if (context == null) return;

        try {
            if (mLoadDialog != null && mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();
            }
        } finally {
            // Cleared even if dismiss throws, so the next showLoadingDialog builds a fresh dialog.
            mLoadDialog = null;
        }
    }

}
