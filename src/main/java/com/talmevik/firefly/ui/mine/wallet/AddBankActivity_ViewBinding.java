/*
 * Binds AddBankActivity's fields to views found under a root view, and routes clicks on the code
 * button and the submit button to onViewClicked through debouncing listeners. The one-argument
 * constructor uses the window's decor view as the root, so it needs the content view to be set
 * already. unbind clears every field and both listeners, and throws if it is called a second time.
 */
package com.talmevik.firefly.ui.mine.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class AddBankActivity_ViewBinding implements Unbinder {
  private AddBankActivity target;

  private View view2131297256;

  private View view2131296866;

  public AddBankActivity_ViewBinding(AddBankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddBankActivity_ViewBinding(final AddBankActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view has a different type;
    // the string names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'etBankName'", EditText.class);
    target.etBankCard = Utils.findRequiredViewAsType(source, R.id.et_bank_card, "field 'etBankCard'", EditText.class);
    target.etBankNum = Utils.findRequiredViewAsType(source, R.id.et_bank_num, "field 'etBankNum'", EditText.class);
    target.etBankOpen = Utils.findRequiredViewAsType(source, R.id.et_bank_open, "field 'etBankOpen'", EditText.class);
    target.etBankPhone = Utils.findRequiredViewAsType(source, R.id.et_bank_phone, "field 'etBankPhone'", EditText.class);
    target.tvBankPhone = Utils.findRequiredViewAsType(source, R.id.tv_bank_phone, "field 'tvBankPhone'", TextView.class);
    target.etBankYzm = Utils.findRequiredViewAsType(source, R.id.et_bank_yzm, "field 'etBankYzm'", EditText.class);
    // tv_load_yzm is both a field and a click source, so it is looked up once, cast into the
    // field, and kept in view2131297256 for unbind.
    view = Utils.findRequiredView(source, R.id.tv_load_yzm, "field 'tvLoadYzm' and method 'onViewClicked'");
    target.tvLoadYzm = Utils.castView(view, R.id.tv_load_yzm, "field 'tvLoadYzm'", TextView.class);
    view2131297256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_btn_submit has no field; it is kept only so unbind can remove its listener.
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
    AddBankActivity target = this.target;
    // Nulling target first means a second unbind throws here instead of writing to fields that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.etBankName = null;
    target.etBankCard = null;
    target.etBankNum = null;
    target.etBankOpen = null;
    target.etBankPhone = null;
    target.tvBankPhone = null;
    target.etBankYzm = null;
    target.tvLoadYzm = null;

    // Removing the listeners drops the views' hold on the activity, which each anonymous listener
    // captures as target.
    view2131297256.setOnClickListener(null);
    view2131297256 = null;
    view2131296866.setOnClickListener(null);
    view2131296866 = null;
  }
}
