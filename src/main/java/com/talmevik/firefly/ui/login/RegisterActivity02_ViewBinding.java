/*
 * Binds RegisterActivity02's title bar, password field and eye icon. It routes clicks on the icon,
 * the skip view and the submit view to the single onViewClicked. The eye icon is both a field and
 * a click source, so one lookup fills both. unbind reverses every step once and throws if run
 * again.
 */
package com.talmevik.firefly.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class RegisterActivity02_ViewBinding implements Unbinder {
  private RegisterActivity02 target;

  private View ivPasswordHideView;

  private View tvRegisterSkipView;

  private View tvSubmitView;

  public RegisterActivity02_ViewBinding(RegisterActivity02 target) {
    // Searches from the decor view, so the layout must be set on the window first.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity02_ViewBinding(final RegisterActivity02 target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // findRequiredView throws if the id is missing; castView then checks the view is an ImageView
    // before the field is set.
    view = Utils.findRequiredView(source, R.id.iv_password_hide, "field 'ivPasswordHide' and method 'onViewClicked'");
    target.ivPasswordHide = Utils.castView(view, R.id.iv_password_hide, "field 'ivPasswordHide'", ImageView.class);
    ivPasswordHideView = view;
    // Clicks are debounced: one that arrives before the main thread has handled the previous click
    // is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Held only here, so the listener can be detached in unbind.
    view = Utils.findRequiredView(source, R.id.tv_register_skip, "method 'onViewClicked'");
    tvRegisterSkipView = view;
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
    RegisterActivity02 target = this.target;
    // Nulling target right after the check makes any later unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.etPassword = null;
    target.ivPasswordHide = null;

    // Detaching each listener before dropping the view reference stops the views from keeping the
    // activity reachable.
    ivPasswordHideView.setOnClickListener(null);
    ivPasswordHideView = null;
    tvRegisterSkipView.setOnClickListener(null);
    tvRegisterSkipView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
