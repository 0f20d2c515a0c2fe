/*
 * Loads a list of SignUpGlh.FriendsBean from the getManageNumber endpoint and shows it in one
 * RecyclerView, with a head image, real name and identity image on each row. initData builds the
 * adapter over mData before calling getData, and the response callback refills that same list in
 * place. A loading dialog is shown before the request and hidden on both success and error.
 * Tapping a row opens ChatActivity for that friend, and the search row opens SearchActivity.
 */
package com.talmevik.firefly.ui.im;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.Constants;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.SignUpGlh;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MySignUpGlhActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.rv_my_glh)
    RecyclerView rvMyGlh;

    private BaseQuickAdapter mAdapter;
    /**
     * Shared with the adapter, so the callback clears and refills it instead of replacing it.
     */
    private List<SignUpGlh.FriendsBean> mData;

    @Override
    public int initView() {
        return R.layout.activity_my_glh;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);

        initAdapter();
        getData();
    }

    private void initAdapter() {
        mData = new ArrayList<>();

        (mAdapter = new BaseQuickAdapter<SignUpGlh.FriendsBean, BaseViewHolder>(R.layout.item_my_group_friend, mData) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, SignUpGlh.FriendsBean item) {
                GlideTools.loadImage(mContext, item.getHead_img(), helper.getView(R.id.iv_icon));
                helper.setText(R.id.tv_name, item.getReal_name());
                // A second image goes into iv_status, next to the avatar and name that
                // MyGroupActivity rows also show.
                GlideTools.loadImage(mContext, item.getIdentity_img(), helper.getView(R.id.iv_status));
                // Hides the divider on the final row only: with 4 friends, position 3 (size - 1)
                // hides it.
                helper.setGone(R.id.view_line, helper.getLayoutPosition() == mData.size() - 1);
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (isInValidClick()) return;
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("key", mData.get(position).getId());
                // "key1" is false here, unlike the true passed for group rows in MyGroupActivity.
                intent.putExtra("key1", false);
                intent.putExtra("key3", mData.get(position).getReal_name());
                startActivity(intent);
            }
        });
        rvMyGlh.setLayoutManager(new LinearLayoutManager(mContext));
        rvMyGlh.setAdapter(mAdapter);
    }

    @OnClick(R.id.ll_my_glh_search)
    public void onViewClicked() {
        if (isInValidClick()) return;
        Intent intent = new Intent(mContext, SearchActivity.class);
        // Key 3 is passed here, while MyGroupActivity passes 2 to the same SearchActivity.
        intent.putExtra("key", 3);
        startActivity(intent);
    }

    private void getData() {
        // Paired with the hideLoadingDialog calls in both the success and the error callback, so
        // the dialog closes whichever way the request ends.
        showLoadingDialog();
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getManageNumber(Constants.IM_URL + "Community/getManageNumber")
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<SignUpGlh>())
                .subscribe(new Consumer<SignUpGlh>() {
                    @Override
                    public void accept(SignUpGlh item) throws Exception {
                        hideLoadingDialog();
                        mData.clear();
                        mData.addAll(item.getFriends());
                        mAdapter.notifyDataSetChanged();
                        // An empty result shows the empty view and leaves the title unchanged;
                        // otherwise the title shows the count, so 4 friends give 4.
                        if (mData.size() < 1) mAdapter.setEmptyView(R.layout.view_load_empty);
                        else titleView.setTitleText("签约的管理号（" + mData.size() + "）");
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String error) {
                        hideLoadingDialog();
                        showToast(error);
                        // The error code is passed on to CommonUtils.RemoteLogin after the message
                        // is shown.
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                }));
    }
}
