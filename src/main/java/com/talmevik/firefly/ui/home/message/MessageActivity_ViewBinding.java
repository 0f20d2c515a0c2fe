/*
 * Looks up MessageActivity's four annotated view fields by id and assigns them, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the root.
 * Utils.findRequiredViewAsType finds each id and casts it to the given class; the quoted field
 * name is used in its error message.
 */
package com.talmevik.firefly.ui.home.message;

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

public class MessageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind runs; null marks the bindings as already cleared.
     */
    private MessageActivity target;

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target) {
        // The decor view is searched, so the content layout must already be set when this
        // constructor is called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'recyclerView'", RecyclerView.class);
        target.srlView = Utils.findRequiredViewAsType(source,R.id.srl_view, "field 'srlView'", SmartRefreshLayout.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MessageActivity target = this.target;
        // A second unbind throws, because target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.recyclerView = null;
        target.srlView = null;
        target.srlRefresh = null;
    }
}
