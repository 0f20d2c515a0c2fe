/*
 * Looks up the title bar, WebView and progress bar of AbxWebActivity by resource id and assigns
 * them to its fields, then clears them again in unbind. The one-argument constructor searches the
 * activity window's decor view, and each lookup throws if the view is missing or of another type.
 */
package com.talmevik.firefly.ui.task;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class AbxWebActivity_ViewBinding implements Unbinder {
  private AbxWebActivity target;

  public AbxWebActivity_ViewBinding(AbxWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AbxWebActivity_ViewBinding(AbxWebActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AbxWebActivity target = this.target;
    // The target is nulled before the fields are cleared, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.mWebView = null;
    target.progressBar = null;
  }
}
