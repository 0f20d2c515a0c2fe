/*
 * Shows the signed-in user's settings screen. Each time the screen resumes it fetches the profile,
 * fills the avatar, name, masked phone and password rows, and caches the result in userInfo. Row
 * taps open the profile, password and phone screens using that cached profile or the current row
 * labels, so they need a completed fetch. Logout asks for confirmation, sends the server logout,
 * then clears local login state and the screen before restarting MainActivity; a fetch error with
 * code -2 also clears the screen.
 */
package com.talmevik.firefly.ui.mine.me;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TipsDialog;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.UserInfo;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.login.ResetPasswordActivity;
import com.talmevik.firefly.ui.mine.phone.ChangePhoneActivity01;
import com.talmevik.firefly.util.CommonUtils;

import io.reactivex.functions.Consumer;

public class SetupActivity extends BaseActivity {

  @BindView(R.id.title_view)
  TitleView titleView;
  @BindView(R.id.iv_setup)
  ImageView ivSetup;
  @BindView(R.id.tv_setup_name)
  TextView tvSetupName;
  @BindView(R.id.tv_setup_info)
  TextView tvSetupInfo;
  @BindView(R.id.tv_setup_login)
  TextView tvSetupLogin;
  @BindView(R.id.tv_setup_deal)
  TextView tvSetupDeal;
  @BindView(R.id.tv_setup_login_password)
  TextView tvSetupLoginPassword;
  @BindView(R.id.tv_setup_deal_password)
  TextView tvSetupDealPassword;
  @BindView(R.id.tv_setup_phone)
  TextView tvSetupPhone;
  @BindView(R.id.tv_setup_id)
  TextView tvSetupId;

  /**
   * Last profile from getData. It is null until the first fetch succeeds and again after
   * clearInfo; onViewClicked won't navigate while it is null.
   */
  private UserInfo userInfo;

  @Override
  public void initData() {
    titleView.setFinishClickListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Fetching here rather than in initData refreshes the rows whenever the user comes back, so a
    // password set on ResetPasswordActivity changes its row label on return.
    getData();
  }

  /**
   * Requests the profile, applies the shared schedulers and maps the response to a UserInfo
   * through ResultFilterUtil. The subscription is registered with addDispose; success fills the
   * views and failures go to the OnErrorCallBack.
   */
  private void getData() {
    addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
        .getUserInfo()
        .compose(RxSchedulersFinal.applySchedulers())
        .map(new ResultFilterUtil<>())
        .subscribe(new Consumer<UserInfo>() {
          @Override
          public void accept(UserInfo info) throws Exception {
            userInfo = info;
            GlideTools.loadCircleImage(mContext, info.getHead_img(), ivSetup);
            tvSetupName.setText(info.getReal_name());

            if (!TextUtils.isEmpty(info.getPhone_no())) {
              // Keeps the first three and last four characters and masks the four between them, so
              // "12345678901" becomes "123****8901". A value that doesn't match the pattern is
              // shown unchanged.
              tvSetupPhone.setText(info.getPhone_no().replaceAll("(\\d{3})\\d{4}(\\w{4})", "$1****$2"));
            }

            // Status 1 means the profile is incomplete; any other clears the hint of an earlier fetch.
            tvSetupInfo.setText(info.getStatus() == 1 ? "请完善" : "");

            // A flag of 1 means that password isn't set yet: the row shows the hint and the set
            // label. Any other value shows no hint and the change label.
            tvSetupLoginPassword.setText(info.getPassword() == 1 ? "请完善" : "");
            tvSetupDealPassword.setText(info.getDraw_password() == 1 ? "请完善" : "");

            tvSetupLogin.setText(info.getPassword() == 1 ? "设置登录密码" : "修改登录密码");
            tvSetupDeal.setText(info.getDraw_password() == 1 ? "设置交易密码" : "修改交易密码");

          }
        }, new OnErrorCallBack() {
          @Override
          public void error(int code, String msg) {
            Log.e(TAG, "errorMsg: " + msg);

            // Only code -2 clears the screen and is passed to CommonUtils.RemoteLogin. Other
            // errors are just logged, and the last shown data stays in place.
            if (code == -2) {
              clearInfo();
              CommonUtils.RemoteLogin(mContext, code);
            }
          }
        }));
  }

  @OnClick({R.id.rl_setup_info, R.id.rl_setup_login_password, R.id.rl_setup_deal_password,
      R.id.rl_setup_phone, R.id.rl_setup_id, R.id.tv_login_out})
  public void onViewClicked(View view) {
    // Drops taps that isInValidClick rejects, on top of the debouncing listener the binding
    // installs.
    if (isInValidClick()) {
      return;
    }

    // Before the profile has loaded, any tap, logout included, only retries the fetch, and the
    // user must tap again.
    if (userInfo == null) {
      getData();
      return;
    }

    switch (view.getId()) {
      case R.id.rl_setup_info:
        Intent intent = new Intent(mContext, InfoActivity.class);
        intent.putExtra("key", userInfo);
        startActivity(intent);
        break;
      case R.id.rl_setup_login_password: // 登录密码
        Intent intent01 = new Intent(mContext, ResetPasswordActivity.class);
        intent01.putExtra("password_type", "password_login");
        // The reset screen receives the row's current label, which tells whether the password is
        // being set or changed.
        intent01.putExtra("key", tvSetupLogin.getText().toString());
        startActivity(intent01);
        break;
      case R.id.rl_setup_deal_password: // 交易密码
        Intent intent02 = new Intent(mContext, ResetPasswordActivity.class);
        intent02.putExtra("password_type", "password_deal");
        intent02.putExtra("key", tvSetupDeal.getText().toString());
        startActivity(intent02);
        break;
      case R.id.rl_setup_phone:
        Intent intent03 = new Intent(mContext, ChangePhoneActivity01.class);
        // Passes the unmasked number from the profile, not the masked text on screen.
        intent03.putExtra("key", userInfo.getPhone_no());
        startActivity(intent03);
        break;
      case R.id.rl_setup_id: // 身份证
        break;
      case R.id.tv_login_out: //退出登录
        final TipsDialog dialog = new TipsDialog(mContext);
        dialog.setContent("确定要退出登录吗？").setBottomLeft(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        }).setBottomRight(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            // The server logout runs asynchronously, and the local sign-out below doesn't wait for
            // it.
            loginOut();
            // The screen is cleared and MainActivity restarted only when CommonUtils.clearLogin
            // returns true; otherwise the dialog just closes.
            if (CommonUtils.clearLogin()) {
              clearInfo();
              showToast("退出成功");
              Intent intent = new Intent(mContext, MainActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.putExtra("key1", 0);
              startActivity(intent);
            }
          }
        })
            .show();
        break;
    }
  }

  // 登出接口
  private void loginOut() {
    // Both callbacks are empty, so nothing on this screen depends on the result of this call.
    RetrofitFactory.getInstance().getApi(FireflyApi.class)
        .loginOut()
        .compose(RxSchedulersFinal.applySchedulers())
        .subscribe(new BaseObserver<BaseEmptyEntity>() {
          @Override
          public void onSuccess(BaseEmptyEntity entity) {

          }

          @Override
          public void onFailure(int code, String msg) {
          }
        });
  }

  /**
   * Resets every user field to its signed-out look, with the password rows back to their "set"
   * labels, and forgets the loaded user.
   */
  private void clearInfo() {
    // The next tap fetches again instead of opening a screen with the old user's data.
    userInfo = null;
    ivSetup.setImageResource(0);
    tvSetupName.setText("");
    tvSetupPhone.setText("");
    tvSetupInfo.setText("");
    tvSetupLogin.setText("设置登录密码");
    tvSetupDeal.setText("设置交易密码");
    tvSetupLoginPassword.setText("");
    tvSetupDealPassword.setText("");
  }

  @Override
  public int initView() {
    return R.layout.activity_mine_setup;
  }
}
