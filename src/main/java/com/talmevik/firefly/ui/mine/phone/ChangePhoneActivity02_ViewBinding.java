/*
 * Connects ChangePhoneActivity02's four view fields to views found in a given view tree. It also
 * sends clicks on the close icon, the area-code row and the submit button to the single
 * onViewClicked method. unbind clears the fields and removes the three listeners, and it may be
 * called only once.
 */
package com.talmevik.firefly.ui.mine.phone;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class ChangePhoneActivity02_ViewBinding implements Unbinder {
    private ChangePhoneActivity02 target;

    /**
     * These three views are bound only to the click method and have no field in the activity. They
     * are kept here so unbind can remove their listeners.
     */
    private View ivCloseView;
    private View llRegisterCodeView;
    private View tvSubmitView;

    public ChangePhoneActivity02_ViewBinding(ChangePhoneActivity02 target) {
        // Searches the activity's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ChangePhoneActivity02_ViewBinding(final ChangePhoneActivity02 target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.tvChangePhone = Utils.findRequiredViewAsType(source, R.id.tv_change_phone, "field 'tvChangePhone'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.tvRegisterCode = Utils.findRequiredViewAsType(source, R.id.tv_register_code, "field 'tvRegisterCode'", TextView.class);
        View view;
        // The same debouncing listener is attached to each of the three views. onViewClicked tells
        // them apart by view id.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_register_code, "method 'onViewClicked'");
        llRegisterCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChangePhoneActivity02 target = this.target;
        // A second call to unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.tvChangePhone = null;
        target.etPhone = null;
        target.tvRegisterCode = null;

        // Removes each listener so the views stop calling into the activity after unbinding.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        llRegisterCodeView.setOnClickListener(null);
        llRegisterCodeView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}
