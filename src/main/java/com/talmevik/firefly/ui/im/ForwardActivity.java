/*
 * Lets the user pick a recent chat to forward a prepared item to. initData reads the ForwardData
 * and message kind from the intent, builds the list adapter, and loads the recent-chat list from
 * the IM server into mData. Tapping a row copies that chat's avatar, name and id into the shared
 * forwardData and opens the matching confirmation dialog from ForwardUtil. A successful send
 * announces the forward on EventBus and closes the screen. The search entry passes the same
 * forwardData and message kind on to SearchChatActivity, and a MESSAGE_TYPE_FINISH_SELF event
 * closes this screen from elsewhere.
 */
package com.talmevik.firefly.ui.im;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ForwardData;
import com.talmevik.firefly.entity.ForwardListData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 转发
 */
public class ForwardActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.rv_view)
    RecyclerView rvView;

    /**
     * Backing list shared with mAdapter; it is cleared and refilled in place, so the adapter keeps
     * the same list instance.
     */
    private BaseQuickAdapter mAdapter;
    private List<ForwardListData> mData;
    /**
     * Item being forwarded, taken from the "key" extra; its receive fields are overwritten on
     * every row tap.
     */
    private ForwardData forwardData;
    /**
     * 1-图片 2-任务 3-资讯
     */
    private int msgType = 2;

    @Override
    public int initView() {
        return R.layout.activity_chat_forward;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void finishEvent(MessageEvent event){
        if (event.getType() == MessageType.MESSAGE_TYPE_FINISH_SELF)
            finish();
    }

    @Override
    public boolean initEventBus() {
        return true;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        // Expects a Serializable ForwardData under "key"; msgType keeps its default of 2 when
        // "key1" is absent.
        forwardData = (ForwardData) getIntent().getSerializableExtra("key");
        msgType = getIntent().getIntExtra("key1",msgType);
        initAdapter();
        getData();
    }

    private void initAdapter() {
        mData = new ArrayList<>();

        mAdapter = new BaseQuickAdapter<ForwardListData, BaseViewHolder>(R.layout.item_chat_forward, mData) {
            @Override
            protected void convert(BaseViewHolder helper, ForwardListData item) {
                GlideTools.loadCircleImageNoAnim(ForwardActivity.this.mContext, item.getImg(), helper.getView(R.id.iv_chat_forward));
                helper.setText(R.id.tv_chat_forward_name, item.getName());
                // Only type 1 rows show the extra identity image; every other type hides it.
                if (item.getType() == 1) {
                    helper.setGone(R.id.iv_chat_forward_status, false);
                    GlideTools.loadImageNoAnim(ForwardActivity.this.mContext, item.getIdentity_img(), helper.getView(R.id.iv_chat_forward_status));
                } else {
                    helper.setGone(R.id.iv_chat_forward_status, true);
                }
                // Hides the divider on the last row only: with 3 chats, positions 0 and 1 keep it
                // and position 2 (size - 1) hides it.
                helper.setGone(R.id.view_line, helper.getLayoutPosition() == ForwardActivity.this.mData.size() - 1);
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (isInValidClick()) return;
                Log.e(TAG, "onItemClick: position = " + position);
                // Type 2 marks a group chat, which later selects the group send endpoint in
                // ForwardUtil.
                boolean isGroup = mData.get(position).getType() == 2;
                forwardData.setReceiveHead(mData.get(position).getImg());
                forwardData.setReceiveName(mData.get(position).getName());
                forwardData.setReceiveID(mData.get(position).getId());
                // A msgType other than 1, 2 or 3 opens no dialog, so the tap only updates
                // forwardData.
                if (msgType == 1) {
                    ForwardUtil.showImageDialog(mContext, isGroup, forwardData, listener);
                } else if (msgType == 2) {
                    ForwardUtil.showTaskDialog(mContext, isGroup, forwardData, listener);
                } else if (msgType == 3) {
                    ForwardUtil.showInfoDialog(mContext, isGroup, forwardData, listener);
                }
            }
        });
        rvView.setLayoutManager(new LinearLayoutManager(mContext));
        rvView.setAdapter(mAdapter);
    }

    /**
     * Created with the activity instance, so it exists before any row tap can pass it to
     * ForwardUtil; it runs only after the server reports a successful send.
     */
    private ForwardUtil.OnResultListener listener = new ForwardUtil.OnResultListener() {
        @Override
        public void onResult() {
            EventBus.getDefault().post(new MessageEvent(MessageType.MESSAGE_TYPE_CHAT_FORWARD));
            showToast("发送成功");
            finish();
        }
    };

    private void getData(){
        addDispose(RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getLatelyChat(Constants.IM_URL+"Message/getLatestChatList")
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<List<ForwardListData>>())
                .subscribe(new Consumer<List<ForwardListData>>() {
                    @Override
                    public void accept(List<ForwardListData> data) throws Exception {
                        // Each response replaces the whole list, and an empty result switches the
                        // adapter to the empty layout.
                        mData.clear();
                        mData.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        if (mData.size()<1)
                            mAdapter.setEmptyView(R.layout.view_load_empty);
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int errorCode, String errorMsg) {
                        // Shows the server's message, then hands the error code to
                        // CommonUtils.RemoteLogin.
                        showToast(errorMsg);
                        CommonUtils.RemoteLogin(mContext, errorCode);
                    }
                }));
    }

    @OnClick(R.id.ll_member_search)
    public void onViewClicked(View view) {
        if (isInValidClick()) return;
        if (view.getId() == R.id.ll_member_search) {
            Intent intent = new Intent(mContext, SearchChatActivity.class);
            // Passes the same forwardData and msgType under the same keys, so SearchChatActivity
            // receives what this screen received, including any receive fields set by an earlier
            // tap.
            intent.putExtra("key", forwardData);
            intent.putExtra("key1", msgType);
            startActivity(intent);
        }
    }
}
