/*
 * Assigns EquityFragmentNew.rvView from the inflated view on construction and nulls it again on
 * unbind.
 */
package com.talmevik.firefly.ui.equity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;

public class EquityFragmentNew_ViewBinding implements Unbinder {
  private EquityFragmentNew target;

  public EquityFragmentNew_ViewBinding(EquityFragmentNew target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when R.id.rv_view is absent or not a RecyclerView.
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EquityFragmentNew target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvView = null;
  }
}
