/*
 * Shows a paged list of shop goods, 20 per request, in a RecyclerView with a load-more footer.
 * initData wires the load-more listener, builds the adapter over the shared mData list, then
 * requests page 1. Each later load-more call requests the current value of page. The success
 * handler clears mData only on page 1, appends the result, and decides from the running total
 * whether more pages exist, advancing page only then. Tapping an item when the user is logged in
 * can open TaskWebActivity with a detail address built from the item's id.
 */
package com.talmevik.firefly.ui.home;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxExceptionUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ShopData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.task.TaskWebActivity;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.util.decoration.VItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopActivity extends BaseActivity implements OnLoadMoreListener {


    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srl_view;
    @BindView(R.id.rv_view)
    RecyclerView recyclerView;


    /**
     * Raw-typed adapter created in initAdapter over the same mData instance the network handlers
     * modify.
     */
    private BaseQuickAdapter adapter;

    /**
     * Next page to request; starts at 1 and is incremented only after a full page of 20 arrives.
     */
    private int page = 1;

    /**
     * Backing list shared by the adapter and the success handler, so changes to it appear only
     * after notifyDataSetChanged.
     */
    private List<ShopData.ShopBean> mData;

    @Override
    public int initView() {
        // Layout resource id for BaseActivity to use as this screen's content.
        return R.layout.activity_shop;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);

        srl_view.setOnLoadMoreListener(this);

        // The adapter and mData must exist before getDataList, because its success handler writes
        // into both.
        initAdapter();

        getDataList();
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        adapter = new BaseQuickAdapter<ShopData.ShopBean, BaseViewHolder>(R.layout.item_home_hot_shop, mData) {
            @Override
            protected void convert(BaseViewHolder helper, ShopData.ShopBean item) {
                // Loads the item's image into the holder's ImageView on every bind, so recycled
                // rows get the new image.
                GlideTools.loadImage(ShopActivity.this.mContext, item.getImg_url(), helper.getView(R.id.iv_shop));

                helper.setText(R.id.tv_shop_name, item.getGoods_name());
                helper.setText(R.id.tv_shop_money, "¥ " + item.getQuan_money());
                helper.setText(R.id.tv_shop_old, "¥ " + item.getPrice());
                TextView textView = helper.getView(R.id.tv_shop_old);
                // setFlags replaces every paint flag with strike-through alone, which drops
                // anti-aliasing; the next line turns it back on.
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                textView.getPaint().setAntiAlias(true);
                helper.setText(R.id.tv_shop_discount, item.getYou_money() + "元优惠券");
                helper.setText(R.id.tv_shop_reward, "奖励 ¥" + item.getYong_r());
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Without a login the tap does nothing here; any other reaction is up to
                // CommonUtils.isLogin.
                if (!CommonUtils.isLogin(mContext)) {
                    return;
                }
                // The web page opens only when CommonUtils.isZDHPInstalled returns false;
                // otherwise this listener does nothing.
                if (!CommonUtils.isZDHPInstalled(mContext)) {
                    Intent intent = new Intent(mContext, TaskWebActivity.class);
                    // The "title" extra is the int 2 here, while VideoActivity passes a string
                    // under the same key.
                    intent.putExtra("title", 2);
                    // position is used directly as an index into mData, so it must line up with
                    // the list order.
                    intent.putExtra("url", "https://shop.example/share/shop/detail?goodsId=" + mData.get(position).getId());
                    startActivity(intent);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // dp2px converts 8 dp to pixels for the device density before it is passed to the
        // decoration.
        recyclerView.addItemDecoration(new VItemDecoration(ConvertUtils.dp2px(8)));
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
        // This page size must match the % 20 end-of-data test in the success handler.
        params.put("pageSize", 20);

        addDispose(RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getShopData(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new Consumer<ShopData>() {
                    @Override
                    public void accept(ShopData response) throws Exception {
                        // page still equals 1 only on the first load, because it is advanced only
                        // at the end of a successful full page.
                        if (page == 1) {
                            hideLoadingDialog();
                            mData.clear();
                        } else {
                            srl_view.finishLoadMore();
                        }

                        // Appending rather than replacing lets each later page extend the list
                        // already shown.
                        mData.addAll(response.getList());

                        // End of data is inferred from the running total. For example, 20 + 20 + 7
                        // = 47, and 47 % 20 != 0, so paging stops. If the total is an exact
                        // multiple of 20, such as 40, one more request is made and that page comes
                        // back empty, which stops paging too.
                        if (mData.size() < 1) {
                            adapter.setEmptyView(R.layout.view_load_empty);
                            srl_view.setEnableLoadMore(false);
                        } else if (mData.size() % 20 != 0 || response.getList().isEmpty()) {
                            srl_view.setEnableLoadMore(false);
                            initBottomView();
                        } else {
                            srl_view.setEnableLoadMore(true);
                            // After page 1 returns 20 items, page becomes 2, so the next pull-up
                            // requests page 2.
                            page++;
                        }

                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure page is not advanced, so the next load-more retries the same
                        // page. The error text from RxExceptionUtil is shown as a toast.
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
        // Inflating with the parent gives the view proper layout params, and attachToRoot false
        // leaves it unattached so the adapter can add it as a footer.
        View view = getLayoutInflater().inflate(R.layout.layout_bottom, (ViewGroup) recyclerView.getParent(), false);
        TextView tv_bottom = view.findViewById(R.id.tv_bottom);
        tv_bottom.setText("没有更多了哟~");
        adapter.addFooterView(view);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Each pull-up requests whatever page currently holds.
        getDataList();
    }
}
