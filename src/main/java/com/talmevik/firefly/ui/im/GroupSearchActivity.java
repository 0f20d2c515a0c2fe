/*
 * Searches the members of one group as the user types and opens a chat with the chosen member. A
 * text watcher stores the trimmed input in searchStr and schedules searchTask on the activity
 * handler. getData sends that keyword with the group id and replaces mData with the result, and
 * the adapter highlights the keyword in each name. mData is the same list the adapter displays, so
 * every change to it is followed by notifyDataSetChanged.
 */
package com.talmevik.firefly.ui.im;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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
import com.talmevik.firefly.entity.SearchGroupMember;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.util.search.SearchColorUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索群成员：群id为int extra "key"；点击成员进入单聊
 */
public class GroupSearchActivity extends BaseActivity {

    private int groupID;
    /**
     * Shared by the watcher, the request and the row highlight; it starts empty, so nothing is
     * highlighted before any input.
     */
    private String searchStr = "";
    private List<SearchGroupMember.MemberBean> mData;
    private BaseQuickAdapter<SearchGroupMember.MemberBean, BaseViewHolder> mAdapter;

    // 输入停止1秒后再搜索，新的输入会取消尚未执行的搜索
    private final Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            getData();
        }
    };

    @Override
    public int initView() {
        return R.layout.activity_group_search;
    }

    @Override
    public void initData() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setFinishClickListener(this);
        groupID = getIntent().getIntExtra("key", 0);

        mData = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<SearchGroupMember.MemberBean, BaseViewHolder>(R.layout.item_chat_search, mData) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, SearchGroupMember.MemberBean item) {
                GlideTools.loadImage(mContext, item.getHead_img(), helper.getView(R.id.iv_chat_search));
                // The name highlight uses searchStr as it is when the row binds, not the keyword
                // the results were fetched with.
                helper.setText(R.id.tv_chat_search_name, SearchColorUtils.changeSearchContentStyle(item.getReal_name(), searchStr));
                GlideTools.loadImage(mContext, item.getIdentity_img(), helper.getView(R.id.iv_chat_status));
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (isInValidClick()) return;
                Intent intent = new Intent(mContext, ChatActivity.class);
                // The position indexes mData directly, which holds because the adapter displays
                // that very list.
                intent.putExtra("key", mData.get(position).getId());
                intent.putExtra("key1", false);
                intent.putExtra("key3", mData.get(position).getReal_name());
                startActivity(intent);
            }
        });
        RecyclerView rvSearch = findViewById(R.id.rv_search);
        rvSearch.setLayoutManager(new LinearLayoutManager(mContext));
        rvSearch.setAdapter(mAdapter);

        EditText etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes input of only spaces count as empty, which clears the list
                // instead of searching.
                searchStr = s.toString().trim();
                // Cancelling before reposting restarts the one-second wait. Typing a and then b
                // within a second runs one search for "ab", one second after the b.
                getHandler().removeCallbacks(searchTask);
                if (searchStr.length() > 0) {
                    getHandler().postDelayed(searchTask, 1000);
                } else {
                    // An empty field clears the results at once and makes no new request.
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * searchStr is read when the task runs, so the request carries the keyword present at that
     * moment.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", groupID);
        params.put("keyword", searchStr);
        // The endpoint is a full URL built from Constants.IM_URL plus the path and passed as an
        // argument.
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .searchGroupMember(Constants.IM_URL + "Group/searchMember", params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<SearchGroupMember>())
                .subscribe(new Consumer<SearchGroupMember>() {
                    @Override
                    public void accept(SearchGroupMember data) throws Exception {
                        // Each response replaces the list rather than appending to it, and an
                        // empty result also shows a not-found toast.
                        mData.clear();
                        mData.addAll(data.getList());
                        mAdapter.notifyDataSetChanged();
                        if (mData.isEmpty()) {
                            showToast("没有找到相关成员");
                        }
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
