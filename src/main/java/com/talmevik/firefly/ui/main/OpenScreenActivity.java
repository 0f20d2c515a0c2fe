/*
 * Shows the splash advert that StartActivity passes under the "key" extra, counting down from 5
 * before moving on. Each RxTimer tick lowers countdown and updates the skip label. At zero the
 * timer is cancelled and intentActivity opens GuideActivity while the stored "new_version" value
 * is below 4, or MainActivity otherwise, then finishes. Tapping the image cancels the timer, sets
 * isOpen and opens the advert page, so returning here leaves at once.
 */
package com.talmevik.firefly.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.tools.RxTimer;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.OpenScreen;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.WebActivity;
import com.gyf.immersionbar.ImmersionBar;

public class OpenScreenActivity extends BaseActivity {

    @BindView(R.id.iv_open_screen)
    ImageView ivOpenScreen;
    @BindView(R.id.tv_open_screen)
    TextView tvOpenScreen;

    /**
     * Seconds remaining. The first tick makes it 4 and shows "4s"; the fifth tick reaches 0 and
     * navigates instead of updating the label.
     */
    private int countdown = 5;
    private RxTimer timer;
    private OpenScreen mData;
    /**
     * 是否点击阅读原文锁定
     */
    private boolean isOpen = false;

    @Override
    public int initView() {
        return R.layout.activity_open_screen;
    }

    @Override
    public void initData() {
        //透明状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();

        timer = new RxTimer();
        // The extra may be absent, in which case no image is loaded.
        mData = (OpenScreen) getIntent().getSerializableExtra("key");
        if (mData != null) {
            GlideTools.loadImage(mContext, mData.getLogo_url(), ivOpenScreen);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // countdown is a field that is never reset, so a later resume continues from the current
        // value instead of restarting at 5.
        timer.interval(1000, new RxTimer.RxAction() {
            @SuppressLint("SetTextI18n")
            @Override
            public void action(long number) {
                --countdown;
                if (countdown == 0) {
                    timer.cancel();
                    intentActivity();
                } else {
                    tvOpenScreen.setText("跳过 " + countdown + "s");
                }
            }
        });

        // isOpen is set only by an image tap, so this branch runs on return from the advert page.
        if (isOpen) {
            //如果点击了阅读原文，返回后直接跳转
            intentActivity();
        }
    }

    @Override
    public boolean isImmersionBar() {
        return false;
    }

    @OnClick({R.id.iv_open_screen, R.id.tv_open_screen})
    public void onViewClicked(View view) {

        if (isInValidClick()) return;

        switch (view.getId()) {
            case R.id.iv_open_screen:
                //查看广告详情
                timer.cancel();
                isOpen = true;
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", mData.getGoods_url());
                startActivity(intent);
                break;
            case R.id.tv_open_screen:
                //跳过
                intentActivity();
                break;
        }
    }

    private void intentActivity() {
        // Same check as StartActivity: any value below 4, including the default 0 when nothing is
        // stored, leads to the guide.
        if (4 > SPTools.getInstance().getInt("new_version", 0)) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks after the activity is destroyed, so the callback no longer
        // updates the label or starts activities.
        timer.cancel();
    }
}
