/*
 * Shows the task centre screen: a list of cooperative tasks whose scrolling header holds a daily
 * sign-in strip, an image carousel, a paged carousel of self tasks and four task-wall entries.
 * getData fetches one TaskCenterData response and spreads it over the sign-in digits, progress
 * bar, sign button, banner list and task list. It then chains getSelfTasks and, when logged in,
 * getUserInfo. The list fields are created once in initData and handed to the adapters and
 * banners; after that they are only cleared and refilled, so those views keep seeing the same
 * instances. Lifecycle callbacks and refreshData re-run getData, and most taps only trigger a
 * reload until a first response is stored in taskCenterData.
 */
package com.talmevik.firefly.ui.task;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aiyingli.ibxmodule.IBXMainActivity;
import com.aiyingli.ibxmodule.IBXSdk;
import com.aiyingli.ibxmodule.listener.IOpenWXMiniProgramListener;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.Constants;
import com.talmevik.common.base.BaseFragment;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ForwardData;
import com.talmevik.firefly.entity.MineXData;
import com.talmevik.firefly.entity.TaskCenterData;
import com.talmevik.firefly.entity.TaskCenterList;
import com.talmevik.firefly.entity.UserInfo;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.MyApp;
import com.talmevik.firefly.ui.WebActivity;
import com.talmevik.firefly.ui.adapter.BannerSelfAdapter;
import com.talmevik.firefly.ui.adapter.MineBannerImageAdapter;
import com.talmevik.firefly.ui.equity.InviteActivity;
import com.talmevik.firefly.ui.mine.me.FeedbackActivity;
import com.talmevik.firefly.ui.mine.me.InfoActivity;
import com.talmevik.firefly.ui.upgrade.UpgradeCenterActivity;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.util.LocationUtil;
import com.talmevik.firefly.util.decoration.HItemDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AlphaPageTransformer;
import com.youth.banner.transformer.ZoomOutPageTransformer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务中心
 */
public class TaskCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads arguments
     * back.
     */
    public static TaskCenterFragment newInstance() {
        Bundle args = new Bundle();
        TaskCenterFragment fragment = new TaskCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.rl_tips)
    RelativeLayout rlTips;
    @BindView(R.id.ll_signed)
    LinearLayout llSigned;
    @BindView(R.id.tv_signed_result)
    TextView tvSignedResult;
    @BindView(R.id.iv_signed_close)
    ImageView ivSignedClose;
    @BindView(R.id.rv_task)
    RecyclerView rvTask;
    @BindView(R.id.tv_tips_close)
    TextView tvTipsClose;
    @BindView(R.id.ll_task_publish)
    LinearLayout llTaskPublish;
    private TextView tvStartSign;
    /**
     * Thin bar in the header whose width getData sets to show how far the claimed sign-in days
     * reach.
     */
    private View viewSignProgress;
    /**
     * The three header digits of the sign-in day count (hundreds, tens and units), filled from a
     * zero-padded string in getData.
     */
    private TextView tvSignedDay01;
    private TextView tvSignedDay02;
    private TextView tvSignedDay03;
    private LinearLayout ll_task_self;
    private LinearLayout llTaskWall;

    /**
     * Last successful task centre response. It is null until the first load, and onClick treats
     * that null as a reason to reload instead of handling the tap.
     */
    private TaskCenterData taskCenterData;
    private List<TaskCenterData.TasklistBean> cooperates;
    private BaseQuickAdapter cooperateAdapter;
    private Banner bannerView;
    /**
     * Banner items currently shown by bannerView; each new response is compared against them so
     * the carousel is only reset when ids change.
     */
    private List<MineXData.BannnerBean> banners;
    private BaseQuickAdapter signedAdapter;
    /**
     * Self tasks split into pages of up to three, one page per slide of selfTask.
     */
    private List<List<TaskCenterList>> selfTasks;
    private List<TaskCenterData.QiandaoBean.QiandaoListBean> signedData;
    private Banner selfTask;
    private CircleIndicator selfIndicator;

    /**
     * Special id of the logged-in user. It starts empty, so the first fetched id counts as a
     * change, and initAyl can tell that no id has been loaded yet.
     */
    private String userID = "";

    /**
     * Last value passed to onHiddenChanged, which lets onResume skip loading while the fragment is
     * hidden behind another tab.
     */
    private boolean currentHidden = false;

    @Override
    public int initView() {
        return R.layout.fragment_task_center;
    }

    @Override
    public void initData() {
        // The lists must exist before initAdapter, because the adapters and banners are built
        // around these exact instances and later loads only clear and refill them.
        cooperates = new ArrayList<>();
        signedData = new ArrayList<>();
        banners = new ArrayList<>();
        selfTasks = new ArrayList<>();
        initAdapter();
    }

    /**
     * Builds the cooperate task adapter, wires its clicks and attaches it to rvTask, then builds
     * the header. The header step comes last because it adds itself to cooperateAdapter.
     */
    private void initAdapter() {
        // 协作AD
        cooperateAdapter = new BaseQuickAdapter<TaskCenterData.TasklistBean, BaseViewHolder>(R.layout.item_task_cooperate, cooperates) {
            @Override
            protected void convert(BaseViewHolder helper, TaskCenterData.TasklistBean item) {
                GlideTools.loadImage(mContext, item.getLogo_url(), helper.getView(R.id.iv_task_cooperate));
                helper.setText(R.id.tv_task_cooperate_name, item.getName());
                helper.setText(R.id.tv_task_cooperate_content, item.getAbout());
                helper.setText(R.id.tv_task_cooperate_money, item.getMoney());

                // The status chip is chosen from status_type: 1, 2 and 3 each get their own image,
                // colour and label, and 5 gets its own image with blank text. Every other value, 4
                // included, falls through to the completed style.
                if (item.getStatus_type() == 1) {
                    // 任务状态:1领取,2待完成,3已抢完,4已完成
                    helper.setBackgroundResource(R.id.tv_task_cooperate_status, R.mipmap.ic_task_status_qzrw);
                    helper.setTextColorRes(R.id.tv_task_cooperate_status, R.color.color_E65A1F);
                    helper.setText(R.id.tv_task_cooperate_status, "领取任务");
                } else if (item.getStatus_type() == 2) {
                    helper.setBackgroundResource(R.id.tv_task_cooperate_status, R.mipmap.ic_task_status_ddqz);
                    helper.setTextColorRes(R.id.tv_task_cooperate_status, R.color.color_F2B119);
                    helper.setText(R.id.tv_task_cooperate_status, "待完成");
                } else if (item.getStatus_type() == 3) {
                    helper.setBackgroundResource(R.id.tv_task_cooperate_status, R.mipmap.ic_task_status_yjwc);
                    helper.setTextColorRes(R.id.tv_task_cooperate_status, R.color.color_B2B2B2);
                    helper.setText(R.id.tv_task_cooperate_status, "已抢完");
                } else if (item.getStatus_type() == 5) {
                    helper.setBackgroundResource(R.id.tv_task_cooperate_status, R.mipmap.ic_task_status_ddsh);
                    helper.setText(R.id.tv_task_cooperate_status, "");
                } else {
                    helper.setBackgroundResource(R.id.tv_task_cooperate_status, R.mipmap.ic_task_status_yjwc);
                    helper.setTextColorRes(R.id.tv_task_cooperate_status, R.color.color_B2B2B2);
                    helper.setText(R.id.tv_task_cooperate_status, "已完成");
                }
            }
        };

        cooperateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Taps do nothing unless CommonUtils.isLogin passes; a restricted task then shows
                // its restriction text in a dialog instead of opening.
                if (!CommonUtils.isLogin(mContext)) return;
                // 是否有限制：1=》限制
                if (cooperates.get(position).getIs_xianzhi() == 1) {
                    CommonUtils.showDialogTips(mContext, cooperates.get(position).getXianzhicon());
                } else {
                    TaskCenterData.TasklistBean data = cooperates.get(position);
                    // ForwardData carries the task's name, about text, logo and a link with act_id
                    // but no token, and its message id is filled with the money text. It travels
                    // with the page URL under the extra "key".
                    ForwardData mData = new ForwardData();
                    mData.setMsgTitle(data.getName());
                    mData.setMsgContent(data.getAbout());
                    mData.setMsgImg(data.getLogo_url());
                    mData.setMsgUrl(data.getLinkurl() + "?act_id=" + data.getId());
                    mData.setMsgId(data.getMoney());

                    Intent intent = new Intent(mContext, TaskWebActivity.class);
                    // The page URL puts the stored token, or an empty one when none is saved,
                    // before act_id; for example linkurl "x" with id 9 and token "abc" becomes
                    // "x?token=abc&act_id=9".
                    intent.putExtra("url", data.getLinkurl() + "?token=" + SPTools.getInstance().getString("token", "") + "&act_id=" + data.getId());
                    intent.putExtra("key", mData);
                    startActivity(intent);
                }
            }
        });

        rvTask.setLayoutManager(new LinearLayoutManager(mContext));
        rvTask.setAdapter(cooperateAdapter);

        initTopView();
    }

    /**
     * 顶部滑动签到视图
     */
    private void initTopView() {
        // The header is inflated with rvTask's parent only as the layout-params source and is not
        // attached here, because addHeaderView at the end places it inside the list so it scrolls
        // with the tasks.
        View topView = getLayoutInflater().inflate(R.layout.item_task_top, (ViewGroup) rvTask.getParent(), false);
        // These three bound views live outside the header but share this fragment's onClick with
        // the header's own buttons.
        tvTipsClose.setOnClickListener(this);
        ivSignedClose.setOnClickListener(this);
        llTaskPublish.setOnClickListener(this);

        viewSignProgress = topView.findViewById(R.id.view_sign_progress);

        tvStartSign = topView.findViewById(R.id.tv_start_sign);
        tvStartSign.setOnClickListener(this);
        tvSignedDay01 = topView.findViewById(R.id.tv_signed_day_01);
        tvSignedDay02 = topView.findViewById(R.id.tv_signed_day_02);
        tvSignedDay03 = topView.findViewById(R.id.tv_signed_day_03);

        RecyclerView rvSigned = topView.findViewById(R.id.rv_signed);

        // Sign-in day items are shown in a horizontal list backed by signedData, which getData
        // refills from each response.
        signedAdapter = new BaseQuickAdapter<TaskCenterData.QiandaoBean.QiandaoListBean, BaseViewHolder>(R.layout.item_task_signed, signedData) {
            @Override
            protected void convert(BaseViewHolder helper, TaskCenterData.QiandaoBean.QiandaoListBean item) {
                GlideTools.loadImage(mContext, item.getImg(), helper.getView(R.id.iv_task_signed));
                helper.setText(R.id.tv_task_signed, item.getTitle());
            }
        };

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSigned.addItemDecoration(new HItemDecoration(ConvertUtils.dp2px(14), ConvertUtils.dp2px(18)));
        rvSigned.setLayoutManager(mLinearLayoutManager);
        rvSigned.setAdapter(signedAdapter);

        bannerView = topView.findViewById(R.id.banner_view);
        // initBanner and initSelfBanner need their views found first, so each call comes after the
        // matching findViewById lines.
        initBanner();

        ll_task_self = topView.findViewById(R.id.ll_task_self);
        selfTask = topView.findViewById(R.id.banner_task_self);
        selfIndicator = topView.findViewById(R.id.banner_task_self_indicator);
        initSelfBanner();

        llTaskWall = topView.findViewById(R.id.ll_task_wall);
        // The four task-wall images all route through onClick, where each view id picks a
        // different wall.
        topView.findViewById(R.id.iv_task_wall_sw).setOnClickListener(this);
        topView.findViewById(R.id.iv_task_wall_gj).setOnClickListener(this);
        topView.findViewById(R.id.iv_task_wall_jy).setOnClickListener(this);
        topView.findViewById(R.id.iv_task_wall_zy).setOnClickListener(this);

        cooperateAdapter.addHeaderView(topView);
    }

    /**
     * 底部视图
     */
    private void initBottomView() {
        // Footer with a fixed no-more label, added below the task list.
        View bottomView = getLayoutInflater().inflate(R.layout.layout_bottom, (ViewGroup) rvTask.getParent(), false);
        TextView tvBottom = bottomView.findViewById(R.id.tv_bottom);
        tvBottom.setText("没有更多了");
        cooperateAdapter.addFooterView(bottomView);
    }

    /**
     * 错误页面显示
     */
    private View initFailureView() {
        // Used as the list's empty view when a load fails while offline. Tapping it retries only
        // once a connection exists; otherwise it shows a no-network toast.
        View failureView = getLayoutInflater().inflate(R.layout.view_load_failure, (ViewGroup) rvTask.getParent(), false);
        failureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected()) {
                    getData();
                } else {
                    showToast("暂无网络连接");
                }
            }
        });

        return failureView;
    }

    @Override
    public void onClick(View v) {
        if (isInValidClick()) return;
        // Until the first response has arrived, every tap, even a close button, only starts a
        // reload, because several cases below read taskCenterData.
        if (taskCenterData == null) {
            getData();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_tips_close:
                rlTips.setVisibility(View.GONE);
                break;
            case R.id.iv_signed_close:
                llSigned.setVisibility(View.GONE);
                break;
            case R.id.ll_task_publish:
                // The publish entry reopens the tips panel that tv_tips_close hides.
                rlTips.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_start_sign:
                // Signing in requires login; getData disables this button once today's sign-in is
                // done.
                if (!CommonUtils.isLogin(mContext)) return;
                signIn();
                break;
            case R.id.iv_task_wall_sw:
                if (!CommonUtils.isLogin(mContext)) return;
                // When the SDK is not yet set up, this tap only requests READ_PHONE_STATE and
                // initialises the SDK with the IMEI. The SDK activity opens on a later tap, once
                // inited() reports true.
                if (IBXSdk.getInstance().inited()) {
                    startActivity(new Intent(mContext, IBXMainActivity.class));
                } else {
                    //动态申请读取手机状态权限，获取imei号
                    addDispose(new RxPermissions(this).request(Manifest.permission.READ_PHONE_STATE)
                            .subscribe(granted -> {
                                if (granted) {
                                    initAyl(PhoneUtils.getIMEI());
                                } else {
                                    showToast("任务需要权限");
                                }
                            }));
                }
                break;
            case R.id.iv_task_wall_gj:
                if (!CommonUtils.isLogin(mContext)) return;
                // Below Android Q the IMEI is read after a READ_PHONE_STATE request. From Q on no
                // permission is requested, and the device_id saved in preferences (empty if
                // absent) is sent instead, the same split getUserInfo uses.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    //动态申请读取手机状态权限，获取imei号
                    addDispose(new RxPermissions(this).request(Manifest.permission.READ_PHONE_STATE)
                            .subscribe(granted -> {
                                if (granted) {
                                    Intent intent = new Intent(mContext, AbxWebActivity.class);
                                    intent.putExtra("key", userID);
                                    intent.putExtra("key1", PhoneUtils.getIMEI());
                                    startActivity(intent);
                                } else {
                                    showToast("任务需要权限");
                                }
                            }));
                } else {
                    Intent intent = new Intent(mContext, AbxWebActivity.class);
                    intent.putExtra("key", userID);
                    intent.putExtra("key1", SPTools.getInstance().getString("device_id", ""));
                    startActivity(intent);
                }
                break;
            case R.id.iv_task_wall_jy:
                if (!CommonUtils.isLogin(mContext)) return;
                // The simple task page opens only when the response carries a qitaurl; an empty
                // one makes the tap do nothing.
                if (!TextUtils.isEmpty(taskCenterData.getQitaurl())) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("title", "简易任务");
                    intent.putExtra("url", taskCenterData.getQitaurl());
                    startActivity(intent);
                }
                break;
            case R.id.iv_task_wall_zy:
                // This wall opens without a login check, like the tip and close buttons above.
                startActivity(new Intent(mContext, TaskCooperateActivity.class));
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Storing the hidden state lets onResume avoid loading while hidden. Showing the fragment
        // again reloads data and restarts the carousel; hiding it stops the carousel.
        currentHidden = hidden;
        if (!hidden) {
            getData();
            bannerView.start();
        } else {
            bannerView.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data reloads on each resume while the fragment is visible, so returning from a task page
        // refreshes the task statuses.
        if (!currentHidden) getData();

        // 获取定位信息
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) && LocationUtil.getInstance().openLocationService()) {
            // Location is only requested when coarse location is already granted and LocationUtil
            // reports the service available; no permission is asked for here. The saved value puts
            // longitude first, e.g. lng 116.4 and lat 39.9 give "116.4,39.9".
            LocationUtil.getInstance().startLocation(new LocationUtil.OnLocationListener() {
                @Override
                public void onLocation(String country, String province, String city, double lat, double lng) {
                    Log.e(TAG, "纬度：" + lat + "经度：" + lng);
                    // 保存到本地
                    SPTools.getInstance().putCommit("location", lng + "," + lat);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Carousel autoplay follows the visible lifecycle: it starts here and stops in onStop and
        // in onHiddenChanged.
        bannerView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerView.stop();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // On success the response is spread over the header and list in a fixed order, ending with
        // the self-task request and, for logged-in users, the user info request.
        RetrofitFactory.getInstance().getApi(FireflyApi.class).getTaskCenter()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<TaskCenterData>())
                .subscribe(new BaseObserver<TaskCenterData>() {
                    @Override
                    public void onSuccess(TaskCenterData data) {
                        // Clears any failure view left by an earlier offline load before the list
                        // is refilled.
                        cooperateAdapter.removeEmptyView();
                        taskCenterData = data;

                        // The day count is zero-padded to three digits and split one digit per
                        // text view, e.g. 7 becomes "007", giving 0, 0 and 7. A count of 1000 or
                        // more gives four characters, and only the first three are shown.
                        String numDay = String.format("%03d", data.getQiandao().getNum_day());
                        tvSignedDay01.setText(numDay.substring(0, 1));
                        tvSignedDay02.setText(numDay.substring(1, 2));
                        tvSignedDay03.setText(numDay.substring(2, 3));

                        signedData.clear();
                        signedData.addAll(data.getQiandao().getList());
                        signedAdapter.notifyDataSetChanged();

                        // checkCount ends as the number of claimed days (is_linqu 2) minus one, so
                        // the bar spans the gaps between claimed markers: three claimed days give
                        // 2 × 46.285714 ≈ 92.57 dp.
                        int checkCount = -1;
                        for (int i = 0; i < signedData.size(); i++) {
                            if (signedData.get(i).getIs_linqu() == 2) checkCount++;
                        }
                        //动态设置签到视图的宽度
                        ViewGroup.LayoutParams viewWidth = viewSignProgress.getLayoutParams();
                        viewWidth.height = ConvertUtils.dp2px(2);
                        viewWidth.width = ConvertUtils.dp2px(checkCount * 46.285714f);
                        viewSignProgress.setLayoutParams(viewWidth);

                        // is_lingqu 1 means signing is still open, so the button is enabled; any
                        // other value shows it as signed and disabled.
                        if (data.getQiandao().getIs_lingqu() == 1) {
                            tvStartSign.setBackgroundResource(R.mipmap.ic_btn_bg);
                            tvStartSign.setText("立即签到");
                            tvStartSign.setEnabled(true);
                        } else {
                            tvStartSign.setBackgroundResource(R.mipmap.ic_btn_bg_grey);
                            tvStartSign.setText("已签到");
                            tvStartSign.setEnabled(false);
                        }

                        // The banner is only reset when the count differs or an id differs at some
                        // position; an identical list leaves the carousel running undisturbed.
                        if (banners.size() == data.getBanner().size()) {
                            for (int i = 0; i < data.getBanner().size(); i++) {
                                if (data.getBanner().get(i).getId() != banners.get(i).getId()) {
                                    banners.clear();
                                    banners.addAll(data.getBanner());
                                    bannerView.setDatas(banners);
                                    break;
                                }
                            }
                        } else {
                            banners.clear();
                            banners.addAll(data.getBanner());
                            bannerView.setDatas(banners);
                        }
                        // Each successful load replaces the cooperate list with the response's.
                        cooperates.clear();
                        cooperates.addAll(data.getTasklist());
                        cooperateAdapter.notifyDataSetChanged();
                        // Self tasks are fetched only after this response is stored, so their
                        // click handler can rely on taskCenterData being set.
                        getSelfTasks();
                        // User info, and through it the task-wall SDK set-up, is requested only
                        // for logged-in users.
                        if (isLogin()) getUserInfo();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        showToast(message);
                        // The error code is passed to CommonUtils.RemoteLogin. The failure view is
                        // only shown when the device is offline, so a server error keeps the
                        // previous list on screen.
                        CommonUtils.RemoteLogin(mContext, errorCode);
                        if (!NetworkUtils.isConnected()) {
                            cooperateAdapter.setEmptyView(initFailureView());
                        }
                    }
                });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Fetches the user and, only when the special id differs from the stored one, saves it and
        // initialises the task-wall SDK with the device identifier. Errors are ignored.
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class).getUserInfo()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<UserInfo>())
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // Comparing ids keeps initAyl and getUserInfo from calling each other
                        // repeatedly: once userID matches the fetched id, no further init happens.
                        if (!TextUtils.equals(userID, userInfo.getSpecial_id())) {
                            userID = userInfo.getSpecial_id();
                            // Below Q the IMEI is used only if READ_PHONE_STATE is already
                            // granted, without asking for it; from Q the saved device_id is used.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                                    initAyl(PhoneUtils.getIMEI());
                                }
                            } else {
                                initAyl(SPTools.getInstance().getString("device_id", ""));
                            }
                        }
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int errorCode, String message) {
                    }
                }));
    }

    /**
     * 获取自定义任务
     */
    private void getSelfTasks() {
        RetrofitFactory.getInstance().getApi(FireflyApi.class).getTaskCenterList()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<List<TaskCenterList>>())
                .subscribe(new BaseObserver<List<TaskCenterList>>() {
                    @Override
                    public void onSuccess(List<TaskCenterList> data) {
                        // Pages are rebuilt from scratch on each load, and the whole section hides
                        // when the list is empty.
                        selfTasks.clear();
                        int pageSize = 3;
                        int itemNum = data.size();
                        ll_task_self.setVisibility(itemNum < 1 ? View.GONE : View.VISIBLE);
                        selfTask.setVisibility(itemNum < 1 ? View.GONE : View.VISIBLE);
                        selfIndicator.setVisibility(itemNum < 1 ? View.GONE : View.VISIBLE);

                        // pageCount rounds itemNum / 3 up: seven tasks give (7 - 1 + 3) / 3 = 3
                        // pages holding items 0-2, 3-5 and 6, while zero tasks give 2 / 3 = 0
                        // pages.
                        int pageCount = (itemNum - 1 + pageSize) / pageSize;
                        for (int i = 0; i < pageCount; i++) {
                            // Each page is a subList view of the response list, so it shares that
                            // list's elements rather than copying them.
                            List<TaskCenterList> currentPage = data.subList(pageSize * i, Math.min(pageSize * (i + 1), itemNum));
                            selfTasks.add(currentPage);
                        }
                        selfTask.setDatas(selfTasks);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        showToast(message);
                        CommonUtils.RemoteLogin(mContext, errorCode);
                    }
                });
    }

    /**
     * 签到
     */
    private void signIn() {
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class).signIn()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<String>())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // The server's result text is shown in the signed panel. The reload that
                        // follows refreshes the digits and progress bar and turns the button to
                        // signed.
                        tvSignedResult.setText(result);
                        llSigned.setVisibility(View.VISIBLE);
                        getData();
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int errorCode, String message) {
                        showToast(message);
                        CommonUtils.RemoteLogin(mContext, errorCode);
                    }
                })
        );
    }

    /**
     * 爱赢利任务钱包
     */
    private void initAyl(String imei) {
        // Without a user id the SDK is not initialised; the id is fetched first, and getUserInfo
        // then calls initAyl again with the identifier for this Android version instead of the one
        // passed here.
        if (TextUtils.isEmpty(userID)) {
            getUserInfo();
            return;
        }

        IBXSdk.getInstance().setDebug(false);
        // init takes the Application from the host activity; requireNonNull throws if the fragment
        // has no activity at this point.
        IBXSdk.getInstance().init(
                Objects.requireNonNull(getActivity()).getApplication(),
                Constants.AYL_APP_KEY,
                userID,
                imei,
                Constants.AYL_APP_SECRET,
                Constants.NOTIFY_URL);

        // The SDK asks the app to open a WeChat mini program through this listener. The request
        // goes through MyApp.wxApi, and without an installed WeChat client only a toast is shown.
        IBXSdk.getInstance().setOpenWXMiniProgramListener(new IOpenWXMiniProgramListener() {
            @Override
            public void openMiniProgram(String id, String path) {
                Log.e(TAG, "openMiniProgram id = " + id + " path = " + path);
                if (MyApp.wxApi != null && MyApp.wxApi.isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = id; // 填小程序原始id
                    req.path = path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
                    MyApp.wxApi.sendReq(req);
                } else {
                    showToast("您的设备未安装微信客户端");
                }
            }
        });
    }

    /**
     * 轮播图
     */
    private void initBanner() {
        // The carousel adapter wraps the banners list itself, so the setDatas calls in getData
        // refresh it.
        bannerView.setAdapter(new MineBannerImageAdapter(banners))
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
                        // Type 3 opens the jump URL in a web page and needs login only when
                        // is_login is 2. Type 2 always needs login and maps banner_type to an
                        // in-app destination. Other types do nothing.
                        if (data.getType() == 3) {
                            // 需要登陆，未登录不处理
                            if (data.getIs_login() == 2 && !CommonUtils.isLogin(mContext)) return;
                            if (!TextUtils.isEmpty(banners.get(position).getJump_url())) {
                                Intent intent = new Intent(mContext, WebActivity.class);
                                intent.putExtra("title", "详情");
                                intent.putExtra("url", banners.get(position).getJump_url());
                                startActivity(intent);
                            }
                        } else if (data.getType() == 2) {
                            // 未登录不处理
                            if (!CommonUtils.isLogin(mContext)) return;
                            if (data.getBanner_type() == 2) {
                                // Banner types 2 and 5 switch the main screen through EventBus
                                // events rather than starting activities.
                                EventBus.getDefault().post(new MessageEvent<>(MessageType.MESSAGE_TYPE_MAIN_EQUITY));
                            } else if (data.getBanner_type() == 3) {
                                // 升级
                                Intent intent = new Intent(mContext, UpgradeCenterActivity.class);
                                startActivity(intent);
                            } else if (data.getBanner_type() == 4) {
                                // 邀请
                                Intent intent = new Intent(mContext, InviteActivity.class);
                                startActivity(intent);
                            } else if (data.getBanner_type() == 5) {
                                EventBus.getDefault().post(new MessageEvent<>(MessageType.MESSAGE_TYPE_MAIN_TASK));
                            }
                        }
                    }
                })
                .addPageTransformer(new AlphaPageTransformer());
    }

    /**
     * 自定义任务轮播
     */
    private void initSelfBanner() {
        // Each slide of selfTask is one page of up to three tasks. Taps on a task come back
        // through the adapter's own listener; the banner listener is left empty.
        BannerSelfAdapter adapter = new BannerSelfAdapter(selfTasks);
        selfTask.setAdapter(adapter)
                .setIndicator(selfIndicator, false)
                .setIndicatorSelectedColorRes(R.color.color_E65A1F)
                .setIndicatorNormalColorRes(R.color.color_66E65A1F)
                .setIndicatorNormalWidth(ConvertUtils.dp2px(7))
                .setIndicatorSelectedWidth(ConvertUtils.dp2px(7))
                .setIndicatorSpace(ConvertUtils.dp2px(10))
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                    }
                })
                .addPageTransformer(new ZoomOutPageTransformer());
        adapter.setOnTaskItemClickListener(new BannerSelfAdapter.OnTaskItemClickListener() {
            @Override
            public void onItemClick(int type) {
                if (isInValidClick()) return;
                if (!CommonUtils.isLogin(mContext)) return;
                // Task types 1 to 6 each pick a destination, and any other type is ignored.
                // taskCenterData is set before these pages are loaded, so case 4 can read it.
                switch (type) {
                    case 1:
                        Intent intent = new Intent(mContext, InviteActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        Intent info = new Intent(mContext, InfoActivity.class);
                        startActivity(info);
                        break;
                    case 3:
                        Intent upgrade = new Intent(mContext, UpgradeCenterActivity.class);
                        startActivity(upgrade);
                        break;
                    case 4:
                        if (!TextUtils.isEmpty(taskCenterData.getQitaurl())) {
                            Intent intentTask = new Intent(mContext, WebActivity.class);
                            intentTask.putExtra("title", "任务墙");
                            intentTask.putExtra("url", taskCenterData.getQitaurl());
                            startActivity(intentTask);
                        }
                        break;
                    case 5:
                        // Type 5 switches MainActivity to its first bottom tab; the cast assumes
                        // the host activity is MainActivity.
                        MainActivity activity = (MainActivity) getActivity();
                        if (activity != null) activity.selectBottom(0);
                        break;
                    case 6:
                        Intent intentFeedback = new Intent(mContext, FeedbackActivity.class);
                        startActivity(intentFeedback);
                        break;

                }
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Scrolls back to the header before reloading; scrollToPositionWithOffset with 0 aligns
        // the header's top edge with the top of the list.
        rvTask.scrollToPosition(0);
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvTask.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        getData();
    }

}
