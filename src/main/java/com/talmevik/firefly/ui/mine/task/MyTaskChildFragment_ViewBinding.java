/*
 * Connects MyTaskChildFragment's refresh layouts and recycler fields to views found by id in the
 * given source view, and unbind clears them again. Lookup fails if a view is absent or has another
 * type, and a second unbind throws because target is already null.
 */
package com.talmevik.firefly.ui.mine.task;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyTaskChildFragment_ViewBinding implements Unbinder {
    private MyTaskChildFragment target;

    public MyTaskChildFragment_ViewBinding(MyTaskChildFragment target, View source) {
        this.target = target;

        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
        target.srl_view = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srl_view'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyTaskChildFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields so the null check above catches any later call.
        this.target = null;

        target.srlRefresh = null;
        target.srl_view = null;
        target.recyclerView = null;
    }
}
