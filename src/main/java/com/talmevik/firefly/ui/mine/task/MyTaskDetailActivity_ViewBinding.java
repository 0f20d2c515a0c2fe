/*
 * Binds each view field of MyTaskDetailActivity to the view with the matching id under a root
 * view, and routes taps on four views to its onViewClicked. The constructor must run after the
 * layout is in place, since every lookup is required and fails when the id is absent or the view
 * has another type. unbind reverses the binding by clearing the fields and detaching the four
 * listeners, and a second call throws.
 */
package com.talmevik.firefly.ui.mine.task;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class MyTaskDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as cleared.
   */
  private MyTaskDetailActivity target;

  /**
   * The four view fields keep the clickable views so that unbind can detach their listeners later.
   */
  private View view2131297326;

  private View view2131297340;

  private View view2131297341;

  private View view2131297343;

  public MyTaskDetailActivity_ViewBinding(MyTaskDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MyTaskDetailActivity_ViewBinding(final MyTaskDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.ivTaskStatus = Utils.findRequiredViewAsType(source, R.id.iv_task_status, "field 'ivTaskStatus'", ImageView.class);
    target.tvTaskMc = Utils.findRequiredViewAsType(source, R.id.tv_task_mc, "field 'tvTaskMc'", TextView.class);
    target.tvTaskJj = Utils.findRequiredViewAsType(source, R.id.tv_task_jj, "field 'tvTaskJj'", TextView.class);
    target.tvTaskNum = Utils.findRequiredViewAsType(source, R.id.tv_task_num, "field 'tvTaskNum'", TextView.class);
    target.tvTaskJl = Utils.findRequiredViewAsType(source, R.id.tv_task_jl, "field 'tvTaskJl'", TextView.class);
    target.tvTaskYy = Utils.findRequiredViewAsType(source, R.id.tv_task_yy, "field 'tvTaskYy'", TextView.class);
    target.llTaskYy = Utils.findRequiredViewAsType(source, R.id.ll_task_yy, "field 'llTaskYy'", RelativeLayout.class);
    // Views that are both a field and a click source are found once, cast for the field, stored
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view2131297326 = view;
    // Each tap goes through DebouncingOnClickListener to the same onViewClicked, which then
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTaskSs = Utils.findRequiredViewAsType(source, R.id.ll_task_ss, "field 'llTaskSs'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_task_ss, "field 'tvTaskSs' and method 'onViewClicked'");
    target.tvTaskSs = Utils.castView(view, R.id.tv_task_ss, "field 'tvTaskSs'", TextView.class);
    view2131297340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etTaskSs = Utils.findRequiredViewAsType(source, R.id.et_task_ss, "field 'etTaskSs'", EditText.class);
    target.tvTaskSsNum = Utils.findRequiredViewAsType(source, R.id.tv_task_ss_num, "field 'tvTaskSsNum'", TextView.class);
    target.rlTaskSs = Utils.findRequiredViewAsType(source, R.id.rl_task_ss, "field 'rlTaskSs'", RelativeLayout.class);
    // The close and appeal submit views have no field in the activity, so only the listener and
    // the stored reference are kept.
    view = Utils.findRequiredView(source, R.id.tv_task_ss_close, "method 'onViewClicked'");
    view2131297341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_task_ss_submit, "method 'onViewClicked'");
    view2131297343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyTaskDetailActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.ivTaskStatus = null;
    target.tvTaskMc = null;
    target.tvTaskJj = null;
    target.tvTaskNum = null;
    target.tvTaskJl = null;
    target.tvTaskYy = null;
    target.llTaskYy = null;
    target.tvSubmit = null;
    target.llTaskSs = null;
    target.tvTaskSs = null;
    target.etTaskSs = null;
    target.tvTaskSsNum = null;
    target.rlTaskSs = null;

    // Detaching the listeners stops these views from holding the activity through their anonymous
    // listeners after unbind.
    view2131297326.setOnClickListener(null);
    view2131297326 = null;
    view2131297340.setOnClickListener(null);
    view2131297340 = null;
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
    view2131297343.setOnClickListener(null);
    view2131297343 = null;
  }
}
