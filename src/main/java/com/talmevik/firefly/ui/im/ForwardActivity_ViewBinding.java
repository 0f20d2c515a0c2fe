/*
 * Binds the forward screen's title and list views into a ForwardActivity and routes debounced
 * clicks on ll_member_search to its onViewClicked. unbind clears those fields and removes the
 * listener, and it throws if called twice.
 */
package com.talmevik.firefly.ui.im;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class ForwardActivity_ViewBinding implements Unbinder {
  private ForwardActivity target;

  /**
   * Kept only so that unbind can detach the click listener, since the activity has no field for
   * this view.
   */
  private View viewLlMemberSearch;

  public ForwardActivity_ViewBinding(ForwardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForwardActivity_ViewBinding(final ForwardActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_member_search, "method 'onViewClicked'");
    viewLlMemberSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForwardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rvView = null;

    // The listener captures target, so it is removed before the view reference is dropped.
    viewLlMemberSearch.setOnClickListener(null);
    viewLlMemberSearch = null;
  }
}
