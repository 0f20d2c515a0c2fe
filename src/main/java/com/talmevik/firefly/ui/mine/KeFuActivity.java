/*
 * Shows a screen with a title bar and an italic text block, whose submit button opens WebActivity
 * on the relative path share/show/custom with a fixed title.
 */
package com.talmevik.firefly.ui.mine;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.ui.WebActivity;

public class KeFuActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.tv_kefu_content)
    TextView tvKefuContent;

    @Override
    public int initView() {
        return R.layout.activity_kefu;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        tvKefuContent.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        if (isInValidClick()) return;
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("title", "客服");
        // Only a path is passed, under the "url" key; it is the same path that MineFragmentNew's
        // position-4 grid entry sends to WebKeFuActivity.
        intent.putExtra("url", "share/show/custom");
        startActivity(intent);
    }
}
