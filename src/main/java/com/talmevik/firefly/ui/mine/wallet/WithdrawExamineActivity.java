/*
 * Shows a list of withdrawal requests with two balance totals and opens a detail screen for a
 * tapped row. initData wires the title and refresh layout, builds the adapter over mData, then
 * requests data; the success callback writes the totals, appends the returned rows to mData and
 * redraws. initAdapter must run first because the callbacks and the click handler all use mData
 * and adapter. The page field decides whether a response is handled as a first load or as a
 * load-more.
 */
package com.talmevik.firefly.ui.mine.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.WithdrawExamine;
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

/**
 * 提现审核
 */
public class WithdrawExamineActivity extends BaseActivity implements OnLoadMoreListener {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srl_view;
    @BindView(R.id.rv_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_withdraw_ydz)
    TextView tvWithdrawYdz;
    @BindView(R.id.tv_withdraw_wdz)
    TextView tvWithdrawWdz;

    private BaseQuickAdapter adapter;
    /**
     * Backing list of the adapter; the callbacks change it in place and then call
     * notifyDataSetChanged, so it must not be swapped for a new list after initAdapter.
     */
    private List<WithdrawExamine.WithdrawExamineBean> mData;
    /**
     * Starts at 1; the callbacks treat 1 as a first load (loading dialog, clear the list) and any
     * larger value as a load-more.
     */
    private int page = 1;

    @Override
    public int initView() {
        return R.layout.activity_withdraw_examine;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        srl_view.setOnLoadMoreListener(this);
        // Load-more starts switched off; the listener set above only fires while it is enabled.
        srl_view.setEnableLoadMore(false);

        initAdapter();

        getDataList();

    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        mData = new ArrayList<>();
        (adapter = new BaseQuickAdapter<WithdrawExamine.WithdrawExamineBean, BaseViewHolder>(R.layout.item_withdraw_examine, mData) {

            @Override
            protected void convert(BaseViewHolder holder, WithdrawExamine.WithdrawExamineBean item) {
                // StringBuffer only concatenates here; for example, an amount of 50 renders as "¥
                // 50".
                holder.setText(R.id.tv_examine_money, new StringBuffer("¥ ").append(item.getWithdraw_amount()).toString());
                holder.setText(R.id.tv_examine_dz, new StringBuffer("到账金额：¥ ").append(item.getActual_amount()).toString());
                holder.setText(R.id.tv_examine_type, "提现方式：" + item.getType());
                holder.setText(R.id.tv_examine_date, item.getDate_create_time());
                holder.setText(R.id.tv_examine_status, item.getStatus());

                // The status text picks one of three colors: "提现失败" and "已提现" each get their own,
                // and any other text, including null, gets the third; the literal-first equals
                // keeps a null status from throwing.
                if ("提现失败".equals(item.getStatus())) {
                    holder.setTextColorRes(R.id.tv_examine_status, R.color.color_DC1212);
                } else if ("已提现".equals(item.getStatus())) {
                    holder.setTextColorRes(R.id.tv_examine_status, R.color.color_0FA850);
                } else {
                    holder.setTextColorRes(R.id.tv_examine_status, R.color.color_E5561D);
                }

            }

        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(mContext, WithdrawExamineDetailActivity.class);
                // The id is turned into a String with + "" because WithdrawExamineDetailActivity
                // reads it back with getStringExtra("key"); no "key1" extra is set, so the detail
                // screen takes its false default for that flag.
                intent.putExtra("key", mData.get(position).getId() + "");
                startActivity(intent);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 调取网络请求
     */
    private void getDataList() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", 20);
        addDispose(RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getWithdrawExamineNew()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<WithdrawExamine>())
                .subscribe(new Consumer<WithdrawExamine>() {
                    @Override
                    public void accept(WithdrawExamine withdrawExamine) throws Exception {
                        // First page: close the loading dialog opened in getDataList and drop old
                        // rows so a reload does not duplicate them; later pages only end the
                        // load-more animation.
                        if (page == 1) {
                            hideLoadingDialog();
                            mData.clear();
                        } else {
                            srl_view.finishLoadMore();
                        }
                        tvWithdrawYdz.setText("¥  " + withdrawExamine.getDz_balance());
                        tvWithdrawWdz.setText("¥  " + withdrawExamine.getWd_balance());
                        mData.addAll(withdrawExamine.getList());
                        // Checked after appending, so the empty view appears only when the whole
                        // list is still empty, and load-more is switched off at that point.
                        if (mData.size() < 1) {
                            adapter.setEmptyView(R.layout.view_load_empty);
                            srl_view.setEnableLoadMore(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String msg) {
                        // Mirrors the success branch, so neither the dialog nor the load-more
                        // footer is left spinning after a failure; the message is toasted before
                        // the code goes to CommonUtils.RemoteLogin.
                        if (page > 1) {
                            srl_view.finishLoadMore();
                        } else {
                            hideLoadingDialog();
                        }
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                }));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getDataList();
    }

}
