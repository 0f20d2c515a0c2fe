package com.talmevik.common.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.talmevik.common.tools.ClickUtil;
import com.talmevik.common.tools.SPTools;
import com.talmevik.common.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base screen: sets the layout from initView(), binds the views (ButterKnife), applies the
 * default status bar, registers with EventBus when initEventBus() says so, then calls initData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    private final CompositeDisposable mDisposable = new CompositeDisposable();
    private LoadingDialog mLoadingDialog;
    private Handler mHandler;

    /**
     * @return the layout id of the screen
     */
    public abstract int initView();

    public abstract void initData();

    /**
     * Whether the default status bar (white, dark icons) is applied; screens that return false
     * set their own.
     */
    public boolean isImmersionBar() {
        return true;
    }

    /**
     * Whether the screen receives EventBus events (it then has @Subscribe methods).
     */
    public boolean initEventBus() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // initView() must return a layout id. The views exist only after this, so binding has to
        // follow it.
        setContentView(initView());
        // Binding comes before initData so that the @BindView fields are set when the subclass
        // uses them.
        ButterKnife.bind(this);
        if (isImmersionBar()) {
            ImmersionBar.with(this)
                    .statusBarColor(android.R.color.white)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .init();
        }
        // The isRegistered check keeps a second register from throwing. A registered screen needs
        // at least one @Subscribe method, or EventBus throws.
        if (initEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs last, so the views, status bar and event registration are all ready when the
        // subclass starts.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no event reaches a screen being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // clear() disposes every added subscription and leaves the container usable.
        mDisposable.clear();
        // Dismissed here so that the dialog does not outlive the window it belongs to.
        hideLoadingDialog();
        if (mHandler != null) {
            // A null token removes every pending callback and message.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void showToast(String msg) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * True for a click that follows the previous one too fast; the caller then ignores it.
     */
    public boolean isInValidClick() {
        return ClickUtil.isFastDoubleClick();
    }

    /**
     * The subscription is disposed when the screen is destroyed.
     */
    public void addDispose(Disposable disposable) {
        if (disposable != null) {
            mDisposable.add(disposable);
        }
    }

    public void showLoadingDialog() {
        // A screen that is already finishing gets no dialog.
        if (isFinishing()) return;
        // Created once and then reused, so repeated calls never stack dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Main-thread handler; its pending callbacks are removed when the screen is destroyed.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            // Created on first use. Only a handler that was created gets cleared in onDestroy.
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * The saved login flag; unlike CommonUtils.isLogin(Context) it opens nothing.
     */
    public boolean isLogin() {
        return SPTools.getInstance().getBoolean("isLogin", false);
    }
}
