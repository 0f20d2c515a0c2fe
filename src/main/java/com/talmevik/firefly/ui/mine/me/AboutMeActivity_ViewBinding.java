/*
 * Binds AboutMeActivity's views and click handlers. The constructor looks up three views and
 * stores them in the activity's fields. It then gives each of the eight clickable ids a listener,
 * and every listener forwards to onViewClicked. Each clickable view is kept in a field so that
 * unbind can remove its listener later. unbind clears target first and throws if it is called a
 * second time.
 */
package com.talmevik.firefly.ui.mine.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;

public class AboutMeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; a null value marks the bindings as already
   * cleared.
   */
  private AboutMeActivity target;

  private View ivCloseView;

  private View rlAboutJsView;

  private View rlAboutWxView;

  private View rlAboutXxView;

  private View rlAboutYsView;

  private View rlAboutVersionView;

  private View llAboutShareView;

  private View ivWxCloseView;

  public AboutMeActivity_ViewBinding(AboutMeActivity activity) {
    // The window's decor view is the search root, so every id must be inside the activity's view
    // tree.
    this(activity, activity.getWindow().getDecorView());
  }

  public AboutMeActivity_ViewBinding(final AboutMeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has another type, and the quoted
    // text names the field in that error.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.ivAboutCode = Utils.findRequiredViewAsType(source, R.id.iv_about_code, "field 'ivAboutCode'", ImageView.class);
    target.llWxGzh = Utils.findRequiredViewAsType(source, R.id.ll_wx_gzh, "field 'llWxGzh'", LinearLayout.class);
    // One local variable is reused for all eight lookups; each result is copied to its own field
    // before the next lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes right after another such
    // click, so onViewClicked sees at most one of a quick burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_js, "method 'onViewClicked'");
    rlAboutJsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_wx, "method 'onViewClicked'");
    rlAboutWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_xx, "method 'onViewClicked'");
    rlAboutXxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_ys, "method 'onViewClicked'");
    rlAboutYsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_version, "method 'onViewClicked'");
    rlAboutVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_share, "method 'onViewClicked'");
    llAboutShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx_close, "method 'onViewClicked'");
    ivWxCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutMeActivity target = this.target;
    // A second unbind reaches this line with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views are released, so a failing step below still leaves the
    // bindings marked cleared.
    this.target = null;

    target.tvVersion = null;
    target.ivAboutCode = null;
    target.llWxGzh = null;

    // Removing each listener drops the view's reference to the anonymous class and, through it, to
    // the activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    rlAboutJsView.setOnClickListener(null);
    rlAboutJsView = null;
    rlAboutWxView.setOnClickListener(null);
    rlAboutWxView = null;
    rlAboutXxView.setOnClickListener(null);
    rlAboutXxView = null;
    rlAboutYsView.setOnClickListener(null);
    rlAboutYsView = null;
    rlAboutVersionView.setOnClickListener(null);
    rlAboutVersionView = null;
    llAboutShareView.setOnClickListener(null);
    llAboutShareView = null;
    ivWxCloseView.setOnClickListener(null);
    ivWxCloseView = null;
  }
}
