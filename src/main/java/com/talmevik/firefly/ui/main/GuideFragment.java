/*
 * Renders one onboarding page, chosen by the "position" argument that newInstance stores. initData
 * reads that index and takes the title, content and image from three parallel arrays. It then
 * sizes and places the image using per-page margins and a height given in dp and converted to
 * pixels. The arrays hold three entries each, so only positions 0 to 2 are handled.
 */
package com.talmevik.firefly.ui.main;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talmevik.common.base.BaseFragment;
import com.talmevik.firefly.R;

import java.util.Objects;

public class GuideFragment extends BaseFragment {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * These three arrays are indexed by the same position and must stay the same length.
     */
    private int[] mIconIds = {R.mipmap.ic_guide_01, R.mipmap.ic_guide_02, R.mipmap.ic_guide_03};
    private String[] mTitles = {"有趣任务  佣金满满", "邀请好友  有福同享", "流量分红  即刻提现"};
    private String[] mContents = {"海量热门推荐，让你发现精彩生活的同时还能轻松赚钱", "轻松一点，乐于分享，与好友一起在流量社区里共创共赢", "海量热门推荐，让你发现精彩生活的同时还能轻松赚钱",};
    private int position = 0;

    @Override
    public int initView() {
        return R.layout.fragment_guide;
    }

    @Override
    public void initData() {

        // requireNonNull throws if the fragment was created without arguments, so it must be built
        // through newInstance.
        position = Objects.requireNonNull(getArguments()).getInt("position");

        tvTitle.setText(mTitles[position]);
        tvContent.setText(mContents[position]);

        int marginLeft = 0;
        int marginTop = 0;
        int marginRight = 0;
        int height = 0;

        // Page 0 uses 22 dp side margins and page 1 has none. Every other position uses 30 dp side
        // margins and a deeper 139 dp top margin.
        if (position == 0) {
            marginLeft = ConvertUtils.dp2px(22);
            marginRight = ConvertUtils.dp2px(22);
            marginTop = ConvertUtils.dp2px(102);
            height = ConvertUtils.dp2px(300);
        } else if (position == 1) {
            marginTop = ConvertUtils.dp2px(102);
            height = ConvertUtils.dp2px(312);
        } else {
            marginLeft = ConvertUtils.dp2px(30);
            marginRight = ConvertUtils.dp2px(30);
            marginTop = ConvertUtils.dp2px(139);
            height = ConvertUtils.dp2px(272);
        }
        // Copies the image's current layout params and then sets the margins, with the bottom
        // margin always 0. The later conversion to RelativeLayout.LayoutParams requires ivIcon to
        // sit in a RelativeLayout.
        ViewGroup.MarginLayoutParams marginlp = new ViewGroup.MarginLayoutParams(ivIcon.getLayoutParams());
        marginlp.setMargins(marginLeft, marginTop, marginRight, 0);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(marginlp);
        // Example for page 0 on a 1080 px screen at density 3: each 22 dp margin becomes 66 px, so
        // the width is 1080 - 66 - 66 = 948 px.
        lp.height = height;
        // Width is the screen width less the left and right margins, so the image is inset.
        lp.width = ScreenUtils.getScreenWidth() - marginLeft - marginRight;
        ivIcon.setLayoutParams(lp);

        ivIcon.setImageResource(mIconIds[position]);
    }

    /**
     * The index travels in a Bundle, so it survives the system recreating the fragment.
     */
    public static GuideFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
