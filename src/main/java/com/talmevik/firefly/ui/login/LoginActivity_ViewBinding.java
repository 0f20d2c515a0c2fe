/*
 * Binds LoginActivity's views and click handling to a view tree, then undoes it in unbind. The
 * constructor looks up each required view by id and stores nine of them in the activity's fields.
 * It routes ten clickable views to the activity's single onViewClicked, which tells them apart by
 * the view passed in. Click-only views are held in this class's own fields so unbind can detach
 * their listeners. unbind clears the activity fields and every listener, and a second call throws.
 */
package com.talmevik.firefly.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private LoginActivity target;

  /**
   * Each ...View field keeps a clicked view for unbind. The constructor assigns ivBack,
   * tvRegister, rlLogin, llLoginWx, tvAgree and tvPolicy to no activity field, so they are held
   * only here.
   */
  private View ivPasswordHideView;

  private View tvLoadYzmView;

  private View tvLoginTypeView;

  private View tvForgetPassView;

  private View ivBackView;

  private View tvRegisterView;

  private View rlLoginView;

  private View llLoginWxView;

  private View tvAgreeView;

  private View tvPolicyView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so ids are found anywhere in the activity's content.
    // The layout must already be set on the window, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // One lookup serves both roles: the view is cast for the activity field and kept uncast here
    // for unbind.
    view = Utils.findRequiredView(source, R.id.iv_password_hide, "field 'ivPasswordHide' and method 'onViewClicked'");
    target.ivPasswordHide = Utils.castView(view, R.id.iv_password_hide, "field 'ivPasswordHide'", ImageView.class);
    ivPasswordHideView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the
    // previous one, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_load_yzm, "field 'tvLoadYzm' and method 'onViewClicked'");
    target.tvLoadYzm = Utils.castView(view, R.id.tv_load_yzm, "field 'tvLoadYzm'", TextView.class);
    tvLoadYzmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llYzm = Utils.findRequiredViewAsType(source, R.id.ll_yzm, "field 'llYzm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login_type, "field 'tvLoginType' and method 'onViewClicked'");
    target.tvLoginType = Utils.castView(view, R.id.tv_login_type, "field 'tvLoginType'", TextView.class);
    tvLoginTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pass, "field 'tvForgetPass' and method 'onViewClicked'");
    target.tvForgetPass = Utils.castView(view, R.id.tv_forget_pass, "field 'tvForgetPass'", TextView.class);
    tvForgetPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views fill no activity field, so the error text names only the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login, "method 'onViewClicked'");
    rlLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_wx, "method 'onViewClicked'");
    llLoginWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onViewClicked'");
    tvAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy, "method 'onViewClicked'");
    tvPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Reading and nulling target first makes a repeated unbind fail at once instead of touching an
    // activity that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets the view tree be collected even if the activity
    // object lives on.
    target.etPhone = null;
    target.etPassword = null;
    target.ivPasswordHide = null;
    target.llPassword = null;
    target.etYzm = null;
    target.tvLoadYzm = null;
    target.llYzm = null;
    target.tvLoginType = null;
    target.tvForgetPass = null;

    // Each anonymous listener holds the activity, so removing it before dropping the reference
    // keeps the views from holding the activity reachable.
    ivPasswordHideView.setOnClickListener(null);
    ivPasswordHideView = null;
    tvLoadYzmView.setOnClickListener(null);
    tvLoadYzmView = null;
    tvLoginTypeView.setOnClickListener(null);
    tvLoginTypeView = null;
    tvForgetPassView.setOnClickListener(null);
    tvForgetPassView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    rlLoginView.setOnClickListener(null);
    rlLoginView = null;
    llLoginWxView.setOnClickListener(null);
    llLoginWxView = null;
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;
    tvPolicyView.setOnClickListener(null);
    tvPolicyView = null;
  }
}
