/*
 * Shows the user's settlement bank record and opens AddBankActivity so one can be added. The
 * record is fetched in onResume rather than in initData, so returning from AddBankActivity reloads
 * it. The reply is passed through ResultFilterUtil, which turns it into the BankCard that
 * onSuccess receives. onSuccess then copies the bank fields into five labels.
 */
package com.talmevik.firefly.ui.mine.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.BankCard;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

/**
 * 结算银行
 */
public class BankCardActivity extends BaseActivity {
    //header
    @BindView(R.id.title_view)
    TitleView titleView;
    //数据展示
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_card)
    TextView tvBankCard;
    @BindView(R.id.tv_bank_num)
    TextView tvBankNum;
    @BindView(R.id.tv_bank_open)
    TextView tvBankOpen;
    @BindView(R.id.tv_bank_phone)
    TextView tvBankPhone;


    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
    }

    /**
     * Runs on first display and on every return to this screen, so each visit sends a fresh
     * getBankCard request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getBankCard()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new BaseObserver<BankCard>(this) {
                    @Override
                    public void onSuccess(BankCard data) {
                       // The five labels mirror the keys AddBankActivity submits: real_name,
                       // idcard, bank_no, bank_addr and phone_no.
                       tvBankName.setText(data.getBank().getReal_name());
                       tvBankCard.setText(data.getBank().getIdcard());
                       tvBankNum.setText(data.getBank().getBank_no());
                       tvBankOpen.setText(data.getBank().getBank_addr());
                       tvBankPhone.setText(data.getBank().getPhone_no());


                    }

                    @Override
                    public void onFailure(int code, String error) {
                        // On failure the labels keep their previous text; the toast is shown and
                        // the code is passed on to CommonUtils.RemoteLogin.
                        showToast(error);
                        CommonUtils.RemoteLogin(mContext,code);
                    }
                });
    }

    @OnClick(R.id.rl_btn_submit)
    public void onViewClicked(View view) {
        if (isInValidClick()) return;
        // The add screen is opened without extras; this screen picks up the new record through
        // onResume when the add screen closes.
        if (view.getId() == R.id.rl_btn_submit) {
            startActivity(new Intent(mContext,AddBankActivity.class));
        }
    }


    @Override
    public int initView() {
        return R.layout.activity_bank;
    }

}
