/*
 * Binds RegisterActivity04's title view, code field and both countdown labels, and routes
 * debounced clicks on the resend label to onViewClicked. The resend label is both a field of the
 * activity and a click source, so it is looked up once and cast to TextView, and its view is kept
 * here so unbind can detach the listener. unbind may run only once, and a second call throws.
 */
package com.talmevik.firefly.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.jkb.vcedittext.VerificationCodeEditText;

public class RegisterActivity04_ViewBinding implements Unbinder {
  private RegisterActivity04 target;

  private View tvRegisterYzm;

  public RegisterActivity04_ViewBinding(RegisterActivity04 target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity04_ViewBinding(final RegisterActivity04 target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.vcCode = Utils.findRequiredViewAsType(source, R.id.vc_code, "field 'vcCode'", VerificationCodeEditText.class);
    // Using findRequiredView and then castView, rather than findRequiredViewAsType, lets one
    // lookup serve both the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_register_yzm, "field 'tvRegisterYzm' and method 'onViewClicked'");
    target.tvRegisterYzm = Utils.castView(view, R.id.tv_register_yzm, "field 'tvRegisterYzm'", TextView.class);
    tvRegisterYzm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRegisterTime = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'tvRegisterTime'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterActivity04 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.vcCode = null;
    target.tvRegisterYzm = null;
    target.tvRegisterTime = null;

    tvRegisterYzm.setOnClickListener(null);
    tvRegisterYzm = null;
  }
}
