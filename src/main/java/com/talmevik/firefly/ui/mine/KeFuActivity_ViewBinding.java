/*
 * Wires KeFuActivity's views. The constructor finds the title, content and submit views by id in
 * the given root, which is the window's decor view by default, and assigns the two fields. It also
 * gives the submit view a debouncing click listener that calls onViewClicked. unbind undoes this
 * once.
 */
package com.talmevik.firefly.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class KeFuActivity_ViewBinding implements Unbinder {
  private KeFuActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View tvSubmit;

  public KeFuActivity_ViewBinding(KeFuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KeFuActivity_ViewBinding(final KeFuActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.tvKefuContent = Utils.findRequiredViewAsType(source, R.id.tv_kefu_content, "field 'tvKefuContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    KeFuActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tvKefuContent = null;

    // Dropping the listener releases the anonymous class, which holds the activity through its
    // captured target.
    tvSubmit.setOnClickListener(null);
    tvSubmit = null;
  }
}
