/*
 * Shows a paged list of messages of a single category, taken from the "key" extra (default 1; a
 * value of 2 retitles the screen as account notices). Each page holds 20 items, and more pages
 * load through SmartRefreshLayout's load-more gesture. initData shows a loading dialog and
 * requests page 1; each load-more calls getDataList again, sharing the page counter. A successful
 * page 1 replaces the list and later pages append to it; a short or empty page turns load-more off
 * and adds a "no more messages" footer. Tapping a row's ll_message view opens a screen chosen by
 * that item's own type.
 */
package com.talmevik.firefly.ui.home.message;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxExceptionUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.MessageChildData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.im.GroupExamineActivity;
import com.talmevik.firefly.ui.login.LoginActivity;
import com.talmevik.firefly.ui.mine.me.CommunityActivityNew;
import com.talmevik.firefly.ui.mine.me.MyUpgradeActivity;
import com.talmevik.firefly.ui.mine.wallet.BillActivity;
import com.talmevik.firefly.ui.mine.wallet.WithdrawExamineActivity;
import com.talmevik.firefly.ui.upgrade.pay.ExamineActivity;
import com.talmevik.firefly.util.decoration.VItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageChildActivity extends BaseActivity implements OnLoadMoreListener {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.rv_view)
    RecyclerView recyclerView;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srl_view;

    private List<MessageChildData.MessageChildBean> mData;
    private BaseQuickAdapter adapter;
    /**
     * Next page to request. It starts at 1 and advances only after a full page arrives, so a
     * failed or short page is requested again with the same number.
     */
    private int page = 1;
    /**
     * Selects both the category sent to the server and the icon drawn on every row.
     */
    private int msgType = 1;

    @Override
    public int initView() {
        return R.layout.activity_message_child;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        msgType = getIntent().getIntExtra("key", 1);
        if (msgType == 2) {
            titleView.setTitleText("账户通知");
        }
        //设置加载更多监听
        srl_view.setOnLoadMoreListener(this);
        initAdapter();
        // The loading dialog is used only for page 1; later pages rely on the load-more indicator,
        // which the callbacks close.
        showLoadingDialog();
        getDataList();
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        adapter = new BaseQuickAdapter<MessageChildData.MessageChildBean, BaseViewHolder>(
                R.layout.item_message_child, mData) {
            @Override
            protected void convert(BaseViewHolder helper, MessageChildData.MessageChildBean item) {
                ((ImageView) helper.getView(R.id.iv_message)).setImageResource(msgType == 1 ? R.mipmap.ic_message_xx : R.mipmap.ic_message_tz);
                helper.setText(R.id.tv_message_title, item.getTitle());
                helper.setText(R.id.tv_message_content, item.getContent());
                helper.setText(R.id.tv_message_date, item.getCreate_time());
            }
        };
        // Clicks register only on the ll_message child of each row, not on the whole item.
        adapter.addChildClickViewIds(R.id.ll_message);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (isInValidClick()) return;
                // The item's own type picks the destination screen; values outside 1 to 6 do
                // nothing.
                switch (mData.get(position).getType()) {
                    case 1://跳转到社区

                        Intent intent = new Intent(mContext, CommunityActivityNew.class);
                        startActivity(intent);
                        break;
                    case 2://跳转到我的账单
                        Intent intent1 = new Intent(mContext, BillActivity.class);
                        startActivity(intent1);
                        break;
                    case 3://跳转到提现审核
                        Intent intent2 = new Intent(mContext, WithdrawExamineActivity.class);
                        startActivity(intent2);
                        break;
                    case 4://跳转到我的升级
                        Intent intent3 = new Intent(mContext, MyUpgradeActivity.class);
                        startActivity(intent3);
                        break;
                    case 5://跳转到入群审核
                        Intent intent4 = new Intent(mContext, GroupExamineActivity.class);
                        // Only this destination receives an extra: the item's gid, passed under
                        // "key".
                        intent4.putExtra("key", mData.get(position).getGid());
                        startActivity(intent4);
                        break;
                    case 6://跳转到审核页
                        Intent intent5 = new Intent(mContext, ExamineActivity.class);
                        startActivity(intent5);
                        break;
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // The decoration gets 8dp converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new VItemDecoration(ConvertUtils.dp2px(8)));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void getDataList() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", msgType);
        paramsMap.put("page", page);
        // This page size must match the 20 used in the end-of-list check below.
        paramsMap.put("pageSize", 20);
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getMessages(paramsMap)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<MessageChildData>())
                .subscribe(new Consumer<MessageChildData>() {
                    @Override
                    public void accept(MessageChildData data) throws Exception {
                        // Page 1 means a fresh load. It closes the dialog, removes any "no more"
                        // footer from a previous load so footers do not stack, and clears the old
                        // rows.
                        if (page == 1) {
                            hideLoadingDialog();
                            adapter.removeAllFooterView();
                            mData.clear();
                        } else {
                            srl_view.finishLoadMore();
                        }
                        mData.addAll(data.getList());
                        // The empty view is set only when nothing has been loaded in total, not
                        // when a later page comes back empty.
                        if (mData.size() < 1) {
                            adapter.setEmptyView(getEmptyView());
                        }
                        // Worked example: page 1 returns 20 rows, and 20 % 20 is 0, so page
                        // becomes 2. If page 2 then returns 7 rows, 27 % 20 is 7, so loading
                        // stops. With exactly 40 rows, page 3 returns an empty list, and the
                        // size-0 test stops loading.
                        if (data.getList().size() == 0 || mData.size() % 20 != 0) {//代表没有下一页了
                            srl_view.setEnableLoadMore(false);
                            initBottomView();
                        } else {
                            srl_view.setEnableLoadMore(true);
                            // This is the only place the page counter advances.
                            page++;
                        }
                        adapter.notifyDataSetChanged();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // On error the page counter is left as it was, and only the indicator that
                        // is active for this page is closed.
                        if (page != 1) {
                            srl_view.finishLoadMore();
                        } else {
                            hideLoadingDialog();
                        }
                        // RxExceptionUtil.exceptionHandler turns the throwable into the toast
                        // text.
                        showToast(RxExceptionUtil.exceptionHandler(e));
                        // 判断手机是否联网
                        if (!NetworkUtils.isConnected()) {
                            // The network empty view is shown only when the device is offline.
                            adapter.setEmptyView(R.layout.view_msg_network);
                        }
                    }

                }));
    }

    private void initBottomView() {
        // The list's parent is passed with attachToRoot false, so the footer gets its layout
        // parameters without being added to the parent.
        View view = getLayoutInflater().inflate(
                R.layout.layout_bottom, (ViewGroup) recyclerView.getParent(), false);
        TextView textView = view.findViewById(R.id.tv_bottom);
        textView.setText("没有更多消息了");
        adapter.addFooterView(view);
    }

    private View getEmptyView() {
        // A new view is inflated on each call. When the user is logged in, the layout's own text
        // is kept; otherwise a login prompt and a button that opens LoginActivity are shown.
        View view = getLayoutInflater().inflate(
                R.layout.view_msg_empty, (ViewGroup) recyclerView.getParent(), false);
        TextView textView = view.findViewById(R.id.tv_tips);
        ImageView imageView = view.findViewById(R.id.iv_login);
        if (!isLogin()) {
            textView.setText("登录后才能看到消息哟~");
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            });
        }
        return view;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getDataList();
    }

}
