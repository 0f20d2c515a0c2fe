/*
 * Searches the user's friends, group chats or signed accounts by keyword, then either opens a chat
 * with the tapped result or forwards prepared content to it. initData reads the launch extras and
 * builds one of two adapters, each tied to its own list. Typing in the search box calls
 * afterTextChanged, which schedules getData, and the response refills both lists and reveals the
 * result area. msgType is set once from the extras and decides what a tap does: 0 starts
 * ChatActivity, while other values fill forwardData and open a ForwardUtil dialog whose success
 * callback posts a finish event.
 */
package com.talmevik.firefly.ui.im;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * 好友，群聊搜索
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.iv_search_close)
    ImageView ivSearchClose;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search_tips)
    TextView tvSearchTips;
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    /**
     * Search scope, also sent to the server as "type"; scopes 1 and 3 show friend rows and scope 2
     * shows group rows.
     */
    private int type;// 1-好友，2-群聊，3-签约管理号
    /**
     * Raw type because it holds either adapter; it renders mFriends or mGroups by reference, so
     * those lists are changed in place and never reassigned.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * Both lists are filled from every response whatever the scope, but only the list the adapter
     * was built on is shown.
     */
    private List<SearchChat.FriendsBean> mFriends;
    private List<SearchChat.GroupBean> mGroups;
    /**
     * Latest search box text; read when a delayed search runs and by convert to highlight matches.
     */
    private String searchStr;
    /**
     * 0 means a tap opens a chat; 1, 2 and 3 choose the image, task or info forward dialog.
     */
    private int msgType = 0;// 1-图片
    /**
     * Read from the intent only when msgType is nonzero, and touched by the click handlers only in
     * that same case.
     */
    private ForwardData forwardData;

    @Override
    public int initView() {
        return R.layout.activity_chat_search_single;
    }

    @Override
    public void initData() {
        // Extras used: key for the scope, key1 to show the close icon, key2 for a starting
        // keyword, key3 for the forward payload, key4 for the message type.
        type = getIntent().getIntExtra("key", 0);
        if (getIntent().getBooleanExtra("key1", false)) {
            ivSearchClose.setVisibility(View.VISIBLE);
        }
        // The lists are created before the adapter so that the adapter holds these exact
        // instances.
        mFriends = new ArrayList<>();
        mGroups = new ArrayList<>();
        if (type == 1) {
            tvSearchTips.setText("搜索好友");
            tvSearchTitle.setText("我的好友");
            initFriendAdapter();
        } else if (type == 2) {
            tvSearchTips.setText("搜索群聊");
            tvSearchTitle.setText("我的群聊");
            initGroupAdapter();
        } else if (type == 3) {
            tvSearchTips.setText("搜索签约管理号");
            tvSearchTitle.setText("签约管理号");
            initFriendAdapter();
        }
        rvSearch.setLayoutManager(new LinearLayoutManager(mContext));
        rvSearch.setAdapter(mAdapter);
        searchStr = getIntent().getStringExtra("key2");
        if (!TextUtils.isEmpty(searchStr)) {
            // Setting the text goes through the bound text watcher, so a prefilled keyword
            // triggers the same delayed search as typing.
            etSearch.setText(searchStr);
        }
        // Falls back to the field's own 0 when the extra is absent.
        msgType = getIntent().getIntExtra("key4", msgType);
        if (msgType != 0)
            forwardData = (ForwardData) getIntent().getSerializableExtra("key3");
    }

    /**
     * Friend rows show an avatar, the highlighted name, an identity badge and an id; a tap opens a
     * one-to-one chat or forwards to that friend.
     */
    private void initFriendAdapter() {
        mAdapter = new BaseQuickAdapter<SearchChat.FriendsBean, BaseViewHolder>(R.layout.item_chat_search, mFriends) {
            @Override
            protected void convert(BaseViewHolder helper, SearchChat.FriendsBean item) {
                GlideTools.loadImage(mContext, item.getHead_img(), helper.getView(R.id.iv_chat_search));
                String nickName = item.getReal_name();
                // Names longer than five characters are cut, so "abcdefgh" becomes "abcde...".
                // Highlighting then runs on the cut text, so a match past the fifth character is
                // not marked.
                if (nickName.length() > 5)
                    nickName = nickName.substring(0, 5) + "...";
                helper.setText(R.id.tv_chat_search_name, SearchColorUtils.changeSearchContentStyle(nickName, searchStr));
                GlideTools.loadImage(mContext, item.getIdentity_img(), helper.getView(R.id.iv_chat_status));
                helper.setGone(R.id.tv_chat_search_id, false);
                helper.setText(R.id.tv_chat_search_id, "(" + item.getSpecial_id() + ")");
                // Hides the divider under the last row only; with 3 friends, position 2 equals 3 -
                // 1.
                helper.setGone(R.id.view_line, helper.getLayoutPosition() == mFriends.size() - 1);
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (isInValidClick())
                    return;
                if (msgType == 0) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    // key1 false marks this id as a person for ChatActivity, matching the false
                    // passed to ForwardUtil below.
                    intent.putExtra("key", mFriends.get(position).getId());
                    intent.putExtra("key1", false);
                    intent.putExtra("key3", mFriends.get(position).getReal_name());
                    startActivity(intent);
                } else {
                    // The same forwardData object is overwritten with each tapped receiver before
                    // the dialog opens.
                    forwardData.setReceiveHead(mFriends.get(position).getHead_img());
                    forwardData.setReceiveName(mFriends.get(position).getReal_name());
                    forwardData.setReceiveID(mFriends.get(position).getId());
                    // A nonzero msgType outside 1 to 3 fills in the receiver but opens no dialog.
                    if (msgType == 1) {
                        ForwardUtil.showImageDialog(mContext, false, forwardData, listener);
                    } else if (msgType == 2) {
                        ForwardUtil.showTaskDialog(mContext, false, forwardData, listener);
                    } else if (msgType == 3) {
                        ForwardUtil.showInfoDialog(mContext, false, forwardData, listener);
                    }
                }
            }
        });
    }

    /**
     * Group rows show an avatar, the highlighted full name and a member count, and hide the badge;
     * a tap passes true as the group flag to ChatActivity and ForwardUtil.
     */
    private void initGroupAdapter() {
        mAdapter = new BaseQuickAdapter<SearchChat.GroupBean, BaseViewHolder>(R.layout.item_chat_search, mGroups) {
            @Override
            protected void convert(BaseViewHolder helper, SearchChat.GroupBean item) {
                GlideTools.loadImage(mContext, item.getAvatar(), helper.getView(R.id.iv_chat_search));
                helper.setText(R.id.tv_chat_search_name, SearchColorUtils.changeSearchContentStyle(item.getName(), searchStr));
                helper.setGone(R.id.iv_chat_status, true);
                helper.setGone(R.id.tv_chat_search_num, false);
                // With 12 members the row reads "(12人)".
                helper.setText(R.id.tv_chat_search_num, "(" + item.getJoin_number() + "人)");
                helper.setGone(R.id.view_line, helper.getLayoutPosition() == mGroups.size() - 1);
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (isInValidClick())
                    return;
                if (msgType == 0) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("key", mGroups.get(position).getId());
                    intent.putExtra("key1", true);
                    intent.putExtra("key3", mGroups.get(position).getName());
                    startActivity(intent);
                } else {
                    forwardData.setReceiveHead(mGroups.get(position).getAvatar());
                    forwardData.setReceiveName(mGroups.get(position).getName());
                    forwardData.setReceiveID(mGroups.get(position).getId());
                    if (msgType == 1) {
                        ForwardUtil.showImageDialog(mContext, true, forwardData, listener);
                    } else if (msgType == 2) {
                        ForwardUtil.showTaskDialog(mContext, true, forwardData, listener);
                    } else if (msgType == 3) {
                        ForwardUtil.showInfoDialog(mContext, true, forwardData, listener);
                    }
                }
            }
        });
    }

    /**
     * All three taps must first pass the isInValidClick check.
     */
    @OnClick({R.id.iv_search_close, R.id.iv_search_del, R.id.tv_close})
    public void onViewClicked(View view) {
        if (isInValidClick())
            return;
        switch (view.getId()) {
            case R.id.iv_search_close:
                finish();
                break;
            case R.id.iv_search_del:
                // Clearing the box also fires afterTextChanged with empty text, which drops
                // pending searches; the lists are then emptied while the result area is hidden.
                etSearch.setText("");
                tvSearchTips.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.GONE);
                mFriends.clear();
                mGroups.clear();
                break;
            case R.id.tv_close:
                // Posts the same finish event as the forward listener does, then closes this
                // screen as well.
                EventBus.getDefault().post(new MessageEvent(MessageType.MESSAGE_TYPE_FINISH_SELF));
                finish();
                break;
            default:
                break;
        }
    }

    // 搜索文本变化监听
    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // Each change schedules its own getData after 1000 ms, and earlier posts are not
        // cancelled while there is text. Typing "abc" sends three requests, all using the latest
        // searchStr because it is read when each one runs; clearing the text drops them.
        Log.e("TAG", "afterTextChanged , s = " + s);
        searchStr = s.toString();
        if (s.length() > 0) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 1000);
        } else {
            // Removes every pending callback and message on this handler, not only the scheduled
            // searches.
            getHandler().removeCallbacksAndMessages(null);
            tvSearchTips.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the keyword and scope to Community/search and registers the subscription through
     * addDispose. On failure it shows the server message and passes the code to
     * CommonUtils.RemoteLogin.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", searchStr);
        params.put("type", type);
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .searchChat(Constants.IM_URL + "Community/search", params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<SearchChat>())
                .subscribe(new Consumer<SearchChat>() {
                    @Override
                    public void accept(SearchChat searchChat) throws Exception {
                        // Replaces the list contents rather than appending, so each response shows
                        // only its own results.
                        mFriends.clear();
                        mFriends.addAll(searchChat.getFriends());
                        mGroups.clear();
                        mGroups.addAll(searchChat.getGroup());
                        mAdapter.notifyDataSetChanged();
                        // Swaps the tips for results only when something came back. An empty
                        // response keeps the current visibility, so the tips stay visible after a
                        // first search with no matches.
                        if ((mFriends.size() > 0 || mGroups.size() > 0) && tvSearchTips.getVisibility() == View.VISIBLE) {
                            tvSearchTips.setVisibility(View.GONE);
                            llSearch.setVisibility(View.VISIBLE);
                        }
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String message) {
                        showToast(message);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                }));
    }

    /**
     * Initialised when the activity is constructed, which is before initData, so the click
     * handlers always have it. A completed forward shows a toast and posts the finish event but
     * does not call finish here.
     */
    private ForwardUtil.OnResultListener listener = new ForwardUtil.OnResultListener() {
        @Override
        public void onResult() {
            showToast("发送成功");
            EventBus.getDefault().post(new MessageEvent(MessageType.MESSAGE_TYPE_FINISH_SELF));
        }
    };
}
