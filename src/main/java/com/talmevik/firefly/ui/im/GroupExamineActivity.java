/*
 * Shows the pending join audits for one group, one row per inviter with avatar, name and a
 * highlighted invite count, and opens the detail screen for the tapped inviter. initData reads the
 * group id from the "key" extra and builds the adapter. onResume then reloads from the server each
 * time the screen comes to the front, so audits handled on the detail screen leave the list. mData
 * is shared by the adapter, the click handler and the request callback, which refills it in place.
 */
package com.talmevik.firefly.ui.im;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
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
import com.talmevik.firefly.entity.GroupExamine;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupExamineActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.rv_view)
    RecyclerView rvView;

    private BaseQuickAdapter mAdapter;
    private List<GroupExamine> mData;

    private int groupID;

    @Override
    public int initView() {
        return R.layout.activity_group_examine;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);

        // Falls back to 0 when the extra is missing, and the request is then sent with gid 0.
        groupID = getIntent().getIntExtra("key", 0);

        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so returning from
        // GroupExamineDetailActivity after a submit shows the updated list.
        getData();
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        (mAdapter = new BaseQuickAdapter<GroupExamine, BaseViewHolder>(R.layout.item_group_examine, mData) {
            @Override
            protected void convert(BaseViewHolder helper, GroupExamine item) {
                GlideTools.loadCircleImageNoAnim(mContext, item.getHead_img(), helper.getView(R.id.iv_group_examine));
                helper.setText(R.id.tv_group_examine_name, item.getReal_name());
                String number = String.valueOf(item.getInvite_num());
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_E65A1F));
                SpannableStringBuilder builder = new SpannableStringBuilder("邀请了" + number + "位好友进群");
                // The span runs from just after the three-character prefix to the end of the
                // number: for invite_num 12 it covers indices 3 to 5 (end exclusive), which colors
                // exactly "12".
                builder.setSpan(foregroundColorSpan, 3, number.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_group_examine_content, builder);
            }
        }).addChildClickViewIds(R.id.tv_group_examine);

        // Fires only for the view id registered with addChildClickViewIds above, not for taps
        // elsewhere in the row.
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!isInValidClick()) {
                    Intent intent = new Intent(mContext, GroupExamineDetailActivity.class);
                    intent.putExtra("key", groupID);
                    // No header view is added to this adapter, so position maps straight into
                    // mData. The detail screen reads the group id from "key" and the inviter id
                    // from "key1".
                    intent.putExtra("key1", mData.get(position).getInvite_uid());
                    startActivity(intent);
                }
            }
        });

        rvView.setLayoutManager(new LinearLayoutManager(mContext));
        rvView.setAdapter(mAdapter);
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("gid", groupID);

        // The response wrapper is unwrapped to the list by ResultFilterUtil, and failures arrive
        // in OnErrorCallBack with a code and message.
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getGroupExamine(Constants.IM_URL + "group/groupAuditList", map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<List<GroupExamine>>())
                .subscribe(new Consumer<List<GroupExamine>>() {
                    @Override
                    public void accept(List<GroupExamine> data) throws Exception {
                        mData.clear();
                        mData.addAll(data);
                        mAdapter.notifyDataSetChanged();

                        // The empty placeholder is set only when the server returns no rows.
                        if (mData.size() < 1) {
                            mAdapter.setEmptyView(R.layout.view_load_empty);
                        }
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String msg) {
                        showToast(msg);
                        // After the message is shown, the error code is passed on to
                        // CommonUtils.RemoteLogin.
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                }));
    }
}
