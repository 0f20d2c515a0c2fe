/*
 * Runs the wallet screen: it shows the balance and withdrawal settings and drives two money flows,
 * a bank withdrawal and a transfer to an account on another platform. onResume reloads the balance
 * and the withdrawal info, and submitWithdraw relies on that info through the withdrawData field.
 * A transfer needs three steps in order: pick a platform, which sets platform and clears
 * transferInfo; query the payee, which sets transferInfo; then submit. Both submit paths go
 * through inputPassword, which checks base info before showing the password dialog. The entered
 * password then reaches withdraw or transfer through the listener passed in.
 */
package com.talmevik.firefly.ui.mine.wallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.PasswordDialog;
import com.talmevik.common.widget.TipsDialog;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.BaseInfo;
import com.talmevik.firefly.entity.TransferInfoX;
import com.talmevik.firefly.entity.TransferPlatform;
import com.talmevik.firefly.entity.WalletData;
import com.talmevik.firefly.entity.WithdrawData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.login.ResetPasswordActivity;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.widget.popup.TransferPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包：余额、提现、转账，以及账单、提现记录、银行卡入口
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBalance;
    private TextView tvWithdrawBank;
    private TextView tvWithdrawFee;
    private EditText etWithdrawMoney;
    private TextView tvTransferPlatform;
    private EditText etTransferAccount;
    private TextView tvTransferUser;
    private EditText etTransferMoney;

    /**
     * Holds the last result of getWithdrawInfo, which submitWithdraw reads for the bound bank. It
     * is null until the first successful load. A later failed load keeps the previous value.
     */
    private WithdrawData withdrawData;
    /**
     * Set only from the platform popup. getTransferInfo refuses to query while it is null.
     */
    private TransferPlatform platform;//选中的转账平台
    /**
     * Set by a successful payee query and cleared whenever another platform is chosen. transfer
     * takes appid and phone_no from here, not from the input fields, so editing the account field
     * after a query does not change who receives the money.
     */
    private TransferInfoX transferInfo;//查询到的收款人

    @Override
    public int initView() {
        return R.layout.activity_wallet;
    }

    /**
     * Looks up the views and registers this activity as the click listener for the title bar and
     * for the six ids in clickIds, so every tap is dispatched through onClick.
     */
    @Override
    public void initData() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setFinishClickListener(this);
        titleView.setRightTextClickListener(this);
        tvBalance = findViewById(R.id.tv_wallet_balance);
        tvWithdrawBank = findViewById(R.id.tv_withdraw_bank);
        tvWithdrawFee = findViewById(R.id.tv_withdraw_fee);
        etWithdrawMoney = findViewById(R.id.et_withdraw_money);
        tvTransferPlatform = findViewById(R.id.tv_transfer_platform);
        etTransferAccount = findViewById(R.id.et_transfer_account);
        tvTransferUser = findViewById(R.id.tv_transfer_user);
        etTransferMoney = findViewById(R.id.et_transfer_money);

        // Each id here must exist in the layout, because a null from findViewById would throw when
        // its listener is set.
        int[] clickIds = {R.id.tv_wallet_record, R.id.tv_wallet_bank, R.id.tv_withdraw_submit,
                R.id.tv_transfer_platform, R.id.tv_transfer_query, R.id.tv_transfer_submit};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 每次回到本页都刷新：提现、转账、绑卡之后余额和银行卡可能已变化
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The two requests run independently and may finish in either order; each one updates only
        // its own views.
        getWallet();
        getWithdrawInfo();
    }

    @Override
    public void onClick(View view) {
        // Every tap first passes isInValidClick; when that returns true, nothing is opened or
        // sent.
        if (isInValidClick()) return;
        switch (view.getId()) {
            case R.id.tv_right://账单
                startActivity(new Intent(mContext, BillActivity.class));
                break;
            case R.id.tv_wallet_record://提现记录
                startActivity(new Intent(mContext, WithdrawExamineActivity.class));
                break;
            case R.id.tv_wallet_bank://银行卡
                startActivity(new Intent(mContext, BankCardActivity.class));
                break;
            case R.id.tv_withdraw_submit:
                submitWithdraw();
                break;
            case R.id.tv_transfer_platform:
                getTransferPlatform();
                break;
            case R.id.tv_transfer_query:
                getTransferInfo();
                break;
            case R.id.tv_transfer_submit:
                submitTransfer();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the balance string into tvBalance as received. On failure it shows the message and
     * passes the code to CommonUtils.RemoteLogin.
     */
    private void getWallet() {
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getWalletNew()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<WalletData>())
                .subscribe(new BaseObserver<WalletData>() {
                    @Override
                    public void onSuccess(WalletData data) {
                        tvBalance.setText(data.getBalance());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * Unlike getWallet, a failure here shows no toast and only passes the code to
     * CommonUtils.RemoteLogin.
     */
    private void getWithdrawInfo() {
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getWithdrawInfoNew()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<WithdrawData>())
                .subscribe(new BaseObserver<WithdrawData>() {
                    @Override
                    public void onSuccess(WithdrawData data) {
                        withdrawData = data;
                        // A null or empty bank shows the unbound text. submitWithdraw applies the
                        // same emptiness check before anything is sent.
                        tvWithdrawBank.setText(TextUtils.isEmpty(data.getBank()) ? "未绑定银行卡" : data.getBank());
                        // fee_rate is concatenated with a percent sign, so a rate of 0.6 displays
                        // as "服务费率 0.6%".
                        tvWithdrawFee.setText("服务费率 " + data.getFee_rate() + "%");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * Checks run in order: the info is loaded, a bank is bound, and the amount is non-empty; only
     * then is the password asked for. The amount is sent as trimmed text, with no numeric or range
     * check here.
     */
    private void submitWithdraw() {
        // 提现信息未加载成功时，点击只重新加载
        if (withdrawData == null) {
            getWithdrawInfo();
            return;
        }
        if (TextUtils.isEmpty(withdrawData.getBank())) {
            showToast("请先绑定银行卡");
            // Opens the bank card screen. onResume reloads withdrawData when the user comes back,
            // so the next tap sees the new card.
            startActivity(new Intent(mContext, BankCardActivity.class));
            return;
        }
        // Declared final so the password callback can capture it. The amount sent is the one read
        // at tap time, not any edit made while the dialog is open.
        final String money = etWithdrawMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            showToast("请输入提现金额");
            return;
        }
        inputPassword(new PasswordDialog.OnSubmitListener() {
            @Override
            public void onComplete(String password) {
                withdraw(money, password);
            }
        });
    }

    /**
     * 提现成功返回提现记录id，直接进入该记录的详情（带"完成"按钮）
     */
    private void withdraw(String money, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("money", money);
        params.put("draw_password", password);
        // The server returns the new withdrawal record id as a plain string.
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .withdraw(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<String>())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String id) {
                        // The amount is cleared only on success, so a failed attempt keeps it for
                        // a retry.
                        etWithdrawMoney.setText("");
                        Intent intent = new Intent(mContext, WithdrawExamineDetailActivity.class);
                        // key carries the returned record id, and key1 is set to true for the
                        // detail screen.
                        intent.putExtra("key", id);
                        intent.putExtra("key1", true);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * Requests the platform list on every tap, with no cache, and shows it as a popup anchored
     * under the platform field. The choice callback stores the platform and updates its label.
     */
    private void getTransferPlatform() {
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getTransferPlatform()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<List<TransferPlatform>>())
                .subscribe(new BaseObserver<List<TransferPlatform>>(this) {
                    @Override
                    public void onSuccess(List<TransferPlatform> data) {
                        new TransferPopup(mContext).createChoice(data, new TransferPopup.OnPopupChoiceClickListener() {
                            @Override
                            public void choice(TransferPlatform choice) {
                                platform = choice;
                                tvTransferPlatform.setText(choice.getName());
                                // 换了平台，之前查到的收款人作废
                                transferInfo = null;
                                tvTransferUser.setVisibility(View.GONE);
                            }
                        }).showAsDropDown(tvTransferPlatform);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * 按平台和账号查询收款人
     */
    private void getTransferInfo() {
        // A platform is required first because its appid is part of the payee query.
        if (platform == null) {
            showToast("请选择转账平台");
            return;
        }
        String account = etTransferAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast("请输入对方账号");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appid", platform.getAppid());
        // The typed account is sent under the key phone_no together with the chosen platform's
        // appid.
        params.put("phone_no", account);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getTransferInfoNew(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<TransferInfoX>())
                .subscribe(new BaseObserver<TransferInfoX>(this) {
                    @Override
                    public void onSuccess(TransferInfoX data) {
                        // transferInfo is replaced only on success; a failed query leaves any
                        // earlier payee and its label in place.
                        transferInfo = data;
                        // For a payee with real_name A and phone_no 123, the label reads
                        // 收款人：A（123）.
                        tvTransferUser.setText("收款人：" + data.getReal_name() + "（" + data.getPhone_no() + "）");
                        tvTransferUser.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * Requires a queried payee and a non-empty amount before asking for the password. The amount
     * is read now and captured by the callback.
     */
    private void submitTransfer() {
        if (transferInfo == null) {
            showToast("请先查询收款人");
            return;
        }
        final String money = etTransferMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            showToast("请输入转账金额");
            return;
        }
        inputPassword(new PasswordDialog.OnSubmitListener() {
            @Override
            public void onComplete(String password) {
                transfer(money, password);
            }
        });
    }

    /**
     * Recipient fields come from transferInfo, and the amount and password come from the caller.
     * Unlike the other requests, the response is not mapped through ResultFilterUtil, so the raw
     * BaseEmptyEntity arrives in onSuccess and its status decides the outcome.
     */
    private void transfer(String money, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", transferInfo.getAppid());
        params.put("phone_no", transferInfo.getPhone_no());
        params.put("money", money);
        params.put("draw_password", password);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .transferNew(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity data) {
                        // A status above zero counts as success: the amount field is cleared and
                        // the balance reloaded. Zero or below shows the server message and keeps
                        // the input.
                        if (data.getStatus() > 0) {
                            showToast("转账成功");
                            etTransferMoney.setText("");
                            getWallet();
                        } else {
                            showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * 先查是否已设置交易密码：未设置则引导去设置，已设置则弹出密码框，输完后交给listener
     */
    private void inputPassword(final PasswordDialog.OnSubmitListener listener) {
        // The check is made afresh through getBaseInfo on each submit, so a password set on
        // another screen is seen on the next attempt.
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getBaseInfo()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<BaseInfo>())
                .subscribe(new BaseObserver<BaseInfo>(this) {
                    @Override
                    public void onSuccess(BaseInfo info) {
                        // Only the value 1 opens the password dialog. In the other branch the
                        // listener is never called, so the withdrawal or transfer is dropped and
                        // must be started again after setup.
                        if (info.getIs_jiaoyimima() == 1) {
                            showPasswordDialog(listener);
                        } else {
                            // Its left button only dismisses; the right button dismisses and then
                            // opens the password setup screen.
                            final TipsDialog dialog = new TipsDialog(mContext);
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
                                            openDealPassword();
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * Wraps the caller's listener so the dialog is dismissed before the password is handed on. The
     * dialog's pass action opens the password setup screen without closing this dialog.
     */
    private void showPasswordDialog(final PasswordDialog.OnSubmitListener listener) {
        final PasswordDialog dialog = new PasswordDialog(mContext);
        dialog.setSubmitListener(new PasswordDialog.OnSubmitListener() {
            @Override
            public void onComplete(final String content) {
                // 输完和点确定都会回调，同一个密码只提交一次
                if (isInValidClick())
                    return;
                // The dismissal and the handoff run together 500 ms after input, posted to the
                // activity's handler.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        listener.onComplete(content);
                    }
                }, 500);
            }
        }).setPassListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDealPassword();
            }
        }).show();
    }

    /**
     * Opens ResetPasswordActivity with password_type set to password_deal. It is used both from
     * the not-set prompt and from the dialog's pass action.
     */
    private void openDealPassword() {
        Intent intent = new Intent(mContext, ResetPasswordActivity.class);
        intent.putExtra("password_type", "password_deal");
        startActivity(intent);
    }
}
