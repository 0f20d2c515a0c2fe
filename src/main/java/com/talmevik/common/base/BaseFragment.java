package com.talmevik.common.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talmevik.common.tools.ClickUtil;
import com.talmevik.common.tools.SPTools;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base fragment: inflates initView(), binds the views (ButterKnife), registers with EventBus when
 * initEventBus() says so, then calls initData(); the registration and the subscriptions added with
 * addDispose end when the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    /**
     * The host activity.
     */
    protected Context mContext;

    private final CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * @return the layout id of the fragment
     */
    public abstract int initView();

    public abstract void initData();

    /**
     * Whether the fragment receives EventBus events (it then has @Subscribe methods).
     */
    public boolean initEventBus() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity. It is set on attach and never reset here.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        View view = inflater.inflate(initView(), container, false);
        // Binds to the inflated view, since the fragment is not the view itself.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered per view: onDestroyView unregisters, and a view created again, for example
        // back from the back stack, registers again. The check stops a double registration.
        if (initEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs each time the view is created, not once per fragment.
        initData();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The subscriptions end with the view. The container stays usable for the next view.
        mDisposable.clear();
        super.onDestroyView();
    }

    public void showToast(String msg) {
        // mContext is null until the fragment is attached.
        if (TextUtils.isEmpty(msg) || mContext == null) return;
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * True for a click that follows the previous one too fast; the caller then ignores it.
     */
    public boolean isInValidClick() {
        return ClickUtil.isFastDoubleClick();
    }

    /**
     * The subscription is disposed when the fragment's view is destroyed.
     */
    public void addDispose(Disposable disposable) {
        if (disposable != null) {
            mDisposable.add(disposable);
        }
    }

    /**
     * The saved login flag; unlike CommonUtils.isLogin(Context) it opens nothing.
     */
    public boolean isLogin() {
        return SPTools.getInstance().getBoolean("isLogin", false);
    }
}
