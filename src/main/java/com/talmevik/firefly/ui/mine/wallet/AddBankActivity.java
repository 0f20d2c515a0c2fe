/*
 * Collects the settlement bank details (name, ID card, card number, opening branch, verification
 * code) and submits them together with the phone number stored in SPTools under "phone". initData
 * puts that stored number into tvBankPhone. Both requests read the number back from that label.
 * The code button posts getYzm and, on a positive status, locks itself for a 180 countdown. The
 * submit button posts addBankCard and closes the screen once the reply status is positive.
 */
package com.talmevik.firefly.ui.mine.wallet;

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
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加结算银行
 */
public class AddBankActivity extends BaseActivity {
    //header
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_bank_card)
    EditText etBankCard;
    @BindView(R.id.et_bank_num)
    EditText etBankNum;
    @BindView(R.id.et_bank_open)
    EditText etBankOpen;
    @BindView(R.id.et_bank_phone)
    EditText etBankPhone;
    @BindView(R.id.et_bank_yzm)
    EditText etBankYzm;
    @BindView(R.id.tv_load_yzm)
    TextView tvLoadYzm;
    @BindView(R.id.tv_bank_phone)
    TextView tvBankPhone;


    /**
     * An empty stored number shows a toast and closes the screen, because both requests send this
     * number and there is no other source for it.
     */
    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        String phone = SPTools.getInstance().getString("phone","");
        if (TextUtils.isEmpty(phone)){
            showToast("数据异常");
            finish();
        }
        tvBankPhone.setText(phone);
    }

    @OnClick({R.id.rl_btn_submit, R.id.tv_load_yzm})
    public void onViewClicked(View view) {
        // Drops the click when isInValidClick reports true; this check runs after the debouncing
        // listener that delivered the click.
        if (isInValidClick()) return;
        switch (view.getId()) {
            case R.id.rl_btn_submit://提交
                String name = etBankName.getText().toString();
                String card = etBankCard.getText().toString();
                String number = etBankNum.getText().toString();
                String open = etBankOpen.getText().toString();
                String phone = tvBankPhone.getText().toString();
                String yzm = etBankYzm.getText().toString();
                // Each of the six values must hold at least one character, and whitespace counts,
                // so "  " passes. If any value is empty, no request is sent and the else branch
                // shows a toast.
                if (name.length() >= 1 && card.length() >= 1 && number.length() >= 1 && open.length() >= 1 && phone.length() >= 1 && yzm.length() >= 1) {
                    // The keys are the request field names: bank_addr carries the opening-branch
                    // text, and phone_no carries the number shown in tvBankPhone, not a typed one.
                    Map<String, Object> map = new HashMap<>();
                    map.put("real_name", name);
                    map.put("idcard", card);
                    map.put("bank_no", number);
                    map.put("phone_no", phone);
                    map.put("code", yzm);
                    map.put("bank_addr", open);

                    RetrofitFactory.getInstance()
                            .getApi(FireflyApi.class)
                            .addBankCard(map)
                            .compose(RxSchedulersFinal.applySchedulers())
                            .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                                @Override
                                public void onSuccess(BaseEmptyEntity baseEmptyEntity) {
                                    showToast(baseEmptyEntity.getMsg());
                                    // The server message is shown on every reply, but only a
                                    // positive status closes the screen; a status of 0 keeps the
                                    // form so it can be corrected.
                                    if (baseEmptyEntity.getStatus() > 0) finish();
                                }

                                @Override
                                public void onFailure(int code, String error) {
                                    showToast(error);
                                    // After the toast, the failure code is passed on to
                                    // CommonUtils.RemoteLogin with the context.
                                    CommonUtils.RemoteLogin(mContext, code);
                                }
                            });
                } else {
                    showToast("请填写完整信息");
                }
                break;
            case R.id.tv_load_yzm://获取验证码
                // The number comes from the label filled in initData, so this check only trips
                // when no number was stored.
                final String pho = tvBankPhone.getText().toString();
                if (TextUtils.isEmpty(pho)) {
                    showToast("请输入手机号码");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("phone_no", pho);
                map.put("phone_type", 4);
                RetrofitFactory.getInstance()
                        .getApi(FireflyApi.class)
                        .getYzm(map)
                        .compose(RxSchedulersFinal.applySchedulers())
                        .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                            @Override
                            public void onSuccess(BaseEmptyEntity result) {
                                // A reply can reach onSuccess with a non-positive status; in that
                                // case the server message is shown and the button stays enabled.
                                if (result.getStatus() > 0) {
                                    showToast("验证码发送成功");
                                    // The button is disabled before the 180 countdown starts so no
                                    // second code can be requested meanwhile; the countdown's
                                    // disposable is handed to addDispose.
                                    tvLoadYzm.setEnabled(false);
                                    addDispose(CommonUtils.openCountdown(tvLoadYzm, 180));
                                } else {
                                    showToast(result.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(int code, String error) {
                                showToast(error);
                                CommonUtils.RemoteLogin(mContext, code);
                            }
                        });
                break;
        }
    }


    /**
     * Supplies the layout whose views the binding class looks up.
     */
    @Override
    public int initView() {
        return R.layout.activity_add_bank;
    }
}
