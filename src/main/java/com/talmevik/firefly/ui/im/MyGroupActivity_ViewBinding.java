/*
 * Binds MyGroupActivity's title view, its main RecyclerView and the search row from a source view,
 * and sends search clicks through a DebouncingOnClickListener to onViewClicked. The one-argument
 * constructor uses the window's decor view as that source. unbind clears every reference it set
 * and can succeed only once.
 */
package com.talmevik.firefly.ui.im;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class MyGroupActivity_ViewBinding implements Unbinder {
  private MyGroupActivity target;

  /**
   * Kept so unbind can detach the click listener from the search row.
   */
  private View view7f0901b9;

  @UiThread
  public MyGroupActivity_ViewBinding(MyGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGroupActivity_ViewBinding(final MyGroupActivity target, View source) {
    this.target = target;

    // These lookups fail at bind time if the id is missing from the layout or the view has the
    // wrong type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.rvMyGroup = Utils.findRequiredViewAsType(source, R.id.rv_my_group, "field 'rvMyGroup'", RecyclerView.class);
    view7f0901b9 = Utils.findRequiredView(source, R.id.ll_my_group_search, "method 'onViewClicked'");
    view7f0901b9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyGroupActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rvMyGroup = null;

    // Removing the listener drops the listener's reference to the activity held by the search row.
    view7f0901b9.setOnClickListener(null);
    view7f0901b9 = null;
  }
}
