/*
 * Hosts a five-tab task screen: initData builds one MyTaskChildFragment per tab, passing the tab
 * index as its type, then sets a ViewPager adapter over those fragments and links the MyTabLayout
 * to the pager. Titles and fragments are parallel lists read by the adapter, so index i of each
 * must describe the same tab, and both must be filled before the adapter is created.
 */
package com.talmevik.firefly.ui.mine.task;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.widget.MyTabLayout;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 我的任务模块
 */
public class MyTaskActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;

    @BindView(R.id.mtl_task)
    MyTabLayout mtlTask;

    @BindView(R.id.vp_task)
    ViewPager vpTask;

    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitle;

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        mTitle = Arrays.asList("全部", "待完成", "待审核", "已完成", "未通过");//标签
        // The argument equals the tab index, and the child sends it as the status filter of its
        // list request.
        mFragments.add(MyTaskChildFragment.newInstance(0));/** 全部*/
        mFragments.add(MyTaskChildFragment.newInstance(1));/** 待完成*/
        mFragments.add(MyTaskChildFragment.newInstance(2));/** 待审核*/
        mFragments.add(MyTaskChildFragment.newInstance(3));/** 已完成*/
        mFragments.add(MyTaskChildFragment.newInstance(4));/** 未通过（不通过）*/
        // The pager is set up first because initTab hands vpTask to the tab layout, and by then it
        // already has its adapter.
        initViewPager();
        initTab();
    }

    private void initViewPager() {
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        vpTask.setAdapter(adapter);
        vpTask.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab strip in step with swipes; requireNonNull throws if the pager has
                // a page with no matching tab.
                Objects.requireNonNull(mtlTask.getTabAt(i)).select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initTab() {
        mtlTask.setTextColor(
                ContextCompat.getColor(mContext, R.color.color_1C1A18),
                ContextCompat.getColor(mContext, R.color.color_1C1A18))
                .setupViewPager(vpTask)
                .setTitle(mTitle);
    }

    @Override
    public int initView() {
        return R.layout.activity_my_task;
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        MyPagerAdapter(FragmentManager fm) {
            // Only the visible page is resumed, so a child's onResume reload runs when its tab
            // becomes current, not for every neighbour the pager keeps alive.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            // The count comes from the titles, so a title without a matching fragment makes
            // getItem throw for that index.
            return mTitle.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle.get(position);
        }

    }
}
