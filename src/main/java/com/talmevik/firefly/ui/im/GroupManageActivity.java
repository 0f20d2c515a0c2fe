/*
 * Shows and changes two on/off settings of one group, identified by the int passed under "key":
 * whether joining needs approval (confirm) and whether members are muted (forbid). getData loads
 * the current values once and mirrors them into isSh, isJy and the switch icons. Each switch click
 * flips its flag, updates the icon at once and posts the new value through submit. Two rows open
 * other screens for the same group: the approval list, and the member picker in mode 3.
 */
package com.talmevik.firefly.ui.im;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.Constants;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.GroupManage;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class GroupManageActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.iv_group_invite_status)
    ImageView ivGroupInviteStatus;
    @BindView(R.id.rl_group_invite_status)
    RelativeLayout rlGroupInviteStatus;
    @BindView(R.id.iv_group_jy)
    ImageView ivGroupJy;

    private int groupID;
    private GroupManage groupManage;
    /**
     * Local switch states. The server uses 2 to mean on, so both flags start off until getData
     * answers.
     */
    private boolean isSh = false;
    private boolean isJy = false;

    @Override
    public int initView() {
        return R.layout.activity_chat_group_manage;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        groupID = getIntent().getIntExtra("key", 0);
        getData();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", groupID);
        Disposable disposable = RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getGroupManage(Constants.IM_URL + "Group/getManageParam", params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new Consumer<GroupManage>() {
                    @Override
                    public void accept(GroupManage data) throws Exception {
                        groupManage = data;
                        // A confirm value of 2 turns the approval switch on and shows the row
                        // leading to the approval list; any other value leaves the layout's
                        // starting state.
                        isSh = data.getConfirm() == 2;
                        if (data.getConfirm() == 2) {
                            ivGroupInviteStatus.setImageResource(R.mipmap.ic_group_manage_open);
                            rlGroupInviteStatus.setVisibility(View.VISIBLE);
                        }
                        isJy = data.getForbid() == 2;
                        if (data.getForbid() == 2) {
                            ivGroupJy.setImageResource(R.mipmap.ic_group_manage_open);
                        }
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String message) {
                        showToast(message);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
        addDispose(disposable);
    }

    @OnClick({R.id.iv_group_invite_status, R.id.rl_group_invite_status, R.id.iv_group_jy, R.id.rl_group_jcjy})
    public void onViewClicked(View view) {
        if (isInValidClick()) return;

        switch (view.getId()) {
            case R.id.iv_group_invite_status:
                // Flips the flag first, then sends 2 for true and 1 for false. Off to on sends
                // confirm=2 and shows the approval row; on to off sends confirm=1 and hides it.
                isSh = !isSh;
                Map<String, Object> params1 = new HashMap<>();
                params1.put("gid", groupID);
                if (isSh) {
                    ivGroupInviteStatus.setImageResource(R.mipmap.ic_group_manage_open);
                    rlGroupInviteStatus.setVisibility(View.VISIBLE);
                    params1.put("confirm", 2);
                } else {
                    ivGroupInviteStatus.setImageResource(R.mipmap.ic_group_manage_close);
                    rlGroupInviteStatus.setVisibility(View.GONE);
                    params1.put("confirm", 1);
                }
                submit("Group/groupConfirm", params1);
                break;

            case R.id.iv_group_jy:
                // The same toggle for muting, sent as forbidden_type with 2 for on and 1 for off;
                // it has no row to show or hide.
                isJy = !isJy;
                Map<String, Object> params2 = new HashMap<>();
                params2.put("gid", groupID);
                if (isJy) {
                    ivGroupJy.setImageResource(R.mipmap.ic_group_manage_open);
                    params2.put("forbidden_type", 2);
                } else {
                    ivGroupJy.setImageResource(R.mipmap.ic_group_manage_close);
                    params2.put("forbidden_type", 1);
                }
                submit("group/groupForbidden", params2);
                break;

            case R.id.rl_group_invite_status:
                Intent intent1 = new Intent(mContext, GroupExamineActivity.class);
                intent1.putExtra("key", groupID);
                startActivity(intent1);
                break;

            case R.id.rl_group_jcjy:
                Intent intent2 = new Intent(mContext, InviteMemberActivity.class);
                intent2.putExtra("key", groupID);
                // key1 set to 3 picks the member-picker mode used from this screen;
                // GroupInfoActivity uses 1 and 2.
                intent2.putExtra("key1", 3);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Posts params to Constants.IM_URL + path through the inviteMember API call, for both
     * switches. A success reply is ignored, and the subscription is not passed to addDispose.
     */
    private void submit(String path, Map<String, Object> params) {
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .inviteMember(Constants.IM_URL + path, params)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>() {
                    @Override
                    public void onSuccess(BaseEmptyEntity baseEmptyEntity) {

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Shows the server message and passes the code on to
                        // CommonUtils.RemoteLogin.
                        showToast(message);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }
}
