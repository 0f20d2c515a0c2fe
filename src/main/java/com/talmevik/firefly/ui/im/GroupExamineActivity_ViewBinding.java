/*
 * Binds the title bar and list of GroupExamineActivity to its fields by view id, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the root to
 * search. findRequiredViewAsType fails at bind time if a view is missing or has the wrong type.
 */
package com.talmevik.firefly.ui.im;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class GroupExamineActivity_ViewBinding implements Unbinder {
  private GroupExamineActivity target;

  @UiThread
  public GroupExamineActivity_ViewBinding(GroupExamineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupExamineActivity_ViewBinding(GroupExamineActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupExamineActivity target = this.target;
    // Unbinding is allowed once; target is nulled next, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rvView = null;
  }
}
