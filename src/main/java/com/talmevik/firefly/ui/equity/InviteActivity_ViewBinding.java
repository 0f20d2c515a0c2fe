/*
 * Looks up the invite screen's views inside a source view and writes five of them into the
 * activity's fields. It attaches debounced click listeners to five more views, and all of them
 * call onViewClicked. Those five views are kept in fields so unbind can detach them. unbind works
 * once: it clears the target first, then nulls every field and listener, and a second call throws.
 */
package com.talmevik.firefly.ui.equity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

/**
 * Binds the invite poster's views and routes the five share and copy clicks to onViewClicked.
 */
public class InviteActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private InviteActivity target;

  private View llInviteWxView;

  private View llInvitePyqView;

  private View llInviteLinkView;

  private View llInviteShareView;

  private View ivInviteCopyView;

  public InviteActivity_ViewBinding(InviteActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.rlPoster = Utils.findRequiredViewAsType(source, R.id.rl_poster, "field 'rlPoster'", RelativeLayout.class);
    target.ivInviteCode = Utils.findRequiredViewAsType(source, R.id.iv_invite_code, "field 'ivInviteCode'", ImageView.class);
    target.tvInviteName = Utils.findRequiredViewAsType(source, R.id.tv_invite_name, "field 'tvInviteName'", TextView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    // All five share and copy views route to the same onViewClicked, which switches on the id.
    view = Utils.findRequiredView(source, R.id.ll_invite_wx, "method 'onViewClicked'");
    // Kept so unbind can remove this view's listener.
    llInviteWxView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap triggers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite_pyq, "method 'onViewClicked'");
    llInvitePyqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite_link, "method 'onViewClicked'");
    llInviteLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite_share, "method 'onViewClicked'");
    llInviteShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invite_copy, "method 'onViewClicked'");
    ivInviteCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    // A second unbind fails loudly instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call is detected even if this one stops partway.
    this.target = null;

    // Dropping the activity's view references lets those views be collected once the screen is
    // gone.
    target.titleView = null;
    target.rlPoster = null;
    target.ivInviteCode = null;
    target.tvInviteName = null;
    target.tvInviteCode = null;

    // Each listener is removed before its view reference is dropped, because the listener holds
    // the activity.
    llInviteWxView.setOnClickListener(null);
    llInviteWxView = null;
    llInvitePyqView.setOnClickListener(null);
    llInvitePyqView = null;
    llInviteLinkView.setOnClickListener(null);
    llInviteLinkView = null;
    llInviteShareView.setOnClickListener(null);
    llInviteShareView = null;
    ivInviteCopyView.setOnClickListener(null);
    ivInviteCopyView = null;
  }
}
