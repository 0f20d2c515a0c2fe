/*
 * Connects DataCenterFragment02 to its layout: the constructor looks up the eight text views and
 * stores them in the fragment's fields, then attaches a debounced click listener to the date row
 * that calls onViewClicked. unbind reverses this, clearing the fields and the listener, and may
 * run only once.
 */
package com.talmevik.firefly.ui.equity.data;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;

public class DataCenterFragment02_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the bindings as already released.
     */
    private DataCenterFragment02 target;

    /**
     * Held only so unbind can detach the date row's click listener.
     */
    private View view7f090269;

    public DataCenterFragment02_ViewBinding(final DataCenterFragment02 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field description when the id is missing
        // or the view is not a TextView.
        target.tvDataDate = Utils.findRequiredViewAsType(source, R.id.tv_data_date, "field 'tvDataDate'", TextView.class);
        target.tvDataYxdjcs = Utils.findRequiredViewAsType(source, R.id.tv_data_yxdjcs, "field 'tvDataYxdjcs'", TextView.class);
        target.tvDataDjrs = Utils.findRequiredViewAsType(source, R.id.tv_data_djrs, "field 'tvDataDjrs'", TextView.class);
        target.tvDataQcdjsy = Utils.findRequiredViewAsType(source, R.id.tv_data_qcdjsy, "field 'tvDataQcdjsy'", TextView.class);
        target.tvDataDrgxsy = Utils.findRequiredViewAsType(source, R.id.tv_data_drgxsy, "field 'tvDataDrgxsy'", TextView.class);
        target.tvDataLjgxsy = Utils.findRequiredViewAsType(source, R.id.tv_data_ljgxsy, "field 'tvDataLjgxsy'", TextView.class);
        target.tvDataDrqrwsy = Utils.findRequiredViewAsType(source, R.id.tv_data_drqrwsy, "field 'tvDataDrqrwsy'", TextView.class);
        target.tvDataLjsqrwsy = Utils.findRequiredViewAsType(source, R.id.tv_data_ljsqrwsy, "field 'tvDataLjsqrwsy'", TextView.class);

        view7f090269 = Utils.findRequiredView(source, R.id.rl_data_date, "method 'onViewClicked'");
        // DebouncingOnClickListener drops rapid repeat taps, on top of the fragment's own
        // isInValidClick check.
        view7f090269.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DataCenterFragment02 target = this.target;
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

        // The listener is removed before the reference is dropped, so a later tap cannot call into
        // the released fragment.
        view7f090269.setOnClickListener(null);
        view7f090269 = null;
    }
}
