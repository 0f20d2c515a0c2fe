/*
 * Binds RegisterActivity03's title view, phone field and code label from a root view, and routes
 * clicks on the register-code row and the submit button to the activity's onViewClicked through
 * debouncing listeners. The constructor does every lookup and all listener wiring, and unbind
 * undoes it once by clearing the activity's fields and detaching both listeners. The two clickable
 * views are kept in fields only so that unbind can remove their listeners.
 */
package com.talmevik.firefly.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class RegisterActivity03_ViewBinding implements Unbinder {
  private RegisterActivity03 target;

  private View llRegisterCode;

  private View tvSubmit;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be
   * attached when this runs, or the required lookups throw.
   */
  public RegisterActivity03_ViewBinding(RegisterActivity03 target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity03_ViewBinding(final RegisterActivity03 target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvRegisterCode = Utils.findRequiredViewAsType(source, R.id.tv_register_code, "field 'tvRegisterCode'", TextView.class);
    // The description string only feeds the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_register_code, "method 'onViewClicked'");
    llRegisterCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    RegisterActivity03 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.etPhone = null;
    target.tvRegisterCode = null;

    llRegisterCode.setOnClickListener(null);
    llRegisterCode = null;
    tvSubmit.setOnClickListener(null);
    tvSubmit = null;
  }
}
