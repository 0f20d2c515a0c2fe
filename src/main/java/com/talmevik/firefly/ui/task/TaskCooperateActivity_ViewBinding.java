/*
 * Looks up the title bar, task list, load-more layout and pull-to-refresh layout of
 * TaskCooperateActivity by resource id and assigns them to its fields. The one-argument
 * constructor searches the activity window's decor view, while the two-argument form searches
 * whatever root view it is given. Each lookup throws if the view is missing or of another type.
 * unbind nulls all four fields and throws if the bindings were already cleared.
 */
package com.talmevik.firefly.ui.task;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TaskCooperateActivity_ViewBinding implements Unbinder {
  private TaskCooperateActivity target;

  public TaskCooperateActivity_ViewBinding(TaskCooperateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskCooperateActivity_ViewBinding(TaskCooperateActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    target.srlView = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srlView'", SmartRefreshLayout.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TaskCooperateActivity target = this.target;
    // Checked before anything is nulled, so a second unbind is rejected instead of repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rvView = null;
    target.srlView = null;
    target.srlRefresh = null;
  }
}
