/*
 * Shows the user's friends grouped by initial letter, with a header holding two shortcut rows, a
 * footer showing the friend count, and a side letter bar that jumps to a letter's section. getData
 * fetches the groups and sets line to false for each group's last member and true for the others.
 * It also copies each group's members into its node list and then hands mData to MemberAdapter.
 * The side bar listener and the item click listener both turn between flat adapter positions and a
 * (group, member) pair in mData by counting one title row plus the members of each group, so both
 * depend on the adapter laying rows out that way.
 */
package com.talmevik.firefly.ui.im;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talmevik.common.Constants;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.MemberData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.adapter.MemberAdapter;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.widget.MySideBar;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupFriendActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.mb_group_friend)
    MySideBar mbGroupFriend;
    @BindView(R.id.rv_group_friend)
    RecyclerView rvGroupFriend;
    @BindView(R.id.tv_first)
    TextView tvFirst;

    private TextView tvTips;

    private MemberAdapter mAdapter;
    private List<MemberData.MemberBean> mData;

    private List<String> letters;

    @Override
    public int initView() {
        return R.layout.activity_group_friend;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);

        // Twenty-seven entries: A to Z, then "#".
        letters = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

        mbGroupFriend.setLetters(letters);

        mbGroupFriend.setOnTouchingLetterChangedListener(new MySideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int position) {
                // position indexes the side bar's letter list, which is the list set above.
                String letter = mbGroupFriend.getLetters().get(position);
                // index counts the title and member rows of the groups before the match. Example:
                // A with 2 members and B with 3; touching B adds 3 for A, then scrolls to 4,
                // because row 0 is the header, 1 is A's title, 2 and 3 are A's members and 4 is
                // B's title.
                int index = 0;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getLetter().equals(letter)) {
                        rvGroupFriend.scrollToPosition((index + 1));
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) rvGroupFriend.getLayoutManager();
                        if (mLayoutManager != null) {
                            // With offset 0 the title row is placed at the top, whereas
                            // scrollToPosition alone only makes it visible.
                            mLayoutManager.scrollToPositionWithOffset((index + 1), 0);
                        }
                        // If no group has the touched letter, the loop ends without scrolling.
                        break;
                    } else {
                        index += (mData.get(i).getList().size() + 1);
                    }
                }
            }
        });

        initAdapter();
        getData();
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        mAdapter = new MemberAdapter(0);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (!isInValidClick()) {
                    // Starts at -1 so the first title row counts as 0; title rows never match
                    // because index grows past them before members are checked. position leaves
                    // out the header (the adapter subtracts it), so this gives the tapped member.
                    int index = -1;
                    // Example with A holding 2 members and B holding 3: A's title is 0, its
                    // members 1 and 2, B's title 3 and its members 4 to 6, so position 4 opens B's
                    // first member.
                    if (mData.size() > 0) {
                        for (int i = 0; i < mData.size(); i++) {
                            index += 1;
                            for (int j = 0; j < mData.get(i).getList().size(); j++) {
                                index += 1;
                                if (position == index) {
                                    // ChatActivity receives the member id in "key", false in
                                    // "key1" and the name in "key3".
                                    Intent intent = new Intent(mContext, ChatActivity.class);
                                    intent.putExtra("key", mData.get(i).getList().get(j).getId());
                                    intent.putExtra("key1", false);
                                    intent.putExtra("key3", mData.get(i).getList().get(j).getReal_name());
                                    startActivity(intent);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });

        rvGroupFriend.setLayoutManager(new LinearLayoutManager(mContext));
        rvGroupFriend.setAdapter(mAdapter);

        // Header and footer are added after the adapter is set; tvTips must exist before getData's
        // callback writes to it, which holds because initData calls initAdapter first.
        initTopView();
        initBottomView();
    }

    private void initTopView() {
        // Inflated against the list's parent for layout params but not attached, since the adapter
        // adds it.
        View header = getLayoutInflater().inflate(R.layout.item_group_friend_top, (ViewGroup) rvGroupFriend.getParent(), false);
        header.findViewById(R.id.ll_group_friend_ql).setOnClickListener(this);
        header.findViewById(R.id.ll_group_friend_glh).setOnClickListener(this);
        mAdapter.addHeaderView(header);
    }

    private void initBottomView() {
        View footer = getLayoutInflater().inflate(R.layout.item_group_friend_bottom, (ViewGroup) rvGroupFriend.getParent(), false);
        tvTips = footer.findViewById(R.id.tv_tips);
        mAdapter.addFooterView(footer);
    }

    /**
     * One handler serves the search view bound by ButterKnife and the two header rows wired
     * directly in initTopView.
     */
    @Override
    @OnClick(R.id.ll_group_friend_search)
    public void onClick(View view) {
        if (!isInValidClick()) {
            switch (view.getId()) {
                case R.id.ll_group_friend_search:
                    startActivity(new Intent(mContext, SearchChatActivity.class));
                    break;
                case R.id.ll_group_friend_ql:
                    startActivity(new Intent(mContext, MyGroupActivity.class));
                    break;
                case R.id.ll_group_friend_glh:
                    startActivity(new Intent(mContext, MySignUpGlhActivity.class));
                    break;
            }
        }
    }

    private void getData() {
        // The loading dialog is hidden in both the success and the error callback.
        showLoadingDialog();
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getMyFriends(Constants.IM_URL + "Community/getFriends")
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<MemberData>())
                .subscribe(new Consumer<MemberData>() {
                    @Override
                    public void accept(MemberData data) throws Exception {
                        hideLoadingDialog();

                        mData.clear();
                        mData.addAll(data.getFriends());

                        for (int i = 0; i < mData.size(); i++) {
                            for (int j = 0; j < mData.get(i).getList().size(); j++) {
                                if (j == (mData.get(i).getList().size() - 1)) {
                                    mData.get(i).getList().get(j).setLine(false);
                                } else {
                                    mData.get(i).getList().get(j).setLine(true);
                                }
                            }
                            // A new list holding the same member objects, so adding or removing
                            // entries in one list does not change the other.
                            List<MemberData.MemberBean.MemberListBean> list = new ArrayList<>(mData.get(i).getList());
                            mData.get(i).setListNode(list);
                        }

                        // The adapter is given mData itself.
                        mAdapter.setList(mData);
                        // The count comes from the server's friends_count field, not from the size
                        // of the list.
                        tvTips.setText(data.getFriends_count() + "位好友");
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String msg) {
                        hideLoadingDialog();
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                }));
    }
}
