/*
 * Looks up seven views of TaskCenterFragment by resource id in the given root view and assigns
 * them to its fields: the task list, the publish container, the tips bar with its close text, and
 * the sign-in panel with its result text and close icon. The caller always supplies the root view
 * to search. Each lookup throws if the id is missing or the view has another type. unbind nulls
 * every field and may run only once.
 */
package com.talmevik.firefly.ui.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;

public class TaskCenterFragment_ViewBinding implements Unbinder {
  private TaskCenterFragment target;

  public TaskCenterFragment_ViewBinding(TaskCenterFragment target, View source) {
    this.target = target;

    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", RecyclerView.class);
    target.llTaskPublish = Utils.findRequiredViewAsType(source, R.id.ll_task_publish, "field 'llTaskPublish'", LinearLayout.class);
    target.rlTips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rlTips'", RelativeLayout.class);
    target.tvTipsClose = Utils.findRequiredViewAsType(source, R.id.tv_tips_close, "field 'tvTipsClose'", TextView.class);
    target.llSigned = Utils.findRequiredViewAsType(source, R.id.ll_signed, "field 'llSigned'", LinearLayout.class);
    target.tvSignedResult = Utils.findRequiredViewAsType(source, R.id.tv_signed_result, "field 'tvSignedResult'", TextView.class);
    target.ivSignedClose = Utils.findRequiredViewAsType(source, R.id.iv_signed_close, "field 'ivSignedClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    TaskCenterFragment target = this.target;
    // Clearing the target before the fields makes a second call fail here, not silently repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTask = null;
    target.llTaskPublish = null;
    target.rlTips = null;
    target.tvTipsClose = null;
    target.llSigned = null;
    target.tvSignedResult = null;
    target.ivSignedClose = null;
  }
}
