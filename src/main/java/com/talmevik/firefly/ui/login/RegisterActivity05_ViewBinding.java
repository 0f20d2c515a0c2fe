/*
 * Binds RegisterActivity05's title view, ID field and the three inviter-card views as required
 * views, and routes debounced submit clicks to onViewClicked. Only the submit button gets a
 * listener, so it alone is kept here for unbind to detach. unbind clears the five activity fields
 * and that listener, and throws if called a second time.
 */
package com.talmevik.firefly.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class RegisterActivity05_ViewBinding implements Unbinder {
  private RegisterActivity05 target;

  private View tvSubmit;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be attached.
   */
  public RegisterActivity05_ViewBinding(RegisterActivity05 target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity05_ViewBinding(final RegisterActivity05 target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.rlInviteInfo = Utils.findRequiredViewAsType(source, R.id.rl_invite_info, "field 'rlInviteInfo'", RelativeLayout.class);
    target.ivInviteIcon = Utils.findRequiredViewAsType(source, R.id.iv_invite_icon, "field 'ivInviteIcon'", ImageView.class);
    target.tvInviteName = Utils.findRequiredViewAsType(source, R.id.tv_invite_name, "field 'tvInviteName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity05 target = this.target;
    // Clearing target first makes a second unbind fail at once with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.etPhone = null;
    target.rlInviteInfo = null;
    target.ivInviteIcon = null;
    target.tvInviteName = null;

    tvSubmit.setOnClickListener(null);
    tvSubmit = null;
  }
}
