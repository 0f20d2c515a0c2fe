/*
 * Wires PayYhkActivity's eleven annotated fields and its six click targets to the inflated layout,
 * and clears them on unbind. Every lookup is required, so a missing id or wrong view type throws
 * while binding. The voucher image and the add row are both fields and click targets, so each is
 * found once and then cast. The other four click targets are not stored on the activity. unbind
 * works once: it nulls target before clearing the fields and listeners.
 */
package com.talmevik.firefly.ui.upgrade.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class PayYhkActivity_ViewBinding implements Unbinder {
  private PayYhkActivity target;

  /**
   * One field per click target, kept only so unbind can detach that target's listener.
   */
  private View view7f090157;

  private View view7f0901bd;

  private View view7f090156;

  private View view7f090401;

  private View view7f09016f;

  private View view7f09042e;

  public PayYhkActivity_ViewBinding(PayYhkActivity target) {
    // Uses the decor view so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public PayYhkActivity_ViewBinding(final PayYhkActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.tvMemberType = Utils.findRequiredViewAsType(source, R.id.tv_member_type, "field 'tvMemberType'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.tvPayName = Utils.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'tvPayName'", TextView.class);
    target.tvPayOpen = Utils.findRequiredViewAsType(source, R.id.tv_pay_open, "field 'tvPayOpen'", TextView.class);
    target.tvPayNum = Utils.findRequiredViewAsType(source, R.id.tv_pay_num, "field 'tvPayNum'", TextView.class);
    // A single findRequiredView result serves both the field and the listener; castView then
    // checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_pay_yhk_voucher, "field 'ivPayYhkVoucher' and method 'onViewClicked'");
    target.ivPayYhkVoucher = Utils.castView(view, R.id.iv_pay_yhk_voucher, "field 'ivPayYhkVoucher'", ImageView.class);
    view7f090157 = view;
    // All six listeners forward to the same onViewClicked, which branches on the view id.
    // DebouncingOnClickListener drops clicks from any instance until its re-enable post runs on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_add, "field 'llPayAdd' and method 'onViewClicked'");
    target.llPayAdd = Utils.castView(view, R.id.ll_pay_add, "field 'llPayAdd'", LinearLayout.class);
    view7f0901bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTemplate = Utils.findRequiredViewAsType(source, R.id.rl_template, "field 'rlTemplate'", RelativeLayout.class);
    target.ivTemplate = Utils.findRequiredViewAsType(source, R.id.iv_template, "field 'ivTemplate'", ImageView.class);
    // The copy, template, close and submit views are click-only, so no activity field is assigned
    // for them.
    view = Utils.findRequiredView(source, R.id.iv_pay_num_copy, "method 'onViewClicked'");
    view7f090156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_add_template, "method 'onViewClicked'");
    view7f090401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_template_close, "method 'onViewClicked'");
    view7f09016f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view7f09042e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PayYhkActivity target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tvMemberType = null;
    target.tvPayType = null;
    target.tvPayMoney = null;
    target.tvPayName = null;
    target.tvPayOpen = null;
    target.tvPayNum = null;
    target.ivPayYhkVoucher = null;
    target.llPayAdd = null;
    target.rlTemplate = null;
    target.ivTemplate = null;

    // Detaching each listener stops the views from holding anonymous classes that reference the
    // activity.
    view7f090157.setOnClickListener(null);
    view7f090157 = null;
    view7f0901bd.setOnClickListener(null);
    view7f0901bd = null;
    view7f090156.setOnClickListener(null);
    view7f090156 = null;
    view7f090401.setOnClickListener(null);
    view7f090401 = null;
    view7f09016f.setOnClickListener(null);
    view7f09016f = null;
    view7f09042e.setOnClickListener(null);
    view7f09042e = null;
  }
}
