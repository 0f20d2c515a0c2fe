/*
 * Lets the user report an article or an ad by picking one reason and submitting it. initData
 * derives the content type from the intent and loads the reasons for that type. The chosen row is
 * tracked in selectedPos, and the submit button sends that reason's id with the content id and
 * type. On success the server's text is shown and the screen closes.
 */
package com.talmevik.firefly.ui.mine.me;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ComplaintList;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 举报：文章id为int extra "key"，"key1"为true时是文章，否则是广告（与不感兴趣的type一致：1文章，2广告）
 */
public class ComplaintActivity extends BaseActivity {

    private List<ComplaintList> mData;
    private BaseQuickAdapter<ComplaintList, BaseViewHolder> mAdapter;
    private int selectedPos = -1;//选中的举报原因
    private int articleID;
    /**
     * Sent as type both when loading reasons and when submitting, so the reason list and the
     * report always refer to the same kind of content.
     */
    private int type;

    @Override
    public int initView() {
        return R.layout.activity_complaint;
    }

    @Override
    public void initData() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setFinishClickListener(this);
        articleID = getIntent().getIntExtra("key", -1);
        // A missing key1 counts as false, so the default type is 2.
        type = getIntent().getBooleanExtra("key1", false) ? 1 : 2;

        mData = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<ComplaintList, BaseViewHolder>(R.layout.item_complaint, mData) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ComplaintList item) {
                helper.setText(R.id.tv_complaint_name, item.getName());
                // Only the row at selectedPos shows the check mark; with -1, no row matches.
                helper.setVisible(R.id.tv_complaint_check, helper.getLayoutPosition() == selectedPos);
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                selectedPos = position;
                // A full refresh rebinds every row, which hides the previous check and shows the
                // new one.
                mAdapter.notifyDataSetChanged();
            }
        });
        RecyclerView rvView = findViewById(R.id.rv_view);
        rvView.setLayoutManager(new LinearLayoutManager(mContext));
        rvView.setAdapter(mAdapter);

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInValidClick()) return;
                // selectedPos stays -1 until a row is tapped, so this check returns before mData
                // is indexed.
                if (selectedPos < 0) {
                    showToast("请选择举报原因");
                    return;
                }
                // The server receives the reason's id, not its row position.
                submit(mData.get(selectedPos).getId());
            }
        });
        getData();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getComplaintList(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<List<ComplaintList>>())
                .subscribe(new BaseObserver<List<ComplaintList>>(this) {
                    @Override
                    public void onSuccess(List<ComplaintList> data) {
                        mData.clear();
                        mData.addAll(data);
                        // Reloading resets the choice because an old position may point at a
                        // different reason, or past the end, in the new list.
                        selectedPos = -1;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * On failure the screen stays open with the chosen reason kept, so the user can submit again.
     */
    private void submit(int catid) {
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", articleID);
        params.put("type", type);
        params.put("catid", catid);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .submitComplaint(params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<String>())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String data) {
                        // The success payload is the text shown to the user before the screen
                        // finishes.
                        showToast(data);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }
}
