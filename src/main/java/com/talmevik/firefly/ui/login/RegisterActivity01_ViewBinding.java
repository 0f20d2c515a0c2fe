/*
 * Binds RegisterActivity01's title bar and name field, and sends clicks on the skip and submit
 * views to its onViewClicked. unbind clears all of it once, and a second call throws. The
 * one-argument constructor searches the window's decor view, so the layout must already be set.
 */
package com.talmevik.firefly.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class RegisterActivity01_ViewBinding implements Unbinder {
  private RegisterActivity01 target;

  private View tvRegisterSkipView;

  private View tvSubmitView;

  public RegisterActivity01_ViewBinding(RegisterActivity01 target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity01_ViewBinding(final RegisterActivity01 target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // These two views are assigned to no activity field; they are kept here only so unbind can
    // detach their listeners.
    view = Utils.findRequiredView(source, R.id.tv_register_skip, "method 'onViewClicked'");
    tvRegisterSkipView = view;
    // The debouncing listener ignores clicks until the main thread has handled the previous one.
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
    RegisterActivity01 target = this.target;
    // A null target means unbind already ran; the throw stops a second call from touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.etName = null;

    // Removing each listener drops the path from the views back to the activity.
    tvRegisterSkipView.setOnClickListener(null);
    tvRegisterSkipView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
