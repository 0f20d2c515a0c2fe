/*
 * Looks up the WebView, progress bar, title and share views of TaskWebActivity by resource ID, and
 * sends share and back clicks to its onViewClicked. unbind clears those fields and detaches both
 * listeners.
 */
package com.talmevik.firefly.ui.task;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;

public class TaskWebActivity_ViewBinding implements Unbinder {
  private TaskWebActivity target;

  private View llShareView;

  private View ivBackView;

  /**
   * Uses the window's decor view as the root for all view lookups.
   */
  public TaskWebActivity_ViewBinding(TaskWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskWebActivity_ViewBinding(final TaskWebActivity target, View source) {
    this.target = target;

    // A required lookup fails at bind time if the ID is missing from the layout.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // ll_share gets both a field and a listener, while iv_back below gets only a listener, so it
    // has no field in the activity.
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    llShareView = view;
    // The debouncing listener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TaskWebActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.progressBar = null;
    target.tvTitle = null;
    target.llShare = null;

    // Removing the listeners stops the views from holding on to the activity.
    llShareView.setOnClickListener(null);
    llShareView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
