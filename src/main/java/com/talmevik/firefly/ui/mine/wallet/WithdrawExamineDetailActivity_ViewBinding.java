/*
 * ButterKnife binding for WithdrawExamineDetailActivity: the constructor finds each bound view
 * under the root and stores it in the activity, and also attaches a click listener to the complete
 * button that calls onViewClicked. unbind reverses both, clearing every field and removing that
 * listener.
 */
package com.talmevik.firefly.ui.mine.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class WithdrawExamineDetailActivity_ViewBinding implements Unbinder {
  private WithdrawExamineDetailActivity target;

  /**
   * Kept apart from target.tvComplete so unbind can still reach the clicked view to remove its
   * listener after the fields are cleared.
   */
  private View tvCompleteView;

  public WithdrawExamineDetailActivity_ViewBinding(WithdrawExamineDetailActivity target) {
    // Without an explicit root the decor view is searched, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawExamineDetailActivity_ViewBinding(final WithdrawExamineDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.ivExamineStatus = Utils.findRequiredViewAsType(source, R.id.iv_examine_status, "field 'ivExamineStatus'", ImageView.class);
    target.tvExamineMoney = Utils.findRequiredViewAsType(source, R.id.tv_examine_money, "field 'tvExamineMoney'", TextView.class);
    target.tvExamineStatus = Utils.findRequiredViewAsType(source, R.id.tv_examine_status, "field 'tvExamineStatus'", TextView.class);
    target.tvExamineJe = Utils.findRequiredViewAsType(source, R.id.tv_examine_je, "field 'tvExamineJe'", TextView.class);
    target.tvExamineFwf = Utils.findRequiredViewAsType(source, R.id.tv_examine_fwf, "field 'tvExamineFwf'", TextView.class);
    target.tvExamineTxyh = Utils.findRequiredViewAsType(source, R.id.tv_examine_txyh, "field 'tvExamineTxyh'", TextView.class);
    target.tvExamineSqsj = Utils.findRequiredViewAsType(source, R.id.tv_examine_sqsj, "field 'tvExamineSqsj'", TextView.class);
    target.tvExamineMoneyName = Utils.findRequiredViewAsType(source, R.id.tv_examine_money_name, "field 'tvExamineMoneyName'", TextView.class);
    target.tvExamineDzsj = Utils.findRequiredViewAsType(source, R.id.tv_examine_dzsj, "field 'tvExamineDzsj'", TextView.class);
    target.tvExamineReason = Utils.findRequiredViewAsType(source, R.id.tv_examine_reason, "field 'tvExamineReason'", TextView.class);
    target.rlExamineReason = Utils.findRequiredViewAsType(source, R.id.rl_examine_reason, "field 'rlExamineReason'", RelativeLayout.class);
    // Found as a plain View first because it is needed both as the field and as the listener
    // target; the description names both uses, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    tvCompleteView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawExamineDetailActivity target = this.target;
    // Calling unbind twice throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.ivExamineStatus = null;
    target.tvExamineMoney = null;
    target.tvExamineStatus = null;
    target.tvExamineJe = null;
    target.tvExamineFwf = null;
    target.tvExamineTxyh = null;
    target.tvExamineSqsj = null;
    target.tvExamineMoneyName = null;
    target.tvExamineDzsj = null;
    target.tvExamineReason = null;
    target.rlExamineReason = null;
    target.tvComplete = null;

    // The listener captures target, so it is detached here; otherwise the view would keep calling
    // into the activity after unbind.
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
  }
}
