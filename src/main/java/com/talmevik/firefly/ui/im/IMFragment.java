package com.talmevik.firefly.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.Constants;
import com.talmevik.common.base.BaseFragment;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ChatData;
import com.talmevik.firefly.entity.MessageData;
import com.talmevik.firefly.entity.PushData;
import com.talmevik.firefly.entity.UserInfo;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.socket.SendMessageUtil;
import com.talmevik.firefly.ui.home.message.MessageChildActivity;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.util.ConvertDateUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 聊天 - 列表
 */
public class IMFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.rv_im)
    RecyclerView rvIm;
    @BindView(R.id.ll_im_friend)
    LinearLayout llImFriend;
    private BaseQuickAdapter mAdapter, noticeAdapter;
    private LinearLayout llImSearch;
    private List<ChatData> chats;
    private List<MessageData> notices;
    private Handler mHandler = new Handler();
    private boolean currentHidden = false, currentDis = false;

    public static IMFragment newInstance() {
        Bundle args = new Bundle();
        IMFragment fragment = new IMFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        currentHidden = hidden;
        if (!hidden) {
            getData();
            getNotice();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        currentDis = true;
        if (!currentHidden) {
            getData();
            getNotice();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        currentDis = false;
    }

    @Override
    public boolean initEventBus() {
        return true;
    }

    @Override
    public int initView() {
        return R.layout.fragment_im;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registerEvent(MessageEvent<PushData> event) {
        Log.e(TAG, "registerEvent: " + event);
        if (event.getType() == MessageType.MESSAGE_TYPE_CHAT_RECEIVE) {//聊天数据
            if (!currentHidden && currentDis) {
                refreshChat(event.getMessage());
            }
        } else if (event.getType() == MessageType.MESSAGE_TYPE_NOTICE_REFRESH) {
            if (!currentHidden && currentDis) {
                getNotice();
            }
        }
    }

    @Override
    public void initData() {
        chats = new ArrayList<>();
        notices = new ArrayList<>();
        llImFriend.setOnClickListener(this);
        initAdapter();
    }

    private void initAdapter() {
        (mAdapter = new BaseQuickAdapter<ChatData, BaseViewHolder>(R.layout.item_im_chat, chats) {
            @Override
            protected void convert(BaseViewHolder helper, ChatData item) {
                GlideTools.loadCircleImageNoAnim(mContext, item.getImg(), helper.getView(R.id.iv_im_chat));
                helper.setText(R.id.tv_im_chat_title, item.getName());
                helper.setText(R.id.tv_im_chat_content, item.getMsg());
                helper.setText(R.id.tv_im_chat_date, ConvertDateUtil.getTimeString(Long.valueOf(item.getMsg_time())));
                if (item.getType() == 1) {//私聊
                    helper.setGone(R.id.iv_im_chat_status, false);
                    GlideTools.loadImageNoAnim(mContext, item.getIdentity_img(), helper.getView(R.id.iv_im_chat_status));
                } else {
                    helper.setGone(R.id.iv_im_chat_status, true);
                }
                if (item.getMsg_unread() > 99) {
                    helper.setGone(R.id.tv_im_chat_unread, true);
                    helper.setGone(R.id.tv_im_chat_unread1, false);
                    helper.setText(R.id.tv_im_chat_unread1, "99+");
                } else if (item.getMsg_unread() > 0) {
                    helper.setGone(R.id.tv_im_chat_unread, false);
                    helper.setGone(R.id.tv_im_chat_unread1, true);
                    helper.setText(R.id.tv_im_chat_unread, String.valueOf(item.getMsg_unread()));
                } else {
                    helper.setGone(R.id.tv_im_chat_unread, true);
                    helper.setGone(R.id.tv_im_chat_unread1, true);
                }
            }
        }).addChildClickViewIds(R.id.rl_im_chat, R.id.tv_im_chat_del);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (isInValidClick()) return;
                if (view.getId() == R.id.rl_im_chat) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("key", chats.get(position).getId());
                    intent.putExtra("key1", chats.get(position).getType() == 2);
                    intent.putExtra("key2", chats.get(position).getIs_group_leader() == 1);
                    intent.putExtra("key3", chats.get(position).getName());
                    startActivity(intent);
                    clearUnread(chats.get(position).getConversation_id());
                } else if (view.getId() == R.id.tv_im_chat_del) {
                    delChat(position);
                }
            }
        });
        rvIm.setLayoutManager(new LinearLayoutManager(mContext));
        rvIm.setAdapter(mAdapter);
        initTopView();
        initBottomView();
    }

    private void initTopView() {
        View header = getLayoutInflater().inflate(R.layout.item_im_top, (ViewGroup) rvIm.getParent(), false);
        llImSearch = header.findViewById(R.id.ll_im_search);
        llImSearch.setOnClickListener(this);
        RecyclerView rvNotice = header.findViewById(R.id.rv_im_notice);
        noticeAdapter = new BaseQuickAdapter<MessageData, BaseViewHolder>(R.layout.item_im_notice, notices) {
            @Override
            protected void convert(BaseViewHolder helper, MessageData item) {
                ((ImageView) helper.getView(R.id.iv_im_notice)).setImageResource(item.getType() == 1 ? R.mipmap.ic_message_xx : R.mipmap.ic_message_tz);
                helper.setVisible(R.id.iv_message_spot, item.getStatus() == 1);
                helper.setText(R.id.tv_im_notice_title, item.getTitle());
                helper.setText(R.id.tv_im_notice_content, TextUtils.isEmpty(item.getContent()) ? "暂无消息" : item.getContent());
                helper.setText(R.id.tv_im_notice_date, item.getCreate_time());
            }
        };
        noticeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (notices.get(position).getStatus() == 1)
                    messagesRead(notices.get(position).getType());
                Intent intent = new Intent(mContext, MessageChildActivity.class);
                intent.putExtra("key", notices.get(position).getType());
                startActivity(intent);
            }
        });
        rvNotice.setLayoutManager(new LinearLayoutManager(mContext));
        rvNotice.setAdapter(noticeAdapter);
        mAdapter.addHeaderView(header);

    }

    private void initBottomView() {
        View footer = getLayoutInflater().inflate(R.layout.layout_bottom_line, (ViewGroup) rvIm.getParent(), false);
        mAdapter.addFooterView(footer);
    }

    private View initFailureView() {
        View inflate = getLayoutInflater().inflate(R.layout.view_load_failure, (ViewGroup) rvIm.getParent(), false);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected()) {
                    getData();
                    getNotice();
                } else
                    showToast("暂无网络连接");
            }
        });
        return inflate;
    }

    @Override
    public void onClick(View view) {
        if (isInValidClick()) return;
        switch (view.getId()) {
            case R.id.ll_im_search://搜索
                startActivity(new Intent(mContext, SearchChatActivity.class));
                break;
            case R.id.ll_im_friend://好友
                startActivity(new Intent(mContext, GroupFriendActivity.class));
                break;
        }
    }

    private void getData() {
        if (!isLogin()) {
            if (chats.size() > 0) {
                chats.clear();
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        addDispose(RetrofitFactory.getInstance()
                .getApi(FireflyApi.class).getChatList(Constants.IM_URL + "Message/getConversationList")
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(chatDataList -> {
                    chats.clear();
                    chats.addAll(chatDataList);
                    mAdapter.notifyDataSetChanged();
                }, (OnErrorCallBack) (code, msg) -> {
                    CommonUtils.RemoteLogin(mContext, code);
                }));
        getUserInfo();
    }

    private void getNotice() {
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getMessage().compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>()).subscribe(new BaseObserver<List<MessageData>>() {
            @Override
            public void onSuccess(List<MessageData> o) {
                notices.clear();
                notices.addAll(o);
                noticeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                CommonUtils.RemoteLogin(mContext, code);
            }
        });
    }

    private void getUserInfo() {
        if (!TextUtils.isEmpty(SPTools.getInstance().getString("head", ""))) {
            return;
        }
        addDispose(RetrofitFactory.getInstance()
                .getApi(FireflyApi.class).getUserInfo()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(userInfo -> {
                    SPTools.getInstance().putCommit("head", userInfo.getHead_img());
                    SPTools.getInstance().putCommit("name", userInfo.getReal_name());
                }, (OnErrorCallBack) (code, msg) -> {
                }));
    }

    private void delChat(int position) {
        if (!isLogin()) return;
        String conId = chats.get(position).getConversation_id();
        Map<String, Object> map = new HashMap<>();
        map.put("conversation_id", conId);
        addDispose(RetrofitFactory.getInstance()
                .getApi(FireflyApi.class).clearUnread(Constants.IM_URL + "Message/delConversation", map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(baseEmptyEntity -> {
                    if (baseEmptyEntity.getStatus() > 0) {
                        for (Iterator<ChatData> iterator = chats.iterator(); iterator.hasNext(); ) {
                            if (conId.equals(iterator.next().getConversation_id())) {
                                iterator.remove();
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        showToast(baseEmptyEntity.getMsg());
                    }
                }, (OnErrorCallBack) (code, msg) -> {
                    showToast(msg);
                    CommonUtils.RemoteLogin(mContext, code);
                }));
    }

    private void clearUnread(String conId) {
        if (!isLogin()) return;
        Map<String, Object> map = new HashMap<>();
        map.put("conversation_id", conId);
        addDispose(RetrofitFactory.getInstance()
                .getApi(FireflyApi.class).clearUnread(Constants.IM_URL + "Message/upReadTime", map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(baseEmptyEntity -> {
                }, (OnErrorCallBack) (code, msg) -> {
                }));
    }

    private void messagesRead(int position) {
        if (!isLogin()) return;
        Map<String, Object> map = new HashMap<>();
        map.put("type", position);
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .messagesRead(map).compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>() {
                    @Override
                    public void onSuccess(BaseEmptyEntity baseEmptyEntity) {
                        Log.e(TAG, "messagesRead onSuccess: ");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.e(TAG, "messagesRead onFailure: ");
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * 更新未读消息
     */
    private void refreshChat(PushData messages) {
        for (int i = 0; i < chats.size(); i++) {
            ChatData chat = chats.get(i);
            if (TextUtils.equals(messages.getReceive().getConversationId(), chat.getConversation_id())) {
                chats.get(i).setMsg(SendMessageUtil.convertMsgType(messages.getContent().getStatus(), messages.getContent().getMsg()).replace("@@", ""));
                chats.get(i).setMsg_time(messages.getContent().getTime());
                chats.get(i).setMsg_unread(chat.getMsg_unread() + 1);
                if (i != 0) {
                    chats.add(0, chats.remove(i));
                    mAdapter.notifyItemMoved(i + mAdapter.getHeaderLayoutCount(), mAdapter.getHeaderLayoutCount());
                }
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                }, 200);
                return;
            }
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 200);
    }
}
