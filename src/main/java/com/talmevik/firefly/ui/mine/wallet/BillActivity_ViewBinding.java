/*
 * Binds a BillActivity's eight view fields from its layout and sends clicks on the date icon and
 * the type selector to onViewClicked. unbind nulls those fields and removes both listeners.
 */
package com.talmevik.firefly.ui.mine.wallet;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the bill list's views and routes the date and type pickers' clicks to onViewClicked.
 */
public class BillActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone, and a second unbind
   * throws.
   */
  private BillActivity target;

  /**
   * Only the two click targets are kept here, because they have no field on the activity and their
   * listeners must still be removed.
   */
  private View ivBillDateView;

  private View llBillTypeView;

  public BillActivity_ViewBinding(BillActivity target) {
    // Views are looked up in the whole window through the decor view, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public BillActivity_ViewBinding(final BillActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    // The recyclerView field is filled from the rv_view id; a field name and its id need not
    // match.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'recyclerView'", RecyclerView.class);
    target.srl_view = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srl_view'", SmartRefreshLayout.class);
    target.tvBillType = Utils.findRequiredViewAsType(source, R.id.tv_bill_type, "field 'tvBillType'", TextView.class);
    target.tv_bill_date = Utils.findRequiredViewAsType(source, R.id.tv_bill_date, "field 'tv_bill_date'", TextView.class);
    target.rlBill = Utils.findRequiredViewAsType(source, R.id.rl_bill, "field 'rlBill'", RelativeLayout.class);
    target.tv_bill_zc = Utils.findRequiredViewAsType(source, R.id.tv_bill_zc, "field 'tv_bill_zc'", TextView.class);
    target.tv_bill_sr = Utils.findRequiredViewAsType(source, R.id.tv_bill_sr, "field 'tv_bill_sr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_bill_date, "method 'onViewClicked'");
    ivBillDateView = view;
    // Both listeners call the same onViewClicked with the tapped view, which lets the activity
    // tell the date icon from the type selector.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bill_type, "method 'onViewClicked'");
    llBillTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.recyclerView = null;
    target.srl_view = null;
    target.tvBillType = null;
    target.tv_bill_date = null;
    target.rlBill = null;
    target.tv_bill_zc = null;
    target.tv_bill_sr = null;

    // Removing the listeners means the views stop referencing the activity once the binding is
    // cleared.
    ivBillDateView.setOnClickListener(null);
    ivBillDateView = null;
    llBillTypeView.setOnClickListener(null);
    llBillTypeView = null;
  }
}
