/*
 * Shows the user's liked articles as a paged list with pull-to-refresh and load-more. initData
 * sets up the listeners and the adapter, then posts a first getData call. onRefresh resets page to
 * 1 before calling getData, while onLoadMore reuses the current page. getData and its callbacks
 * share the page counter and the mData list that the adapter displays, so a first-page result
 * replaces the list and later pages append to it. Each row's more icon opens a popup whose actions
 * either send a dislike request or open the complaint screen for that row's article.
 */
package com.talmevik.firefly.ui.mine;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.HomexData;
import com.talmevik.firefly.entity.HomexList;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.adapter.HomeAdapter;
import com.talmevik.firefly.ui.home.ArticleDetailActivity;
import com.talmevik.firefly.ui.mine.me.ComplaintActivity;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.widget.popup.HomePopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的喜欢、收藏 页面
 */
public class MyLikesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    /**
     * These four views are assigned by MyLikesActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srlView;
    /**
     * srlRefresh drives pull-to-refresh, while srlView is used only for load-more; the two
     * indicators are stopped separately in getData.
     */
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    private HomeAdapter mAdapter;

    /**
     * This list is handed to the adapter in initAdapter and then changed in place by getData
     * before notifying, so it must stay the same instance.
     */
    private List<HomexData.ArticleBean> mData;

    /**
     * Next page to request: it starts at 1, onRefresh resets it to 1, and it advances only after a
     * full page of 10 arrives.
     */
    private int page = 1;

    @Override
    public int initView() {
        return R.layout.activity_my_likes;
    }

    @Override
    public void initData() {

        titleView.setFinishClickListener(this);
        CommonUtils.initSwipeRefresh(srlRefresh);

        srlRefresh.setOnRefreshListener(this);
        srlView.setOnLoadMoreListener(this);

        // One popup instance is created here and reused for every row's more icon.
        homePopup = new HomePopup(mContext);

        initAdapter();

        // Posting runs this after the current layout pass, so the spinner can be shown; the null
        // check skips the spinner if the binding has already been cleared. The first request then
        // runs with page 1.
        srlRefresh.post(new Runnable() {
            @Override
            public void run() {
                if (srlRefresh != null) {
                    srlRefresh.setRefreshing(true);
                }
                getData();
            }
        });

    }

    private HomePopup homePopup;

    private void initAdapter() {

        mData = new ArrayList<>();

        mAdapter = new HomeAdapter(mData);

        // Registers the more icon as a child-click target; without it, onItemChildClick is not
        // delivered for that icon.
        mAdapter.addChildClickViewIds(R.id.iv_home_more);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The icon's on-screen position anchors the popup, which is shown 109 dp left of
                // and 60 dp above the icon's top-left corner.
                ImageView moreLayout = view.findViewById(R.id.iv_home_more);
                int[] location = new int[2];
                moreLayout.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                Log.e(TAG, "onClick: x = " + x + "   y = " + y);
                homePopup.showPopupWindow(new HomePopup.OnPopupClickListener() {
                    @Override
                    public void getView(View view) {
                        LinearLayout not = view.findViewById(R.id.ll_home_uninterested);
                        LinearLayout report = view.findViewById(R.id.ll_home_report);

                        not.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                homePopup.dismiss();
                                if (CommonUtils.isLogin(mContext)) {
                                    // Type is 1 when the article's num is positive and 2
                                    // otherwise; the same num > 0 test decides whether a row click
                                    // opens the detail screen.
                                    uninterested(mData.get(position).getArticle_id(), mData.get(position).getNum() > 0 ? 1 : 2);
                                }
                            }
                        });
                        report.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                homePopup.dismiss();
                                // The complaint screen opens 250 ms after the popup is dismissed,
                                // and only if the login check passes at that moment.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (CommonUtils.isLogin(mContext)) {
                                            Intent intent = new Intent(mContext, ComplaintActivity.class);
                                            intent.putExtra("key", mData.get(position).getArticle_id());
                                            // key carries the article id and key1 carries whether
                                            // num is positive, the same test used for the dislike
                                            // type.
                                            intent.putExtra("key1", mData.get(position).getNum() > 0);
                                            startActivity(intent);
                                        }
                                    }
                                }, 250);
                            }
                        });
                    }
                }, x - ConvertUtils.dp2px(109), y - ConvertUtils.dp2px(60));
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
                // Rows whose num is zero or negative ignore plain clicks.
                if (mData.get(i).getNum() > 0) {
                    Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                    intent.putExtra("key", mData.get(i).getArticle_id());
                    startActivity(intent);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvView.setLayoutManager(manager);
        rvView.setAdapter(mAdapter);

    }

    /**
     * 加载已经加载全部数据
     */
    private void initBottomView() {
        // The footer is inflated against the recycler's parent for layout params but not attached
        // there; a first-page result removes old footers before this can add a new one.
        View view = getLayoutInflater().inflate(R.layout.layout_bottom, (ViewGroup) rvView.getParent(), false);
        TextView tvBottom = view.findViewById(R.id.tv_bottom);
        tvBottom.setText("没有更多了");
        mAdapter.addFooterView(view);
    }

    /**
     * 数据加载失败
     */
    private View initFailureView() {
        View view = getLayoutInflater().inflate(R.layout.view_load_failure, (ViewGroup) rvView.getParent(), false);
        // Tapping the failure view retries from page 1 when a network is connected; otherwise it
        // only shows a toast.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected()) {
                    srlRefresh.setRefreshing(true);
                    onRefresh();
                } else {
                    showToast("暂无网络连接");
                }
            }
        });
        return view;
    }

    /**
     * 请求网络，获取数据
     */
    private void getData() {
        // Each request asks for 10 items, and the same 10 is the divisor in the end-of-list test
        // below.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", 10);
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class).getMyLike(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new Consumer<HomexList>() {
                    @Override
                    public void accept(HomexList likes) throws Exception {
                        // A first-page result clears old rows, footers and the empty view; a later
                        // page only ends the load-more animation.
                        if (page == 1) {
                            srlRefresh.setRefreshing(false);
                            mAdapter.removeAllFooterView();
                            mAdapter.removeEmptyView();
                            mData.clear();
                        } else {
                            srlView.finishLoadMore();
                        }
                        mData.addAll(likes.getArticle());
                        // The empty layout appears only when no rows exist after the merge.
                        if (mData.size() < 1) {
                            mAdapter.setEmptyView(R.layout.view_load_empty);
                        }
                        // The end is reached when a page returns nothing or the total is not a
                        // multiple of 10. For example, 10 rows then 7 gives 17, so load-more is
                        // disabled and the footer is added. 10 then 10 gives 20, so page becomes
                        // 3. When the server's total is an exact multiple of 10, one more request
                        // returns 0 rows and ends the list.
                        if (likes.getArticle().size() == 0 || mData.size() % 10 != 0) {
                            srlView.setEnableLoadMore(false);
                            initBottomView();
                        } else {
                            srlView.setEnableLoadMore(true);
                            page++;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int state, String message) {
                        // The page value tells which indicator was running, so only that one is
                        // stopped.
                        if (page > 1) {
                            srlView.finishLoadMore();
                        } else {
                            srlRefresh.setRefreshing(false);
                        }
                        showToast(message);
                        // For any state other than -2, the failure view is set only when no rows
                        // are shown, so rows from earlier pages stay visible after a failed
                        // load-more.
                        if (state != -2) {
                            if (mData.isEmpty()) {
                                mAdapter.setEmptyView(initFailureView());
                            }
                        }
                        // The error state is passed on to CommonUtils.RemoteLogin after the list
                        // has been updated.
                        CommonUtils.RemoteLogin(mContext, state);
                    }
            })
        );
    }

    /**
     * 不感兴趣
     */
    private void uninterested(int id, int num) {
        // Sends the article id and type without changing the list. The success toast appears only
        // when the status is positive, and errors are only logged.
        Map<String, Object> map = new HashMap<>();
        map.put("articleId", id);
        map.put("type", num);
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class).dislike(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new Consumer<BaseEmptyEntity>() {
                    @Override
                    public void accept(BaseEmptyEntity entity) throws Exception {
                        if (entity.getStatus() > 0) {
                            showToast("将减少此类内容的出现");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "accept: throwable = " + throwable.toString());
                    }
                })
        );
    }

    @Override
    public void onRefresh() {
        // Resetting page before getData makes the result go through the first-page branch, which
        // replaces the list.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses the page already advanced by the last full-page result; when the end has been
        // reached, load-more is disabled, so this is not reached again until a refresh.
        getData();
    }

}
