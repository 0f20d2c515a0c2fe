/*
 * Connects ResetPasswordActivity to its layout. The constructor finds each view by id, stores
 * seven of them in the activity's fields, and routes clicks from five views to onViewClicked. It
 * keeps its own references to those five views so that unbind can remove their listeners. unbind
 * then clears every field it set.
 */
package com.talmevik.firefly.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
	private ResetPasswordActivity target;

	private View view7f090101;
	private View view7f0903e8;
	private View view7f090262;
	private View view7f090338;

	public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
		// Looks views up under the window's decor view, so the activity's content must already be
		// set; findRequiredView throws when an id is not found.
		this(target, target.getWindow().getDecorView());
	}

	public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
		this.target = target;

		View view;
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
		target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
		target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
		target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
		target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
		// tvLoadYzm is both a field and a click source, so one lookup serves both: castView checks
		// its type, and the same view receives the listener.
		view = Utils.findRequiredView(source, R.id.tv_load_yzm, "field 'tvLoadYzm' and method 'onViewClicked'");
		target.tvLoadYzm = Utils.castView(view, R.id.tv_load_yzm, "field 'tvLoadYzm'", TextView.class);
		view7f0903e8 = view;
		// DebouncingOnClickListener filters rapid repeat clicks before onViewClicked runs its own
		// isInValidClick check.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
		view7f090101 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_btn_submit, "method 'onViewClicked'");
		view7f090262 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onViewClicked'");
		view7f090338 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_policy, "method 'onViewClicked'");
		view7f09040c = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	private View view7f09040c;

	@Override
	public void unbind() {
		ResetPasswordActivity target = this.target;
		// A second call throws, because the first call sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitle = null;
		target.etPhone = null;
		target.tvPhone = null;
		target.etYzm = null;
		target.etNewPassword = null;
		target.etConfirmPassword = null;
		target.tvLoadYzm = null;

		// Each listener is removed before its reference is dropped, so after unbind none of the
		// five views calls back into the activity.
		view7f0903e8.setOnClickListener(null);
		view7f0903e8 = null;
		view7f090101.setOnClickListener(null);
		view7f090101 = null;
		view7f090262.setOnClickListener(null);
		view7f090262 = null;
		view7f090338.setOnClickListener(null);
		view7f090338 = null;
		view7f09040c.setOnClickListener(null);
		view7f09040c = null;
	}
}
