/*
 * Binds BankCardActivity's title view and its five bank labels under a root view, and routes the
 * submit button through a debouncing listener to onViewClicked. unbind clears the fields and that
 * listener, and a second call throws IllegalStateException.
 */
package com.talmevik.firefly.ui.mine.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class BankCardActivity_ViewBinding implements Unbinder {
  private BankCardActivity target;

  private View view2131296866;

  public BankCardActivity_ViewBinding(BankCardActivity target) {
    // Uses the window decor view as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BankCardActivity_ViewBinding(final BankCardActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvBankCard = Utils.findRequiredViewAsType(source, R.id.tv_bank_card, "field 'tvBankCard'", TextView.class);
    target.tvBankNum = Utils.findRequiredViewAsType(source, R.id.tv_bank_num, "field 'tvBankNum'", TextView.class);
    target.tvBankOpen = Utils.findRequiredViewAsType(source, R.id.tv_bank_open, "field 'tvBankOpen'", TextView.class);
    target.tvBankPhone = Utils.findRequiredViewAsType(source, R.id.tv_bank_phone, "field 'tvBankPhone'", TextView.class);
    // The submit view has no field of its own; it is kept in view2131296866 only so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.rl_btn_submit, "method 'onViewClicked'");
    view2131296866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BankCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tvBankName = null;
    target.tvBankCard = null;
    target.tvBankNum = null;
    target.tvBankOpen = null;
    target.tvBankPhone = null;

    // Detaching the listener ends the view's reference to the activity held by the anonymous
    // listener.
    view2131296866.setOnClickListener(null);
    view2131296866 = null;
  }
}
