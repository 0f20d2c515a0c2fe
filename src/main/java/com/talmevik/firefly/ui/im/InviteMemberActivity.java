/*
 * Shows a group's members grouped by initial letter, lets the user pick some of them, and sends
 * the picked ids to invite, remove or lift a mute, depending on the type passed in the intent.
 * initData reads the group id and type, picks the endpoint to load from, and wires the letter
 * sidebar. It then builds three adapters before getData fills mData. The grouped list, the
 * horizontal strip of picked avatars and the search results all hold the same MemberListBean
 * objects, so selectData flips a bean's selected flag once and every list shows it on refresh.
 * Search input is delayed by one second through mHandler, whose pending work onDestroy clears.
 */
package com.talmevik.firefly.ui.im;

import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.Constants;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.MemberData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.adapter.MemberAdapter;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.util.decoration.HItemDecoration;
import com.talmevik.firefly.util.search.SearchColorUtils;
import com.talmevik.firefly.widget.MySideBar;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邀请成员页面
 */
public class InviteMemberActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.mb_group)
    MySideBar mbGroup;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.rv_selected)
    RecyclerView rvSelected;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_seize)
    TextView tvSeize;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;

    //群组id
    private int groupID;
    //操作的类型：1-邀请成员；2-删除成员；3-解除禁言
    private int type;
    /**
     * Sidebar index of A to Z then '#'; the sidebar listener maps a touched index back to one of
     * these strings.
     */
    private List<String> letters;
    private MemberAdapter mAdapter;
    /**
     * Groups returned by the server, each with a letter and its members; the position arithmetic
     * below counts one row per group header plus one row per member.
     */
    private List<MemberData.MemberBean> mData;
    private BaseQuickAdapter selectedAdapter;
    private BaseQuickAdapter searchAdapter;
    private List<MemberData.MemberBean.MemberListBean> searchList;
    /**
     * Beans the user has picked, in pick order; the submit handler joins their ids with commas.
     */
    private List<MemberData.MemberBean.MemberListBean> selectedList;
    /**
     * Holds the pending delayed search; its callbacks are cleared on each keystroke and in
     * onDestroy.
     */
    private Handler mHandler;
    /**
     * Latest search text, read by the delayed search and used to highlight matches in the search
     * rows.
     */
    private String searchStr;

    @Override
    public int initView() {
        return R.layout.activity_invite_member;
    }

    @Override
    public void initData() {
        mHandler = new Handler();
        // Intent extra 'key' carries the group id (0 if absent) and 'key1' carries the operation
        // type, which defaults to 1 (invite).
        groupID = getIntent().getIntExtra("key", 0);
        type = getIntent().getIntExtra("key1", 1);
        // The invite endpoint is the default; types 2 and 3 swap in the full member list or the
        // muted list, and any other type keeps the invite endpoint and the default title.
        String url = "Group/getInviteMember";
        if (type == 2) {
            tvTitle.setText("删除成员");
            url = "Group/getAllMember";
        } else if (type == 3) {
            tvTitle.setText("解除禁言");
            url = "Group/getForbiddenList";
        }
        letters = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");
        mbGroup.setLetters(letters);
        mbGroup.setOnTouchingLetterChangedListener(new MySideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int position) {
                String s = mbGroup.getLetters().get(position);
                int num = 0;
                // Walks the groups, adding each group's member count plus one header row, so num
                // ends at the flat adapter position of the matching group's header; for example,
                // groups of 3 and 2 members put the second header at 4. If no group has that
                // letter, nothing scrolls.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getLetter().equals(s)) {
                        rvGroup.scrollToPosition(num);
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) rvGroup.getLayoutManager();
                        if (mLayoutManager != null) {
                            // An offset of 0 pins the header to the top, while scrollToPosition
                            // alone only brings it into view.
                            mLayoutManager.scrollToPositionWithOffset(num, 0);
                        }
                        break;
                    }
                    num += mData.get(i).getList().size() + 1;
                }
            }
        });
        // Submit starts disabled; selectData enables it once something is picked, and the submit
        // handler relies on that when it reads selectedList.get(0).
        tvSubmit.setEnabled(false);
        // The adapters are built before getData so that its callback has mData and mAdapter to
        // fill.
        initAdapter();
        initSelectedAdapter();
        initSearchAdapter();
        getData(url);
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        mAdapter = new MemberAdapter(1);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (isInValidClick()) {
                    return;
                }
                Log.e(TAG, "onItemClick: position = " + position);
                // Rebuilds the flat position by counting one header and then each member, group by
                // group. With a first group of 2 members, position 4 is the first member of the
                // second group (header 0, members 1 and 2, header 3). Header rows never match, and
                // members whose joined value is 1 are ignored.
                int pos = -1;//保存当前的位置
                for (int i = 0; i < mData.size(); i++) {
                    pos++;
                    for (int j = 0; j < mData.get(i).getList().size(); j++) {
                        pos++;
                        if (position == pos) {
                            MemberData.MemberBean.MemberListBean bean = mData.get(i).getList().get(j);
                            if (bean.getJoined() != 1) {
                                selectData(mData.get(i).getList().get(j), position);
                            }
                            return;
                        }
                    }
                }
            }
        });
        rvGroup.setLayoutManager(new LinearLayoutManager(mContext));
        rvGroup.setAdapter(mAdapter);
    }

    private void initSelectedAdapter() {
        selectedList = new ArrayList<>();
        selectedAdapter = new BaseQuickAdapter<MemberData.MemberBean.MemberListBean, BaseViewHolder>(R.layout.item_invite_member, selectedList) {
            @Override
            protected void convert(BaseViewHolder helper, MemberData.MemberBean.MemberListBean item) {
                ImageView ivIcon = helper.getView(R.id.iv_icon);
                GlideTools.loadCircleImageNoAnim(mContext, item.getHead_img(), ivIcon);
            }
        };
        selectedAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (isInValidClick()) {
                    return;
                }
                Log.e(TAG, "onItemClick: position = " + position);
                // Finds the tapped avatar's bean in mData by id while counting its flat row, so
                // selectData can refresh that row in the grouped list; the search list is
                // refreshed too because the same bean may appear there.
                int pos = -1;//保存当前的位置
                for (int i = 0; i < mData.size(); i++) {
                    pos++;
                    for (int j = 0; j < mData.get(i).getList().size(); j++) {
                        pos++;
                        MemberData.MemberBean.MemberListBean bean = mData.get(i).getList().get(j);
                        if (selectedList.get(position).getId() == bean.getId()) {
                            selectData(bean, pos);
                            searchAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Horizontal strip of picked avatars, spaced by a 10dp item decoration.
        rvSelected.addItemDecoration(new HItemDecoration(ConvertUtils.dp2px(10)));
        rvSelected.setLayoutManager(linearLayoutManager);
        rvSelected.setAdapter(selectedAdapter);
    }

    private void initSearchAdapter() {
        searchList = new ArrayList<>();
        searchAdapter = new BaseQuickAdapter<MemberData.MemberBean.MemberListBean, BaseViewHolder>(R.layout.item_group_member, searchList) {
            @Override
            protected void convert(BaseViewHolder helper, MemberData.MemberBean.MemberListBean item) {
                ImageView ivIcon = helper.getView(R.id.iv_group_member);
                GlideTools.loadCircleImageNoAnim(mContext, item.getHead_img(), ivIcon);
                helper.setText(R.id.tv_group_member_name, SearchColorUtils.changeSearchContentStyle(item.getReal_name(), searchStr));
                // The select icon is always shown in search rows; its image follows the bean's
                // selected flag, which the grouped list shares.
                helper.setGone(R.id.iv_group_select, false);
                if (item.getSelected() == 1) {//选中
                    helper.setImageResource(R.id.iv_group_select, R.mipmap.ic_group_examine_01);
                } else {
                    helper.setImageResource(R.id.iv_group_select, R.mipmap.ic_group_examine_02);
                }
                // The divider is hidden only on the last result row.
                if (helper.getLayoutPosition() == searchList.size() - 1) {
                    helper.setGone(R.id.view_line, true);
                } else {
                    helper.setGone(R.id.view_line, false);
                }
            }
        };
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (isInValidClick()) {
                    return;
                }
                Log.e(TAG, "onItemClick: position = " + position);
                int pos = -1;//保存当前的位置
                for (int i = 0; i < mData.size(); i++) {
                    pos++;
                    for (int j = 0; j < mData.get(i).getList().size(); j++) {
                        pos++;
                        MemberData.MemberBean.MemberListBean bean = mData.get(i).getList().get(j);
                        // Maps the search hit back to its flat row in the grouped list by id, so
                        // both lists stay in step after the toggle.
                        if (searchList.get(position).getId() == bean.getId()) {
                            selectData(bean, pos);
                            searchAdapter.notifyItemChanged(position);
                            return;
                        }
                    }
                }
            }
        });
        rvSearch.setLayoutManager(new LinearLayoutManager(mContext));
        rvSearch.setAdapter(searchAdapter);
    }

    /**
     * Selected data.
     *
     * @param bean     The bean
     * @param position The position
     */
    private void selectData(MemberData.MemberBean.MemberListBean bean, int position) {
        // Deselecting clears the flag and drops every entry with that id from selectedList.
        // Selecting appends the bean unless 50 are already picked and type is not 3. position is
        // the bean's flat row in the grouped list, refreshed at the end.
        if (bean.getSelected() == 1) {
            bean.setSelected(0);
            Iterator<MemberData.MemberBean.MemberListBean> iterator = selectedList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getId() == bean.getId()) {
                    iterator.remove();
                }
            }
        } else {
            // The cap returns before any UI update, so a refused pick leaves the flag, the list
            // and the button unchanged.
            if (type != 3 && selectedList.size() >= 50) {
                showToast("一次性最多选择50个好友");
                return;
            }
            bean.setSelected(1);
            selectedList.add(bean);
        }
        // The submit button's style, label and enabled state follow the count; three picks show
        // the count 3 in parentheses. With nothing picked, the search icon returns in place of the
        // avatar strip.
        if (selectedList.size() > 0) {
            rvSelected.setVisibility(View.VISIBLE);
            ivSearch.setVisibility(View.GONE);
            tvSubmit.setBackgroundResource(R.drawable.bg_ef7d2b_de3713);
            tvSubmit.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvSubmit.setText("完成 (" + selectedList.size() + ")");
            tvSubmit.setEnabled(true);
        } else {
            rvSelected.setVisibility(View.GONE);
            ivSearch.setVisibility(View.VISIBLE);
            tvSubmit.setBackgroundResource(R.drawable.bg_8_0_d2d2d2);
            tvSubmit.setTextColor(ContextCompat.getColor(mContext, R.color.color_9E9E9E));
            tvSubmit.setText("完成");
            tvSubmit.setEnabled(false);
        }
        // Past five picks, tvSeize is shown and the strip scrolls to the newest avatar.
        if (selectedList.size() > 5) {
            tvSeize.setVisibility(View.VISIBLE);
            rvSelected.scrollToPosition(selectedAdapter.getItemCount() - 1);
        }
        selectedAdapter.notifyDataSetChanged();
        mAdapter.notifyItemChanged(position);
    }

    private void getData(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("gid", groupID);
        // Type 2 also sends type=1 alongside the group id.
        if (type == 2) {
            map.put("type", 1);
        }
        showLoadingDialog();
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getMember(Constants.IM_URL+url, map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<MemberData>())
                .subscribe(new Consumer<MemberData>() {
                    @Override
                    public void accept(MemberData bean) throws Exception {
                        hideLoadingDialog();
                        // The list is replaced rather than appended to, so a repeated load does
                        // not duplicate groups.
                        mData.clear();
                        mData.addAll(bean.getFriends());
                        // Marks every member except the last of each group to draw a divider, then
                        // stores a copy of the member list as the group's node list.
                        for (int i = 0; i < mData.size(); i++) {
                            for (int j = 0; j < mData.get(i).getList().size(); j++) {
                                if (j == mData.get(i).getList().size() - 1) {
                                    mData.get(i).getList().get(j).setLine(false);
                                } else {
                                    mData.get(i).getList().get(j).setLine(true);
                                }
                            }
                            ArrayList<MemberData.MemberBean.MemberListBean> arrayList = new ArrayList<>(mData.get(i).getList());
                            mData.get(i).setListNode(arrayList);
                        }
                        // With no groups, the search bar and sidebar are hidden and the empty
                        // layout is shown instead.
                        if (mData.size() < 1) {
                            rlSearch.setVisibility(View.GONE);
                            mbGroup.setVisibility(View.GONE);
                            mAdapter.setEmptyView(R.layout.view_load_empty);
                        } else {
                            mAdapter.setList(mData);
                        }
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String msg) {
                        // Errors dismiss the loader, show the message, and pass the code to
                        // CommonUtils.RemoteLogin.
                        hideLoadingDialog();
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                }));
    }

    @OnClick({R.id.tv_close, R.id.tv_submit})
    public void onViewClicked(View view) {
        if (isInValidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.tv_submit://点击确定按钮
                // Joins the selected ids with commas; ids 7, 12 and 30 give "7,12,30". This
                // assumes selectedList is non-empty, which holds because submit is enabled only
                // then.
                StringBuilder ids = new StringBuilder(String.valueOf(selectedList.get(0).getId()));
                if (selectedList.size() > 1) {
                    for (int i = 1; i < selectedList.size(); i++) {
                        ids.append(",").append(selectedList.get(i).getId());
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("gid", groupID);
                // Types 1 and 3 send the ids as member and type 2 sends them as removeUser, each
                // to its own endpoint; any other type sends nothing.
                if (type == 1) {
                    map.put("member", ids);
                    submit("group/inviteToGroup", map);
                } else if (type == 2) {
                    map.put("removeUser", ids);
                    submit("group/removeGroup", map);
                } else if (type == 3) {
                    map.put("member", ids);
                    submit("group/relieveForbidden", map);
                }
                break;
        }
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        Log.e("TAG", "afterTextChanged , s = " + s);
        // Each keystroke cancels the pending search and, if text remains, schedules a new one a
        // second later, so only a pause in typing starts a search.
        mHandler.removeCallbacksAndMessages(null);
        searchStr = s.toString();
        if (s.length() > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed run reads searchStr rather than s, so it uses the text that is
                    // current when it fires.
                    if (rlMain.getVisibility() == View.VISIBLE) {
                        rlMain.setVisibility(View.GONE);
                        rvSearch.setVisibility(View.VISIBLE);
                    }
                    search(searchStr);
                }
            }, 1000);
        } else {
            // Empty text restores the grouped view and clears the results at once.
            rlMain.setVisibility(View.VISIBLE);
            rvSearch.setVisibility(View.GONE);
            searchList.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }

    public void search(String pattern) {
        // Collects every member whose real name contains the typed text as a case-sensitive
        // substring, scanning the groups in order.
        searchList.clear();
        // the typed text is matched literally, not as a regular expression
        Pattern p = Pattern.compile(Pattern.quote(pattern));
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mData.get(i).getList().size(); j++) {
                MemberData.MemberBean.MemberListBean bean = mData.get(i).getList().get(j);
                Matcher matcher = p.matcher(bean.getReal_name());
                if (matcher.find()) {
                    searchList.add(bean);
                }
            }
        }
        // Sets the empty layout when no name matches.
        if (searchList.size() < 1) {
            searchAdapter.setEmptyView(R.layout.view_load_empty);
        }
        searchAdapter.notifyDataSetChanged();
    }

    private void submit(String url, Map<String, Object> map) {
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .inviteMember(Constants.IM_URL+url, map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity bean) {
                        showToast(bean.getMsg());
                        // The message is shown either way; the screen closes only when the status
                        // is positive.
                        if (bean.getStatus() > 0) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed search so that it does not run after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
