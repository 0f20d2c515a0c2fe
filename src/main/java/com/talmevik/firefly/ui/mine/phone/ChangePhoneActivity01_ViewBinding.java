/*
 * Connects ChangePhoneActivity01's fields to views found in a given view tree, and sends clicks on
 * the tv_change_yzm view to onViewClicked. unbind undoes both. It can be used only once per
 * instance.
 */
package com.talmevik.firefly.ui.mine.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.jkb.vcedittext.VerificationCodeEditText;

public class ChangePhoneActivity01_ViewBinding implements Unbinder {
    private ChangePhoneActivity01 target;

    /**
     * Keeps the clickable view so unbind can remove its listener after the target's field is
     * cleared.
     */
    private View tvChangeYzmView;

    public ChangePhoneActivity01_ViewBinding(ChangePhoneActivity01 target) {
        // Searches the activity's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ChangePhoneActivity01_ViewBinding(final ChangePhoneActivity01 target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.vcCode = Utils.findRequiredViewAsType(source, R.id.vc_code, "field 'vcCode'", VerificationCodeEditText.class);
        target.tvChangePhone = Utils.findRequiredViewAsType(source, R.id.tv_change_phone, "field 'tvChangePhone'", TextView.class);
        View view;
        // The description string only appears in the error raised when the view is missing from
        // the layout.
        view = Utils.findRequiredView(source, R.id.tv_change_yzm, "field 'tvChangeYzm' and method 'onViewClicked'");
        target.tvChangeYzm = Utils.castView(view, R.id.tv_change_yzm, "field 'tvChangeYzm'", TextView.class);
        tvChangeYzmView = view;
        // Butter Knife's debouncing listener ignores clicks that follow too quickly after one
        // already being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvChangeDate = Utils.findRequiredViewAsType(source, R.id.tv_change_date, "field 'tvChangeDate'", TextView.class);
    }

    @Override
    public void unbind() {
        ChangePhoneActivity01 target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.vcCode = null;
        target.tvChangePhone = null;
        target.tvChangeYzm = null;
        target.tvChangeDate = null;

        tvChangeYzmView.setOnClickListener(null);
        tvChangeYzmView = null;
    }
}
