/*
 * Shows one tab of the user's tasks as a paged list: each load asks for 20 rows with this
 * fragment's status filter and either replaces the list on page 1 or appends to it.
 * Pull-to-refresh, onResume and a tagged countdown end reset page to 1 before loading, while
 * load-more uses the page advanced after the previous full response. mData is the adapter's own
 * backing list, so each change to it is followed by notifyDataSetChanged. Rows of pending tasks
 * run a countdown whose end removes that task locally through clearData.
 */
package com.talmevik.firefly.ui.mine.task;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.base.BaseFragment;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ForwardData;
import com.talmevik.firefly.entity.MyTaskData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.widget.countdownview.CountdownView;
import com.talmevik.firefly.widget.countdownview.DynamicConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MyTaskChildFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, CountdownView.OnCountdownEndListener {
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srl_view;
    @BindView(R.id.rv_view)
    RecyclerView recyclerView;

    /**
     * The same list instance is handed to the adapter in initAdapter; getDataList fills it and
     * clearData shrinks it.
     */
    private List<MyTaskData.MyTaskBean> mData;
    private BaseQuickAdapter adapter;
    /**
     * Pages start at 1. A response that arrives while this is 1 replaces the list instead of
     * appending to it; one for a page that is no longer the one to load is dropped.
     */
    private int page = 1;
    /**
     * Overwritten in initData from the "type" argument, falling back to 0 when the bundle lacks
     * it; sent as the status parameter.
     */
    private int tabType = 1;

    /**
     * The type goes into the arguments bundle rather than a field so the framework restores it
     * when it re-creates the fragment.
     */
    public static MyTaskChildFragment newInstance(int type) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        MyTaskChildFragment fragment = new MyTaskChildFragment();
        fragment.setArguments(b);
        return fragment;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Coming back reloads from the first page, as pull-to-refresh and the tagged countdown end
        // do, so the rows already shown are not appended again.
        page = 1;
        getDataList();
    }

    @Override
    public void initData() {
        // requireNonNull fails fast if the fragment was built without newInstance and so has no
        // arguments.
        tabType = Objects.requireNonNull(getArguments()).getInt("type", 0);
        CommonUtils.initSwipeRefreshFragment(srlRefresh);
        // Refresh comes from the SwipeRefreshLayout and load-more from the SmartRefreshLayout; the
        // response handler stops the spinner that matches the page it loaded.
        srlRefresh.setOnRefreshListener(this);
        srl_view.setOnLoadMoreListener(this);
        initAdapter();
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        adapter = new BaseQuickAdapter<MyTaskData.MyTaskBean, BaseViewHolder>(R.layout.item_my_task_child, mData) {
            @Override
            protected void convert(BaseViewHolder helper, MyTaskData.MyTaskBean item) {
                //订单号
                helper.setText(R.id.tv_task_num,"订单号："+item.getOrder_no());
                //任务logo
                GlideTools.loadImage(helper.itemView.getContext(), item.getLogo_url(), helper.getView(R.id.iv_task));
                //任务名称
                helper.setText(R.id.tv_task_name, item.getName());
                //任务详情
                helper.setText(R.id.tv_task_content, item.getAbout());
                //任务金额
                helper.setText(R.id.tv_task_money, "+" + item.getMoney());
                //倒计时
                CountdownView cv_time = helper.getView(R.id.cv_time);
                // Rows are recycled, so the countdown is hidden first and shown again only for a
                // pending task with time left; otherwise a reused row would keep another task's
                // timer.
                cv_time.setVisibility(View.GONE);
                //任务状态
                if (item.getStatus() == 1) {//待完成
                    helper.setText(R.id.tv_task_status, "待完成");
                    helper.setTextColorRes(R.id.tv_task_status, R.color.color_F50C27);
                    //倒计时
                    long time = item.getCountdown() - ((System.currentTimeMillis() / 1000) - item.getCreate_time());
                    if (time > 0) {
                        cv_time.setVisibility(View.VISIBLE);
                        DynamicConfig.Builder builder = new DynamicConfig.Builder();
                        // The choice uses the full countdown, not what remains, so a 90000-second
                        // task still shows days with only minutes left.
                        if (item.getCountdown() < 86400) /** 一天的秒数，小于一天*/ {
                            builder.setShowDay(false);
                        } else {
                            builder.setShowDay(true);
                        }
                        cv_time.dynamicShow(builder.build());
                        cv_time.start(time * 1000);
                        cv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cv) {
                                // Ending removes the task by id from the local list without a new
                                // request; the layout position must still index a row of mData,
                                // since clearData reads that index from its copy.
                                clearData(helper.getLayoutPosition());
                            }
                        });
                    }
                } else if (item.getStatus() == 2) {//待审核
                    helper.setText(R.id.tv_task_status, "待审核");
                    helper.setTextColorRes(R.id.tv_task_status, R.color.color_FFD617);
                } else if (item.getStatus() == 3) {//已通过
                    helper.setText(R.id.tv_task_status, "已通过");
                    helper.setTextColorRes(R.id.tv_task_status, R.color.color_03DB45);
                } else if (item.getStatus() == 4) {//审核失败，不通过
                    helper.setText(R.id.tv_task_status, "不通过");
                    helper.setTextColorRes(R.id.tv_task_status, R.color.color_FF0000);
                } else if (item.getStatus() == 5) {//失效（超时）
                    helper.setText(R.id.tv_task_status, "已超时");
                    helper.setTextColorRes(R.id.tv_task_status, R.color.color_666666);
                }

            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Returns early on a click that isInValidClick rejects, then again when
                // CommonUtils.isLogin reports no login.
                if (isInValidClick()) return;
                if (!CommonUtils.isLogin(mContext)) return;
                MyTaskData.MyTaskBean bean = mData.get(position);
                ForwardData forwardData = new ForwardData();
                forwardData.setMsgTitle(bean.getName());//标题
                forwardData.setMsgContent(bean.getAbout()); //内容
                forwardData.setMsgImg(bean.getLogo_url());//图标
                // The share link carries only the task id, while the detail link built below also
                // carries the stored login token; msgId is filled with the task money.
                forwardData.setMsgUrl(bean.getLinkurl() + "?act_id=" + bean.getId());//任务链接地址+"?act_id="+任务id
                forwardData.setMsgId(bean.getMoney());//任务金额
                // The detail screen receives the order number, title, tokenized link and share
                // data under the keys "key", "title", "url" and "key1".
                Intent intent = new Intent(mContext, MyTaskDetailActivity.class);
                intent.putExtra("key", bean.getOrder_no());//任务订单号
                intent.putExtra("title", bean.getName());//标题
                intent.putExtra("url", bean.getLinkurl() + "?token="
                        + SPTools.getInstance().getString("token", "")
                        + "&act_id=" + bean.getId());//任务链接地址+token+任务id
                intent.putExtra("key1", forwardData);//分享的任务实体类
                startActivity(intent);
            }
        });
        //子控件点击事件
        adapter.addChildClickViewIds(R.id.iv_task_copy);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_task_copy:
                        MyTaskData.MyTaskBean bean = mData.get(position);
                        boolean result = CommonUtils.copyText(mContext, bean.getOrder_no());
                        // The toast appears only when copyText reports success.
                        if (result) showToast("任务订单号已复制");
                        break;
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void getDataList() {
        // The page this request asks for is captured so the response can tell whether page moved
        // on in the meantime.
        int requested = page;
        Map<String, Object> pams = new HashMap<>();
        pams.put("status", tabType);
        pams.put("page", page);
        // Must match the 20 used in the end-of-list check in the response handler.
        pams.put("pageSize", 20);
        addDispose(RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getMyTaskList(pams)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<MyTaskData>())
                .subscribe(new Consumer<MyTaskData>() {
                    @Override
                    public void accept(MyTaskData data) throws Exception {
                        // A refresh started while this page loaded: its own response fills the list.
                        if (requested != page) {
                            srl_view.finishLoadMore();
                            return;
                        }
                        // A page-1 response stops the refresh spinner, clears old rows and removes
                        // the end footer, so a reload neither duplicates rows nor stacks footers.
                        if (page == 1) {
                            srlRefresh.setRefreshing(false);
                            mData.clear();
                            adapter.removeAllFooterView();
                        } else {
                            srl_view.finishLoadMore();
                        }
                        mData.addAll(data.getList());
                        if (mData.size() < 1) {
                            adapter.setEmptyView(R.layout.view_load_empty);
                        }
                        // A short page ends paging: 20 rows advance page to 2 and keep load-more
                        // on, 13 rows turn it off and add the footer; if the last full page had
                        // exactly 20 rows, the next request returns 0 and ends it then.
                        if (data.getList().size() == 0 || data.getList().size() % 20 != 0) {
                            srl_view.setEnableLoadMore(false);
                            initBottomView();
                        } else {
                            srl_view.setEnableLoadMore(true);
                            page++;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String msg) {
                        // The spinner is chosen by the current page, not by the page the failed
                        // request asked for.
                        if (page > 1) {
                            srl_view.finishLoadMore();
                        } else {
                            srlRefresh.setRefreshing(false);
                        }
                        showToast(msg);
                        /** 远程登录*/
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                }));
    }

    /** 增加底部控件*/
    private void initBottomView() {
        // Inflated against the recycler's parent with attachToRoot false, so layout params resolve
        // while the adapter, not that parent, takes the view.
        View view = getLayoutInflater().inflate(R.layout.layout_bottom, (ViewGroup) recyclerView.getParent(), false);
        TextView tvBottom = view.findViewById(R.id.tv_bottom);
        tvBottom.setText("没有更多了");
        adapter.addFooterView(view);
    }

    /** 删除指定的Item数据*/
    private void clearData(int layoutPosition) {
        // The copy keeps the id at layoutPosition readable while mData shrinks; removing through
        // the iterator avoids a ConcurrentModificationException, and every entry with that id
        // goes, duplicates included.
        List<MyTaskData.MyTaskBean> beans = new ArrayList<>(mData);
        Iterator<MyTaskData.MyTaskBean> taskIterator = mData.iterator();
        while (taskIterator.hasNext()) {
            MyTaskData.MyTaskBean bean = taskIterator.next();
            Log.e(TAG, "onEnd: bean.getId()" + bean.getId());
            Log.e(TAG, "onEnd:helper.getLayoutPosition()).getId()" + beans.get(layoutPosition).getId());
            if (beans.get(layoutPosition).getId() == bean.getId()) {
                taskIterator.remove();
            }
        }
        // With no rows left there is nothing to page from, so the empty view replaces the footer
        // and load-more is switched off.
        if (mData.size() < 1) {
            adapter.setEmptyView(R.layout.view_load_empty);
            adapter.removeAllFooterView();
            srl_view.setEnableLoadMore(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is not reset here: it already points at the page after the last full response.
        getDataList();
    }

    @Override
    public int initView() {
        return R.layout.fragment_task_child;
    }

    @Override
    public void onEnd(CountdownView cv) {
        // The list rows install their own end listeners; this one reloads from page 1 only for a
        // countdown view that carries a tag.
        Object tag = cv.getTag();
        if (tag != null) {
            Log.i("onEnd", "tag = " + tag.toString());
            page = 1;
            getDataList();
        }
    }
}
