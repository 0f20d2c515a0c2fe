/*
 * Shows one group's details: a five-column grid of member avatars, with a header above it and a
 * footer of settings rows, for the group id taken from the "key" extra. initData builds the
 * adapter, header and footer once. onResume calls getData each time the screen is shown, so edits
 * made on the screens this activity opens appear on return. getData stores the reply in groupInfo,
 * rebuilds the grid from the member list plus placeholder entries, and fills the footer rows. Taps
 * on placeholders and footer rows open other group screens, or ask for confirmation and then run
 * the clear-history or quit request.
 */
package com.talmevik.firefly.ui.im;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.Constants;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TipsNewDialog;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.GroupInfo;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.widget.popup.ChatMorePopup;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 群资料
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;

    /**
     * Group id read from the "key" extra; it is 0 when the extra is absent.
     */
    private int groupID;
    private ChatMorePopup chatMorePopup;
    private BaseQuickAdapter mAdapter;
    /**
     * getData clears and refills this list, then calls notifyDataSetChanged on mAdapter, which was
     * built over it.
     */
    private List<GroupInfo.MemberBean> mData;
    /**
     * Last reply from getData; it is null until the first load succeeds, and onClick depends on
     * it.
     */
    private GroupInfo groupInfo;
    private LinearLayout llChatGroupMore;
    private RelativeLayout llChatGroupName, llChatGroupGg, llChatGroupNick, llChatGroupGl;
    private TextView tvChatGroupName, tvChatGroupGg, tvChatGroupGgTips, tvChatGroupNick, tvChatGroupClear, tvChatGroupDel;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the activity comes to the front, for example after returning from the
        // invite or rename screens. It needs mData, mAdapter and the footer views that initData
        // creates.
        getData();
    }

    @Override
    public int initView() {
        return R.layout.activity_chat_group;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        groupID = getIntent().getIntExtra("key", 0);
        // One popup instance serves both the clear-history and the quit confirmations.
        chatMorePopup = new ChatMorePopup(mContext);
        initAdapter();
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        (mAdapter = new BaseQuickAdapter<GroupInfo.MemberBean, BaseViewHolder>(R.layout.item_chat_group, mData) {
            @Override
            protected void convert(BaseViewHolder helper, GroupInfo.MemberBean item) {
                ImageView ivChatGroup = helper.getView(R.id.iv_chat_group_head);
                // Placeholder entries made in getData carry a label containing the marker text in
                // img and a mipmap resource id in uid, so their icon is set from resources. Every
                // other entry loads img as a circular image through GlideTools.
                if (item.getImg().contains("成员")) {
                    ivChatGroup.setImageResource(item.getUid());
                } else {
                    GlideTools.loadCircleImage(mContext, item.getImg(), ivChatGroup);
                }
                String name = item.getName();
                // Names longer than three characters are cut to three characters plus an ellipsis,
                // so "Jonathan" shows as "Jon...". Names that are null or shorter are shown as
                // they are.
                if (!TextUtils.isEmpty(name) && name.length() > 3) {
                    name = name.substring(0, 3) + "...";
                }
                helper.setText(R.id.tv_chat_group_name, name);
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A click goes on only when isInValidClick reports false. Taps on real members
                // then do nothing, because only the two placeholder labels are matched.
                if (isInValidClick()) return;
                if (TextUtils.equals("添加成员", mData.get(position).getImg())) {
                    Intent intent1 = new Intent(mContext, InviteMemberActivity.class);
                    intent1.putExtra("key", groupID);
                    // key1 tells InviteMemberActivity which mode to open: 1 here to add members, 2
                    // below to remove them.
                    intent1.putExtra("key1", 1);
                    startActivity(intent1);
                }
                if (TextUtils.equals("删除成员", mData.get(position).getImg())) {
                    Intent intent2 = new Intent(mContext, InviteMemberActivity.class);
                    intent2.putExtra("key", groupID);
                    intent2.putExtra("key1", 2);
                    startActivity(intent2);
                }
            }
        });

        // Five avatars per row; with both placeholders, a group of eight members fills exactly two
        // rows.
        rvGroup.setLayoutManager(new GridLayoutManager(mContext, 5));
        rvGroup.setAdapter(mAdapter);

        initTopView();
        initBottomView();
    }

    private void initTopView() {
        // Inflated against the RecyclerView's parent without attaching, so the layout params
        // resolve while the adapter places the view as a header.
        View headerView = getLayoutInflater().inflate(R.layout.item_chat_group_top, (ViewGroup) rvGroup.getParent(), false);
        mAdapter.addHeaderView(headerView);
    }

    /**
     * The footer holds every settings row, and each row is handled by this activity's onClick,
     * keyed by view id.
     */
    private void initBottomView() {
        View bottomView = getLayoutInflater().inflate(R.layout.item_chat_group_bottom, (ViewGroup) rvGroup.getParent(), false);
        llChatGroupMore = bottomView.findViewById(R.id.ll_chat_group_more);
        llChatGroupName = bottomView.findViewById(R.id.rl_chat_group_name);
        tvChatGroupName = bottomView.findViewById(R.id.tv_chat_group_name);
        llChatGroupGg = bottomView.findViewById(R.id.rl_chat_group_gg);
        tvChatGroupGg = bottomView.findViewById(R.id.tv_chat_group_gg);
        tvChatGroupGgTips = bottomView.findViewById(R.id.tv_chat_group_gg_tips);
        llChatGroupNick = bottomView.findViewById(R.id.rl_chat_group_nick);
        tvChatGroupNick = bottomView.findViewById(R.id.tv_chat_group_nick);
        llChatGroupGl = bottomView.findViewById(R.id.rl_chat_group_gl);
        tvChatGroupClear = bottomView.findViewById(R.id.tv_chat_group_clear);
        tvChatGroupDel = bottomView.findViewById(R.id.tv_chat_group_del);
        llChatGroupMore.setOnClickListener(this);
        llChatGroupName.setOnClickListener(this);
        llChatGroupGg.setOnClickListener(this);
        llChatGroupNick.setOnClickListener(this);
        llChatGroupGl.setOnClickListener(this);
        tvChatGroupClear.setOnClickListener(this);
        tvChatGroupDel.setOnClickListener(this);
        mAdapter.addFooterView(bottomView);
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", groupID);
        // Fetches the group details for gid. The chain switches threads through RxSchedulersFinal
        // and unwraps the reply with ResultFilterUtil before accept receives a GroupInfo.
        Disposable disposable = RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getGroupInfo(Constants.IM_URL + "Group/getGroupBase", params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new Consumer<GroupInfo>() {
                    @Override
                    public void accept(GroupInfo data) throws Exception {
                        groupInfo = data;
                        // The title shows the join count; a reply with join_number 12 gives the
                        // title text followed by (12).
                        titleView.setTitleText("聊天信息(" + data.getJoin_number() + ")");
                        // The list is rebuilt as members, then the add placeholder, then the
                        // remove placeholder for the leader only. With 4 members and group_leader
                        // 1 the grid has 6 items; a non-leader sees 5.
                        mData.clear();
                        mData.addAll(data.getMember());
                        GroupInfo.MemberBean add = new GroupInfo.MemberBean();
                        add.setImg("添加成员");
                        add.setUid(R.mipmap.ic_group_info_add);
                        mData.add(add);
                        if (data.getGroup_leader() == 1) {
                            GroupInfo.MemberBean del = new GroupInfo.MemberBean();
                            del.setImg("删除成员");
                            del.setUid(R.mipmap.ic_group_info_del);
                            mData.add(del);
                            // Only the leader sees the group-management row.
                            llChatGroupGl.setVisibility(View.VISIBLE);
                        } else {
                            llChatGroupGl.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                        tvChatGroupName.setText(data.getName());
                        // A non-empty notice replaces the hint text with the notice itself; an
                        // empty notice leaves both views as they were.
                        if (!TextUtils.isEmpty(data.getNotice())) {
                            tvChatGroupGg.setVisibility(View.VISIBLE);
                            tvChatGroupGg.setText(data.getNotice());
                            tvChatGroupGgTips.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(data.getNickname())) {
                            tvChatGroupNick.setText(data.getNickname());
                            // The nickname text changes colour when a group nickname is set.
                            tvChatGroupNick.setTextColor(ContextCompat.getColor(mContext, R.color.color_75706E));
                        }
                        // The quit row stays in its layout state unless sign_out is 1.
                        if (data.getSign_out() == 1) {
                            tvChatGroupDel.setVisibility(View.VISIBLE);
                        }
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String message) {
                        // Shows the server message and passes the code on to
                        // CommonUtils.RemoteLogin.
                        showToast(message);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
        addDispose(disposable);
    }

    @Override
    public void onClick(View v) {
        if (isInValidClick()) return;
        // Until a load succeeds, every branch below would read a null groupInfo, so any click
        // retries the fetch instead.
        if (groupInfo == null) {
            getData();
            return;
        }

        switch (v.getId()) {
            case R.id.rl_chat_group_gl:
                Intent intent0 = new Intent(mContext, GroupManageActivity.class);
                intent0.putExtra("key", groupID);
                startActivity(intent0);
                break;

            case R.id.ll_chat_group_more:
                Intent intent1 = new Intent(mContext, GroupMemberActivity.class);
                intent1.putExtra("key", groupID);
                startActivity(intent1);
                break;

            case R.id.rl_chat_group_name:
                // Only the leader can edit the group name; taps by other members do nothing.
                // GroupNameActivity gets the current name, avatar and group id under key, key1 and
                // key2.
                if (groupInfo.getGroup_leader() == 1) {
                    Intent intent2 = new Intent(mContext, GroupNameActivity.class);
                    intent2.putExtra("key", groupInfo.getName());
                    intent2.putExtra("key1", groupInfo.getAvatar());
                    intent2.putExtra("key2", groupID);
                    startActivity(intent2);
                }
                break;

            case R.id.rl_chat_group_gg:
                // The leader always opens the notice screen to edit it. Other members open it only
                // to read an existing notice, and when there is no notice they get a dialog saying
                // only the group owner can change the announcement.
                if (groupInfo.getGroup_leader() == 1) {
                    Intent intent3 = new Intent(mContext, GroupNoticeActivity.class);
                    intent3.putExtra("key", groupID);
                    startActivity(intent3);
                } else {
                    if (!TextUtils.isEmpty(groupInfo.getNotice())) {
                        Intent intent4 = new Intent(mContext, GroupNoticeActivity.class);
                        intent4.putExtra("key", groupID);
                        startActivity(intent4);
                        return;
                    }
                    TipsNewDialog dialog = new TipsNewDialog(mContext);
                    dialog.goneTitle().setContent("只有群主才能修改群公告").setCloseClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                break;

            case R.id.rl_chat_group_nick:
                Intent intent5 = new Intent(mContext, GroupNameActivity.class);
                intent5.putExtra("key", groupInfo.getNickname());
                intent5.putExtra("key1", groupInfo.getAvatar());
                intent5.putExtra("key2", groupID);
                // Opens the same screen as the group rename, with key3 set to true to edit this
                // user's nickname in the group; no leader check applies here.
                intent5.putExtra("key3", true);
                startActivity(intent5);
                break;

            case R.id.tv_chat_group_clear:
                // The popup hands its view to getView, where the submit button is wired to dismiss
                // the popup and then run the request; nothing is sent unless that button is
                // tapped.
                chatMorePopup.showPopupWindow("确定清空聊天记录？", new ChatMorePopup.OnPopupClickListener() {
                    @Override
                    public void getView(View view) {
                        view.findViewById(R.id.tv_chat_more_submit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chatMorePopup.dismiss();
                                clearChatRecord();
                            }
                        });
                    }
                });
                break;

            case R.id.tv_chat_group_del:
                // Uses the same confirm pattern, here for quitting the group.
                chatMorePopup.showPopupWindow("确定退出当前群聊？", new ChatMorePopup.OnPopupClickListener() {
                    @Override
                    public void getView(View view) {
                        view.findViewById(R.id.tv_chat_more_submit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chatMorePopup.dismiss();
                                outGroup();
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Clears this group's chat history on the server, sending type 2 with chat_id set to the group
     * id. The toast shows the server message either way. Only a positive status posts
     * MESSAGE_TYPE_CHAT_CLEAR on the default EventBus, so subscribers can clear what they show.
     */
    private void clearChatRecord() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("chat_id", groupID);
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .clearChatRecord(Constants.IM_URL + "Message/clearChatRecord", params)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity baseEmptyEntity) {
                        showToast(baseEmptyEntity.getMsg());
                        if (baseEmptyEntity.getStatus() > 0) {
                            EventBus.getDefault().post(new MessageEvent<>(MessageType.MESSAGE_TYPE_CHAT_CLEAR));
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showToast(message);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * Quits the group through the memberForbidden API call aimed at group/quitGroup. On a positive
     * status it opens MainActivity with FLAG_ACTIVITY_NEW_TASK; this activity is not finished
     * here.
     */
    private void outGroup() {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", groupID);
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .memberForbidden(Constants.IM_URL + "group/quitGroup", params)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity baseEmptyEntity) {
                        showToast(baseEmptyEntity.getMsg());
                        if (baseEmptyEntity.getStatus() > 0) {
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showToast(message);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }
}
