/*
 * Connects SetupActivity's annotated fields and click handler to its layout. The constructor looks
 * up each required view, stores it in the activity's fields and routes clicks on six views to
 * onViewClicked; unbind undoes all of it. The single-argument constructor searches the activity's
 * decor view, so the content view must already be set. A lookup throws, naming the field or
 * method, when a view is missing or has the wrong type. unbind works once, and a second call
 * throws.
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

public class SetupActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SetupActivity target;

  /**
   * These clickable views are kept only so unbind can detach their listeners.
   */
  private View rlSetupInfo;
  private View rlSetupLoginPassword;
  private View rlSetupDealPassword;
  private View rlSetupPhone;
  private View rlSetupId;
  private View tvLoginOut;

  public SetupActivity_ViewBinding(SetupActivity activity){
    this(activity, activity.getWindow().getDecorView());
  }

  public SetupActivity_ViewBinding(final SetupActivity target, View view) {
    this.target = target;

    // The description string appears in the exception message when the id isn't in the layout or
    // the view isn't a TitleView.
    target.titleView = Utils.findRequiredViewAsType(view, R.id.title_view, "field 'titleView'", TitleView.class);
    target.ivSetup = Utils.findRequiredViewAsType(view, R.id.iv_setup, "field 'ivSetup'", ImageView.class);
    target.tvSetupName = Utils.findRequiredViewAsType(view, R.id.tv_setup_name, "field 'tvSetupName'", TextView.class);
    target.tvSetupInfo = Utils.findRequiredViewAsType(view, R.id.tv_setup_info, "field 'tvSetupInfo'", TextView.class);
    target.tvSetupLogin = Utils.findRequiredViewAsType(view, R.id.tv_setup_login, "field 'tvSetupLogin'", TextView.class);
    target.tvSetupDeal = Utils.findRequiredViewAsType(view, R.id.tv_setup_deal, "field 'tvSetupDeal'", TextView.class);
    target.tvSetupLoginPassword = Utils.findRequiredViewAsType(view, R.id.tv_setup_login_password, "field 'tvSetupLoginPassword'", TextView.class);
    target.tvSetupDealPassword = Utils.findRequiredViewAsType(view, R.id.tv_setup_deal_password, "field 'tvSetupDealPassword'", TextView.class);
    target.tvSetupPhone = Utils.findRequiredViewAsType(view, R.id.tv_setup_phone, "field 'tvSetupPhone'", TextView.class);
    target.tvSetupId = Utils.findRequiredViewAsType(view, R.id.tv_setup_id, "field 'tvSetupId'", TextView.class);

    // Views bound only for clicks are looked up as plain View, and the description names the
    // handler method in any failure message.
    rlSetupInfo = Utils.findRequiredView(view, R.id.rl_setup_info, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores clicks on any debounced view until a reset posted to the
    // main thread has run, so a quick double tap reaches onViewClicked once.
    rlSetupInfo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same method, and onViewClicked tells the views apart by id.
        target.onViewClicked(v);
      }
    });

    rlSetupLoginPassword = Utils.findRequiredView(view, R.id.rl_setup_login_password, "method 'onViewClicked'");
    rlSetupLoginPassword.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    rlSetupDealPassword = Utils.findRequiredView(view, R.id.rl_setup_deal_password, "method 'onViewClicked'");
    rlSetupDealPassword.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    rlSetupPhone = Utils.findRequiredView(view, R.id.rl_setup_phone, "method 'onViewClicked'");
    rlSetupPhone.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    rlSetupId = Utils.findRequiredView(view, R.id.rl_setup_id, "method 'onViewClicked'");
    rlSetupId.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    tvLoginOut = Utils.findRequiredView(view, R.id.tv_login_out, "method 'onViewClicked'");
    tvLoginOut.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetupActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of touching the already-nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.ivSetup = null;
    target.tvSetupName = null;
    target.tvSetupInfo = null;
    target.tvSetupLogin = null;
    target.tvSetupDeal = null;
    target.tvSetupLoginPassword = null;
    target.tvSetupDealPassword = null;
    target.tvSetupPhone = null;
    target.tvSetupId = null;

    // Removing the listeners drops the views' references back to the activity through the
    // anonymous listeners.
    rlSetupInfo.setOnClickListener(null);
    rlSetupInfo = null;
    rlSetupLoginPassword.setOnClickListener(null);
    rlSetupLoginPassword = null;
    rlSetupDealPassword.setOnClickListener(null);
    rlSetupDealPassword = null;
    rlSetupPhone.setOnClickListener(null);
    rlSetupPhone = null;
    rlSetupId.setOnClickListener(null);
    rlSetupId = null;
    tvLoginOut.setOnClickListener(null);
    tvLoginOut = null;
  }
}
