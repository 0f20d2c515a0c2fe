/*
 * Shows upgrade tiers from getUpgradeCenter as banner cards above a four-column grid, which lists
 * the "base" items of the selected tier. The tier list and the item list are shared with the
 * banner adapter, the grid adapter and the popup, so they are cleared and refilled in place and
 * then notified. initData builds the adapters before calling getData. The result then picks the
 * first card from the "key" id, or from next_type_id when that extra is missing. Swiping changes
 * selectedPos, refills the grid and shows the apply bar only when next_type is 1. Submit needs the
 * agreement box ticked, then opens ExamineActivity or UpgradeDetailActivity with the selected
 * tier's id.
 */
package com.talmevik.firefly.ui.upgrade;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.UpgradeCenter;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.WebActivity;
import com.talmevik.firefly.ui.adapter.BannerUpgradeAdapter;
import com.talmevik.firefly.ui.upgrade.pay.ExamineActivity;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.widget.popup.UpgradePopup;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.AlphaPageTransformer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级中心
 */
public class UpgradeCenterActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    private Banner bannerView;
    private BaseQuickAdapter mAdapter;
    /**
     * Index into mData of the card in view; starts at 0, is set by getData and onPageSelected, and
     * is read by submit.
     */
    private int selectedPos;//选中位置
    /**
     * The same instance backs the grid adapter and is passed to the popup, so it is refilled
     * rather than replaced.
     */
    private List<UpgradeCenter.BaseBean> basisData;
    private UpgradePopup upgradePopup;
    /**
     * The same instance goes to BannerUpgradeAdapter in initBanner, before any data has arrived.
     */
    private List<UpgradeCenter> mData;
    private CircleIndicator circleIndicator;

    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Starts true and flips on each tap of the iv_select icon.
     */
    private boolean isAgree = true;//是否同意协议
    /**
     * From the "key" extra; -1 when it is absent, which makes getData choose the card by
     * next_type_id.
     */
    private int defID;//默认选中id

    @Override
    public int initView() {
        return R.layout.activity_upgrade_center;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);

        // Must be set before getData, whose callback reads it.
        defID = getIntent().getIntExtra("key", -1);
        upgradePopup = new UpgradePopup(mContext);
        // Created before initAdapter, because the adapters and banner keep these exact list
        // instances.
        mData = new ArrayList<>();
        basisData = new ArrayList<>();
        initAdapter();
        getData();
    }

    @OnClick({R.id.iv_select, R.id.tv_submit, R.id.tv_agree})
    public void onViewClicked(View view) {
        if (isInValidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_select:
                // The icon follows the new state: the selected image when agreed, the unselected
                // image otherwise.
                isAgree = !isAgree;
                if (isAgree) {
                    ivSelect.setImageResource(R.mipmap.ic_upgrade_center_selected);
                } else {
                    ivSelect.setImageResource(R.mipmap.ic_upgrade_center_select);
                }
                break;
            case R.id.tv_submit:// 立即申请
                if (!isAgree) {
                    showToast("请确认阅读并同意协议");
                    return;
                }
                // Only the first tier's flag is read; when it is 1, submit opens ExamineActivity
                // whatever card is selected, matching the label set in getData.
                if (mData.size() > 0 && mData.get(0).getIs_view_xianxia() == 1) {
                    startActivity(new Intent(mContext, ExamineActivity.class));
                    return;
                }
                Intent intent = new Intent(mContext, UpgradeDetailActivity.class);
                // Sends the id of the tier under the banner's current card.
                intent.putExtra("key", mData.get(selectedPos).getId());
                startActivity(intent);
                break;
            case R.id.tv_agree:
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "《萤火用户协议》");
                intent.putExtra("url", "share/show/yonghu.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void initAdapter() {
        mAdapter = new BaseQuickAdapter<UpgradeCenter.BaseBean, BaseViewHolder>(R.layout.item_upgrade_center_basis,
                basisData) {
            @Override
            protected void convert(BaseViewHolder helper, UpgradeCenter.BaseBean item) {
                GlideTools.loadImage(mContext, item.getImg(), helper.getView(R.id.iv_icon));
                helper.setText(R.id.tv_title, item.getTitle());
            }
        };
        rvView.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvView.setAdapter(mAdapter);

        //设置头部视图
        initTopView();
        initBottomView();
    }

    private void initTopView() {
        // Inflated with the RecyclerView's parent for layout params but not attached, because the
        // adapter adds it as the header.
        View headView = getLayoutInflater().inflate(R.layout.item_upgrade_center_top, (ViewGroup) rvView.getParent(),
                false);
        //轮播图控件
        bannerView = headView.findViewById(R.id.banner_view);
        circleIndicator = headView.findViewById(R.id.banner_view_indicator);
        initBanner();
        headView.findViewById(R.id.ll_detail).setOnClickListener(new View.OnClickListener() {//点击卡片弹窗
            @Override
            public void onClick(View view) {
                // The popup gets the current basisData, so it shows the selected tier's items.
                upgradePopup.showPopupWindow(basisData);
            }
        });

        mAdapter.addHeaderView(headView);
    }

    private void initBottomView() {
        View bottomView = getLayoutInflater().inflate(R.layout.layout_bottom_line, (ViewGroup) rvView.getParent(),
                false);
        bottomView.setBackgroundResource(R.color.color_FAFAFA);
        mAdapter.addFooterView(bottomView);
    }

    private void initBanner() {
        bannerView
                .setAdapter(new BannerUpgradeAdapter(mData))
                .setIndicator(circleIndicator, false)
                .setIndicatorSelectedColorRes(R.color.color_F0DCB4)
                .setIndicatorNormalColorRes(R.color.color_87692B)
                .setIndicatorNormalWidth(ConvertUtils.dp2px(6))
                .setIndicatorSelectedWidth(ConvertUtils.dp2px(6))
                .setIndicatorSpace(ConvertUtils.dp2px(8))
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        Log.e(TAG, "onPageSelected: position = " + position);
                        // The guard skips a repeat of the same card, for example when getData has
                        // already filled basisData for selectedPos and then calls setCurrentItem
                        // with it.
                        if (selectedPos != position) {
                            selectedPos = position;
                            basisData.clear();
                            basisData.addAll(mData.get(position).getBase());
                            mAdapter.notifyDataSetChanged();
                            // A next_type of 1 shows the apply bar; any other value hides it.
                            if (mData.get(position).getNext_type() == 1) {//未开通可以申请
                                rlBottom.setVisibility(View.VISIBLE);//底部大小退卡片（申请）
                            } else {
                                rlBottom.setVisibility(View.GONE);//底部大小退卡片（申请）
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                })
                .setBannerGalleryEffect(13, 2)
                .addPageTransformer(new AlphaPageTransformer());
    }


    /**
     * The response passes through ResultFilterUtil into a tier list; on an error the message is
     * shown as a toast and the code is passed to CommonUtils.RemoteLogin.
     */
    private void getData() {
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class).getUpgradeCenter()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new Consumer<List<UpgradeCenter>>() {
                    @Override
                    public void accept(List<UpgradeCenter> upgradeCenters) throws Exception {
                        // Both lists are cleared first, so a repeated load replaces the data
                        // instead of adding to it.
                        mData.clear();
                        basisData.clear();
                        if (upgradeCenters.size() > 0) {
                            // The label comes from the first tier only; an empty list leaves it
                            // unchanged.
                            tvSubmit.setText(upgradeCenters.get(0).getIs_view_xianxia() == 1 ? "查看审核" : "立即申请");
                        }
                        mData.addAll(upgradeCenters);
                        // Default choice: the first tier whose next_type_id equals its own id.
                        // Example: ids [1,2,3] with next_type_id [2,2,2] select index 1. Failing
                        // that, the last tier is chosen if its next_type_id is 0. If neither rule
                        // matches, selectedPos keeps its old value and the grid stays empty.
                        if (defID==-1) {
                            //寻找默认选中的位置
                            for (int i = 0; i < mData.size(); i++) {
                                UpgradeCenter upgradeCenter = mData.get(i);
                                if (upgradeCenter.getNext_type_id() == upgradeCenter.getId()) {//找到待开通的用户
                                    selectedPos = i;
                                    basisData.addAll(upgradeCenter.getBase());
                                    if (upgradeCenter.getNext_type() == 1) {//未开通可以申请
                                        rlBottom.setVisibility(View.VISIBLE);//底部大小退卡片（申请）
                                    } else {
                                        rlBottom.setVisibility(View.GONE);//底部大小退卡片（申请）
                                    }
                                    break;
                                } else if (upgradeCenter.getNext_type_id() == 0 && i == mData.size() - 1) {//找到顶级用户
                                    selectedPos = i;
                                    basisData.addAll(upgradeCenter.getBase());
                                    if (upgradeCenter.getNext_type() == 1) {//未开通可以申请
                                        rlBottom.setVisibility(View.VISIBLE);//底部大小退卡片（申请）
                                    } else {
                                        rlBottom.setVisibility(View.GONE);//底部大小退卡片（申请）
                                    }
                                }
                            }
                        } else {//指定一个默认选中的卡片位置
                            // If defID matches no tier, selectedPos keeps its old value and
                            // basisData stays empty.
                            for (int i = 0; i < mData.size(); i++) {
                                UpgradeCenter upgradeCenter = mData.get(i);
                                if (defID == upgradeCenter.getId()) {
                                    selectedPos = i;
                                    basisData.addAll(upgradeCenter.getBase());
                                    if (upgradeCenter.getNext_type() == 1) {//未开通可以申请
                                        rlBottom.setVisibility(View.VISIBLE);//底部大小退卡片（申请）
                                    } else {
                                        rlBottom.setVisibility(View.GONE);//底部大小退卡片（申请）
                                    }
                                    break;
                                }

                            }
                        }


                        // Data is set after the choice is made, so setCurrentItem can jump
                        // straight to selectedPos with no animation.
                        bannerView.setDatas(mData);
                        //默认卡片
                        bannerView.setCurrentItem(selectedPos, false);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                }));

    }
}
