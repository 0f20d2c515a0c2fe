/*
 * Binds FeedbackActivity's views: the constructor looks each one up by id, assigns it to the
 * activity's field, and gives the three clickable views debouncing listeners that forward to
 * onViewClicked. It keeps references to those three views so unbind can detach their listeners.
 * unbind nulls every field and listener, and may run only once.
 */
package com.talmevik.firefly.ui.mine.me;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View rlFeedbackView;

  private View rlFeedbackPhotoView;

  private View tvSubmitView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the root, so the layout must already be inflated;
    // findRequiredView fails for a missing required id.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onViewClicked'");
    target.rlFeedback = Utils.castView(view, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFeedbackType = Utils.findRequiredViewAsType(source, R.id.tv_feedback_type, "field 'tvFeedbackType'", TextView.class);
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.tvFeedbackNum = Utils.findRequiredViewAsType(source, R.id.tv_feedback_num, "field 'tvFeedbackNum'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_feedback_photo, "field 'rlFeedbackPhoto' and method 'onViewClicked'");
    target.rlFeedbackPhoto = Utils.castView(view, R.id.rl_feedback_photo, "field 'rlFeedbackPhoto'", RelativeLayout.class);
    rlFeedbackPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button has no field; the view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rlFeedback = null;
    target.tvFeedbackType = null;
    target.etFeedback = null;
    target.tvFeedbackNum = null;
    target.rvPhoto = null;
    target.rlFeedbackPhoto = null;

    // Listeners are removed so the views no longer call back into the activity after unbinding.
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlFeedbackPhotoView.setOnClickListener(null);
    rlFeedbackPhotoView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
