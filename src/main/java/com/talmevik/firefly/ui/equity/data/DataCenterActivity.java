/*
 * Builds a four-page data center screen. It reads the user's level and identity list from the
 * launching intent, decides which of the enterprise and management pages the user may use, and
 * creates the four fragments in tab order. A ViewPager shows those fragments, and each swipe
 * selects the tab at the same index.
 */
package com.talmevik.firefly.ui.equity.data;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.widget.ATabLayout;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 数据中心：首页、社群、企业、管理四个标签。
 * extra "key" 为用户当前等级id（int），"key1" 为用户拥有的全部身份（等级id，逗号分隔）；
 * 没有企业号/管理号身份时，对应标签只显示申请提示。
 */
public class DataCenterActivity extends BaseActivity {

    private static final int LEVEL_QY = 4;//企业号的等级id
    private static final int LEVEL_GL = 5;//管理号的等级id

    private final List<Fragment> mFragments = new ArrayList<>();

    @Override
    public int initView() {
        return R.layout.activity_data_center;
    }

    @Override
    public void initData() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setFinishClickListener(this);

        int userType = getIntent().getIntExtra("key", 0);
        String allIdentity = getIntent().getStringExtra("key1");
        // TextUtils.isEmpty covers both a missing extra and an empty string, so split is never
        // called on null.
        List<String> identities = TextUtils.isEmpty(allIdentity)
                ? new ArrayList<String>() : Arrays.asList(allIdentity.split(","));
        // A level counts if it is the current level or one of the identities, and entries are
        // compared as exact strings. For key=3 and key1="3,4", isQy is true and isGl is false.
        boolean isQy = userType == LEVEL_QY || identities.contains(String.valueOf(LEVEL_QY));
        boolean isGl = userType == LEVEL_GL || identities.contains(String.valueOf(LEVEL_GL));

        mFragments.add(DataCenterHomeFragment.newInstance());
        mFragments.add(DataCenterFragment02.newInstance());
        // The negated flag is passed, so a user without the identity gets the application-prompt
        // version of the page.
        mFragments.add(DataCenterFragment03.newInstance(false, !isQy, LEVEL_QY));
        mFragments.add(DataCenterFragment03.newInstance(true, !isGl, LEVEL_GL));

        final ViewPager vpData = findViewById(R.id.vp_data);
        final ATabLayout tabData = findViewById(R.id.tab_data);
        vpData.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        vpData.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // This relies on a tab existing at every page index; requireNonNull throws
                // otherwise.
                Objects.requireNonNull(tabData.getTabAt(i)).select();
            }
        });
        // Titles are matched to pages by position, so their order must follow mFragments.
        tabData.setupViewPager(vpData).setTitle(Arrays.asList("首页", "社群", "企业", "管理"));
    }
}
