/*
 * Binds VersionActivity's three view fields to its layout and clears them on unbind. The
 * single-argument constructor searches the activity's decor view, and each lookup throws if its
 * view is missing or has the wrong type. No click handlers are registered.
 */
package com.talmevik.firefly.ui.mine.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class VersionActivity_ViewBinding implements Unbinder {
  private VersionActivity target;

  public VersionActivity_ViewBinding(VersionActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public VersionActivity_ViewBinding(VersionActivity target, View view) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(view, R.id.title_view, "field 'titleView'", TitleView.class);
    target.tvVersionCode = Utils.findRequiredViewAsType(view, R.id.tv_version_code, "field 'tvVersionCode'", TextView.class);
    target.tvVersionContent = Utils.findRequiredViewAsType(view, R.id.tv_version_content, "field 'tvVersionContent'", TextView.class);
  }

  @Override
  public void unbind() {
    VersionActivity target = this.target;
    // A second unbind throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tvVersionCode = null;
    target.tvVersionContent = null;
  }
}
