/*
 * Shows a three-page onboarding pager followed by a consent panel with links to two policy pages.
 * initData fills mFragments with pages 0 to 2 before initViewPager builds the adapter, because the
 * adapter reads that list for both its count and its items. The page listener swaps the dot
 * indicator for the start button on the last page. Tapping the button reveals rlTips: confirming
 * saves "new_version" as 4 and opens MainActivity, and cancelling exits the app. StartActivity and
 * OpenScreenActivity send the user here while that stored value is below 4.
 */
package com.talmevik.firefly.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_point)
    ImageView ivPoint;
    @BindView(R.id.iv_btn)
    ImageView ivBtn;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.rl_tips)
    RelativeLayout rlTips;
    @BindView(R.id.tv_guide_tips)
    TextView tvGuideTips;

    /**
     * Shared with MyPagerAdapter, which indexes it directly. It is filled in initData before
     * initViewPager runs.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public int initView() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData() {
        // Each page gets its index through newInstance, and GuideFragment uses it to pick its
        // image, texts and layout, so only indices 0 to 2 are valid.
        mFragments.add(GuideFragment.newInstance(0));
        mFragments.add(GuideFragment.newInstance(1));
        mFragments.add(GuideFragment.newInstance(2));

        initViewPager();
        initDialog();
    }

    private void initViewPager() {

        // The adapter uses BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible guide page
        // is moved to the resumed state.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 1 show their own indicator image and hide the start button. Any
                // other position, which with three pages is the last one, hides the indicator and
                // shows ivBtn. The listener fires only on page changes, so the first page's
                // initial look comes from the layout.
                if (position == 0) {
                    ivPoint.setImageResource(R.mipmap.ic_guide_point_01);
                    ivPoint.setVisibility(View.VISIBLE);
                    ivBtn.setVisibility(View.GONE);
                } else if (position == 1) {
                    ivPoint.setImageResource(R.mipmap.ic_guide_point_02);
                    ivPoint.setVisibility(View.VISIBLE);
                    ivBtn.setVisibility(View.GONE);
                } else {
                    ivPoint.setVisibility(View.GONE);
                    ivBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 用户隐私协议
     */
    public void initDialog() {

        String text = "您可阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。";

        SpannableString spannableString = new SpannableString(text);

        // Each clickable title opens WebActivity, passing its bracketed title and a relative page
        // path as extras.
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "《服务协议》");
                intent.putExtra("url", "share/show/yonghu.html");
                startActivity(intent);
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "《隐私政策》");
                intent.putExtra("url", "share/show/yinshi.html");
                startActivity(intent);
            }
        };
        //设置文字颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#E65D20"));
        // Each range runs from the opening bracket to one past the closing bracket, so the
        // brackets are coloured and clickable and the end index is exclusive. In this text the
        // first title gives start1 = 4 and end1 = 10. The second range is found with lastIndexOf,
        // so the text must keep exactly two bracketed titles; with only one, both ranges would be
        // the same.
        int start1 = text.indexOf("《");
        int end1 = text.indexOf("》") + 1;
        int start2 = text.lastIndexOf("《");
        int end2 = text.lastIndexOf("》") + 1;

        //设置点击效果
        spannableString.setSpan(span1, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a title from joining its
        // span.
        spannableString.setSpan(span2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置颜色效果
        spannableString.setSpan(colorSpan, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A Spannable keeps one range per span object, so the second title gets a span of its own.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E65D20")), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvGuideTips.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans, so
        // neither title would open anything.
        tvGuideTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Both start controls only reveal the consent panel. Nothing leaves the guide until the user
     * picks cancel or confirm there.
     */
    @OnClick({R.id.iv_btn, R.id.tv_btn, R.id.tv_tips_cancel, R.id.tv_tips_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_btn:
            case R.id.tv_btn:
                //开始体验
                rlTips.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_tips_cancel:
                //取消
                AppUtils.exitApp();
                break;
            case R.id.tv_tips_confirm:
                //确定
                SPTools.getInstance().putCommit("new_version", 4);
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * PagerAdapter
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the fragment already built in mFragments instead of creating a new one each
            // time.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The pages carry no titles, so an empty string is returned for every position.
            return "";
        }
    }

}
