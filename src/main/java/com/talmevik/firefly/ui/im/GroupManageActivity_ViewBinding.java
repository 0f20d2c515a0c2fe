/*
 * Wires GroupManageActivity's views for ButterKnife. The constructor looks up the title view and
 * four clickable views in the given root, and stores three of the clickable views in the
 * activity's fields. Every click on the four clickable views goes to the activity's onViewClicked
 * along with the clicked view. unbind undoes all of this and may run only once.
 */
package com.talmevik.firefly.ui.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class GroupManageActivity_ViewBinding implements Unbinder {
  private GroupManageActivity target;

  /**
   * Each clickable view is also kept here, apart from the activity's fields, so unbind can detach
   * its listener. The jcjy layout has no activity field, so it is reachable only through
   * rlGroupJcjyView.
   */
  private View ivGroupInviteStatusView;

  private View rlGroupInviteStatusView;

  private View ivGroupJyView;

  private View rlGroupJcjyView;

  public GroupManageActivity_ViewBinding(GroupManageActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    // findRequiredView throws when an id is missing, and the quoted text names the field or method
    // in the error message.
    this(target, target.getWindow().getDecorView());
  }

  public GroupManageActivity_ViewBinding(final GroupManageActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    view = Utils.findRequiredView(source, R.id.iv_group_invite_status, "field 'ivGroupInviteStatus' and method 'onViewClicked'");
    target.ivGroupInviteStatus = Utils.castView(view, R.id.iv_group_invite_status, "field 'ivGroupInviteStatus'", ImageView.class);
    ivGroupInviteStatusView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another. Passing p0 lets
    // onViewClicked tell the four views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_group_invite_status, "field 'rlGroupInviteStatus' and method 'onViewClicked'");
    target.rlGroupInviteStatus = Utils.castView(view, R.id.rl_group_invite_status, "field 'rlGroupInviteStatus'", RelativeLayout.class);
    rlGroupInviteStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_group_jy, "field 'ivGroupJy' and method 'onViewClicked'");
    target.ivGroupJy = Utils.castView(view, R.id.iv_group_jy, "field 'ivGroupJy'", ImageView.class);
    ivGroupJyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_group_jcjy, "method 'onViewClicked'");
    rlGroupJcjyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupManageActivity target = this.target;
    // Clearing target before anything else makes a second call fail here rather than touch the
    // already detached views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.ivGroupInviteStatus = null;
    target.rlGroupInviteStatus = null;
    target.ivGroupJy = null;

    ivGroupInviteStatusView.setOnClickListener(null);
    ivGroupInviteStatusView = null;
    rlGroupInviteStatusView.setOnClickListener(null);
    rlGroupInviteStatusView = null;
    ivGroupJyView.setOnClickListener(null);
    ivGroupJyView = null;
    rlGroupJcjyView.setOnClickListener(null);
    rlGroupJcjyView = null;
  }
}
