/*
 * Connects BindMobileActivity's annotated fields and its click handler to the views of its layout,
 * and undoes this in unbind. The one-argument constructor looks the views up in the window's decor
 * view. Both clickable views route to onViewClicked through debouncing listeners. The views are
 * kept so that unbind can remove those listeners.
 */
package com.talmevik.firefly.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class BindMobileActivity_ViewBinding implements Unbinder {
  private BindMobileActivity target;

  private View tvLoadYzmView;

  private View tvSubmitView;

  public BindMobileActivity_ViewBinding(BindMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing from the layout. The typed variants also
    // check the view's class.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_load_yzm, "field 'tvLoadYzm' and method 'onViewClicked'");
    target.tvLoadYzm = Utils.castView(view, R.id.tv_load_yzm, "field 'tvLoadYzm'", TextView.class);
    tvLoadYzmView = view;
    // A debouncing listener, so a rapid repeat tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // tv_submit has no field in the activity, so only this local reference is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BindMobileActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.etPhone = null;
    target.etYzm = null;
    target.tvLoadYzm = null;

    // The listeners are removed so that the views no longer point back at the activity.
    tvLoadYzmView.setOnClickListener(null);
    tvLoadYzmView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
