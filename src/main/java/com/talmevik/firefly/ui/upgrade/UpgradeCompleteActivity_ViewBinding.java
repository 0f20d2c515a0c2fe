/*
 * Binds UpgradeCompleteActivity's views in the ButterKnife way: the constructor writes three views
 * into the activity's fields and wires the submit view to onViewClicked, and unbind reverses both.
 * The one-argument constructor searches the window's decor view, so it must run after the content
 * view is set.
 */
package com.talmevik.firefly.ui.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

/**
 * Binds the upgrade-complete screen's views and its submit click.
 */
public class UpgradeCompleteActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, so a second unbind fails the check there with IllegalStateException.
   */
  private UpgradeCompleteActivity target;

  /**
   * Kept so unbind can remove the click listener that was set on it.
   */
  private View tvSubmitView;

  public UpgradeCompleteActivity_ViewBinding(UpgradeCompleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpgradeCompleteActivity_ViewBinding(final UpgradeCompleteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in the error message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.ivUpgrade = Utils.findRequiredViewAsType(source, R.id.iv_upgrade, "field 'ivUpgrade'", ImageView.class);
    target.tvUpgradeTitle = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_title, "field 'tvUpgradeTitle'", TextView.class);
    // onViewClicked takes no argument, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    // DebouncingOnClickListener ignores a tap that follows another too quickly, so rapid taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UpgradeCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.ivUpgrade = null;
    target.tvUpgradeTitle = null;

    // The listener is detached so that the view stops holding a reference to the activity.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
