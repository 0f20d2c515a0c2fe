/*
 * Shows the user's message categories as a list fetched from the server, reloading the whole list
 * on every resume through a swipe-to-refresh spinner. initData wires the title's back button and
 * the refresh listener, then builds the adapter; onResume then starts a refresh, and both paths
 * end in getData. getData replaces the contents of the shared messages list and notifies the
 * adapter; on failure it stops the spinner, shows a toast, and shows a network empty view when
 * offline. Tapping an unread row first sends a mark-read request for its type, then opens
 * MessageChildActivity with that type.
 */
package com.talmevik.firefly.ui.home.message;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.MessageData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息
 */
public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.rv_view)
    RecyclerView recyclerView;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srlView;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * Backing list shared with the adapter. It is created once in initAdapter, and getData only
     * changes its contents, so the adapter's reference stays valid.
     */
    private List<MessageData> messages;
    private BaseQuickAdapter adapter;

    @Override
    public int initView() {
        return R.layout.activity_message;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        CommonUtils.initSwipeRefresh(srlRefresh);
        //设置下拉监听
        srlRefresh.setOnRefreshListener(this);
        // getData dereferences messages and adapter, so the adapter must be built before the first
        // refresh runs.
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting to the view queues the work on the UI thread, so the spinner is turned on from
        // the view's queue. Each resume reloads the list, including a return from
        // MessageChildActivity, which refreshes the unread dots.
        srlRefresh.post(new Runnable() {
            @Override
            public void run() {
                srlRefresh.setRefreshing(true);
                onRefresh();
            }
        });
    }

    private void getData() {
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getMessage()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<List<MessageData>>())
                .subscribe(new BaseObserver<List<MessageData>>() {
                    @Override
                    public void onSuccess(List<MessageData> data) {
                        // Both outcomes stop the spinner that onResume or the swipe gesture
                        // started.
                        srlRefresh.setRefreshing(false);
                        // Clear then addAll keeps the same list instance. For example, 3 old rows
                        // and 2 returned rows leave 2 rows.
                        messages.clear();
                        messages.addAll(data);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        srlRefresh.setRefreshing(false);
                        showToast(msg);
                        // 判断手机是否联网
                        if (!NetworkUtils.isConnected()) {
                            // The empty view is swapped only when offline; other failures keep the
                            // rows already shown.
                            adapter.setEmptyView(R.layout.view_msg_network);
                        }
                        // The failure code goes to CommonUtils.RemoteLogin on every failure,
                        // whether or not the device is connected.
                        CommonUtils.RemoteLogin(mContext,code);
                    }
                });
    }

    private void initAdapter() {
        messages = new ArrayList<>();
        adapter = new BaseQuickAdapter<MessageData, BaseViewHolder>(R.layout.item_message, messages) {
            @Override
            protected void convert(BaseViewHolder helper, MessageData item) {
                ((ImageView) helper.getView(R.id.iv_message)).setImageResource(item.getType() == 1 ? R.mipmap.ic_message_xx : R.mipmap.ic_message_tz);
                helper.setVisible(R.id.iv_message_spot, item.getStatus() == 1);
                helper.setText(R.id.tv_message_title, item.getTitle());
                // A null or empty content shows the placeholder text instead of a blank line.
                helper.setText(R.id.tv_message_content, TextUtils.isEmpty(item.getContent()) ? "暂无消息" : item.getContent());
                helper.setText(R.id.tv_message_date, item.getCreate_time());
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only rows with status 1 send the mark-read request. It runs asynchronously, and
                // the child screen opens without waiting for it.
                if (messages.get(position).getStatus() == 1){
                    messagesRead(messages.get(position).getType());
                }
                Intent intent = new Intent(mContext, MessageChildActivity.class);
                // MessageChildActivity reads this as its msgType and falls back to 1 when the
                // extra is missing.
                intent.putExtra("key", messages.get(position).getType());
                startActivity(intent);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called both by the swipe gesture and by the runnable posted in onResume.
     */
    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * 消息设为已读
     *
     * @param type 消息类型
     */
    private void messagesRead(int type) {
        // The request body carries only the message type, so the read state is set per category,
        // not per message.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .messagesRead(paramsMap)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(MessageActivity.this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity data) {
                        // The result is only logged; the unread dot changes after the next reload
                        // on resume.
                        Log.e(TAG, "messagesRead onSuccess: ");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.e(TAG, "messagesRead onFailure: ");
                        CommonUtils.RemoteLogin(mContext,code);
                    }
                });
    }
}
