/*
 * Loads the payment details for the upgrade id passed in, shows them, and submits the purchase
 * after a password is entered. The upgrade id comes from the int extra "key". Every onResume
 * refetches the details, fills the text views and caches the result in upgradeData for the submit
 * click to check. Submit stops while the cached status is 2, offers ResetPasswordActivity when the
 * draw_password flag is 2, and otherwise opens PasswordDialog, whose completed input goes to pay.
 * A successful payment opens UpgradeCompleteActivity and then closes this screen.
 */
package com.talmevik.firefly.ui.upgrade.pay;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.PasswordDialog;
import com.talmevik.common.widget.TipsDialog;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.UpgradePay;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.login.ResetPasswordActivity;
import com.talmevik.firefly.ui.upgrade.UpgradeCompleteActivity;
import com.talmevik.firefly.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class PayMdActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.tv_member_type)
    TextView tvMemberType;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_pay_yue)
    TextView tvPayYue;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.ll_pay_tips)
    LinearLayout llPayTips;

    /**
     * Upgrade id from the launching intent, with -1 marking a missing extra; both requests send it
     * as user_type.
     */
    private int upgradeID;
    /**
     * Holds the last successful getData result. It stays null until the first response arrives,
     * and while it is null the submit handler fetches again instead of acting.
     */
    private UpgradePay upgradeData;

    @Override
    public int initView() {
        return R.layout.activity_pay_md;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        // -1 is the default returned when no "key" extra was passed, so that case shows a toast
        // and finishes.
        upgradeID = getIntent().getIntExtra("key", -1);
        if (upgradeID == -1) {
            showToast("数据异常");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the fetch runs on every resume, the status and draw_password flags are current
        // again after the user returns from ResetPasswordActivity.
        getData();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_type", upgradeID);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getUpgradePay(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new BaseObserver<UpgradePay>(mContext) {
                    @Override
                    public void onSuccess(UpgradePay data) {
                        upgradeData = data;
                        // Both amounts get the same unit suffix appended to the raw server value.
                        tvPayYue.setText(data.getMoney() + "秒豆");
                        tvPayMoney.setText(data.getPaymoney() + "秒豆");
                        tvMemberType.setText(data.getName());
                        titleView.setTitleText("开通" + data.getName());
                        // Status 2 shows the tips row. Any other status sets it INVISIBLE, which,
                        // unlike GONE, keeps its space in the layout.
                        if (upgradeData.getStatus() == 2) {
                            llPayTips.setVisibility(View.VISIBLE);
                        } else {
                            llPayTips.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Errors show the server message, and the code is handed to
                        // CommonUtils.RemoteLogin.
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked(View view) {
        // Returns early whenever BaseActivity's isInValidClick says this tap should be ignored.
        if (isInValidClick()) return;
        // Without cached data the status check is impossible, so this tap only starts a new fetch
        // and the user must tap again.
        if (upgradeData == null) {
            getData();
            return;
        }
        switch (view.getId()) {
            case R.id.tv_submit:
                // Status 2 is the same value that shows the tips row; here submission stops with a
                // toast before any dialog opens.
                if (upgradeData.getStatus() == 2) {
                    showToast("余额不足");
                    return;
                }
                // When draw_password is 2, a TipsDialog appears. Its right button dismisses it and
                // opens ResetPasswordActivity with password_type "password_deal"; its left button
                // only dismisses.
                if (upgradeData.getDraw_password() == 2) {
                    final TipsDialog dialog = new TipsDialog(this);
                    dialog.setContent("交易密码尚未设置")
                            .setBottomLeft(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            })
                            .setBottomRight("去设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(mContext, ResetPasswordActivity.class);
                                    intent.putExtra("password_type", "password_deal");
                                    startActivity(intent);
                                }
                            }).show();
                } else {
                    PasswordDialog dialog = new PasswordDialog(mContext);
                    dialog.setSubmitListener(new PasswordDialog.OnSubmitListener() {
                        @Override
                        public void onComplete(final String content) {
                            // The completion callback is also gated by isInValidClick, so a second
                            // completion in quick succession is dropped.
                            if (isInValidClick())
                                return;
                            // The dialog stays on screen for 500 ms after input completes; then
                            // the posted Runnable dismisses it and calls pay with the entered
                            // text.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    pay(content);
                                }
                            }, 500);
                        }
                    }).setPassListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ResetPasswordActivity.class);
                            intent.putExtra("password_type", "password_deal");
                            startActivity(intent);
                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * Sends upgradeID and the entered password. On success, the returned string goes to
     * UpgradeCompleteActivity as "key" and the upgrade name as "key1".
     */
    private void pay(String pass) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_type", upgradeID);
        params.put("draw_password", pass);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .upgradePay(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<String>())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String data) {
                        Intent intent = new Intent(mContext, UpgradeCompleteActivity.class);
                        intent.putExtra("key", data);
                        // upgradeData is non-null here, because pay is reached only after the
                        // submit handler's null check.
                        intent.putExtra("key1", upgradeData.getName());
                        startActivity(intent);
                        // The activity finishes 300 ms after starting the completion screen rather
                        // than immediately.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 300);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }
}
