/*
 * Binds GroupNameActivity's title, heading text, logo and name field from the given root. Clicks
 * on the clear icon and the submit button go to the activity's onViewClicked with the clicked
 * view, which switches on its id. unbind nulls the fields and removes both listeners, and may be
 * called only once.
 */
package com.talmevik.firefly.ui.im;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class GroupNameActivity_ViewBinding implements Unbinder {
  private GroupNameActivity target;

  /**
   * Both clickable views are held here only for unbind; the activity has no field for either of
   * them.
   */
  private View ivGroupClearView;

  private View tvSubmitView;

  public GroupNameActivity_ViewBinding(GroupNameActivity target) {
    // Searches the whole window, so the content view must already be set; a missing id throws.
    this(target, target.getWindow().getDecorView());
  }

  public GroupNameActivity_ViewBinding(final GroupNameActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.tvGroupTitle = Utils.findRequiredViewAsType(source, R.id.tv_group_title, "field 'tvGroupTitle'", TextView.class);
    target.ivGroupLogo = Utils.findRequiredViewAsType(source, R.id.iv_group_logo, "field 'ivGroupLogo'", ImageView.class);
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_group_clear, "method 'onViewClicked'");
    ivGroupClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupNameActivity target = this.target;
    // target is cleared first, so a repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tvGroupTitle = null;
    target.ivGroupLogo = null;
    target.etGroupName = null;

    ivGroupClearView.setOnClickListener(null);
    ivGroupClearView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
