/*
 * Loads the user's groups with one request to the getGroup endpoint and shows them as two lists:
 * mQlData in rvMyGroup and mGsData in a second RecyclerView that sits in the footer of the first
 * adapter. initData sets up the title's back action, builds both adapters over lists that the
 * request callback later refills in place, and only then calls getData. The adapters therefore
 * have to exist before the response arrives. Tapping a row in either list opens ChatActivity with
 * that row's id and name, and the search row opens SearchActivity. On error a toast is shown and
 * the code goes to CommonUtils.RemoteLogin.
 */
package com.talmevik.firefly.ui.im;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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
import com.talmevik.firefly.entity.MyGroup;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MyGroupActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.rv_my_group)
    RecyclerView rvMyGroup;

    /**
     * Both adapters are built over these list objects, so the fields are never reassigned after
     * initAdapter; the callback clears and refills them instead.
     */
    private BaseQuickAdapter mQlAdapter;
    private List<MyGroup.MyGroupBean> mQlData;

    /**
     * Adapter and list for the nested RecyclerView that is added as the footer of mQlAdapter.
     */
    private BaseQuickAdapter mGsAdapter;
    private List<MyGroup.InviteGroupBean> mGsData;

    @Override
    public int initView() {
        return R.layout.activity_my_group;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);

        initAdapter();
        getData();
    }

    private void initAdapter() {
        mQlData = new ArrayList<>();
        mGsData = new ArrayList<>();

        (mQlAdapter = new BaseQuickAdapter<MyGroup.MyGroupBean, BaseViewHolder>(R.layout.item_my_group_friend, mQlData) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, MyGroup.MyGroupBean item) {
                GlideTools.loadImage(mContext, item.getAvatar(), helper.getView(R.id.iv_icon));
                helper.setText(R.id.tv_name, item.getName());
                // Hides the divider on the last row only: with 3 groups, positions 0 and 1 keep it
                // and position 2 (size - 1) hides it.
                helper.setGone(R.id.view_line, helper.getLayoutPosition() == mQlData.size() - 1);
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (isInValidClick()) return;
                Intent intent = new Intent(mContext, ChatActivity.class);
                // "key1" is true for rows of both group lists, while MySignUpGlhActivity passes
                // false for its rows.
                intent.putExtra("key", mQlData.get(position).getId());
                intent.putExtra("key1", true);
                intent.putExtra("key3", mQlData.get(position).getName());
                startActivity(intent);
            }
        });
        rvMyGroup.setLayoutManager(new LinearLayoutManager(mContext));
        rvMyGroup.setAdapter(mQlAdapter);

        // Must run after mQlAdapter is assigned, because initBottomView attaches its view to that
        // adapter as a footer.
        initBottomView();
    }

    private void initBottomView() {
        // The RecyclerView's parent is passed only to resolve layout params; attachToRoot is
        // false, so the view appears solely as the adapter footer.
        View inflate = getLayoutInflater().inflate(R.layout.item_my_group_bottom, ((ViewGroup) rvMyGroup.getParent()), false);
        RecyclerView rvMyGroupGs = inflate.findViewById(R.id.rv_my_group_gs);

        (mGsAdapter = new BaseQuickAdapter<MyGroup.InviteGroupBean, BaseViewHolder>(R.layout.item_my_group_friend, mGsData) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, MyGroup.InviteGroupBean item) {
                GlideTools.loadImage(mContext, item.getAvatar(), helper.getView(R.id.iv_icon));
                helper.setText(R.id.tv_name, item.getName());
                helper.setGone(R.id.view_line, helper.getLayoutPosition() == mGsData.size() - 1);
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (isInValidClick()) return;
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("key", mGsData.get(position).getId());
                intent.putExtra("key1", true);
                intent.putExtra("key3", mGsData.get(position).getName());
                startActivity(intent);
            }
        });
        rvMyGroupGs.setLayoutManager(new LinearLayoutManager(mContext));
        rvMyGroupGs.setAdapter(mGsAdapter);

        // The footer follows all mQlData rows, so the mGsData list is drawn below the first list
        // and scrolls with it.
        mQlAdapter.addFooterView(inflate);
    }

    @OnClick(R.id.ll_my_group_search)
    public void onViewClicked() {
        if (isInValidClick()) return;
        Intent intent = new Intent(mContext, SearchActivity.class);
        // Key 2 is passed here, while MySignUpGlhActivity passes 3 to the same SearchActivity.
        intent.putExtra("key", 2);
        startActivity(intent);
    }

    private void getData() {
        // The subscription is handed to addDispose, and ResultFilterUtil maps the raw response to
        // MyGroup before it reaches accept.
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getMyGroup(Constants.IM_URL + "Community/getGroup")
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<MyGroup>())
                .subscribe(new Consumer<MyGroup>() {
                    @Override
                    public void accept(MyGroup item) throws Exception {
                        mQlData.clear();
                        mQlData.addAll(item.getMy_group());
                        mGsData.clear();
                        mGsData.addAll(item.getInvite_group());
                        // Both lists are refilled before either adapter is notified, so no adapter
                        // redraws with half-updated data.
                        mGsAdapter.notifyDataSetChanged();
                        mQlAdapter.notifyDataSetChanged();
                        // The empty view appears only when both lists are empty; otherwise the
                        // title count is the sum of both, so 2 own and 3 invited groups show 5.
                        if (mQlData.size() < 1 && mGsData.size() < 1)
                            mQlAdapter.setEmptyView(R.layout.view_load_empty);
                        else {
                            titleView.setTitleText("群组（" + (mQlData.size() + mGsData.size()) +"）");
                        }
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String error) {
                        showToast(error);
                        // The error code is passed on to CommonUtils.RemoteLogin after the message
                        // is shown.
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                }));
    }
}
