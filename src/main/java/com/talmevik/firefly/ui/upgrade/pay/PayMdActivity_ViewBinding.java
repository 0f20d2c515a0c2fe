/*
 * Connects PayMdActivity's annotated view fields and its submit click handler to the inflated
 * layout, and undoes both on unbind. Each lookup is a required one, so a missing or wrongly typed
 * view throws during construction. unbind works only once: it nulls target first, clears the six
 * view fields and detaches the submit listener.
 */
package com.talmevik.firefly.ui.upgrade.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class PayMdActivity_ViewBinding implements Unbinder {
  private PayMdActivity target;

  /**
   * Kept only so unbind can detach the submit listener.
   */
  private View view7f09042e;

  public PayMdActivity_ViewBinding(PayMdActivity target) {
    // Searches the activity's decor view, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public PayMdActivity_ViewBinding(final PayMdActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.tvMemberType = Utils.findRequiredViewAsType(source, R.id.tv_member_type, "field 'tvMemberType'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvPayYue = Utils.findRequiredViewAsType(source, R.id.tv_pay_yue, "field 'tvPayYue'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.llPayTips = Utils.findRequiredViewAsType(source, R.id.ll_pay_tips, "field 'llPayTips'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view7f09042e = view;
    // DebouncingOnClickListener drops clicks from any of its instances until its re-enable post
    // runs on the main thread; accepted clicks are forwarded to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PayMdActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tvMemberType = null;
    target.tvPayType = null;
    target.tvPayYue = null;
    target.tvPayMoney = null;
    target.llPayTips = null;

    // Removing the listener stops the view from holding the anonymous class that references the
    // activity.
    view7f09042e.setOnClickListener(null);
    view7f09042e = null;
  }
}
