/*
 * Shows a paged list of videos, 20 per request, with load-more. initData sets up the listeners and
 * the adapter over the shared mData list, then requests page 1. The success handler replaces the
 * list on page 1 and appends on later pages. It also stops paging when the total shows the data
 * has run out. Tapping a row's start icon opens VideoPlayActivity with that video's title and url.
 */
package com.talmevik.firefly.ui.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxExceptionUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.VideoData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.VideoPlayActivity;
import com.talmevik.firefly.util.decoration.VItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoActivity extends BaseActivity implements OnLoadMoreListener {


    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srl_view;
    @BindView(R.id.rv_view)
    RecyclerView recyclerView;


    private BaseQuickAdapter adapter;

    /**
     * Next page to request; it changes only when a successful response fills a whole page of 20.
     */
    private int page = 1;

    /**
     * List shared by the adapter and the network handlers; the adapter shows changes only after
     * notifyDataSetChanged.
     */
    private List<VideoData.VideoBean> mData;

    @Override
    public int initView() {
        return R.layout.activity_video;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);

        srl_view.setOnLoadMoreListener(this);

        // Must come before getDataList, because the response handler fills mData and refreshes the
        // adapter.
        initAdapter();

        getDataList();
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        adapter = new BaseQuickAdapter<VideoData.VideoBean, BaseViewHolder>(R.layout.item_video, mData) {
            @Override
            protected void convert(BaseViewHolder helper, VideoData.VideoBean item) {
                GlideTools.loadImage(VideoActivity.this.mContext, item.getImg_video(), helper.getView(R.id.iv_video));
                // Duration, title and creation time are set as returned, with no formatting.
                helper.setText(R.id.tv_video_duration, item.getVideo_duration());
                helper.setText(R.id.tv_video_title, item.getTitle());
                helper.setText(R.id.tv_video_date, item.getCreate_time());
            }
        };
        // Clicks on iv_video_start reach the child-click listener only because this id is
        // registered here.
        adapter.addChildClickViewIds(R.id.iv_video_start);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the start icon is registered, but the id is still checked before the item
                // is used.
                if (view.getId() == R.id.iv_video_start) {
                    // Logs the video url at error level on every start tap.
                    Log.e(TAG, "onItemChildClick: " + mData.get(position).getUrl());
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    // position indexes mData directly to pick the title and url passed to the
                    // player.
                    intent.putExtra("title", mData.get(position).getTitle());
                    intent.putExtra("url", mData.get(position).getUrl());
                    startActivity(intent);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Both spacings are given in dp (10.5 and 25) and converted to pixels before they are
        // passed to VItemDecoration.
        recyclerView.addItemDecoration(new VItemDecoration(ConvertUtils.dp2px(10.5f), ConvertUtils.dp2px(25)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void getDataList() {
        // The loading dialog is for the first page only, as the handlers hide it then; later pages
        // show the load-more indicator instead.
        if (page == 1) {
            showLoadingDialog();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // Must stay equal to the 20 used in the end-of-data test below.
        params.put("pageSize", 20);

        addDispose(RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getVideoData(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new Consumer<VideoData>() {
                    @Override
                    public void accept(VideoData response) throws Exception {
                        // page is still 1 on the first load, so the dialog is hidden and stale
                        // items are dropped only then.
                        if (page == 1) {
                            hideLoadingDialog();
                            mData.clear();
                        } else {
                            srl_view.finishLoadMore();
                        }

                        mData.addAll(response.getList());

                        // Paging ends when the total is not a multiple of 20, for example 20 + 13
                        // = 33. A total of exactly 40 triggers one more request that returns
                        // nothing, which ends paging too.
                        if (mData.size() < 1) {
                            adapter.setEmptyView(R.layout.view_load_empty);
                            srl_view.setEnableLoadMore(false);
                        } else if (mData.size() % 20 != 0 || response.getList().isEmpty()) {
                            srl_view.setEnableLoadMore(false);
                            initBottomView();
                        } else {
                            srl_view.setEnableLoadMore(true);
                            // For example, a full page 1 moves page to 2 for the next pull-up.
                            page++;
                        }

                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // page is not advanced on failure, so a later pull-up repeats the failed
                        // request. The error is shown as a toast.
                        if (page > 1) {
                            srl_view.finishLoadMore();
                        } else {
                            hideLoadingDialog();
                        }
                        showToast(RxExceptionUtil.exceptionHandler(throwable));
                    }
                }));
    }


    private void initBottomView() {
        // Uses a different footer layout from the shop list. The parent supplies layout params
        // without attaching the view.
        View view = getLayoutInflater().inflate(R.layout.layout_decoration_bottom, (ViewGroup) recyclerView.getParent(), false);
        TextView tv_bottom = view.findViewById(R.id.tv_bottom);
        tv_bottom.setText("没有更多了哟~");
        adapter.addFooterView(view);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Requests the current page, which the previous success already advanced.
        getDataList();
    }
}
