/*
 * Binds the header views, text fields and grid of GroupExamineDetailActivity by id and wires the
 * submit view's click to onViewClicked. Lookups use findRequiredView and findRequiredViewAsType,
 * so a missing or wrongly typed view fails at bind time rather than later. The submit view is kept
 * in a field so unbind can remove its listener after the target fields are cleared.
 */
package com.talmevik.firefly.ui.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class GroupExamineDetailActivity_ViewBinding implements Unbinder {
  private GroupExamineDetailActivity target;

  /**
   * Held only so unbind can detach the click listener; the activity has no field for this view.
   */
  private View tvSubmitView;

  @UiThread
  public GroupExamineDetailActivity_ViewBinding(GroupExamineDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupExamineDetailActivity_ViewBinding(final GroupExamineDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.ivGroupExamineDetail = Utils.findRequiredViewAsType(source, R.id.iv_group_examine_detail, "field 'ivGroupExamineDetail'", ImageView.class);
    target.tvGroupExamineDetailName = Utils.findRequiredViewAsType(source, R.id.tv_group_examine_detail_name, "field 'tvGroupExamineDetailName'", TextView.class);
    target.tvGroupExamineDetailContent = Utils.findRequiredViewAsType(source, R.id.tv_group_examine_detail_content, "field 'tvGroupExamineDetailContent'", TextView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, on top of the
    // isInValidClick check in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupExamineDetailActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target is nulled next.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.ivGroupExamineDetail = null;
    target.tvGroupExamineDetailName = null;
    target.tvGroupExamineDetailContent = null;
    target.rvView = null;

    // Removing the listener drops its reference to the final target captured by the constructor.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
