/*
 * Shows the user's upgrade screen: a header image, a start button, and two tabs that switch one
 * list between the current entries and the entries still waiting, both taken from a single
 * MyUpgrade response. initData wires the title bar, builds the adapter and its lists, and then
 * requests the data. The lists must exist before the response arrives because onSuccess fills
 * them. Until a response succeeds, myUpgrade stays null, and a tap on the start button or either
 * tab only retries the request. The tabs copy the chosen source list into mData, the one list the
 * adapter renders.
 */
package com.talmevik.firefly.ui.mine.me;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.MyUpgrade;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.upgrade.UpgradeCenterActivity;
import com.talmevik.firefly.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyUpgradeActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.iv_upgrade)
    ImageView ivUpgrade;
    @BindView(R.id.iv_upgrade_start)
    ImageView ivUpgradeStart;
    @BindView(R.id.tv_upgrade_dqqy)
    TextView tvUpgradeDqqy;
    @BindView(R.id.iv_upgrade_dqqy)
    ImageView ivUpgradeDqqy;
    @BindView(R.id.tv_upgrade_djsqy)
    TextView tvUpgradeDjsqy;
    @BindView(R.id.iv_upgrade_djsqy)
    ImageView ivUpgradeDjsqy;
    @BindView(R.id.rv_view)
    RecyclerView rvView;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same list.
     */
    private List<MyUpgrade.UpgradeBean> mData;
    private List<MyUpgrade.UpgradeBean> currents;//当前权益
    private List<MyUpgrade.UpgradeBean> waits;//待激活权益
    private BaseQuickAdapter mAdapter;
    /**
     * True while the current tab is shown; tabs can only switch after a successful load, so it is
     * still true whenever onSuccess runs.
     */
    private boolean isCurrent = true;
    /**
     * Last successful response; null means nothing has loaded yet.
     */
    private MyUpgrade myUpgrade;

    @Override
    public int initView() {
        return R.layout.activity_my_upgrade;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        // Must run before getData, which writes into the lists and the adapter created here.
        initAdapter();
        getData();
    }

    /**
     * 初始化我的升级adapter
     */
    private void initAdapter() {
        mData = new ArrayList<>();
        currents = new ArrayList<>();
        waits = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<MyUpgrade.UpgradeBean, BaseViewHolder>(R.layout.item_my_upgrade, mData) {
            @Override
            protected void convert(BaseViewHolder holder, MyUpgrade.UpgradeBean item) {
                GlideTools.loadImage(mContext, item.getImg(), holder.getView(R.id.iv_my_upgrade));
                holder.setText(R.id.tv_my_upgrade_title, item.getTitle());
                String content = item.getContent();
                // Content is split on "-". With three or more pieces, it is shown joined without
                // the dashes and with the second piece colored. For "ab-cd-ef" the pieces are ab,
                // cd and ef, the text becomes "abcdef", and the span covers indices 2 to 4, which
                // is "cd". Two pieces fall through and show the raw text with its dash: "ab-cd"
                // does, and so does "ab-cd-", because split drops its trailing empty piece.
                if (!TextUtils.isEmpty(content) && content.contains("-")) {
                    List<String> contentList = Arrays.asList(content.split("-"));
                    if (contentList.size() > 2) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < contentList.size(); i++) {
                            sb.append(contentList.get(i));
                        }
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_E65A1F));
                        SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
                        //第二段文字高亮
                        ssb.setSpan(redSpan, contentList.get(0).length(), contentList.get(0).length() + contentList.get(1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.setText(R.id.tv_my_upgrade_content, ssb);
                    } else {
                        holder.setText(R.id.tv_my_upgrade_content, content);
                    }
                } else {
                    holder.setText(R.id.tv_my_upgrade_content, content);
                }

                // The divider is hidden only on the last row, whose position equals mData.size() -
                // 1.
                if (mData.size() - 1 == holder.getLayoutPosition()) {
                    holder.setVisible(R.id.view_line,false);
                } else {
                    holder.setVisible(R.id.view_line,true);
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvView.setLayoutManager(layoutManager);
        rvView.setAdapter(mAdapter);
        // The adapter shows this whenever mData is empty, which includes before the first response
        // and for an empty tab.
        mAdapter.setEmptyView(R.layout.view_upgrade_complete);
    }


    @OnClick({R.id.iv_upgrade_start, R.id.rl_upgrade_dqqy, R.id.rl_upgrade_djsqy})
    public void onViewClicked(View view) {
        // Without a loaded response there is no upgrade value to pass on and no lists to switch,
        // so the tap just retries the request.
        if (myUpgrade == null) {
            getData();
            return;
        }
        switch (view.getId()) {
            case R.id.iv_upgrade_start://开启升级
                Intent mIntent = new Intent(mContext, UpgradeCenterActivity.class);
                // The upgrade value from the response travels under "key" to the next screen.
                mIntent.putExtra("key", myUpgrade.getUpgrade());
                startActivity(mIntent);
                break;
            case R.id.rl_upgrade_dqqy://当前权益
                // The isCurrent check makes a tap on the already selected tab do nothing.
                if (!isCurrent) {
                    isCurrent = true;
                    setSelected();
                    mData.clear();
                    mData.addAll(currents);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.rl_upgrade_djsqy://待激活权益
                if (isCurrent) {
                    isCurrent = false;
                    setSelected();
                    mData.clear();
                    mData.addAll(waits);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取我的升级数据
     */
    private void getData() {
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getMyUpgrade()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new BaseObserver<MyUpgrade>(mContext) {
                    @Override
                    public void onSuccess(MyUpgrade myUpgrade) {
                        MyUpgradeActivity.this.myUpgrade = myUpgrade;
                        // An upgrade value of 0 hides the start button, and nothing in this class
                        // shows it again.
                        if (myUpgrade.getUpgrade() == 0) {
                            ivUpgradeStart.setVisibility(View.GONE);
                        }
                        GlideTools.loadImage(mContext, myUpgrade.getImg(), ivUpgrade);
                        // All three lists are reset before refilling, so the now entries from the
                        // response become the visible list.
                        mData.clear();
                        currents.clear();
                        waits.clear();
                        currents.addAll(myUpgrade.getNow());
                        waits.addAll(myUpgrade.getLock());
                        mData.addAll(currents);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        showToast(msg);
                        // After the message is shown, the failure status is handed to
                        // CommonUtils.RemoteLogin.
                        CommonUtils.RemoteLogin(mContext, status);
                    }
                });
    }

    /**
     * 设置tab选中
     */
    private void setSelected() {
        // The selected tab gets its indicator image and the color_3A3432 text color; the other tab
        // loses its indicator and gets color_75706E.
        if (isCurrent) {
            ivUpgradeDqqy.setVisibility(View.VISIBLE);
            ivUpgradeDjsqy.setVisibility(View.GONE);
            tvUpgradeDqqy.setTextColor(ContextCompat.getColor(mContext, R.color.color_3A3432));
            tvUpgradeDjsqy.setTextColor(ContextCompat.getColor(mContext, R.color.color_75706E));
        } else {
            ivUpgradeDqqy.setVisibility(View.GONE);
            ivUpgradeDjsqy.setVisibility(View.VISIBLE);
            tvUpgradeDqqy.setTextColor(ContextCompat.getColor(mContext, R.color.color_75706E));
            tvUpgradeDjsqy.setTextColor(ContextCompat.getColor(mContext, R.color.color_3A3432));
        }
    }
}
