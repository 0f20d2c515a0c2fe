/*
 * Lists community members by category, with a search box and paged loading. initData wires the
 * title, load-more and a delayed search, then builds both adapters. getData then fetches the
 * categories and the inviter, and ends by calling getDataList for the first page. categoryPos,
 * page and searchStr are shared state: a category click, a search edit or load-more sets them and
 * then calls getDataList, which sends all three. A response for page 1 replaces the list, and a
 * response for a later page is appended to it.
 */
package com.talmevik.firefly.ui.mine.me;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.CommunityData;
import com.talmevik.firefly.entity.CommunityList;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.util.decoration.GridItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityActivityNew extends BaseActivity implements OnLoadMoreListener {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;
    @BindView(R.id.iv_community_head)
    ImageView ivCommunityHead;
    @BindView(R.id.iv_community_status)
    ImageView ivCommunityStatus;
    @BindView(R.id.tv_community_name)
    TextView tvCommunityName;
    @BindView(R.id.tv_community_num)
    TextView tvCommunityNum;
    @BindView(R.id.ll_my_inviter)
    LinearLayout llMyInviter;
    @BindView(R.id.rl_tips)
    RelativeLayout rlTips;
    @BindView(R.id.ll_search_open)
    LinearLayout llSearchOpen;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_community)
    RecyclerView rvCommunity;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srl_view;

    /**
     * Renders categoryList and reads categoryPos on every bind to decide which cell is
     * highlighted.
     */
    private BaseQuickAdapter categoryAdapter;
    private List<CommunityData.CommunityCategoryBean> categoryList;
    private BaseQuickAdapter mAdapter;
    private List<CommunityList.CommunityListBean> mData;
    /**
     * Used only to delay search requests; its queue is cleared on each text change.
     */
    private Handler mHandler;

    /**
     * Index into categoryList; set by a category click and read by getDataList and the category
     * adapter.
     */
    private int categoryPos = 0;
    /**
     * The next page to request. A search or a category click resets it to 1, and a response that
     * fills a whole page increments it.
     */
    private int page = 1;

    /**
     * Stays null until the first text change, and is sent as "real_name".
     */
    private String searchStr;

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        srl_view.setOnLoadMoreListener(this);
        mHandler = new Handler();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Pending searches are removed, so only the last edit within 500 ms sends a
                // request: typing two letters 300 ms apart gives one request with both letters.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting page makes the response replace the list instead of appending
                        // to it.
                        page = 1;
                        searchStr = s.toString();
                        // false shows no dialog; a successful page-1 response still calls
                        // hideLoadingDialog.
                        getDataList(false);
                    }
                }, 500);
            }
        });
        initAdapter();
        // Categories are loaded first. The member list needs categoryList to hold an entry at
        // categoryPos, so getDataList asks for nothing until they arrive.
        getData();
    }

    private void getData() {
        // The dialog stays open through the chained getDataList call and is closed by that call's
        // page-1 path, by its error path or by its empty-category return.
        showLoadingDialog();
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getCommunityNew()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<CommunityData>())
                .subscribe(new Consumer<CommunityData>() {
                    @Override
                    public void accept(CommunityData communityData) throws Exception {
                        // Clearing before adding keeps a repeated load from duplicating
                        // categories.
                        categoryList.clear();
                        categoryList.addAll(communityData.getList());
                        Log.e(TAG, "accept: categoryList = " + categoryList.size());
                        // With no inviter the whole inviter row is hidden; otherwise its avatar,
                        // badge, name and phone are filled in.
                        if (communityData.getInvite() != null) {
                            GlideTools.loadCircleImage(mContext, communityData.getInvite().getHead_img(), ivCommunityHead);
                            GlideTools.loadImage(mContext, communityData.getInvite().getIdentify_img(), ivCommunityStatus);
                            tvCommunityName.setText(communityData.getInvite().getReal_name());
                            tvCommunityNum.setText(communityData.getInvite().getPhone_no());
                        } else {
                            llMyInviter.setVisibility(View.GONE);
                        }
                        // Called only after categoryList is filled, so the first list request has
                        // a category id.
                        getDataList(false);
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int throwableCode, String msg) {
                        // On failure the category and member lists stay as they were, and no list
                        // request is made.
                        hideLoadingDialog();
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, throwableCode);
                    }
                }));
    }

    private void getDataList(boolean isShow) {
        // Without categories there is no list to ask for; the dialog left up by getData closes.
        if (categoryList.isEmpty()) {
            hideLoadingDialog();
            return;
        }
        // Only a category click passes true.
        if (isShow) {
            showLoadingDialog();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("real_name", searchStr);
        // categoryPos is always a row of the loaded categories.
        map.put("type", categoryList.get(categoryPos).getId());
        map.put("page", page);
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getCommunityListNew(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<CommunityList>())
                .subscribe(new Consumer<CommunityList>() {
                    @Override
                    public void accept(CommunityList communityList) throws Exception {
                        // page is read when the response arrives, so it tells a replacement from
                        // an append.
                        if (page == 1) {
                            hideLoadingDialog();
                            mData.clear();
                            // Removes the end-of-list footer left by a previous category or search
                            // before the new results are shown.
                            mAdapter.removeAllFooterView();
                        } else {
                            srl_view.finishLoadMore();
                        }
                        mData.addAll(communityList.getList());
                        // The empty view is set only when the combined list is empty.
                        if (mData.size() < 1) {
                            mAdapter.setEmptyView(R.layout.view_load_empty);
                        }
                        // A page is taken to hold 10 rows. With 20 rows, 20 % 10 is 0, so
                        // load-more stays on and page becomes 3. With 25 rows the remainder is 5,
                        // so load-more is turned off and the footer is added. If the total is a
                        // multiple of 10, it takes one more request returning an empty page to
                        // reach the footer.
                        if (communityList.getList().size() == 0 || (mData.size() % 10) != 0) {
                            srl_view.setEnableLoadMore(false);
                            initBottomView();
                        } else {
                            srl_view.setEnableLoadMore(true);
                            page++;
                        }
                        // The category adapter is redrawn as well, so the highlight follows
                        // categoryPos.
                        categoryAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int throwableCode, String msg) {
                        // page above 1 means the request came from load-more, whose spinner must
                        // be stopped; otherwise the dialog is closed.
                        if (page > 1) {
                            srl_view.finishLoadMore();
                        } else {
                            hideLoadingDialog();
                        }
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, throwableCode);
                    }
                }));
    }

    private void initAdapter() {
        categoryList = new ArrayList<>();
        categoryAdapter = new BaseQuickAdapter<CommunityData.CommunityCategoryBean, BaseViewHolder>(R.layout.item_community_category, categoryList) {
            @Override
            protected void convert(BaseViewHolder helper, CommunityData.CommunityCategoryBean item) {
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_num, "(" + item.getNum() + ")");
                // A cell is highlighted when its layout position equals categoryPos.
                if (categoryPos == helper.getLayoutPosition()) {
                    helper.itemView.setBackgroundResource(R.mipmap.ic_sq_selected);
                    helper.setTextColorRes(R.id.tv_name, R.color.color_E65A1F);
                    helper.setTextColorRes(R.id.tv_num, R.color.color_E65A1F);
                } else {
                    helper.itemView.setBackgroundResource(R.mipmap.ic_sq_unselected);
                    helper.setTextColorRes(R.id.tv_name, R.color.color_3A3432);
                    helper.setTextColorRes(R.id.tv_num, R.color.color_B2B2B2);
                }
            }
        };
        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The highlight is redrawn at once, and then page 1 of the new category is
                // requested with the dialog shown.
                categoryPos = position;
                categoryAdapter.notifyDataSetChanged();
                page = 1;
                getDataList(true);
            }
        });
        // Three columns, matching the span count of 3 given to the decoration.
        rvCategory.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvCategory.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(5), ConvertUtils.dp2px(1), 3));
        rvCategory.setAdapter(categoryAdapter);


        mData = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<CommunityList.CommunityListBean, BaseViewHolder>(R.layout.item_community_new, mData) {
            @Override
            protected void convert(BaseViewHolder helper, CommunityList.CommunityListBean item) {
                GlideTools.loadImage(mContext, item.getHead_img(), helper.getView(R.id.iv_community_icon));
                helper.setText(R.id.tv_community_name, item.getReal_name());
                // The first three and last four characters are kept and the middle four replaced,
                // so "13812345678" is shown as "(138****5678)". A value the pattern does not match
                // is shown unchanged.
                helper.setText(R.id.tv_community_num, "(" + item.getPhone_no().replaceAll("(\\d{3})\\d{4}(\\w{4})", "$1****$2") + ")");
                helper.setText(R.id.tv_community_type, item.getUser_type_name());
                helper.setText(R.id.tv_community_time, item.getCreate_time());
                helper.setText(R.id.tv_community_number, String.valueOf(item.getNow_user()));
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvCommunity.setLayoutManager(layoutManager);
        rvCommunity.setAdapter(mAdapter);
    }

    private void initBottomView() {
        // The parent supplies layout params, but the view is not attached here; addFooterView
        // attaches it.
        View view = getLayoutInflater().inflate(R.layout.layout_bottom, (ViewGroup) rvCommunity.getParent(), false);
        TextView tvBottom = view.findViewById(R.id.tv_bottom);
        tvBottom.setText("已无更多数据加载");
        mAdapter.addFooterView(view);
    }

    @Override
    public int initView() {
        return R.layout.activity_community_new;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the page already advanced by the previous full response.
        getDataList(false);
    }

    @OnClick({R.id.iv_community_close, R.id.ll_my_inviter, R.id.ll_search_open, R.id.iv_del})
    public void onViewClicked(View view) {
        if (isInValidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_community_close:
                // rlTips is hidden by this case and shown by the ll_my_inviter case.
                rlTips.setVisibility(View.GONE);
                break;
            case R.id.ll_my_inviter:
                rlTips.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_search_open:
                llSearchOpen.setVisibility(View.GONE);
                rlSearch.setVisibility(View.VISIBLE);
                // The collapsed search entry is swapped for the search bar, and the keyboard is
                // opened on the field.
                KeyboardUtils.showSoftInput(etSearch);
                break;
            case R.id.iv_del:
                // Clearing the text fires afterTextChanged, so 500 ms later page 1 is requested
                // again with an empty searchStr.
                etSearch.setText("");
                break;
        }
    }
}
