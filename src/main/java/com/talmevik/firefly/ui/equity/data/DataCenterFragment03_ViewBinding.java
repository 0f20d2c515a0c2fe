/*
 * Connects DataCenterFragment03 to its layout: the constructor fills fifteen view fields, covering
 * the text views and both panels, and attaches debounced click listeners to the date row and the
 * submit button. Both listeners pass the tapped view to onViewClicked, whose switch tells them
 * apart. unbind clears every field and both listeners and may run only once.
 */
package com.talmevik.firefly.ui.equity.data;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;

public class DataCenterFragment03_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, which is how a second unbind call is detected.
     */
    private DataCenterFragment03 target;

    /**
     * Date row, kept only so unbind can detach its listener.
     */
    private View view7f090269;
    /**
     * Submit button, also stored as tvSubmit; kept so unbind can detach its listener.
     */
    private View view7f09042e;

    public DataCenterFragment03_ViewBinding(final DataCenterFragment03 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted description when the id is missing or has
        // the wrong type.
        target.tvDataDate = Utils.findRequiredViewAsType(source, R.id.tv_data_date, "field 'tvDataDate'", TextView.class);
        target.tvDataYxdjcs = Utils.findRequiredViewAsType(source, R.id.tv_data_yxdjcs, "field 'tvDataYxdjcs'", TextView.class);
        target.tvDataDjrs = Utils.findRequiredViewAsType(source, R.id.tv_data_djrs, "field 'tvDataDjrs'", TextView.class);
        target.tvDataQcdjsy = Utils.findRequiredViewAsType(source, R.id.tv_data_qcdjsy, "field 'tvDataQcdjsy'", TextView.class);
        target.tvDataDrgxsy = Utils.findRequiredViewAsType(source, R.id.tv_data_drgxsy, "field 'tvDataDrgxsy'", TextView.class);
        target.tvDataLjgxsy = Utils.findRequiredViewAsType(source, R.id.tv_data_ljgxsy, "field 'tvDataLjgxsy'", TextView.class);
        target.tvDataDrqrwsy = Utils.findRequiredViewAsType(source, R.id.tv_data_drqrwsy, "field 'tvDataDrqrwsy'", TextView.class);
        target.tvDataLjsqrwsy = Utils.findRequiredViewAsType(source, R.id.tv_data_ljsqrwsy, "field 'tvDataLjsqrwsy'", TextView.class);
        // Panels that initData swaps by visibility when the key argument is true.
        target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
        target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
        // Title and tips views that initData rewrites when isGl is false.
        target.tvDataTitle01 = Utils.findRequiredViewAsType(source, R.id.tv_data_title_01, "field 'tvDataTitle01'", TextView.class);
        target.tvDataTitle02 = Utils.findRequiredViewAsType(source, R.id.tv_data_title_02, "field 'tvDataTitle02'", TextView.class);
        target.tvDataTipsTitle = Utils.findRequiredViewAsType(source, R.id.tv_data_tips_title, "field 'tvDataTipsTitle'", TextView.class);
        target.tvDataTipsContent = Utils.findRequiredViewAsType(source, R.id.tv_data_tips_content, "field 'tvDataTipsContent'", TextView.class);

        // Passing p0 lets the fragment's switch see the date row's id.
        view7f090269 = Utils.findRequiredView(source, R.id.rl_data_date, "method 'onViewClicked'");
        view7f090269.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The submit view is both a field and a click source, so it is looked up once, cast to
        // TextView for the field and kept for the listener.
        View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        view7f09042e = view;
        view7f09042e.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DataCenterFragment03 target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDataDate = null;
        target.tvDataYxdjcs = null;
        target.tvDataDjrs = null;
        target.tvDataQcdjsy = null;
        target.tvDataDrgxsy = null;
        target.tvDataLjgxsy = null;
        target.tvDataDrqrwsy = null;
        target.tvDataLjsqrwsy = null;
        target.llData = null;
        target.llTips = null;
        target.tvDataTitle01 = null;
        target.tvDataTitle02 = null;
        target.tvDataTipsTitle = null;
        target.tvDataTipsContent = null;
        // tvSubmit is cleared here with the other fields, while its listener is removed below
        // through view7f09042e.
        target.tvSubmit = null;

        // Listeners are removed before the references are dropped, so a tap after unbind cannot
        // reach the released fragment.
        view7f090269.setOnClickListener(null);
        view7f090269 = null;
        view7f09042e.setOnClickListener(null);
        view7f09042e = null;
    }
}
