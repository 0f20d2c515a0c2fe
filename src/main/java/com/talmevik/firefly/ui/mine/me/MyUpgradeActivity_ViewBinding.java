/*
 * Connects MyUpgradeActivity to its layout by looking up each required view by id and storing it
 * in the activity's field. Taps on the start button and the two tab rows go to onViewClicked
 * through debounced listeners. The three clickable views are kept in fields so unbind can detach
 * their listeners. unbind then clears every reference and may run only once.
 */
package com.talmevik.firefly.ui.mine.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class MyUpgradeActivity_ViewBinding implements Unbinder {
  private MyUpgradeActivity target;

  private View ivUpgradeStartView;
  private View rlUpgradeDqqyView;
  private View rlUpgradeDjsqyView;

  public MyUpgradeActivity_ViewBinding(MyUpgradeActivity target) {
    // When only the activity is given, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public MyUpgradeActivity_ViewBinding(final MyUpgradeActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.ivUpgrade = Utils.findRequiredViewAsType(source, R.id.iv_upgrade, "field 'ivUpgrade'", ImageView.class);
    // This id serves both as a field and as a click target, so the view is found once, cast,
    // stored and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_upgrade_start, "field 'ivUpgradeStart' and method 'onViewClicked'");
    target.ivUpgradeStart = Utils.castView(view, R.id.iv_upgrade_start, "field 'ivUpgradeStart'", ImageView.class);
    ivUpgradeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUpgradeDqqy = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_dqqy, "field 'tvUpgradeDqqy'", TextView.class);
    target.ivUpgradeDqqy = Utils.findRequiredViewAsType(source, R.id.iv_upgrade_dqqy, "field 'ivUpgradeDqqy'", ImageView.class);
    target.tvUpgradeDjsqy = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_djsqy, "field 'tvUpgradeDjsqy'", TextView.class);
    target.ivUpgradeDjsqy = Utils.findRequiredViewAsType(source, R.id.iv_upgrade_djsqy, "field 'ivUpgradeDjsqy'", ImageView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    // The tab rows have no field in the activity; they are looked up only to carry the click
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_upgrade_dqqy, "method 'onViewClicked'");
    rlUpgradeDqqyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_upgrade_djsqy, "method 'onViewClicked'");
    rlUpgradeDjsqyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyUpgradeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.ivUpgrade = null;
    target.ivUpgradeStart = null;
    target.tvUpgradeDqqy = null;
    target.ivUpgradeDqqy = null;
    target.tvUpgradeDjsqy = null;
    target.ivUpgradeDjsqy = null;
    target.rvView = null;

    // Removing the listeners drops the views' references to the activity held through them.
    ivUpgradeStartView.setOnClickListener(null);
    ivUpgradeStartView = null;
    rlUpgradeDqqyView.setOnClickListener(null);
    rlUpgradeDqqyView = null;
    rlUpgradeDjsqyView.setOnClickListener(null);
    rlUpgradeDjsqyView = null;
  }
}
