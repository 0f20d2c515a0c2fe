/*
 * Attaches a CommunityActivityNew to its views. The constructor assigns thirteen view fields on
 * the activity and gives four views a debounced listener that passes the clicked view to
 * onViewClicked. It keeps those four views itself so unbind can detach their listeners. unbind
 * clears the activity fields and its own references in one pass that may run only once.
 */
package com.talmevik.firefly.ui.mine.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the community screen's views and routes its four clicks to onViewClicked.
 */
public class CommunityActivityNew_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it and uses that to reject a second call.
   */
  private CommunityActivityNew target;

  /**
   * Views with click listeners, kept so unbind can clear them. Two of them, the close and delete
   * icons, exist only here and not on the activity.
   */
  private View llMyInviterView;

  private View llSearchOpenView;

  private View ivCommunityCloseView;

  private View ivDelView;

  public CommunityActivityNew_ViewBinding(CommunityActivityNew target) {
    // The decor view is the lookup root, so this constructor works only once the activity's
    // content view is set; a missing id throws.
    this(target, target.getWindow().getDecorView());
  }

  public CommunityActivityNew_ViewBinding(final CommunityActivityNew target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is absent from the layout or belongs
    // to a different view class.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
    target.ivCommunityHead = Utils.findRequiredViewAsType(source, R.id.iv_community_head, "field 'ivCommunityHead'", ImageView.class);
    target.ivCommunityStatus = Utils.findRequiredViewAsType(source, R.id.iv_community_status, "field 'ivCommunityStatus'", ImageView.class);
    target.tvCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tvCommunityName'", TextView.class);
    target.tvCommunityNum = Utils.findRequiredViewAsType(source, R.id.tv_community_num, "field 'tvCommunityNum'", TextView.class);
    // Views that are both a field and a click target are looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.ll_my_inviter, "field 'llMyInviter' and method 'onViewClicked'");
    target.llMyInviter = Utils.castView(view, R.id.ll_my_inviter, "field 'llMyInviter'", LinearLayout.class);
    llMyInviterView = view;
    // onViewClicked receives the clicked view, so one handler serves all four targets and must
    // branch on that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rlTips'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_search_open, "field 'llSearchOpen' and method 'onViewClicked'");
    target.llSearchOpen = Utils.castView(view, R.id.ll_search_open, "field 'llSearchOpen'", LinearLayout.class);
    llSearchOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rvCommunity = Utils.findRequiredViewAsType(source, R.id.rv_community, "field 'rvCommunity'", RecyclerView.class);
    target.srl_view = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srl_view'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_community_close, "method 'onViewClicked'");
    ivCommunityCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "method 'onViewClicked'");
    ivDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommunityActivityNew target = this.target;
    // Throwing here keeps a second unbind from calling setOnClickListener on references that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rvCategory = null;
    target.ivCommunityHead = null;
    target.ivCommunityStatus = null;
    target.tvCommunityName = null;
    target.tvCommunityNum = null;
    target.llMyInviter = null;
    target.rlTips = null;
    target.llSearchOpen = null;
    target.rlSearch = null;
    target.etSearch = null;
    target.rvCommunity = null;
    target.srl_view = null;

    // Listeners are removed before the references are dropped, so the views no longer reach the
    // activity through them.
    llMyInviterView.setOnClickListener(null);
    llMyInviterView = null;
    llSearchOpenView.setOnClickListener(null);
    llSearchOpenView = null;
    ivCommunityCloseView.setOnClickListener(null);
    ivCommunityCloseView = null;
    ivDelView.setOnClickListener(null);
    ivDelView = null;
  }
}
