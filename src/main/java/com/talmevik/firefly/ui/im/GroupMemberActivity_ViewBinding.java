/*
 * Binds GroupMemberActivity's title view, member list, side bar and first-letter text from the
 * given root. Clicks on the search row go to the activity's no-argument onViewClicked. unbind
 * nulls those fields and detaches the listener; a second unbind throws.
 */
package com.talmevik.firefly.ui.im;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.widget.MySideBar;

public class GroupMemberActivity_ViewBinding implements Unbinder {
  private GroupMemberActivity target;

  /**
   * Kept only so unbind can remove the click listener, since the search row has no field in the
   * activity.
   */
  private View llGroupMemberSearchView;

  public GroupMemberActivity_ViewBinding(GroupMemberActivity target) {
    // The root is the window's decor view, so the layout must already be set, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public GroupMemberActivity_ViewBinding(final GroupMemberActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    target.mbGroup = Utils.findRequiredViewAsType(source, R.id.mb_group, "field 'mbGroup'", MySideBar.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_group_member_search, "method 'onViewClicked'");
    llGroupMemberSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GroupMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rvGroup = null;
    target.mbGroup = null;
    target.tvFirst = null;

    llGroupMemberSearchView.setOnClickListener(null);
    llGroupMemberSearchView = null;
  }
}
