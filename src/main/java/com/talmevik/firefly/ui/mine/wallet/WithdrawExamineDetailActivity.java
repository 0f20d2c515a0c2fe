/*
 * Loads one withdrawal record by the id passed in the intent and fills the detail views from it,
 * switching the icon, status text and extra rows by the record's numeric status. The screen closes
 * from its title, from the complete button when the "key1" flag shows it, or from a finish-self
 * event. The request starts in initData after the views are bound, and the success callback writes
 * straight into them.
 */
package com.talmevik.firefly.ui.mine.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.WithdrawDetail;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现审核详情
 */
public class WithdrawExamineDetailActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.iv_examine_status)
    ImageView ivExamineStatus;
    @BindView(R.id.tv_examine_money)
    TextView tvExamineMoney;
    @BindView(R.id.tv_examine_status)
    TextView tvExamineStatus;
    @BindView(R.id.tv_examine_je)
    TextView tvExamineJe;
    @BindView(R.id.tv_examine_fwf)
    TextView tvExamineFwf;
    @BindView(R.id.tv_examine_txyh)
    TextView tvExamineTxyh;
    @BindView(R.id.tv_examine_sqsj)
    TextView tvExamineSqsj;
    @BindView(R.id.tv_examine_money_name)
    TextView tvExamineMoneyName;
    @BindView(R.id.tv_examine_dzsj)
    TextView tvExamineDzsj;
    @BindView(R.id.tv_examine_reason)
    TextView tvExamineReason;
    @BindView(R.id.rl_examine_reason)
    RelativeLayout rlExamineReason;
    @BindView(R.id.tv_complete)
    TextView tvComplete;

    /**
     * finishEvent only gets events while this screen is registered with EventBus, and this
     * override is the screen's answer to whether it should be.
     */
    @Override
    public boolean initEventBus() {
        return true;
    }

    /**
     * Any finish-self event closes this screen, wherever it was posted from; it is delivered on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(MessageEvent event) {
        if (event.getType() == MessageType.MESSAGE_TYPE_FINISH_SELF) {
            finish();
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_withdraw_examine_detail;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        // Read as a String under "key", matching how the list screen writes it; if the extra is
        // absent the id is null and is still put into the request map.
        String id = getIntent().getStringExtra("key");
        getData(id);

        // Defaults to false when the flag is absent, as it is when opened from the list; when
        // true, the title's left control is hidden and the complete button is shown instead.
        if (getIntent().getBooleanExtra("key1", false)) {
            titleView.setLeftVisibility(false);
            tvComplete.setVisibility(View.VISIBLE);
        }
    }

    private void getData(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .withdrawDetail(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<WithdrawDetail>())
                .subscribe(new BaseObserver<WithdrawDetail>(this) {
                    @Override
                    public void onSuccess(WithdrawDetail withdrawDetail) {
                        // Only statuses 2 and 3 change the icon and status text; any other value
                        // leaves whatever the layout sets, while the amount and time fields below
                        // are filled for every status.
                        if (withdrawDetail.getStatus() == 2) {
                            ivExamineStatus.setImageResource(R.mipmap.ic_examine_success);
                            tvExamineStatus.setText("提现成功");
                            tvExamineStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_0FA850));
                        } else if (withdrawDetail.getStatus() == 3) {
                            ivExamineStatus.setImageResource(R.mipmap.ic_examine_no);
                            tvExamineStatus.setText("提现失败");
                            tvExamineStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_E11B17));

                            // For a failed withdrawal, the label of the time row is changed to the
                            // refund-time wording and the reason row is made visible with the
                            // refusal reason.
                            tvExamineMoneyName.setText("退款时间");
                            rlExamineReason.setVisibility(View.VISIBLE);
                            tvExamineReason.setText(withdrawDetail.getRefuse_reason());
                        }
                        tvExamineMoney.setText("¥ " + withdrawDetail.getActual_amount());
                        tvExamineJe.setText("¥ " + withdrawDetail.getWithdraw_amount());
                        tvExamineFwf.setText("¥ " + withdrawDetail.getFee_amount());
                        tvExamineTxyh.setText(withdrawDetail.getBank());
                        tvExamineSqsj.setText(withdrawDetail.getWithdraw_time());
                        tvExamineDzsj.setText(withdrawDetail.getConfirm_time());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext,code);
                    }
                });
    }

    @OnClick({R.id.tv_complete})
    public void onViewClicked() {
        // The binding already wraps this in a debouncing listener; isInValidClick is a further
        // check from the base class, and when it returns true the click is ignored.
        if (isInValidClick()) return;
        finish();
    }

}
