/*
 * Connects GuideActivity's annotated fields and its click handler to the views of its layout, and
 * later disconnects them. The constructor looks up each required view by id and casts it where a
 * field needs a concrete type. Clicks from the two start controls and the two consent buttons are
 * routed into onViewClicked through debouncing listeners. The four clickable views are kept so
 * that unbind can detach their listeners and then clear every reference; unbind may run only once.
 */
package com.talmevik.firefly.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View ivBtnView;

  private View tvBtnView;

  private View tvTipsCancelView;

  private View tvTipsConfirmView;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // The one-argument form uses the window's decor view as the root, so the lookup covers the
    // whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in the quoted text, when the view is missing
    // or has another type, rather than leaving the field null.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.ivPoint = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'ivPoint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn, "field 'ivBtn' and method 'onViewClicked'");
    target.ivBtn = Utils.castView(view, R.id.iv_btn, "field 'ivBtn'", ImageView.class);
    // The raw view is kept in a field so that unbind can remove its listener later.
    ivBtnView = view;
    // The debouncing listener ignores a rapid repeat click, so one tap does not run onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onViewClicked'");
    target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    tvBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rlTips'", RelativeLayout.class);
    target.tvGuideTips = Utils.findRequiredViewAsType(source, R.id.tv_guide_tips, "field 'tvGuideTips'", TextView.class);
    // The consent buttons have a click handler but no field, so only the view is kept.
    view = Utils.findRequiredView(source, R.id.tv_tips_cancel, "method 'onViewClicked'");
    tvTipsCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tips_confirm, "method 'onViewClicked'");
    tvTipsConfirmView = view;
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
    GuideActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ivPoint = null;
    target.ivBtn = null;
    target.tvBtn = null;
    target.rlTips = null;
    target.tvGuideTips = null;

    // Each listener is removed before its reference is dropped, so these views stop calling into
    // the activity.
    ivBtnView.setOnClickListener(null);
    ivBtnView = null;
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
    tvTipsCancelView.setOnClickListener(null);
    tvTipsCancelView = null;
    tvTipsConfirmView.setOnClickListener(null);
    tvTipsConfirmView = null;
  }
}
