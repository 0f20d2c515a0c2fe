/*
 * Searches friends and group chats by keyword and shows the matches in two lists. Each row either
 * opens a chat or picks the recipient for a forwarded item. Text typed into the search box is
 * stored in searchStr, and after a one-second delay getData sends it to the server. The reply
 * replaces the contents of mFriends and mGroups, which the two adapters render and which the click
 * handlers index by position. msgType and forwardData are read once in initData and decide what a
 * tap does. A successful forward posts a finish event that this screen also receives, which closes
 * it.
 */
package com.talmevik.firefly.ui.im;

import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.Constants;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ForwardData;
import com.talmevik.firefly.entity.SearchChat;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.util.search.SearchColorUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchChatActivity extends BaseActivity {
    @BindView(R.id.et_search_chat)
    EditText etSearchChat;
    @BindView(R.id.tv_search_tips)
    TextView tvSearchTips;
    @BindView(R.id.rv_friend)
    RecyclerView rvFriend;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.ll_search_result)
    LinearLayout llSearchResult;

    /**
     * Latest text of the search box. getData reads it when a delayed request runs, and both
     * adapters read it when a row is bound to highlight matches, so rows highlight the current
     * text rather than the text the reply was fetched for.
     */
    private String searchStr;
    /**
     * Both lists are handed to the adapters by reference and are changed in place by getData and
     * the clear button. Reassigning them would leave the adapters showing the old list.
     */
    private List<SearchChat.FriendsBean> mFriends;
    private List<SearchChat.GroupBean> mGroups;
    private BaseQuickAdapter mFriendAdapter, mGroupAdapter;

    //0 直接进入聊天  1->发照片  2->发任务  3->发情报
    private int msgType;
    /**
     * Item being forwarded. It is read from the intent only when msgType is not 0 and stays null
     * otherwise. The row click handlers write the chosen recipient into this same object before
     * opening a dialog.
     */
    private ForwardData forwardData;

    /**
     * Closes the screen when a FINISH_SELF event arrives on the main thread, including the one
     * posted by listener after a successful forward.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(MessageEvent event) {
        if (event.getType() == MessageType.MESSAGE_TYPE_FINISH_SELF) {
            finish();
        }
    }

    /**
     * Returns true for BaseActivity's initEventBus hook. finishEvent only receives events while
     * this activity is registered with EventBus.
     */
    @Override
    public boolean initEventBus() {
        return true;
    }

    @Override
    public int initView() {
        return R.layout.activity_chat_search;
    }

    @Override
    public void initData() {
        // The current msgType is passed as the default, so a missing "key1" extra keeps its
        // initial 0 and rows open chats directly.
        msgType = getIntent().getIntExtra("key1", msgType);
        if (msgType != 0) {
            forwardData = (ForwardData) getIntent().getSerializableExtra("key");
        }
        // The adapters are built after the extras are read because their click handlers branch on
        // msgType and forwardData.
        initFriendAdapter();
        initGroupAdapter();
    }

    private void initFriendAdapter() {
        mFriends = new ArrayList<>();
        // Friend rows show the avatar, the highlighted name, the identity icon and the special id
        // in brackets.
        mFriendAdapter = new BaseQuickAdapter<SearchChat.FriendsBean, BaseViewHolder>(R.layout.item_chat_search, mFriends) {
            @Override
            protected void convert(BaseViewHolder helper, SearchChat.FriendsBean item) {
                GlideTools.loadImage(mContext,item.getHead_img(),helper.getView(R.id.iv_chat_search));
                String name = item.getReal_name();
                // Names longer than five characters are cut to characters 0 to 4 plus "...". For
                // example, a seven-character name shows its first five characters followed by the
                // ellipsis.
                if(name.length()>5){
                    name = name.substring(0,5)+"...";
                }
                helper.setText(R.id.tv_chat_search_name, SearchColorUtils.changeSearchContentStyle(name, searchStr));
                GlideTools.loadImage(mContext,item.getIdentity_img(),helper.getView(R.id.iv_chat_status));
                helper.setGone(R.id.tv_chat_search_id, false);
                helper.setText(R.id.tv_chat_search_id, "(" + item.getSpecial_id() + ")");
                // Hides the divider on the last row only. With three friends, positions 0 and 1
                // show it, while position 2 (size - 1) does not.
                helper.setGone(R.id.view_line, helper.getLayoutPosition() == mFriends.size() - 1);
            }
        };
        mFriendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Returns early when isInValidClick reports true, so the tap does nothing.
                if(isInValidClick()){return;}
                // Mode 0 opens ChatActivity with the friend's id, false under "key1" (group rows
                // pass true) and the name under "key3".
                if (msgType == 0) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("key", mFriends.get(position).getId());
                    intent.putExtra("key1", false);
                    intent.putExtra("key3",mFriends.get(position).getReal_name());
                    startActivity(intent);
                } else {
                    // Forward modes overwrite the recipient fields of the shared forwardData, so a
                    // later tap replaces an earlier choice. The dialog's second argument is false
                    // for friend rows.
                    forwardData.setReceiveHead(mFriends.get(position).getHead_img());
                    forwardData.setReceiveName(mFriends.get(position).getReal_name());
                    forwardData.setReceiveID(mFriends.get(position).getId());
                    // A msgType outside 1 to 3 still sets the recipient but opens no dialog.
                    if (msgType == 1) {
                        ForwardUtil.showImageDialog(mContext,false,forwardData,listener);
                    } else if (msgType == 2) {
                        ForwardUtil.showTaskDialog(mContext,false,forwardData,listener);
                    }else if(msgType == 3){
                        ForwardUtil.showInfoDialog(mContext,false,forwardData,listener);
                    }
                }
            }
        });
        rvFriend.setLayoutManager(new LinearLayoutManager(mContext));
        rvFriend.setAdapter(mFriendAdapter);
    }

    private void initGroupAdapter() {
        mGroups = new ArrayList<>();
        // Group rows reuse the friend row layout but hide the identity icon and show the member
        // count instead of an id.
        mGroupAdapter = new BaseQuickAdapter<SearchChat.GroupBean, BaseViewHolder>(R.layout.item_chat_search, mGroups) {
            @Override
            protected void convert(BaseViewHolder helper, SearchChat.GroupBean item) {
                GlideTools.loadImage(mContext,item.getAvatar(),helper.getView(R.id.iv_chat_search));
                helper.setText(R.id.tv_chat_search_name, SearchColorUtils.changeSearchContentStyle(item.getName(), searchStr));
                helper.setGone(R.id.iv_chat_status, true);
                helper.setGone(R.id.tv_chat_search_num, false);
                helper.setText(R.id.tv_chat_search_num, "(" + item.getJoin_number() + "人)");
                helper.setGone(R.id.view_line, helper.getLayoutPosition() == mGroups.size() - 1);
            }
        };
        mGroupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if(isInValidClick()){return;}
                // Follows the same flow as friend rows, except that "key1" is true and true is
                // passed to the forward dialogs.
                if (msgType == 0) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("key", mGroups.get(position).getId());
                    intent.putExtra("key1", true);
                    intent.putExtra("key3",mGroups.get(position).getName());
                    startActivity(intent);
                } else {
                    forwardData.setReceiveHead(mGroups.get(position).getAvatar());
                    forwardData.setReceiveName(mGroups.get(position).getName());
                    forwardData.setReceiveID(mGroups.get(position).getId());
                    if (msgType == 1) {
                        ForwardUtil.showImageDialog(mContext,true,forwardData,listener);
                    } else if (msgType == 2) {
                        ForwardUtil.showTaskDialog(mContext,true,forwardData,listener);
                    }else if(msgType == 3){
                        ForwardUtil.showInfoDialog(mContext,true,forwardData,listener);
                    }
                }
            }
        });
        rvGroup.setLayoutManager(new LinearLayoutManager(mContext));
        rvGroup.setAdapter(mGroupAdapter);
    }

    private void initFriendMoreView() {
        // The footer is inflated against rvFriend's parent without attaching it, so its layout
        // params resolve, and is then added to the adapter as a footer.
        View view = getLayoutInflater().inflate(R.layout.item_chat_search_bottom, (ViewGroup) rvFriend.getParent(), false);
        ((TextView) view.findViewById(R.id.tv_text)).setText("更多好友");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isInValidClick()){return;}
                // Hands the search on to SearchActivity with "key" 1 and the current searchStr.
                // forwardData and msgType travel along only in forward modes.
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("key", 1);
                intent.putExtra("key1",true);
                intent.putExtra("key2", searchStr);
                if(msgType!=0){
                    intent.putExtra("key3",forwardData);
                    intent.putExtra("key4",msgType);
                }
                startActivity(intent);
            }
        });
        mFriendAdapter.addFooterView(view);
    }

    private void initGroupMoreView() {
        // Builds the same footer for groups, except that SearchActivity receives "key" 2 instead
        // of 1.
        View view = getLayoutInflater().inflate(R.layout.item_chat_search_bottom, (ViewGroup) rvGroup.getParent(), false);
        ((TextView) view.findViewById(R.id.tv_text)).setText("更多群聊");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isInValidClick()){return;}
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("key", 2);
                intent.putExtra("key1",true);
                intent.putExtra("key2", searchStr);
                if(msgType!=0){
                    intent.putExtra("key3",forwardData);
                    intent.putExtra("key4",msgType);
                }
                startActivity(intent);
            }
        });
        mGroupAdapter.addFooterView(view);
    }

    @OnClick({R.id.iv_search_close, R.id.iv_search_del, R.id.tv_close})
    public void onViewClicked(View view) {
        if(isInValidClick()){return;}
        switch (view.getId()) {
            case R.id.iv_search_del:
                // Setting empty text runs afterTextChanged with length 0, which removes the
                // pending delayed requests before the lists are cleared.
                etSearchChat.setText("");
                tvSearchTips.setVisibility(View.VISIBLE);
                llSearchResult.setVisibility(View.GONE);
                mFriends.clear();
                mGroups.clear();
                break;
            case R.id.tv_close:
                finish();
                break;
        }
    }

    @OnTextChanged(value = R.id.et_search_chat, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // Every keystroke schedules a separate request one second later; earlier ones are not
        // cancelled while there is text, so several requests can run and the last reply wins the
        // lists.
        Log.e("TAG", "afterTextChanged , s = " + s);
        searchStr = s.toString();
        // An empty query never hits the network: it drops the pending requests and only switches
        // back to the tips view.
        if(s.length()>0){
            // Posts to the handler returned by getHandler. The runnable reads searchStr only when
            // it fires, so every request still pending sends the newest text, not the text typed
            // when it was posted.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            },1000);
        }else{
            getHandler().removeCallbacksAndMessages(null);
            tvSearchTips.setVisibility(View.VISIBLE);
            llSearchResult.setVisibility(View.GONE);
        }
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // The keyword is taken from searchStr at the moment the request is built.
        map.put("keyword", searchStr);
        // The subscription is passed to addDispose. The reply is mapped through ResultFilterUtil
        // before reaching the consumer, and failures go to the OnErrorCallBack.
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .searchChat(Constants.IM_URL + "Community/search", map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<SearchChat>())
                .subscribe(new Consumer<SearchChat>() {
                    @Override
                    public void accept(SearchChat searchChat) throws Exception {
                        // Each reply fully replaces both lists, so results from an earlier reply
                        // disappear once a later one lands.
                        mFriends.clear();
                        mFriends.addAll(searchChat.getFriends());
                        mGroups.clear();
                        mGroups.addAll(searchChat.getGroup());
                        // The footer depends on the server's total count, not on the list size.
                        // For example, friends_count 5 adds a "more" footer once, because the
                        // FooterLayoutCount check stops duplicates, and a later count of 3 or less
                        // removes it.
                        if(searchChat.getFriends_count()>3){
                            if(mFriendAdapter.getFooterLayoutCount()<1){
                                initFriendMoreView();
                            }
                        }else{
                            mFriendAdapter.removeAllFooterView();
                        }
                        if(searchChat.getGroup_count()>3){
                            if(mGroupAdapter.getFooterLayoutCount()<1){
                                initGroupMoreView();
                            }
                        }else{
                            mGroupAdapter.removeAllFooterView();
                        }
                        mFriendAdapter.notifyDataSetChanged();
                        mGroupAdapter.notifyDataSetChanged();
                        // Switches from the tips view to the results only when at least one list
                        // is non-empty and the tips are showing. An empty reply leaves the
                        // visibility unchanged.
                        if(mFriends.size()>0||mGroups.size()>0){
                            if(tvSearchTips.getVisibility() == View.VISIBLE){
                                tvSearchTips.setVisibility(View.GONE);
                                llSearchResult.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String message) {
                        // Shows the server message and passes the error code to
                        // CommonUtils.RemoteLogin.
                        showToast(message);
                        CommonUtils.RemoteLogin(mContext,code);
                    }
                }));
    }



    /**
     * Shared by every forward dialog opened from this screen. On success it shows a toast and
     * posts FINISH_SELF, which finishEvent here and any other subscriber receive.
     */
    private ForwardUtil.OnResultListener listener = new ForwardUtil.OnResultListener() {
        @Override
        public void onResult() {
            showToast("发送成功");
            EventBus.getDefault().post(new MessageEvent(MessageType.MESSAGE_TYPE_FINISH_SELF));
        }
    };

}
