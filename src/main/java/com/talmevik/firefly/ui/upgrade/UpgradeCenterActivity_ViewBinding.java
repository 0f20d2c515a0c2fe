/*
 * Looks up UpgradeCenterActivity's title, grid, agreement icon, bottom bar and submit views by
 * resource ID. Clicks on the agreement icon, the submit button and the agreement text all go to
 * onViewClicked. unbind clears those fields and detaches the three listeners, and a second call
 * throws.
 */
package com.talmevik.firefly.ui.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class UpgradeCenterActivity_ViewBinding implements Unbinder {
  private UpgradeCenterActivity target;

  private View ivSelectView;

  private View tvSubmitView;

  private View tvAgreeView;

  /**
   * Uses the window's decor view as the root for all view lookups.
   */
  public UpgradeCenterActivity_ViewBinding(UpgradeCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpgradeCenterActivity_ViewBinding(final UpgradeCenterActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    View view;
    // iv_select and tv_submit are both fields and click targets; tv_agree is only a click target,
    // so it has no field.
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'ivSelect' and method 'onViewClicked'");
    target.ivSelect = Utils.castView(view, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    ivSelectView = view;
    // The debouncing listener drops rapid repeat clicks before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bottom bar gets no listener; the activity only changes its visibility.
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onViewClicked'");
    tvAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpgradeCenterActivity target = this.target;
    // target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rvView = null;
    target.ivSelect = null;
    target.rlBottom = null;
    target.tvSubmit = null;

    // Removing the listeners stops the views from holding on to the activity.
    ivSelectView.setOnClickListener(null);
    ivSelectView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;
  }
}
