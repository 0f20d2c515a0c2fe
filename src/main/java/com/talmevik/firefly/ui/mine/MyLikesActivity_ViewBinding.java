/*
 * Finds the four views in MyLikesActivity's layout and assigns them to its fields, then clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType uses the field description in its error when a view is missing or has the
 * wrong type.
 */
package com.talmevik.firefly.ui.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyLikesActivity_ViewBinding implements Unbinder {
    private MyLikesActivity target;

    @UiThread
    public MyLikesActivity_ViewBinding(MyLikesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyLikesActivity_ViewBinding(MyLikesActivity target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'",
            TitleView.class);
        target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'",
            RecyclerView.class);
        target.srlView = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srlView'",
            SmartRefreshLayout.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'",
            SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLikesActivity target = this.target;
        // Nulling target below makes a second unbind throw instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.rvView = null;
        target.srlView = null;
        target.srlRefresh = null;
    }
}
