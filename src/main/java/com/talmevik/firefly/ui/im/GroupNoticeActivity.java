/*
 * Shows a group's notice with the leader's name, photo and the notice time, and lets a leader edit
 * and resubmit it. initData reads the group id and requests the notice. The reply is kept in
 * groupNotice, which the edit, text-watch and submit paths compare against. For a non-leader the
 * edit row is disabled and a tip is shown. The complete button sends changed, non-empty text to
 * editNotice, and the screen closes only when the reply's status is positive.
 */
package com.talmevik.firefly.ui.im;

import android.text.Editable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.blankj.utilcode.util.KeyboardUtils;
import com.talmevik.common.Constants;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.GroupNotice;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class GroupNoticeActivity extends BaseActivity {

    @BindView(R.id.iv_group_head)
    ImageView ivGroupHead;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_date)
    TextView tvGroupDate;
    @BindView(R.id.ll_notice_edit)
    LinearLayout llNoticeEdit;
    @BindView(R.id.tv_group_notice)
    TextView tvGroupNotice;
    @BindView(R.id.et_group_notice)
    EditText etGroupNotice;
    @BindView(R.id.tv_group_tips)
    TextView tvGroupTips;
    @BindView(R.id.tv_group_notice_complete)
    TextView tvGroupNoticeComplete;
    private int groupID;
    /**
     * Stays null until the notice reply arrives.
     */
    private GroupNotice groupNotice;

    @Override
    public int initView() {
        return R.layout.activity_chat_group_notice;
    }

    @Override
    public void initData() {
        groupID = getIntent().getIntExtra("key", 0);

        getData();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", groupID);

        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getGroupNotice(Constants.IM_URL + "Group/getNotice", params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<GroupNotice>())
                .subscribe(new Consumer<GroupNotice>() {
                    @Override
                    public void accept(GroupNotice data) throws Exception {
                        groupNotice = data;

                        tvGroupName.setText(data.getGroup_leader().getReal_name());
                        GlideTools.loadCircleImage(mContext, data.getGroup_leader().getHead_img(), ivGroupHead);
                        tvGroupDate.setText(data.getNotice_time());
                        tvGroupNotice.setText(data.getNotice());
                        // Lets a long notice scroll inside its text view.
                        tvGroupNotice.setMovementMethod(ScrollingMovementMethod.getInstance());

                        // The tip is hidden by default and shown only when is_group_leader is 0. A
                        // disabled view delivers no clicks, so disabling llNoticeEdit keeps a
                        // non-leader out of the editor.
                        tvGroupTips.setVisibility(View.GONE);
                        if (data.getIs_group_leader() == 0) {
                            llNoticeEdit.setEnabled(false);
                            tvGroupTips.setVisibility(View.VISIBLE);
                        }
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                })
        );
    }

    @OnClick({R.id.iv_close, R.id.ll_notice_edit, R.id.tv_group_notice_complete})
    public void onViewClicked(View view) {
        if (isInValidClick())
            return;

        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            // Swaps the read-only text for the editor, prefilled with the current notice and the
            // cursor at its end; does nothing until the notice has loaded.
            case R.id.ll_notice_edit:
                if (groupNotice == null)
                    return;
                llNoticeEdit.setVisibility(View.GONE);
                etGroupNotice.setVisibility(View.VISIBLE);
                tvGroupNotice.setVisibility(View.GONE);
                tvGroupNoticeComplete.setVisibility(View.VISIBLE);
                etGroupNotice.setText(groupNotice.getNotice());
                etGroupNotice.setSelection(groupNotice.getNotice().length());
                etGroupNotice.requestFocus();
                KeyboardUtils.showSoftInput(this);
                break;
            case R.id.tv_group_notice_complete:
                String content = etGroupNotice.getText().toString();
                // Empty text, and text equal to the loaded notice, are not sent, so a request goes
                // out only for a real change.
                if (content.length() < 1)
                    return;

                if (TextUtils.equals(content, groupNotice.getNotice()))
                    return;

                submit(content);
                break;
        }
    }

    @OnTextChanged(value = R.id.et_group_notice, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        Log.e("TAG", "afterTextChanged , s = " + s);
        // The background follows the same checks as submit: grey when the text is empty or
        // unchanged, coloured when a submit would be sent. For example, with a loaded notice of
        // "abc", typing "abcd" turns it coloured, and deleting back to "abc" turns it grey.
        // Prefilling the editor also fires this, so the button starts grey.
        if (s.length() < 1 || TextUtils.equals(s.toString(), groupNotice.getNotice())) {
            tvGroupNoticeComplete.setBackgroundResource(R.drawable.bg_8_0_d2d2d2);
        } else
            tvGroupNoticeComplete.setBackgroundResource(R.drawable.bg_ef7d2b_de3713);
    }

    /**
     * Unlike getData, this reply is not passed through ResultFilterUtil, so its status is checked
     * here. Its message is toasted either way, and the screen closes only for a status above zero.
     */
    private void submit(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", groupID);
        params.put("notice", content);

        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .updateNotice(Constants.IM_URL + "Group/editNotice", params)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new Consumer<BaseEmptyEntity>() {
                    @Override
                    public void accept(BaseEmptyEntity baseEmptyEntity) throws Exception {
                        showToast(baseEmptyEntity.getMsg());

                        if (baseEmptyEntity.getStatus() > 0)
                            finish();
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                })
        );
    }
}
