/*
 * Lists a group's members in a RecyclerView, grouped under letters, with an A–Z plus # side bar
 * that jumps to a letter's group. initData sets up the side bar, builds the adapter over mData,
 * then requests the members for the group id taken from the intent. The response refills mData in
 * place, marks the last member of each group, copies each group's members into its listNode, and
 * resets the adapter and the title count. The side bar handler reads mData and each listNode, so
 * its jump positions follow the latest response.
 */
package com.talmevik.firefly.ui.im;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.mb_group)
    MySideBar mbGroup;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    private int groupID;
    /**
     * Holds one entry per letter group. The same list object is shared by the adapter and the side
     * bar handler; after initAdapter it is only cleared and refilled, never replaced.
     */
    private List<MemberData.MemberBean> mData;
    private MemberAdapter mAdapter;
    private List<String> letters;

    @Override
    public int initView() {
        return R.layout.activity_group_member;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        // A missing extra gives group id 0, which is still sent as gid.
        groupID = getIntent().getIntExtra("key", 0);

        letters = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");
        mbGroup.setLetters(letters);
        mbGroup.setOnTouchingLetterChangedListener(new MySideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int position) {
                // 该字母首次出现的位置
                String letter = mbGroup.getLetters().get(position);
                // This is the adapter position of the matching group's header: each earlier group
                // adds its header row plus its listNode members. With group A of 3 members and
                // group B of 2, touching B gives 0 + 3 + 1 = 4. If no group has the letter, or
                // mData is empty, nothing scrolls.
                int rvPosition = 0;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getLetter().equals(letter)) {
                        rvGroup.scrollToPosition(rvPosition);      //滚动到指定位置
                        LinearLayoutManager mLayoutManager =
                                (LinearLayoutManager) rvGroup.getLayoutManager();

                        if (mLayoutManager != null) {
                            // An offset of 0 puts the header row at the very top, rather than just
                            // bringing it into view.
                            mLayoutManager.scrollToPositionWithOffset(rvPosition, 0);
                        }

                        break;
                    }

                    rvPosition = rvPosition + mData.get(i).getListNode().size() + 1;
                }
            }
        });

        initAdapter();
        getData();
        // Hands the adapter the same list object that the response handler clears and fills.
        mAdapter.setList(mData);
    }

    private void initAdapter() {
        mData = new ArrayList<>();

        mAdapter = new MemberAdapter(0);
        rvGroup.setLayoutManager(new LinearLayoutManager(mContext));
        rvGroup.setAdapter(mAdapter);
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", groupID);

        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getGroupMember(Constants.IM_URL + "Group/getAllMember", params)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<MemberData>())
                .subscribe(new Consumer<MemberData>() {
                    @Override
                    public void accept(MemberData memberData) throws Exception {
                        mData.clear();
                        mData.addAll(memberData.getFriends());

                        // Only the last member of each group gets line false; a group with a
                        // single member gets false for that one member.
                        for (int i = 0; i < mData.size(); i++) {
                            for (int j = 0; j < mData.get(i).getList().size(); j++) {
                                if (j == mData.get(i).getList().size() - 1) {
                                    mData.get(i).getList().get(j).setLine(false);
                                } else {
                                    mData.get(i).getList().get(j).setLine(true);
                                }
                            }

                            // listNode gets its own copy of the members, so adding to or removing
                            // from one list does not change the other's size.
                            List<MemberData.MemberBean.MemberListBean> memberListBeans = new ArrayList<>(mData.get(i).getList());
                            mData.get(i).setListNode(memberListBeans);
                        }

                        mAdapter.setList(mData);
                        // The count shown comes from the reply's friends_count, not from the size
                        // of mData.
                        titleView.setTitleText("社群成员(" + memberData.getFriends_count() + ")");
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String msg) {
                        showToast(msg);
                        // On error the message is toasted and the code is passed to
                        // CommonUtils.RemoteLogin, the same handling the other requests here use.
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                })
        );
    }

    @OnClick(R.id.ll_group_member_search)
    public void onViewClicked() {
        // A click that isInValidClick rejects is ignored.
        if (isInValidClick())
            return;

        Intent intent = new Intent(mContext, GroupSearchActivity.class);
        intent.putExtra("key", groupID);
        startActivity(intent);
    }
}
