/*
 * Connects InviteMemberActivity's annotated fields and handlers to views found under a source
 * view, which defaults to the window's decor view. The constructor looks up each required view by
 * id and assigns it to the activity. It attaches click listeners for submit and close that drop
 * rapid repeats, plus a text watcher that forwards after-change events from the search field. It
 * keeps its own references to those three views and the watcher so unbind can detach them, then
 * unbind nulls every bound field; unbind can run only once.
 */
package com.talmevik.firefly.ui.im;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;
import com.talmevik.firefly.widget.MySideBar;

public class InviteMemberActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a null value marks the bindings as cleared.
   */
  private InviteMemberActivity target;

  /**
   * Views with listeners attached, kept so that unbind can remove those listeners.
   */
  private View tvSubmitView;
  private TextWatcher etSearchWatcher;
  private View etSearchView;
  private View tvCloseView;

  @UiThread
  public InviteMemberActivity_ViewBinding(InviteMemberActivity target) {
    // Binds against the whole window content, so every id must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteMemberActivity_ViewBinding(final InviteMemberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is of another type; the quoted
    // text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    target.mbGroup = Utils.findRequiredViewAsType(source, R.id.mb_group, "field 'mbGroup'", MySideBar.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    // This listener ignores rapid repeat clicks, on top of the activity's own isInValidClick
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.rvSelected = Utils.findRequiredViewAsType(source, R.id.rv_selected, "field 'rvSelected'", RecyclerView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'afterTextChanged'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // Only afterTextChanged is forwarded; the other two callbacks do nothing.
    etSearchWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(etSearchWatcher);
    target.tvSeize = Utils.findRequiredViewAsType(source, R.id.tv_seize, "field 'tvSeize'", TextView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    // tv_close is bound to the click handler only and has no field.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClicked'");
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteMemberActivity target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvGroup = null;
    target.mbGroup = null;
    target.tvFirst = null;
    target.tvSubmit = null;
    target.rlSearch = null;
    target.rvSelected = null;
    target.ivSearch = null;
    target.etSearch = null;
    target.tvSeize = null;
    target.rlMain = null;
    target.rvSearch = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ((TextView) etSearchView).removeTextChangedListener(etSearchWatcher);
    etSearchWatcher = null;
    etSearchView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
  }
}
