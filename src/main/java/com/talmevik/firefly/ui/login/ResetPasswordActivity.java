/*
 * Runs a screen that sets a new password using a text-message code. It has three modes, chosen by
 * the "password_type" extra: login password, trade password ("password_deal"), or any other value,
 * which submits to the reset request. initData reads the mode and fills fields that the click
 * handler later uses to build each request. The code button requests a code and starts a
 * countdown. Submit validates the inputs and sends one of three requests, and a successful reply
 * closes the screen.
 */
package com.talmevik.firefly.ui.login;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.WebActivity;
import com.talmevik.firefly.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity {

	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.et_phone)
	EditText etPhone;
	@BindView(R.id.tv_phone)
	TextView tvPhone;
	@BindView(R.id.et_yzm)
	EditText etYzm;
	@BindView(R.id.et_new_password)
	EditText etNewPassword;
	@BindView(R.id.et_confirm_password)
	EditText etConfirmPassword;
	@BindView(R.id.tv_load_yzm)
	TextView tvLoadYzm;

	/**
	 * Saved account phone, read from shared preferences in every mode except "password_forget"; in
	 * that mode it stays null and the typed number is sent instead.
	 */
	private String phone;
	private String type;
	/**
	 * Sent as "phone_type" when requesting a code: 6 in trade-password mode, 3 otherwise.
	 */
	private int yzmType = 3;

	@Override
	public int initView() {
		return R.layout.activity_reset_password;
	}

	@Override
	public void initData() {
		// A missing extra leaves type null, so every later equals check fails and the final else
		// branches run.
		type = getIntent().getStringExtra("password_type");
		String title = getIntent().getStringExtra("key");

		if ("password_login".equals(type)) {
			tvTitle.setText(TextUtils.isEmpty(title) ? "登录密码" : title);
			yzmType = 3;
		} else if ("password_deal".equals(type)) {
			tvTitle.setText(TextUtils.isEmpty(title) ? "交易密码" : title);
			yzmType = 6;
			// In trade-password mode both password boxes are capped at 6 characters; setFilters
			// replaces any filters already on each box.
			etNewPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
			etConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		} else {
			tvTitle.setText("忘记密码");
			yzmType = 3;
		}

		// Only the exact value "password_forget" keeps the editable phone box; every other mode,
		// including a missing extra, shows the saved number read-only.
		if (!"password_forget".equals(type)) {
			etPhone.setVisibility(View.GONE);
			tvPhone.setVisibility(View.VISIBLE);
			phone = SPTools.getInstance().getString("phone", "");
			if (TextUtils.isEmpty(phone)) {
				showToast("数据异常");
				finish();
			}
			tvPhone.setText(phone);
		}

	}

	@OnClick({R.id.iv_back, R.id.tv_agree, R.id.tv_policy, R.id.tv_load_yzm, R.id.rl_btn_submit})
	public void onViewClicked(View view) {
		// When isInValidClick returns true, the click is dropped before any branch runs.
		if (isInValidClick()) return;
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.rl_btn_submit:
				String newPwd = etNewPassword.getText().toString();
				String confirmPwd = etConfirmPassword.getText().toString();
				String yzm = etYzm.getText().toString();
				// Any empty input among the three stops submission; the phone box is not checked
				// here.
				if (newPwd.length() < 1 || confirmPwd.length() < 1 || yzm.length() < 1) {
					showToast("请填写完整信息");
					return;
				}

				// TextUtils.equals compares contents, so "123456" and "123456" pass, while
				// "123456" and "12345" stop with a mismatch toast.
				if (!TextUtils.equals(newPwd, confirmPwd)) {
					showToast("两次密码输入不一致");
					return;
				}

				if ("password_login".equals(type)) {
					Map<String, Object> params = new HashMap<>();
					params.put("newPwd", newPwd);
					params.put("renewPwd", confirmPwd);
					params.put("authCode", yzm);
					params.put("mobileNo", phone);
					loginPassword(params);
				} else if ("password_deal".equals(type)) {
					Map<String, Object> params = new HashMap<>();
					// The trade-password request uses the keys "newpwd" and "phone_no"; the other
					// two requests use "newPwd" and "mobileNo".
					params.put("newpwd", newPwd);
					params.put("renewPwd", confirmPwd);
					params.put("authCode", yzm);
					params.put("phone_no", phone);
					dealPassword(params);
				} else {
					Map<String, Object> params = new HashMap<>();
					params.put("newPwd", newPwd);
					params.put("renewPwd", confirmPwd);
					params.put("type", 1);
					params.put("authCode", yzm);
					params.put("mobileNo", etPhone.getText().toString());
					forgetPassword(params);
				}

				break;
			case R.id.tv_agree:
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("title", "《荧火用户协议》");
				intent.putExtra("url", "share/show/yonghu.html");
				startActivity(intent);
				break;
			case R.id.tv_policy:
				intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("title", "《隐私政策》");
				intent.putExtra("url", "share/show/yinshi.html");
				startActivity(intent);
				break;
			case R.id.tv_load_yzm:
				Map<String, Object> loadYzmParma = new HashMap<>();
				// The code goes to the saved phone unless the mode is "password_forget", which
				// uses the typed number as entered.
				if (!"password_forget".equals(type)) {
					loadYzmParma.put("phone_no", phone);
				}else {
					loadYzmParma.put("phone_no", etPhone.getText().toString());
				}
				loadYzmParma.put("phone_type", yzmType);
				RetrofitFactory.getInstance().getApi(FireflyApi.class).getYzm(loadYzmParma)
						.compose(RxSchedulersFinal.applySchedulers())
						.subscribe(new BaseObserver<BaseEmptyEntity>(this) {
							@Override
							public void onSuccess(BaseEmptyEntity baseEmptyEntity) {
								// A status above zero disables the button and runs a 180-second (3
								// * 60) countdown on it, with its Disposable passed to addDispose.
								// Any other status shows the server's message and leaves the
								// button enabled.
								if (baseEmptyEntity.getStatus() > 0) {
									showToast("验证码发送成功");
									tvLoadYzm.setEnabled(false);
									addDispose(CommonUtils.openCountdown(tvLoadYzm, 3 * 60));
								}else {
									showToast(baseEmptyEntity.getMsg());
								}
							}

							@Override
							public void onFailure(int errorCode, String e) {
								showToast("发送失败，请重试");
							}
						});
				break;

		}
	}

	/**
	 * Sends the reset request; a positive status closes the screen, and any other status shows the
	 * server's message.
	 */
	private void forgetPassword(Map<String, Object> params){
		RetrofitFactory.getInstance().getApi(FireflyApi.class).resetPasswordNew(params)
				.compose(RxSchedulersFinal.applySchedulers())
				.subscribe(new BaseObserver<BaseEmptyEntity>(this) {
					@Override
					public void onSuccess(BaseEmptyEntity baseEmptyEntity) {
						if (baseEmptyEntity.getStatus() > 0) {
							showToast("操作成功");
							finish();
						} else {
							showToast(baseEmptyEntity.getMsg());
						}
					}

					@Override
					public void onFailure(int errorCode, String e) {
						// Error code -2 shows the error text passed in, and other codes show a
						// generic retry message; every failure is also passed to
						// CommonUtils.RemoteLogin.
						showToast(errorCode==-2?e:"操作失败，请重试");
						CommonUtils.RemoteLogin(mContext,errorCode);
					}
				});
	}

	/**
	 * Same reply handling as forgetPassword, but posts to changeLoginPassword.
	 */
	private void loginPassword(Map<String, Object> params){
		RetrofitFactory.getInstance().getApi(FireflyApi.class).changeLoginPassword(params)
				.compose(RxSchedulersFinal.applySchedulers())
				.subscribe(new BaseObserver<BaseEmptyEntity>(this) {
					@Override
					public void onSuccess(BaseEmptyEntity baseEmptyEntity) {
						if (baseEmptyEntity.getStatus() > 0) {
							showToast("操作成功");
							finish();
						} else {
							showToast(baseEmptyEntity.getMsg());
						}
					}

					@Override
					public void onFailure(int errorCode, String e) {
						showToast(errorCode==-2?e:"操作失败，请重试");
						CommonUtils.RemoteLogin(mContext,errorCode);
					}
				});
	}

	/**
	 * Same reply handling as forgetPassword, but posts to changeDealPassword.
	 */
	private void dealPassword(Map<String, Object> params){
		RetrofitFactory.getInstance().getApi(FireflyApi.class).changeDealPassword(params)
				.compose(RxSchedulersFinal.applySchedulers())
				.subscribe(new BaseObserver<BaseEmptyEntity>(this) {
					@Override
					public void onSuccess(BaseEmptyEntity baseEmptyEntity) {
						if (baseEmptyEntity.getStatus() > 0) {
							showToast("操作成功");
							finish();
						} else {
							showToast(baseEmptyEntity.getMsg());
						}
					}

					@Override
					public void onFailure(int errorCode, String e) {
						showToast(errorCode==-2?e:"操作失败，请重试");
						CommonUtils.RemoteLogin(mContext,errorCode);
					}
				});
	}
}
