/*
 * Assigns MineFragmentNew's rvMine from the given root view by id, failing if the view is missing
 * or not a RecyclerView. unbind clears the field once, and a second call throws
 * IllegalStateException.
 */
package com.talmevik.firefly.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;

public class MineFragmentNew_ViewBinding implements Unbinder {
  private MineFragmentNew target;

  public MineFragmentNew_ViewBinding(MineFragmentNew target, View source) {
    this.target = target;

    target.rvMine = Utils.findRequiredViewAsType(source, R.id.rv_mine, "field 'rvMine'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MineFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMine = null;
  }
}
