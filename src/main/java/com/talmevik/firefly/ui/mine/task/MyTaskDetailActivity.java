/*
 * Shows the details of one task order and lets the user open the task's web page or file an appeal
 * against it. initData reads the order number, title and url from the launching intent and sets up
 * the title bar and the appeal text counter. Each onResume calls getData, which posts the order
 * number to FireflyApi, caches the reply in mData and fills the views from it. onViewClicked acts
 * only once mData is set and otherwise retries the fetch. submitTaskSs sends the appeal text with
 * the cached order id and reloads the details on success.
 */
package com.talmevik.firefly.ui.mine.task;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.MyTaskDetail;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.task.TaskWebActivity;
import com.talmevik.firefly.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class MyTaskDetailActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.iv_task_status)
    ImageView ivTaskStatus;
    @BindView(R.id.tv_task_mc)
    TextView tvTaskMc;
    @BindView(R.id.tv_task_jj)
    TextView tvTaskJj;
    @BindView(R.id.tv_task_num)
    TextView tvTaskNum;
    @BindView(R.id.tv_task_jl)
    TextView tvTaskJl;
    @BindView(R.id.tv_task_yy)
    TextView tvTaskYy;
    @BindView(R.id.ll_task_yy)
    RelativeLayout llTaskYy;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_task_ss)
    LinearLayout llTaskSs;
    @BindView(R.id.tv_task_ss)
    TextView tvTaskSs;
    @BindView(R.id.et_task_ss)
    EditText etTaskSs;
    @BindView(R.id.tv_task_ss_num)
    TextView tvTaskSsNum;
    @BindView(R.id.rl_task_ss)
    RelativeLayout rlTaskSs;

    /**
     * id is sent as order_no; url is only passed on to TaskWebActivity.
     */
    private String id, title, url;
    /**
     * Latest successful detail reply; null until the first fetch succeeds, and the click handler
     * and appeal request both rely on it.
     */
    private MyTaskDetail mData;

    @Override
    public void initData() {
        id = getIntent().getStringExtra("key");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        titleView.setFinishClickListener(this);
        titleView.setTitleText(title);
        etTaskSs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter is the current length followed by "/200", so 37 typed characters
                // read "37/200"; clearing the box brings it back to "0/200".
                tvTaskSsNum.setText(editable.length() + "/200");
            }
        });
        // With no "key" extra there is no order to load, so the screen is closed after a toast;
        // the title and watcher set-up above have already run.
        if (TextUtils.isEmpty(id)) {
            showToast("数据异常");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once at start refreshes the details each time the screen comes
        // back to the front, such as on return from the task web page.
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("order_no", id);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getMyTaskDetail(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new BaseObserver<MyTaskDetail>() {
                    @Override
                    public void onSuccess(MyTaskDetail model) {
                        // Cached before the views are filled, so that clicks stop falling back to
                        // a refetch.
                        mData = model;
                        GlideTools.loadImage(mContext, model.getImg(), ivTaskStatus);
                        tvTaskMc.setText(model.getName());
                        tvTaskJj.setText(model.getAbout());
                        tvTaskNum.setText(model.getNum());
                        tvTaskJl.setText(model.getMoney());
                        // Only status 4 shows the reason row; any other status clears its text and
                        // hides it, so a reload never leaves an earlier reason on screen.
                        if (model.getStatus() == 4) {
                            tvTaskYy.setText(model.getReason());
                            llTaskYy.setVisibility(View.VISIBLE);
                        } else {
                            tvTaskYy.setText("");
                            llTaskYy.setVisibility(View.GONE);
                        }

                        // The appeal entry shows only when is_shengshu is 0; any other value hides
                        // it.
                        if (model.getIs_shengshu() == 0) {
                            llTaskSs.setVisibility(View.VISIBLE);
                        } else {
                            llTaskSs.setVisibility(View.GONE);
                        }

                        // The button stays out of view until a detail reply arrives. public_status
                        // is compared as a string: "1" greys and disables it, while any other
                        // value, null included, enables it.
                        tvSubmit.setVisibility(View.VISIBLE);
                        if (TextUtils.equals("1", model.getPublic_status())) {
                            tvSubmit.setBackgroundResource(R.mipmap.ic_btn_bg_grey);
                            tvSubmit.setText("已下线");
                            tvSubmit.setEnabled(false);
                        } else {
                            tvSubmit.setBackgroundResource(R.mipmap.ic_btn_bg);
                            tvSubmit.setText("查看任务");
                            tvSubmit.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        // On failure mData keeps its previous value, so a failed refresh leaves
                        // the earlier details on screen.
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    @Override
    public int initView() {
        return R.layout.activity_my_task_detail;
    }

    /**
     * One handler serves all four clickable views and tells them apart by id.
     */
    @OnClick({R.id.tv_submit, R.id.tv_task_ss, R.id.tv_task_ss_close, R.id.tv_task_ss_submit})
    public void onViewClicked(View view) {
        if (isInValidClick()) return;
        // Before the first successful fetch any click starts another fetch instead of acting,
        // because every branch below needs loaded data.
        if (mData == null) {
            getData();
            return;
        }
        switch (view.getId()) {
            case R.id.tv_submit:
                Intent intent = new Intent(mContext, TaskWebActivity.class);
                intent.putExtra("url", url);
                // The web page gets the launching intent's "key1" extra as its "key", not the
                // order number in id.
                intent.putExtra("key", getIntent().getSerializableExtra("key1"));
                startActivity(intent);
                break;
            case R.id.tv_task_ss:
                rlTaskSs.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_task_ss_close:
                // Clearing the text also resets the counter through the watcher before the box is
                // hidden.
                etTaskSs.setText("");
                rlTaskSs.setVisibility(View.GONE);
                break;
            case R.id.tv_task_ss_submit:
                String str = etTaskSs.getText().toString();
                // Only an empty box is refused here; text of spaces alone has length above zero
                // and is sent.
                if (str.length() < 1) {
                    showToast("请输入申诉原因");
                    return;
                }
                submitTaskSs(str);
                break;
        }
    }

    /**
     * Called only after the null check on mData, and the order id sent is mData.getId(), not the
     * order number used to load the details.
     */
    private void submitTaskSs(String str) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", String.valueOf(mData.getId()));
        map.put("remark", str);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .submitMyTaskSs(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity model) {
                        // A status above zero counts as success, and the details reload so the
                        // appeal entry follows the new state. Otherwise the server message is
                        // shown and the box stays open with its text kept.
                        if (model.getStatus() > 0) {
                            rlTaskSs.setVisibility(View.GONE);
                            getData();
                            showLongToast("您已提交申诉！\n\n平台会重新审核该任务；如果审核成功，奖励发放会以消息通知的方式通知您");
                        } else {
                            showToast(model.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failures are handled as in getData: the message is shown and the code
                        // goes to CommonUtils.RemoteLogin, and the appeal box stays as it was.
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }
}
