/*
 * Edits either a group's name or the user's own nickname in that group, depending on a boolean
 * extra. initData reads the group id, the flag, the current text and a logo URL from the intent.
 * On submit, a non-empty entry is posted with the group id to the editNickname or the
 * editGroupName endpoint. The screen closes only when the reply's status is positive.
 */
package com.talmevik.firefly.ui.im;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.Constants;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class GroupNameActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.tv_group_title)
    TextView tvGroupTitle;
    @BindView(R.id.iv_group_logo)
    ImageView ivGroupLogo;
    @BindView(R.id.et_group_name)
    EditText etGroupName;
    /**
     * Decides both the title text and which endpoint a submit goes to.
     */
    private boolean isGroupNick;
    private int groupID;

    @Override
    public int initView() {
        return R.layout.activity_chat_group_name;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);

        // Extras read here: key2 is the group id, key3 the flag, key the current text, and key1
        // the logo image passed to GlideTools.
        groupID = getIntent().getIntExtra("key2", 0);
        isGroupNick = getIntent().getBooleanExtra("key3", false); // 判断是否为群昵称
        if (isGroupNick) {
            titleView.setTitleText("群昵称");
            tvGroupTitle.setText("修改我的本群昵称");
        }
        String groupName = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(groupName)) {
            etGroupName.setText(groupName);
            // Places the cursor after the prefilled text.
            etGroupName.setSelection(groupName.length());
        }
        GlideTools.loadCircleImage(mContext, getIntent().getStringExtra("key1"), ivGroupLogo);
    }

    @OnClick({R.id.iv_group_clear, R.id.tv_submit})
    public void onViewClicked(View view) {
        if (isInValidClick())
            return;

        switch (view.getId()) {
            case R.id.iv_group_clear:
                // Clearing only empties the field; nothing is sent.
                etGroupName.setText("");
                break;
            case R.id.tv_submit:
                String name = etGroupName.getText().toString();
                // An empty entry is stopped with a toast. Whitespace-only text still passes,
                // because TextUtils.isEmpty checks only the length.
                if (TextUtils.isEmpty(name)) {
                    showToast("名称不能为空");
                    return;
                }

                if (isGroupNick)
                    updateGroupNick(name);
                else
                    updateGroupName(name);
                break;
        }
    }

    /**
     * Both updates call the same updateGroupName API method; only the URL and the parameter key
     * differ ("name" here, "nickname" in updateGroupNick).
     */
    private void updateGroupName(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", groupID);
        params.put("name", name);

        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .updateGroupName(Constants.IM_URL + "Group/editGroupName", params)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity data) {
                        showToast(data.getMsg());

                        // The reply's message is shown either way; a status of zero or less keeps
                        // the screen open with the typed text.
                        if (data.getStatus() > 0)
                            finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    private void updateGroupNick(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", groupID);
        params.put("nickname", name);

        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .updateGroupName(Constants.IM_URL + "Group/editNickname", params)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity data) {
                        showToast(data.getMsg());

                        if (data.getStatus() > 0)
                            finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }
}
