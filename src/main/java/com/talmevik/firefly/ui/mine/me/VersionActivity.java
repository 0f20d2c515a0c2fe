/*
 * Shows a version screen. initData sets a fixed version line and draws both the version and
 * content text in italic; the layout comes from initView.
 */
package com.talmevik.firefly.ui.mine.me;

import android.graphics.Typeface;
import android.widget.TextView;

import butterknife.BindView;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class VersionActivity extends BaseActivity{

  @BindView(R.id.title_view)
  TitleView titleView;
  @BindView(R.id.tv_version_code)
  TextView tvVersionCode;
  @BindView(R.id.tv_version_content)
  TextView tvVersionContent;

  @Override
  public void initData() {
    titleView.setFinishClickListener(this);

    // The version string is written here by hand and isn't read from the app's build information.
    tvVersionCode.setText("Version  3.5.0");

    tvVersionCode.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
    tvVersionContent.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
  }

  @Override
  public int initView() {
    return R.layout.activity_version;
  }
}
