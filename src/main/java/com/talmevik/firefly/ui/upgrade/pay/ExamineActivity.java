/*
 * Shows the review state of an offline remittance application. One request fetches the state,
 * fills the type line and picks the status text; the reason line is shown only for a rejected
 * application. The complete button just closes the screen.
 */
package com.talmevik.firefly.ui.upgrade.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ExamineStatus;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

/**
 * 线下汇款审核状态
 */
public class ExamineActivity extends BaseActivity {

    private TextView tvStatus;
    private TextView tvType;
    private TextView tvReason;

    @Override
    public int initView() {
        return R.layout.activity_examine;
    }

    @Override
    public void initData() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setFinishClickListener(this);
        tvStatus = findViewById(R.id.tv_examine_status);
        tvType = findViewById(R.id.tv_examine_type);
        tvReason = findViewById(R.id.tv_examine_reason);
        // Taps rejected by isInValidClick are ignored; any other tap finishes the activity.
        findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInValidClick()) return;
                finish();
            }
        });
        // Loaded once in initData; the screen does not refresh when it is resumed.
        getData();
    }

    private void getData() {
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .examineStatus()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<ExamineStatus>())
                .subscribe(new BaseObserver<ExamineStatus>(this) {
                    @Override
                    public void onSuccess(ExamineStatus data) {
                        // user_type_name is the kind of account applied for, shown after the fixed
                        // label.
                        tvType.setText("申请开通：" + data.getUser_type_name());
                        // status：1=审核中，2=已通过，3=未通过
                        switch (data.getStatus()) {
                            case 2:
                                tvStatus.setText("审核已通过");
                                break;
                            case 3:
                                tvStatus.setText("审核未通过");
                                // A rejection with an empty reason leaves tvReason at whatever
                                // visibility the layout gives it.
                                if (!TextUtils.isEmpty(data.getReason())) {
                                    tvReason.setText("原因：" + data.getReason());
                                    tvReason.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                tvStatus.setText("审核中，请耐心等待");
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }
}
