/*
 * Shows one inviter's pending invitees for a group in a five-column grid, lets the user toggle
 * each invitee between accept and refuse, and submits both id lists. initData reads the group id
 * ("key") and inviter id ("key1") that GroupExamineActivity passes, builds the adapter and loads
 * once. Item taps flip each invitee's selected flag in mData, and the submit button reads the same
 * flags: 0 goes to adopt and 1 to refuse. On a positive status the screen finishes, and the list
 * screen reloads in its onResume.
 */
package com.talmevik.firefly.ui.im;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.Constants;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.GroupExamineDetail;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupExamineDetailActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.iv_group_examine_detail)
    ImageView ivGroupExamineDetail;
    @BindView(R.id.tv_group_examine_detail_name)
    TextView tvGroupExamineDetailName;
    @BindView(R.id.tv_group_examine_detail_content)
    TextView tvGroupExamineDetailContent;
    @BindView(R.id.rv_view)
    RecyclerView rvView;

    private BaseQuickAdapter mAdapter;
    private List<GroupExamineDetail.InviteMemberBean> mData;

    /**
     * Both default to 0 when the extra is missing.
     */
    private int groupID, inviteID;

    @Override
    public int initView() {
        return R.layout.activity_group_examine_detail;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);

        groupID = getIntent().getIntExtra("key", 0);
        inviteID = getIntent().getIntExtra("key1", 0);

        initAdapter();

        // Loaded only once here, unlike the list screen, which reloads on every resume.
        getData();
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        (mAdapter = new BaseQuickAdapter<GroupExamineDetail.InviteMemberBean, BaseViewHolder>(R.layout.item_group_examine_detail, mData) {
            @Override
            protected void convert(BaseViewHolder helper, GroupExamineDetail.InviteMemberBean item) {
                GlideTools.loadCircleImageNoAnim(mContext, item.getHead_img(), helper.getView(R.id.iv_group_head));
                //显示3个字
                String name = item.getReal_name();
                // Example: a seven-character name keeps its first three characters plus "...";
                // names of three or fewer characters and empty names are shown unchanged.
                if (!TextUtils.isEmpty(name) && name.length() > 3) {
                    name = name.substring(0, 3) + "...";
                }
                helper.setText(R.id.tv_group_name, name);
                // Only 0 shows icon 01 and every other value shows icon 02. This is the same flag
                // onViewClicked reads, so icon 01 marks an invitee that will be adopted.
                if (item.getSelected() == 0) {
                    helper.setImageResource(R.id.iv_group_select, R.mipmap.ic_group_examine_01);
                } else {
                    helper.setImageResource(R.id.iv_group_select, R.mipmap.ic_group_examine_02);
                }
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (!isInValidClick()) {
                    // A 1 becomes 0 and any other value becomes 1. Only the tapped cell is redrawn
                    // through notifyItemChanged.
                    if (mData.get(position).getSelected() == 1) {
                        mData.get(position).setSelected(0);
                    } else {
                        mData.get(position).setSelected(1);
                    }
                    mAdapter.notifyItemChanged(position);
                }
            }
        });

        // Five invitees per row.
        rvView.setLayoutManager(new GridLayoutManager(mContext, 5));
        rvView.setAdapter(mAdapter);
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("gid", groupID);
        // Both ids are needed to select one inviter's invitees within the group.
        map.put("invite_uid", inviteID);

        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getGroupExamineDetail(Constants.IM_URL + "group/groupAuditEdit", map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<GroupExamineDetail>())
                .subscribe(new Consumer<GroupExamineDetail>() {
                    @Override
                    public void accept(GroupExamineDetail data) throws Exception {
                        // The header fields are filled only when invite_user is present; otherwise
                        // they keep their layout contents, while the grid below is still replaced.
                        if (data.getInvite_user() != null) {
                            GlideTools.loadCircleImageNoAnim(mContext, data.getInvite_user().getHead_img(), ivGroupExamineDetail);
                            tvGroupExamineDetailName.setText(data.getInvite_user().getReal_name());
                            // The invite count is concatenated as received.
                            tvGroupExamineDetailContent.setText("邀请了" + data.getInvite_num() + "位好友加入群聊");
                        }

                        // Cleared and refilled in place because the adapter holds this same list.
                        mData.clear();
                        mData.addAll(data.getList());
                        mAdapter.notifyDataSetChanged();
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                }));
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        if (!isInValidClick()) {
            StringBuilder adopt = new StringBuilder();
            StringBuilder refuse = new StringBuilder();

            // Each id is followed by a comma, so a trailing comma is always left. Example: ids 5
            // and 7 with flag 0 and id 9 with flag 1 give adopt "5,7," and refuse "9,". An empty
            // grid sends two empty strings.
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getSelected() == 0) {
                    adopt.append(mData.get(i).getId());
                    adopt.append(",");
                } else {
                    refuse.append(mData.get(i).getId());
                    refuse.append(",");
                }
            }

            submit(adopt.toString(), refuse.toString());
        }
    }

    /**
     * Only the group id and the two id lists are sent; the inviter id is not part of this request.
     */
    private void submit(String adopt, String refuse) {
        Map<String, Object> map = new HashMap<>();
        map.put("gid", groupID);
        map.put("adopt", adopt);
        map.put("refuse", refuse);

        // Unlike the loads, this subscription goes to a BaseObserver built with this activity
        // rather than through addDispose.
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .inviteMember(Constants.IM_URL + "group/joinGroup", map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity data) {
                        showToast(data.getMsg());
                        // The server message is shown either way, but the screen closes only when
                        // status is positive; otherwise the user stays and can submit again.
                        if (data.getStatus() > 0) {
                            finish();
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
