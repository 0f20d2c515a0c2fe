/*
 * Connects DataCenterHomeFragment to its layout. The constructor finds each view by id, stores it
 * in the fragment's field, and gives every clickable view a debouncing listener that forwards to
 * onViewClicked. unbind reverses all of this. The six view fields keep the clickable views only so
 * their listeners can be removed later. unbind may run once; a second call throws because target
 * is already null.
 */
package com.talmevik.firefly.ui.equity.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;

/**
 * Holds the fragment until unbind, whose null check on this field enforces a single unbind.
 */
public class DataCenterHomeFragment_ViewBinding implements Unbinder {
    private DataCenterHomeFragment target;

    /**
     * Views that received click listeners, kept only so unbind can detach them; each is assigned
     * once in the constructor.
     */
    private View view7f09019a;
    private View view7f09019b;
    private View view7f09037f;
    private View view7f09037e;
    private View view7f090380;
    private View view7f09037d;

    /**
     * Each findRequired lookup throws with the quoted description when an id is missing or the
     * view has the wrong type, so renaming or retyping any of these layout ids breaks binding
     * here.
     */
    @UiThread
    public DataCenterHomeFragment_ViewBinding(final DataCenterHomeFragment target, View source) {
        this.target = target;

        View view;
        target.tvDataPlatformDate = Utils.findRequiredViewAsType(source, R.id.tv_data_platform_date, "field 'tvDataPlatformDate'", TextView.class);
        target.tvDataPlatformDjcs = Utils.findRequiredViewAsType(source, R.id.tv_data_platform_djcs, "field 'tvDataPlatformDjcs'", TextView.class);
        target.tvDataPlatformDjrs = Utils.findRequiredViewAsType(source, R.id.tv_data_platform_djrs, "field 'tvDataPlatformDjrs'", TextView.class);
        target.tvDataPlatformYxdjcs = Utils.findRequiredViewAsType(source, R.id.tv_data_platform_yxdjcs, "field 'tvDataPlatformYxdjcs'", TextView.class);
        target.tvDataPlatformQcdjsy = Utils.findRequiredViewAsType(source, R.id.tv_data_platform_qcdjsy, "field 'tvDataPlatformQcdjsy'", TextView.class);
        // This row is both a field and a click target, so it is looked up once and then cast into
        // the field.
        view = Utils.findRequiredView(source, R.id.ll_data_personal_date, "field 'llDataPersonalDate' and method 'onViewClicked'");
        target.llDataPersonalDate = Utils.castView(view, R.id.ll_data_personal_date, "field 'llDataPersonalDate'", LinearLayout.class);
        view7f09019a = view;
        // Every listener passes the clicked view through to onViewClicked, which switches on the
        // view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvDataPersonalDate = Utils.findRequiredViewAsType(source, R.id.tv_data_personal_date, "field 'tvDataPersonalDate'", TextView.class);
        target.ivDataPersonalDate = Utils.findRequiredViewAsType(source, R.id.iv_data_personal_date, "field 'ivDataPersonalDate'", ImageView.class);
        target.tvDataProfitTotal = Utils.findRequiredViewAsType(source, R.id.tv_data_profit_total, "field 'tvDataProfitTotal'", TextView.class);
        target.tvDataMoney = Utils.findRequiredViewAsType(source, R.id.tv_data_money, "field 'tvDataMoney'", TextView.class);
        target.tvDataProfitSq = Utils.findRequiredViewAsType(source, R.id.tv_data_profit_sq, "field 'tvDataProfitSq'", TextView.class);
        target.tvDataProfitQy = Utils.findRequiredViewAsType(source, R.id.tv_data_profit_qy, "field 'tvDataProfitQy'", TextView.class);
        target.tvDataProfitGr = Utils.findRequiredViewAsType(source, R.id.tv_data_profit_gr, "field 'tvDataProfitGr'", TextView.class);
        target.tvDataProfitGl = Utils.findRequiredViewAsType(source, R.id.tv_data_profit_gl, "field 'tvDataProfitGl'", TextView.class);
        // The platform date row has no field of its own, only the click handler.
        view = Utils.findRequiredView(source, R.id.ll_data_platform_date, "method 'onViewClicked'");
        view7f09019b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_data_personal_ss, "method 'onViewClicked'");
        view7f09037f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_data_personal_rb, "method 'onViewClicked'");
        view7f09037e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_data_personal_yb, "method 'onViewClicked'");
        view7f090380 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_data_personal_lj, "method 'onViewClicked'");
        view7f09037d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The four tabs are looked up again and listed in this order, which fixes the index order
        // that selectProfitMold matches against moldPos.
        target.dataPersonalMold = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_data_personal_ss, "field 'dataPersonalMold'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_data_personal_rb, "field 'dataPersonalMold'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_data_personal_yb, "field 'dataPersonalMold'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_data_personal_lj, "field 'dataPersonalMold'", TextView.class));
    }

    /**
     * Clears target first, so a repeated call fails the null check. It then nulls every bound
     * field and detaches each listener, so nothing here keeps the fragment or its views reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
        DataCenterHomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvDataPlatformDate = null;
        target.tvDataPlatformDjcs = null;
        target.tvDataPlatformDjrs = null;
        target.tvDataPlatformYxdjcs = null;
        target.tvDataPlatformQcdjsy = null;
        target.llDataPersonalDate = null;
        target.tvDataPersonalDate = null;
        target.ivDataPersonalDate = null;
        target.tvDataProfitTotal = null;
        target.tvDataMoney = null;
        target.tvDataProfitSq = null;
        target.tvDataProfitQy = null;
        target.tvDataProfitGr = null;
        target.tvDataProfitGl = null;
        target.dataPersonalMold = null;

        // Listeners are detached before the references are dropped; the views themselves stay in
        // the layout.
        view7f09019a.setOnClickListener(null);
        view7f09019a = null;
        view7f09019b.setOnClickListener(null);
        view7f09019b = null;
        view7f09037f.setOnClickListener(null);
        view7f09037f = null;
        view7f09037e.setOnClickListener(null);
        view7f09037e = null;
        view7f090380.setOnClickListener(null);
        view7f090380 = null;
        view7f09037d.setOnClickListener(null);
        view7f09037d = null;
    }
}
