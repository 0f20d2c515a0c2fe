/*
 * Builds the profile tab: a four-column grid of service entries, wrapped by a header and a footer.
 * The header holds the user card, shortcut rows, an upgrade list and an image banner. initData
 * creates the lists and adapters once. getData then fetches the profile from FireflyApi and copies
 * it into those same list objects, which the adapters and banner hold, before refreshing them. The
 * fetched MineXData gates the grid and header clicks, while hide, show, start and stop calls drive
 * banner playback and refetching.
 */
package com.talmevik.firefly.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.base.BaseFragment;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.MineService;
import com.talmevik.firefly.entity.MineXData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.WebActivity;
import com.talmevik.firefly.ui.WebKeFuActivity;
import com.talmevik.firefly.ui.adapter.MineBannerImageAdapter;
import com.talmevik.firefly.ui.equity.InviteActivity;
import com.talmevik.firefly.ui.home.VideoActivity;
import com.talmevik.firefly.ui.mine.me.AboutMeActivity;
import com.talmevik.firefly.ui.mine.me.CommunityActivityNew;
import com.talmevik.firefly.ui.mine.me.FeedbackActivity;
import com.talmevik.firefly.ui.mine.me.InfoActivity;
import com.talmevik.firefly.ui.mine.me.SetupActivity;
import com.talmevik.firefly.ui.mine.task.MyTaskActivity;
import com.talmevik.firefly.ui.mine.wallet.WalletActivity;
import com.talmevik.firefly.ui.upgrade.UpgradeCenterActivity;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.util.decoration.VItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AlphaPageTransformer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineFragmentNew extends BaseFragment implements View.OnClickListener {

    /**
     * Grid adapter for the service entries; the header and footer views are attached to it, so it
     * must exist before initTopView and initBottomView run.
     */
    private BaseQuickAdapter mAdapter;
    private List<MineService> mineServices;
    /**
     * Both lists are shared by reference with upgradeAdapter and the banner adapter. getData must
     * change them in place with clear and addAll, not reassign them, or the views would keep the
     * stale list.
     */
    private List<MineXData.UpgradeBean> upgrades;
    private List<MineXData.BannnerBean> bannerMines;

    private ImageView ivMineIcon;
    private TextView tvMineName;
    private TextView tvMineNum;
    private ImageView ivMineStatus;
    private RelativeLayout rlMineInfo;
    private LinearLayout llMineMoney;
    private LinearLayout llMineCommunity;
    private LinearLayout llMineUp;
    private LinearLayout llMineTask;
    private LinearLayout llMineUpgrade;
    private BaseQuickAdapter upgradeAdapter;
    private Banner bannerMine;
    @BindView(R.id.rv_mine)
    RecyclerView rvMine;

    /**
     * Last successful response. It stays null until a fetch succeeds, and while null, grid and
     * header clicks start a refetch instead of navigating.
     */
    private MineXData mineXData;

    public static MineFragmentNew newInstance() {
        Bundle bundle = new Bundle();
        MineFragmentNew fragmentNew = new MineFragmentNew();
        // The arguments bundle is empty; the fragment reads nothing from it.
        fragmentNew.setArguments(bundle);
        return fragmentNew;
    }

    /**
     * Remembers the last hide state so onResume can skip refetching while the fragment is hidden
     * behind another one.
     */
    private boolean currentHidden = false;

    /**
     * A hidden fragment stays started, so showing it refetches and restarts the banner here, and
     * hiding it stops the banner.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        currentHidden = hidden;
        if (!hidden) {
            getData();
            bannerMine.start();
        }else {
            bannerMine.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!currentHidden) {
            getData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        bannerMine.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerMine.stop();
    }

    @Override
    public int initView() {
        return R.layout.fragment_mine_new;
    }

    /**
     * The lists must be created before initAdapter, because the adapters and banner keep
     * references to these exact instances.
     */
    @Override
    public void initData() {
        mineServices = MineService.getMineServices();
        upgrades = new ArrayList<>();
        bannerMines = new ArrayList<>();
        initAdapter();
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        (mAdapter = new BaseQuickAdapter<MineService, BaseViewHolder>(R.layout.item_mine, mineServices) {
            @Override
            protected void convert(BaseViewHolder helper, MineService item) {
                ImageView ivIcon = helper.getView(R.id.iv_mine_icon);
                ivIcon.setImageResource(item.getImage());
                helper.setText(R.id.tv_mine_title, item.getTitle());
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isInValidClick()) return;
                if (!CommonUtils.isLogin(mContext)) return;
                // With no profile yet, the tap only triggers a fetch, and the user has to tap
                // again once data arrives.
                if (mineXData == null) {
                    getData();
                    return;
                }
                Intent intent;
                switch (position) {
                    case 0:
                        intent = new Intent(mContext, SetupActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(mContext, InviteActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(mContext, VideoActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("title", "攻略");
                        intent.putExtra("url", "share/show/gongrui");
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(mContext, WebKeFuActivity.class);
                        intent.putExtra("title", "客户服务");
                        intent.putExtra("url", "share/show/custom");
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(mContext, FeedbackActivity.class);
                        startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(mContext, AboutMeActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        // Four columns per row for the service entries.
        rvMine.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvMine.setAdapter(mAdapter);
        // The header runs before the footer, and both run after mAdapter is assigned, since they
        // call addHeaderView and addFooterView on it.
        initTopView();
        initBottomView();
    }

    /**
     * 设置Top 头部
     */
    private void initTopView() {
        // Inflating against the RecyclerView's parent supplies layout params, while attachToRoot
        // false leaves adding the view to the adapter.
        View top = getLayoutInflater().inflate(R.layout.item_mine_top, (ViewGroup) rvMine.getParent(), false);
        ivMineIcon = top.findViewById(R.id.iv_mine_icon);
        tvMineName = top.findViewById(R.id.tv_mine_name);
        tvMineNum = top.findViewById(R.id.tv_mine_num);
        ivMineStatus = top.findViewById(R.id.iv_mine_status);
        rlMineInfo = top.findViewById(R.id.rl_mine_info);
        llMineMoney = top.findViewById(R.id.ll_mine_money);
        llMineCommunity = top.findViewById(R.id.ll_mine_community);
        llMineUp = top.findViewById(R.id.ll_mine_up);
        llMineTask = top.findViewById(R.id.ll_mine_task);
        rlMineInfo.setOnClickListener(this);
        llMineMoney.setOnClickListener(this);
        llMineCommunity.setOnClickListener(this);
        llMineUp.setOnClickListener(this);
        llMineTask.setOnClickListener(this);
        llMineUpgrade = top.findViewById(R.id.ll_mine_upgrade);
        RecyclerView rvMineUpgrade = top.findViewById(R.id.rv_mine_upgrade);

        (upgradeAdapter = new BaseQuickAdapter<MineXData.UpgradeBean, BaseViewHolder>(R.layout.item_mine_upgrade, upgrades) {
            @Override
            protected void convert(BaseViewHolder helper, MineXData.UpgradeBean item) {
                GlideTools.loadImage(mContext, item.getImg(), helper.getView(R.id.iv_mine_upgrade));
                helper.setText(R.id.tv_mine_upgrade_title, item.getTitle());
                helper.setText(R.id.tv_mine_upgrade_content, item.getContent());
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!CommonUtils.isLogin(mContext)) return;
                Intent intent = new Intent(mContext, UpgradeCenterActivity.class);
                // The item id is a string, so it must hold an integer or parseInt throws
                // NumberFormatException.
                intent.putExtra("key", Integer.parseInt(upgrades.get(position).getId()));
                startActivity(intent);
            }
        });
        rvMineUpgrade.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds 6dp of spacing between upgrade cards.
        rvMineUpgrade.addItemDecoration(new VItemDecoration(ConvertUtils.dp2px(6)));
        rvMineUpgrade.setAdapter(upgradeAdapter);

        // The banner lives inside the header, so initBanner can run only after this lookup, and
        // bannerMine stays null until initTopView has run.
        bannerMine = top.findViewById(R.id.banner_mine);
        initBanner();
        mAdapter.addHeaderView(top);
    }

    /**
     * 设置Bottom 尾部
     */
    private void initBottomView() {
        View bottom = getLayoutInflater().inflate(R.layout.layout_bottom, (ViewGroup) rvMine.getParent(), false);
        TextView tvBottom = bottom.findViewById(R.id.tv_bottom);
        // The footer's text is cleared, so it shows no wording.
        tvBottom.setText("");
        mAdapter.addFooterView(bottom);
    }

    @Override
    public void onClick(View v) {
        if (isInValidClick()) return;
        if (!CommonUtils.isLogin(mContext)) return;
        if (mineXData == null) {
            getData();
            return;
        }
        switch (v.getId()) {
            case R.id.rl_mine_info:
                startActivity(new Intent(mContext, InfoActivity.class));
                break;
            case R.id.ll_mine_money:
                startActivity(new Intent(mContext, WalletActivity.class));
                break;
            case R.id.ll_mine_community:
                startActivity(new Intent(mContext, CommunityActivityNew.class));
                break;
            case R.id.ll_mine_up:
                startActivity(new Intent(mContext, MyLikesActivity.class));
                break;
            case R.id.ll_mine_task:
                startActivity(new Intent(mContext, MyTaskActivity.class));
                break;
            default:
                break;
        }
    }

    private void initBanner() {
        // The banner shows bannerMines through MineBannerImageAdapter, with 6dp circle indicators
        // spaced 10dp apart. The indicators are aligned left with 34dp left and 13dp bottom
        // margins, and pages fade between each other.
        bannerMine.setAdapter(new MineBannerImageAdapter(bannerMines))
                .setIndicator(new CircleIndicator(mContext))
                .setIndicatorSelectedColorRes(R.color.color_E65A1F)
                .setIndicatorNormalColorRes(R.color.color_66E65A1F)
                .setIndicatorGravity(IndicatorConfig.Direction.LEFT)
                .setIndicatorWidth(ConvertUtils.dp2px(6), ConvertUtils.dp2px(6))
                .setIndicatorSpace(ConvertUtils.dp2px(10))
                .setIndicatorMargins(new IndicatorConfig.Margins(ConvertUtils.dp2px(34), 0, 0, ConvertUtils.dp2px(13)))
                .setOnBannerListener(new OnBannerListener<MineXData.BannnerBean>() {
                    @Override
                    public void OnBannerClick(MineXData.BannnerBean data, int position) {
                        Log.e(TAG, "accept: data = " + data.toString());
                        // Type 3 opens a web page and type 2 opens an app feature; other types do
                        // nothing.
                        if (data.getType() == 3) {//链接
                            // is_login 2 means the link needs a logged-in user; other values open
                            // it without a login check.
                            if (data.getIs_login() == 2) {//登录后
                                if (!CommonUtils.isLogin(mContext)) return;
                            }
                            // A banner with an empty jump_url is ignored even when it is type 3.
                            if (!TextUtils.isEmpty(bannerMines.get(position).getJump_url())) {
                                Intent intent = new Intent(mContext, WebActivity.class);
                                intent.putExtra("title", "详情");
                                intent.putExtra("url", bannerMines.get(position).getJump_url());
                                startActivity(intent);
                            }
                        } else if (data.getType() == 2) {//功能
                            // Every feature banner except banner_type 5 requires login. Types 2
                            // and 5 post EventBus messages for another screen to handle instead of
                            // starting an activity.
                            if (data.getBanner_type() != 5) {
                                if (!CommonUtils.isLogin(mContext)) return;
                            }
                            if (data.getBanner_type() == 2) {//首页
                                EventBus.getDefault().post(new MessageEvent<>(MessageType.MESSAGE_TYPE_MAIN_EQUITY));
                            } else if (data.getBanner_type() == 3) {//会员中心
                                Intent intent = new Intent(mContext, UpgradeCenterActivity.class);
                                startActivity(intent);
                            } else if (data.getBanner_type() == 4) {//分享中心
                                Intent intent = new Intent(mContext, InviteActivity.class);
                                startActivity(intent);
                            } else if (data.getBanner_type() == 5) {//任务中心
                                EventBus.getDefault().post(new MessageEvent<>(MessageType.MESSAGE_TYPE_MAIN_TASK));
                            }
                        }
                    }
                })
                .addPageTransformer(new AlphaPageTransformer());
    }

    /**
     * 获取mine信息
     */
    private void getData() {
        // When logged out, the placeholder card is shown right away, but the request is still
        // sent.
        if (!isLogin()) clearInfo();
        // The subscription is handed to addDispose, and the result is unwrapped by
        // ResultFilterUtil before reaching the consumer.
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getMineNew()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new Consumer<MineXData>() {
                               @Override
                               public void accept(MineXData mineData) throws Exception {
                                   mineXData = mineData;
                                   // A response without a user leaves the header card as it was.
                                   if (mineData.getUser() != null) {
                                       // The head image and name are cached in SPTools, committed
                                       // on every successful fetch.
                                       SPTools.getInstance().putCommit("head", mineData.getUser().getHead_img());
                                       SPTools.getInstance().putCommit("name", mineData.getUser().getReal_name());
                                       GlideTools.loadCircleImage(mContext, mineData.getUser().getHead_img(), ivMineIcon);
                                       String nameStr = mineData.getUser().getReal_name();
                                       if (!TextUtils.isEmpty(nameStr)) {
                                           // Names over seven characters are cut; for example, a
                                           // ten-character name "ABCDEFGHIJ" shows as
                                           // "ABCDEFG...". Null or empty names are shown as they
                                           // are.
                                           if (nameStr.length() > 7) {
                                               nameStr = nameStr.substring(0, 7) + "...";
                                           }
                                       }
                                       tvMineName.setText(nameStr);
                                       tvMineNum.setText("萤火ID：" + mineData.getUser().getSpecial_id());
                                       GlideTools.loadImage(mContext, mineData.getUser().getIdentify_img(), ivMineStatus);
                                       // The phone number is stored only when none is saved yet,
                                       // so an existing value is never overwritten.
                                       if (TextUtils.isEmpty(SPTools.getInstance().getString("phone", ""))) {
                                           SPTools.getInstance().putCommit("phone", mineData.getUser().getPhone_no());
                                       }
                                   }
                                   // The banner resets only when the content changes. If both
                                   // lists hold 3 items with the same ids in the same order,
                                   // nothing happens, so playback is not restarted; one differing
                                   // id at any index, or a count of 3 versus 4, replaces the whole
                                   // list.
                                   if (bannerMines.size() == mineData.getBannner().size()) {
                                       for (int i = 0; i < mineData.getBannner().size(); i++) {
                                           if (mineData.getBannner().get(i).getId() != bannerMines.get(i).getId()) {
                                               bannerMines.clear();
                                               bannerMines.addAll(mineData.getBannner());
                                               bannerMine.setDatas(bannerMines);
                                               break;
                                           }
                                       }
                                   } else {
                                       bannerMines.clear();
                                       bannerMines.addAll(mineData.getBannner());
                                       bannerMine.setDatas(bannerMines);
                                   }
                                   // An empty upgrade list hides the whole section, but the old
                                   // entries stay in upgrades until a non-empty response replaces
                                   // them.
                                   if (mineData.getData().size() > 0) {
                                       upgrades.clear();
                                       upgrades.addAll(mineData.getData());
                                       upgradeAdapter.notifyDataSetChanged();
                                       llMineUpgrade.setVisibility(View.VISIBLE);
                                   } else {
                                       llMineUpgrade.setVisibility(View.GONE);
                                   }
                               }
                           }
                        , new OnErrorCallBack() {
                            @Override
                            public void error(int code, String errorMsg) {
                                Log.e(TAG, "errorMsg: " + errorMsg);
                                // Error code -2 resets the card to the logged-out placeholder and
                                // hands the code to CommonUtils.RemoteLogin; other errors are only
                                // logged.
                                if (code == -2) {
                                    clearInfo();
                                    CommonUtils.RemoteLogin(mContext, code);
                                }
                            }
                        }));
    }

    /**
     * 清除Info
     */
    private void clearInfo() {
        // Restores the logged-out placeholder card. Passing resource 0 clears the status image
        // instead of loading one.
        ivMineIcon.setImageResource(R.mipmap.ic_head_def);
        tvMineName.setText("登录/注册");
        tvMineNum.setText("点击登录，享受更多精彩");
        ivMineStatus.setImageResource(0);
    }
}
