/*
 * Looks up MessageChildActivity's title, load-more layout and list fields by id and assigns them,
 * then clears them on unbind. The single-argument constructor searches the window's decor view.
 * Each lookup uses Utils.findRequiredViewAsType, which casts to the given class and names the
 * field in its error message.
 */
package com.talmevik.firefly.ui.home.message;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MessageChildActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value means the bindings were already cleared.
     */
    private MessageChildActivity target;

    @UiThread
    public MessageChildActivity_ViewBinding(MessageChildActivity target) {
        // The activity's content view must be set before this constructor runs, since the decor
        // view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageChildActivity_ViewBinding(MessageChildActivity target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.srl_view = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srl_view'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MessageChildActivity target = this.target;
        // Clearing target first makes any later unbind call throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.srl_view = null;
        target.recyclerView = null;
    }
}
