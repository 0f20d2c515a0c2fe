/*
 * Connects InfoActivity to its layout. It fills the annotated view fields and routes taps on seven
 * rows to onViewClicked through debouncing listeners. Each clickable row is also kept in a field
 * so unbind can remove its listener. unbind clears every view field on the activity, detaches
 * those listeners and drops the target. Calling it a second time throws IllegalStateException.
 */
package com.talmevik.firefly.ui.mine.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  private View headView;

  private View nicknameView;

  private View sexView;

  private View dateView;

  private View addressView;

  private View identityView;

  private View idView;

  public InfoActivity_ViewBinding(InfoActivity target) {
    // Uses the window's decor view as the root for every lookup, so all the ids must exist in the
    // activity's current content.
    this(target, target.getWindow().getDecorView());
  }

  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if an id is missing or has the wrong type. The
    // text names the field so the error points to it.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.ivInfoHead = Utils.findRequiredViewAsType(source, R.id.iv_info_head, "field 'ivInfoHead'", ImageView.class);
    target.tvInfoNickname = Utils.findRequiredViewAsType(source, R.id.tv_info_nickname, "field 'tvInfoNickname'", TextView.class);
    target.tvInfoSex = Utils.findRequiredViewAsType(source, R.id.tv_info_sex, "field 'tvInfoSex'", TextView.class);
    target.tvInfoDate = Utils.findRequiredViewAsType(source, R.id.tv_info_date, "field 'tvInfoDate'", TextView.class);
    target.tvInfoAddress = Utils.findRequiredViewAsType(source, R.id.tv_info_address, "field 'tvInfoAddress'", TextView.class);
    target.tvInfoIdentity = Utils.findRequiredViewAsType(source, R.id.tv_info_identity, "field 'tvInfoIdentity'", TextView.class);
    target.tvInfoId = Utils.findRequiredViewAsType(source, R.id.tv_info_id, "field 'tvInfoId'", TextView.class);
    // The same local variable is reused for each row. The per-row field keeps the reference that
    // unbind needs later.
    view = Utils.findRequiredView(source, R.id.rl_info_head, "method 'onViewClicked'");
    headView = view;
    // Every row forwards to the same onViewClicked, which tells them apart by view id. The
    // debouncing base class decides which rapid taps reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info_nickname, "method 'onViewClicked'");
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info_sex, "method 'onViewClicked'");
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info_date, "method 'onViewClicked'");
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info_address, "method 'onViewClicked'");
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info_identity, "method 'onViewClicked'");
    identityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info_id, "method 'onViewClicked'");
    idView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InfoActivity target = this.target;
    // target doubles as the bound flag. Once it is null, a repeat unbind fails fast instead of
    // writing to views that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.ivInfoHead = null;
    target.tvInfoNickname = null;
    target.tvInfoSex = null;
    target.tvInfoDate = null;
    target.tvInfoAddress = null;
    target.tvInfoIdentity = null;
    target.tvInfoId = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer hold on to it after unbinding.
    headView.setOnClickListener(null);
    headView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    identityView.setOnClickListener(null);
    identityView = null;
    idView.setOnClickListener(null);
    idView = null;
  }
}
