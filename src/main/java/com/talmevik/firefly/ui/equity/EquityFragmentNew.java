/*
 * Shows the user's equity screen as one RecyclerView: its adapter lists earning entries, an
 * inflated top header holds profile, balance, yesterday's figures and a horizontal list of rights,
 * and a footer shows empty text. initData builds both adapters over two lists it owns. getData
 * fetches one EquityData, stores it, fills the header views and refills both lists in place before
 * notifying their adapters. A fetch runs on every resume and every time the fragment is unhidden,
 * but not while currentHidden is set, and refreshData scrolls to the top before fetching. Header
 * clicks and list-item clicks read the stored equityData to pick a target screen and its intent
 * extras.
 */
package com.talmevik.firefly.ui.equity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.base.BaseFragment;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.EquityData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.equity.data.DataCenterActivity;
import com.talmevik.firefly.ui.mine.me.MyUpgradeActivity;
import com.talmevik.firefly.ui.mine.wallet.WalletActivity;
import com.talmevik.firefly.ui.upgrade.UpgradeCenterActivity;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.util.decoration.HItemDecoration;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class EquityFragmentNew extends BaseFragment implements View.OnClickListener {

    /**
     * Bound by EquityFragmentNew_ViewBinding from R.id.rv_view; initAdapter dereferences it, so
     * the binding has to happen before initData runs.
     */
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    /**
     * Main adapter over profits; it also owns the header view added in initTopView and the footer
     * view added in initBottomView.
     */
    private BaseQuickAdapter mAdapter;

    /**
     * Each list is created once in initData and handed to its adapter, so getData clears and
     * refills these same instances instead of assigning new lists.
     */
    private List<EquityData.EarnBean> profits;
    private List<EquityData.MyRightsBean> equityList;
    private BaseQuickAdapter equityAdapter;

    /**
     * Last successful response, null until the first fetch succeeds; both click handlers read it
     * to build intent extras.
     */
    private EquityData equityData;
    /**
     * Header views found in initTopView; getData writes them on success and clearInfo resets the
     * profile and money ones.
     */
    private ImageView ivEquityIcon;
    private TextView tvEquityName;
    private TextView tvEquityNum;
    private ImageView ivEquityStatus;
    private TextView tvEquityProfit;
    private TextView tvEquityBalance;
    private LinearLayout llEquityProfit;
    private LinearLayout llEquityBalance;
    private ImageView ivEquityUpgrade;
    private TextView tvEquityYesterdayData;
    private TextView tvEquityYesterdayProfit;
    private TextView tvEquityYesterdayMoney;
    private TextView tvEquityProfitSq;
    private TextView tvEquityProfitQy;
    private TextView tvEquityProfitGr;
    private TextView tvEquityProfitGl;

    /**
     * first initView
     *
     * @return layout resource id
     */
    @Override
    public int initView() {
        return R.layout.fragment_equity_new;
    }

    /**
     * instance
     *
     * @return EquityFragmentNew
     */
    public static EquityFragmentNew newInstance() {
        // An empty Bundle is still set, so getArguments() returns non-null for instances made
        // here.
        Bundle bundle = new Bundle();
        EquityFragmentNew fragment = new EquityFragmentNew();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Holds the last onHiddenChanged value; it starts false, so the first onResume fetches, and
     * later resumes skip fetching while the fragment is hidden.
     */
    private boolean currentHidden = false;//页面是否隐藏

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.currentHidden = hidden;
        // Only becoming visible triggers a fetch; hiding does nothing beyond recording the flag.
        if (!currentHidden) {
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面显示时刷新数据
        if (!currentHidden) {
            getData();
        }
    }

    @Override
    public void initData() {
        // The lists must exist before initAdapter passes them to the two adapters.
        equityList = new ArrayList<>();
        profits = new ArrayList<>();
        initAdapter();
    }


    /**
     * Builds the main adapter, its item-click routing, then the header and footer; the header and
     * footer steps run last because they add views to mAdapter.
     */
    private void initAdapter() {
        mAdapter = new BaseQuickAdapter<EquityData.EarnBean, BaseViewHolder>(R.layout.item_equity_profit, profits) {
            @Override
            protected void convert(BaseViewHolder helper, EquityData.EarnBean item) {
                GlideTools.loadImage(mContext, item.getImg1(), helper.getView(R.id.iv_equity_profit));
                GlideTools.loadImage(mContext, item.getImg2(), helper.getView(R.id.iv_equity_bg));
                helper.setText(R.id.tv_equity_profit_title, item.getTitle1());
                helper.setText(R.id.tv_equity_profit_content, item.getTitle2());
                helper.setText(R.id.tv_equity_status, item.getTitle3());
                // Status 1 gets the accent colour; any other status value gets the grey one.
                helper.setTextColorRes(R.id.tv_equity_status, item.getStatus() == 1 ? R.color.color_E65A1F : R.color.color_B2B2B2);
            }
        };


        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Routes by item type: 1 selects bottom tab index 1, 2 opens InviteActivity, 3
                // selects bottom tab index 0, and 4 or 5 open the upgrade centre; any other type
                // does nothing.
                if (profits.get(position).getType() == 1) {//切换到底部第二个标签
                    // The cast requires the host to be MainActivity; getActivity() returns null
                    // when the fragment is not attached, hence the check.
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) {
                        activity.selectBottom(1);
                    }

                } else if (profits.get(position).getType() == 2) {//推荐好友
                    Intent intent = new Intent(mContext, InviteActivity.class);
                    startActivity(intent);

                } else if (profits.get(position).getType() == 3) {//切换到底部第一个标签
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) {
                        activity.selectBottom(0);
                    }

                } else if (profits.get(position).getType() == 4 || profits.get(position).getType() == 5) {//升级
                    // The "key" extra carries the next type only when the stored response has a
                    // user part.
                    Intent intent = new Intent(mContext, UpgradeCenterActivity.class);
                    if (equityData.getUser() != null) {// without it the centre picks the next level
                        intent.putExtra("key", equityData.getUser().getNext_type());
                    }
                    startActivity(intent);
                }
            }
        });

        rvView.setLayoutManager(new LinearLayoutManager(mContext));
        rvView.setAdapter(mAdapter);

        initTopView();
        initBottomView();
    }


    private void initTopView() {
        // Inflated with rvView's parent as the layout-params source but not attached, because the
        // adapter takes it as a header.
        View view = getLayoutInflater().inflate(R.layout.item_equity_top, (ViewGroup) rvView.getParent(), false);

        ivEquityIcon = view.findViewById(R.id.iv_equity_icon);
        ivEquityUpgrade = view.findViewById(R.id.iv_equity_upgrade);
        tvEquityName = view.findViewById(R.id.tv_equity_name);
        tvEquityNum = view.findViewById(R.id.tv_equity_num);
        ivEquityStatus = view.findViewById(R.id.iv_equity_status);
        tvEquityProfit = view.findViewById(R.id.tv_equity_profit);
        tvEquityBalance = view.findViewById(R.id.tv_equity_balance);
        llEquityProfit = view.findViewById(R.id.ll_equity_profit);
        llEquityBalance = view.findViewById(R.id.ll_equity_balance);

        //升级
        ivEquityUpgrade.setOnClickListener(this);
        // The profit and balance blocks, the copy row, the yesterday's-data link and the rights
        // title all go to onClick, which tells them apart by view id.
        llEquityProfit.setOnClickListener(this);
        llEquityBalance.setOnClickListener(this);

        view.findViewById(R.id.ll_equity_num_copy).setOnClickListener(this);

        tvEquityYesterdayData = view.findViewById(R.id.tv_equity_yesterday_data);
        tvEquityYesterdayData.setOnClickListener(this);
        tvEquityYesterdayProfit = view.findViewById(R.id.tv_equity_yesterday_profit);
        tvEquityYesterdayMoney = view.findViewById(R.id.tv_equity_yesterday_money);
        tvEquityProfitSq = view.findViewById(R.id.tv_equity_profit_sq);
        tvEquityProfitQy = view.findViewById(R.id.tv_equity_profit_qy);
        tvEquityProfitGr = view.findViewById(R.id.tv_equity_profit_gr);
        tvEquityProfitGl = view.findViewById(R.id.tv_equity_profit_gl);


        view.findViewById(R.id.tv_equity_my).setOnClickListener(this);//我的权益

        // Horizontal list of rights inside the header, backed by equityList and refreshed by
        // getData.
        RecyclerView rvEquityMy = view.findViewById(R.id.rv_equity_my);
        equityAdapter = new BaseQuickAdapter<EquityData.MyRightsBean, BaseViewHolder>(R.layout.item_equity_my, equityList) {
            @Override
            protected void convert(BaseViewHolder helper, EquityData.MyRightsBean item) {
                GlideTools.loadImage(mContext, item.getImg(), helper.getView(R.id.iv_equity_my));
                helper.setText(R.id.tv_equity_my, item.getTitle());
            }
        };

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Spacing values are given in dp and converted to pixels, so they scale with screen
        // density.
        rvEquityMy.addItemDecoration(new HItemDecoration(ConvertUtils.dp2px(24), ConvertUtils.dp2px(31)));
        rvEquityMy.setLayoutManager(manager);
        rvEquityMy.setAdapter(equityAdapter);


        //添加头部
        mAdapter.addHeaderView(view);
    }


    private void initBottomView() {
        View view = getLayoutInflater().inflate(R.layout.layout_bottom, (ViewGroup) rvView.getParent(), false);
        TextView mTvBottom = view.findViewById(R.id.tv_bottom);
        // Text is set empty, so the footer adds its layout with no label.
        mTvBottom.setText("");
        mAdapter.addFooterView(view);
    }


    @Override
    public void onClick(View v) {
        // The checks run in order: debounce, login, data loaded. A click before the first load,
        // or after one without the user part, only triggers a fetch and does not navigate.
        if (isInValidClick()) {//连续点击无效
            return;
        }

        if (!CommonUtils.isLogin(mContext)) {
            return;
        }
        if (equityData == null || equityData.getUser() == null) {
            getData();
            return;
        }

        // Every case calls getUser() without its own null check, relying on the guard above.
        switch (v.getId()) {
            case R.id.iv_equity_upgrade://升级
                Intent intent = new Intent(mContext, UpgradeCenterActivity.class);
                intent.putExtra("key", equityData.getUser().getNext_type());
                startActivity(intent);
                break;

            case R.id.ll_equity_profit://收益
            case R.id.tv_equity_yesterday_data://昨日数据
                intent = new Intent(mContext, DataCenterActivity.class);
                intent.putExtra("key", equityData.getUser().getUser_type());//用户类型
                intent.putExtra("key1", equityData.getUser().getAll_identity()); //用户身份
                startActivity(intent);
                break;

            case R.id.ll_equity_balance://余额
                startActivity(new Intent(mContext, WalletActivity.class));
                break;

            case R.id.ll_equity_num_copy://特权ID复制
                // The toast appears only when copyText reports success.
                if (CommonUtils.copyText(mContext, equityData.getUser().getSpecial_id())) {
                    showToast("复制成功");
                }
                break;

            case R.id.tv_equity_my://我的权益
                startActivity(new Intent(mContext, MyUpgradeActivity.class));
                break;
        }
    }


    private void getData() {
        // Logged-out users get the header reset and no request is sent.
        if (!isLogin()) {
            clearInfo();
            return;
        }

        // Registered with addDispose; each success replaces the stored response and redraws the
        // header and both lists.
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class).getEquityData()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<EquityData>())
                .subscribe(new Consumer<EquityData>() {
                    @Override
                    public void accept(EquityData equityData) throws Exception {
                        // Qualified with the class name because the parameter shadows the field of
                        // the same name.
                        EquityFragmentNew.this.equityData = equityData;
                        if (equityData.getUser() != null) {
                            GlideTools.loadCircleImage(mContext, equityData.getUser().getHead_img(), ivEquityIcon);
                            tvEquityName.setText(equityData.getUser().getReal_name());
                            tvEquityNum.setText(equityData.getUser().getSpecial_id());
                            GlideTools.loadImage(mContext, equityData.getUser().getIdentify_img(), ivEquityStatus);
                            tvEquityProfit.setText(equityData.getUser().getProfit());
                            tvEquityBalance.setText(equityData.getUser().getMd());

                            // A next type of 0 hides the upgrade icon; any other value shows it.
                            if (equityData.getUser().getNext_type() == 0) {//不显示升级图标
                                ivEquityUpgrade.setVisibility(View.GONE);
                            } else {
                                ivEquityUpgrade.setVisibility(View.VISIBLE);
                            }
                        }

                        if (equityData.getYestoday() != null) {
                            // Values are concatenated as returned, e.g. a total_profit2 of "12"
                            // shows as "12秒豆" and a total_profit of "1.2" is shown inside the
                            // parentheses on the next line.
                            tvEquityYesterdayProfit.setText(equityData.getYestoday().getTotal_profit2() + "秒豆");
                            tvEquityYesterdayMoney.setText("（约 ¥ " + equityData.getYestoday().getTotal_profit() + "）");
                            tvEquityProfitSq.setText(equityData.getYestoday().getSq_profit());
                            tvEquityProfitQy.setText(equityData.getYestoday().getQy_profit());
                            tvEquityProfitGr.setText(equityData.getYestoday().getPerson_profit());
                            tvEquityProfitGl.setText(equityData.getYestoday().getGl_profit());
                        }

                        // Both lists are emptied before refilling, so entries from an earlier
                        // response never remain alongside new ones.
                        equityList.clear();
                        equityList.addAll(equityData.getMy_rights());
                        equityAdapter.notifyDataSetChanged();


                        profits.clear();
                        profits.addAll(equityData.getEarn());
                        mAdapter.notifyDataSetChanged();
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String msg) {
                        // Only code -2 clears the header and passes the code to RemoteLogin; any
                        // other error leaves the last shown data on screen.
                        if (code == -2) {
                            clearInfo();
                            CommonUtils.RemoteLogin(mContext, code);
                        }
                    }
                }));
    }


    private void clearInfo() {
        // Resource id 0 clears the image; the profit and balance fields show "0" rather than
        // staying blank.
        ivEquityIcon.setImageResource(0);
        tvEquityName.setText("");
        tvEquityNum.setText("");
        ivEquityStatus.setImageResource(0);
        tvEquityProfit.setText("0");
        tvEquityBalance.setText("0");
    }


    public void refreshData() {
        // The scroll is started and the fetch is sent at once; the fetch does not wait for the
        // scroll to end.
        rvView.smoothScrollToPosition(0);
        getData();
    }

}
