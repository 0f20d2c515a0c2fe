/*
 * ButterKnife binding for WithdrawExamineActivity: the constructor looks up each @BindView id
 * under the given root and stores the view in the matching field, and unbind clears those fields
 * again.
 */
package com.talmevik.firefly.ui.mine.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class WithdrawExamineActivity_ViewBinding implements Unbinder {
  private WithdrawExamineActivity target;

  public WithdrawExamineActivity_ViewBinding(WithdrawExamineActivity target) {
    // With no root given, the activity's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawExamineActivity_ViewBinding(WithdrawExamineActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, naming the
    // field in the message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.srl_view = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srl_view'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'recyclerView'", RecyclerView.class);
    target.tvWithdrawYdz = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_ydz, "field 'tvWithdrawYdz'", TextView.class);
    target.tvWithdrawWdz = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_wdz, "field 'tvWithdrawWdz'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawExamineActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.srl_view = null;
    target.recyclerView = null;
    target.tvWithdrawYdz = null;
    target.tvWithdrawWdz = null;
  }
}
