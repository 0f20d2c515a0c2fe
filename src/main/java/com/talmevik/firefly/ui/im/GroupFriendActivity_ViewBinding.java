/*
 * Binds GroupFriendActivity's annotated fields to views found under a source view and sends clicks
 * on the search row to the activity's onClick. The one-argument constructor uses the window's
 * decor view as that source. Each lookup is required, so a missing id or a wrong view type fails
 * while binding. unbind reverses the binding only once: it nulls the fields, detaches the click
 * listener, and throws if it is called a second time.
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

public class GroupFriendActivity_ViewBinding implements Unbinder {
  private GroupFriendActivity target;

  /**
   * Kept so that unbind can remove the click listener set on the search row.
   */
  private View llGroupFriendSearchView;

  public GroupFriendActivity_ViewBinding(GroupFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupFriendActivity_ViewBinding(final GroupFriendActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.rvGroupFriend = Utils.findRequiredViewAsType(source, R.id.rv_group_friend, "field 'rvGroupFriend'", RecyclerView.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
    target.mbGroupFriend = Utils.findRequiredViewAsType(source, R.id.mb_group_friend, "field 'mbGroupFriend'", MySideBar.class);
    View view = Utils.findRequiredView(source, R.id.ll_group_friend_search, "method 'onClick'");
    llGroupFriendSearchView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it forwards a click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rvGroupFriend = null;
    target.tvFirst = null;
    target.mbGroupFriend = null;

    llGroupFriendSearchView.setOnClickListener(null);
    llGroupFriendSearchView = null;
  }
}
