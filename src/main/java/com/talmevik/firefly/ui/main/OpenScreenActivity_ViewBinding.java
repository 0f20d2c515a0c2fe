/*
 * Binds OpenScreenActivity's advert image and skip label, and sends taps on both to onViewClicked
 * through debouncing listeners. Both views are kept so that unbind can remove their listeners.
 * unbind clears all references once; a second call throws because target is already null.
 */
package com.talmevik.firefly.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;

public class OpenScreenActivity_ViewBinding implements Unbinder {
  private OpenScreenActivity target;

  private View ivOpenScreenView;

  private View tvOpenScreenView;

  @UiThread
  public OpenScreenActivity_ViewBinding(OpenScreenActivity target) {
    // Using the decor view as the root lets the lookup cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenScreenActivity_ViewBinding(final OpenScreenActivity target, View source) {
    this.target = target;

    View view;
    // Each view is looked up once, cast for the field, and reused for its listener.
    view = Utils.findRequiredView(source, R.id.iv_open_screen, "field 'ivOpenScreen' and method 'onViewClicked'");
    target.ivOpenScreen = Utils.castView(view, R.id.iv_open_screen, "field 'ivOpenScreen'", ImageView.class);
    ivOpenScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_screen, "field 'tvOpenScreen' and method 'onViewClicked'");
    target.tvOpenScreen = Utils.castView(view, R.id.tv_open_screen, "field 'tvOpenScreen'", TextView.class);
    tvOpenScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOpenScreen = null;
    target.tvOpenScreen = null;

    // Listeners are removed before the references are dropped, so taps no longer reach the
    // activity.
    ivOpenScreenView.setOnClickListener(null);
    ivOpenScreenView = null;
    tvOpenScreenView.setOnClickListener(null);
    tvOpenScreenView = null;
  }
}
