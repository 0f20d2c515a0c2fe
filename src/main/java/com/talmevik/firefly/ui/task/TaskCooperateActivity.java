/*
 * Shows a paged list of cooperation tasks with pull-to-refresh and load-more, and reloads from
 * page one on every resume. Both gestures go through getData, which shares the page counter: a
 * page-one reply replaces the rows, later pages append, and the counter advances only while
 * batches keep filling multiples of 20. Each row shows a status badge chosen from status_type. A
 * tap first passes a login check, then either shows a restriction message or opens TaskWebActivity
 * with the task link, the token and the id, plus a ForwardData bundle. Errors show a toast, and
 * when no rows exist they also show a tap-to-retry view.
 */
package com.talmevik.firefly.ui.task;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.tools.SPTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ForwardData;
import com.talmevik.firefly.entity.TaskCenterData;
import com.talmevik.firefly.entity.TaskCenterMore;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskCooperateActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srlView;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * Backing list handed to the adapter; getData changes it in place and then notifies the
     * adapter, so it must stay the same instance after initAdapter.
     */
    private List<TaskCenterData.TasklistBean> mData;
    private BaseQuickAdapter mAdapter;
    /**
     * Next page to request; onRefresh resets it to 1 and a success that fills a multiple of 20
     * rows moves it up by one.
     */
    private int page = 1;

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        CommonUtils.initSwipeRefresh(srlRefresh);
        srlRefresh.setOnRefreshListener(this);
        srlView.setOnLoadMoreListener(this);
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting delays the reload until the refresh view's message queue runs; every resume, the
        // first one included, starts again from page one.
        srlRefresh.post(new Runnable() {
            @Override
            public void run() {
                if (srlRefresh != null) {
                    srlRefresh.setRefreshing(true);
                }
                onRefresh();
            }
        });
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<TaskCenterData.TasklistBean, BaseViewHolder>(R.layout.item_task_cooperate, mData) {
            @Override
            protected void convert(BaseViewHolder helper, TaskCenterData.TasklistBean item) {
                GlideTools.loadImage(mContext, item.getLogo_url(), helper.getView(R.id.iv_task_cooperate));
                helper.setText(R.id.tv_task_cooperate_name, item.getName());
                helper.setText(R.id.tv_task_cooperate_content, item.getAbout());
                helper.setText(R.id.tv_task_cooperate_money, item.getMoney());
                // Status 1, 2 and 3 each set their own badge, colour and label. Status 5 sets only
                // its badge and an empty label, leaving the text colour unchanged. Any other value
                // gets the grey completed badge.
                if (item.getStatus_type() == 1) {
                    helper.setBackgroundResource(R.id.tv_task_cooperate_status, R.mipmap.ic_task_status_qzrw);
                    helper.setTextColorRes(R.id.tv_task_cooperate_status, R.color.color_E65A1F);
                    helper.setText(R.id.tv_task_cooperate_status, "领取任务");
                } else if (item.getStatus_type() == 2) {
                    helper.setBackgroundResource(R.id.tv_task_cooperate_status, R.mipmap.ic_task_status_ddqz);
                    helper.setTextColorRes(R.id.tv_task_cooperate_status, R.color.color_F2B119);
                    helper.setText(R.id.tv_task_cooperate_status, "待完成");
                } else if (item.getStatus_type() == 3) {
                    helper.setBackgroundResource(R.id.tv_task_cooperate_status, R.mipmap.ic_task_status_yjwc);
                    helper.setTextColorRes(R.id.tv_task_cooperate_status, R.color.color_B2B2B2);
                    helper.setText(R.id.tv_task_cooperate_status, "已抢完");
                } else if (item.getStatus_type() == 5) {
                    helper.setBackgroundResource(R.id.tv_task_cooperate_status, R.mipmap.ic_task_status_ddsh);
                    helper.setText(R.id.tv_task_cooperate_status, "");
                } else {
                    helper.setBackgroundResource(R.id.tv_task_cooperate_status, R.mipmap.ic_task_status_yjwc);
                    helper.setTextColorRes(R.id.tv_task_cooperate_status, R.color.color_B2B2B2);
                    helper.setText(R.id.tv_task_cooperate_status, "已完成");
                }
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A false result from the login check ends the tap with no navigation.
                if (!CommonUtils.isLogin(mContext)) {
                    return;
                }
                // An is_xianzhi value of 1 blocks entry and shows the xianzhicon text instead.
                if (mData.get(position).getIs_xianzhi() == 1) {
                    CommonUtils.showDialogTips(mContext, mData.get(position).getXianzhicon());
                } else {
                    TaskCenterData.TasklistBean bean = mData.get(position);
                    ForwardData forwardData = new ForwardData();
                    forwardData.setMsgTitle(bean.getName());
                    forwardData.setMsgContent(bean.getAbout());
                    forwardData.setMsgImg(bean.getLogo_url());
                    // With linkurl L and id 7, the shared link is L?act_id=7, while the page
                    // loaded below is L?token=<stored token>&act_id=7. Both append "?" directly,
                    // so they assume L has no query of its own.
                    forwardData.setMsgUrl(bean.getLinkurl() + "?act_id=" + bean.getId());
                    forwardData.setMsgId(bean.getMoney());
                    Intent intent = new Intent(mContext, TaskWebActivity.class);
                    intent.putExtra("url", mData.get(position).getLinkurl() + "?token=" + SPTools.getInstance().getString("token", "") + "&act_id=" + mData.get(position).getId());
                    intent.putExtra("key", forwardData);
                    startActivity(intent);
                }
            }
        });
        rvView.setLayoutManager(new LinearLayoutManager(mContext));
        rvView.setAdapter(mAdapter);
    }

    /**
     * Footer marking the end of the list. It is added when load-more is switched off, and a
     * page-one reply removes every footer first, so a refresh does not stack them.
     */
    private void initBottomView() {
        // Inflated against the RecyclerView's parent with attachToRoot false, so layout params
        // resolve without adding the view to that parent.
        View bottomView = getLayoutInflater().inflate(R.layout.layout_bottom, (ViewGroup) rvView.getParent(), false);
        TextView tvBottom = bottomView.findViewById(R.id.tv_bottom);
        tvBottom.setText("没有更多了");
        mAdapter.addFooterView(bottomView);

    }

    /**
     * Used as the adapter's empty view after a failed load; a tap reloads from page one only when
     * a network connection is present.
     */
    private View initFailureView() {
        View view = getLayoutInflater().inflate(R.layout.view_load_failure, (ViewGroup) rvView.getParent(), false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected()) {
                    srlRefresh.setRefreshing(true);
                    onRefresh();
                } else {
                    showToast("暂无网络连接");
                }
            }
        });
        return view;
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // The page size of 20 must match the 20 used below to decide whether more pages exist.
        map.put("page", page);
        map.put("pageSize", 20);
        addDispose(RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getTaskCooperate(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<TaskCenterMore>())
                .subscribe(new Consumer<TaskCenterMore>() {
                    @Override
                    public void accept(TaskCenterMore taskCenterMore) throws Exception {
                        // A page-one reply is a refresh: stop the spinner and drop the old rows,
                        // footers and empty view. Later pages only end the load-more animation.
                        if (page == 1) {
                            srlRefresh.setRefreshing(false);
                            mData.clear();
                            mAdapter.removeAllFooterView();
                            mAdapter.removeEmptyView();
                        } else {
                            srlView.finishLoadMore();
                        }
                        mData.addAll(taskCenterMore.getList());
                        // The empty view is set only when the list still has no rows after this
                        // batch is merged.
                        if (mData.size() < 1) {
                            mAdapter.setEmptyView(R.layout.view_load_empty);
                        }
                        // More pages are assumed only if this batch was non-empty and the total is
                        // a multiple of 20. Example: 20 rows on page 1 moves page to 2; a second
                        // batch of 7 makes 27, so load-more turns off and the footer is added. Had
                        // that batch been 20, the total of 40 would move page to 3.
                        if (taskCenterMore.getList().size() != 0 && mData.size() % 20 == 0) {
                            srlView.setEnableLoadMore(true);
                            page++;
                        } else {
                            srlView.setEnableLoadMore(false);
                            initBottomView();
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String msg) {
                        // A page above 1 means a load-more was in flight; otherwise the
                        // pull-to-refresh spinner is stopped.
                        if (page > 1) {
                            srlView.finishLoadMore();
                        } else {
                            srlRefresh.setRefreshing(false);
                        }
                        showToast(msg);
                        // Code -2 never shows the failure view; any other code does when no rows
                        // exist. Every code is then passed to RemoteLogin.
                        if (code != -2 && mData.isEmpty()) {
                            mAdapter.setEmptyView(initFailureView());
                        }
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                }));
    }

    /**
     * Resets paging only; the old rows stay visible until a page-one reply clears them.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    /**
     * Requests the current page value, which the last full-page success already advanced.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getData();
    }

    @Override
    public int initView() {
        return R.layout.activity_task_cooperate;
    }
}
