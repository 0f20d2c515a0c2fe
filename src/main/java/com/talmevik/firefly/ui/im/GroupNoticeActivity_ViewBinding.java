/*
 * Connects a GroupNoticeActivity to its layout. The constructor looks up each required view,
 * stores it in the activity's fields, and attaches debounced click listeners and a text watcher
 * that call back into the activity. The views that carry listeners are also kept in this object's
 * own fields, so unbind can detach exactly those listeners and null every reference. Construction
 * must happen after the layout is in the window, and unbind may run only once.
 */
package com.talmevik.firefly.ui.im;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;

/**
 * Binds the group notice screen's views, its three clicks and the editor's text watcher, and
 * releases them again in unbind.
 */
public class GroupNoticeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  private GroupNoticeActivity target;

  /**
   * These four views are held only so unbind can remove their listeners.
   */
  private View llNoticeEditView;

  private View etGroupNoticeView;

  private TextWatcher etGroupNoticeTextWatcher;

  private View tvGroupNoticeCompleteView;

  private View ivCloseView;

  public GroupNoticeActivity_ViewBinding(GroupNoticeActivity target) {
    // The window's decor view is the lookup root, so every id is searched in the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public GroupNoticeActivity_ViewBinding(final GroupNoticeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.ivGroupHead = Utils.findRequiredViewAsType(source, R.id.iv_group_head, "field 'ivGroupHead'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupDate = Utils.findRequiredViewAsType(source, R.id.tv_group_date, "field 'tvGroupDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_notice_edit, "field 'llNoticeEdit' and method 'onViewClicked'");
    target.llNoticeEdit = Utils.castView(view, R.id.ll_notice_edit, "field 'llNoticeEdit'", LinearLayout.class);
    llNoticeEditView = view;
    // All three click targets call the same onViewClicked with the clicked view, so the activity
    // tells them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGroupNotice = Utils.findRequiredViewAsType(source, R.id.tv_group_notice, "field 'tvGroupNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_group_notice, "field 'etGroupNotice' and method 'afterTextChanged'");
    target.etGroupNotice = Utils.castView(view, R.id.et_group_notice, "field 'etGroupNotice'", EditText.class);
    // removeTextChangedListener needs the same instance that was added, so the watcher is stored
    // as well as the view.
    etGroupNoticeView = view;
    // Only afterTextChanged is forwarded, matching the AFTER_TEXT_CHANGED callback the activity
    // asks for.
    etGroupNoticeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etGroupNoticeTextWatcher);
    target.tvGroupTips = Utils.findRequiredViewAsType(source, R.id.tv_group_tips, "field 'tvGroupTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_group_notice_complete, "field 'tvGroupNoticeComplete' and method 'onViewClicked'");
    target.tvGroupNoticeComplete = Utils.castView(view, R.id.tv_group_notice_complete, "field 'tvGroupNoticeComplete'", TextView.class);
    tvGroupNoticeCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The close icon is only a click target and gets no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupNoticeActivity target = this.target;
    // A second unbind throws instead of running the clean-up twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGroupHead = null;
    target.tvGroupName = null;
    target.tvGroupDate = null;
    target.llNoticeEdit = null;
    target.tvGroupNotice = null;
    target.etGroupNotice = null;
    target.tvGroupTips = null;
    target.tvGroupNoticeComplete = null;

    llNoticeEditView.setOnClickListener(null);
    llNoticeEditView = null;
    ((TextView) etGroupNoticeView).removeTextChangedListener(etGroupNoticeTextWatcher);
    etGroupNoticeTextWatcher = null;
    etGroupNoticeView = null;
    tvGroupNoticeCompleteView.setOnClickListener(null);
    tvGroupNoticeCompleteView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
