/*
 * Confirmation screen after an upgrade is granted. It loads the image whose address is in the
 * "key" extra and shows a congratulation line naming the level from "key1". The title's back
 * arrow, the submit button and the system back key all start MainActivity instead of just closing
 * this screen.
 */
package com.talmevik.firefly.ui.upgrade;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.ui.MainActivity;

//申请升级完成页面
public class UpgradeCompleteActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.iv_upgrade)
    ImageView ivUpgrade;
    @BindView(R.id.tv_upgrade_title)
    TextView tvUpgradeTitle;

    @Override
    public void initData() {
        // The title's left button is routed to intentMain, so it behaves the same as the back key.
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentMain();
            }
        });
        GlideTools.loadImage(mContext,getIntent().getStringExtra("key"),ivUpgrade);
        // If "key1" is missing, Java string concatenation appends the text "null".
        tvUpgradeTitle.setText("恭喜您成功开通" + getIntent().getStringExtra("key1"));
    }

    @Override
    public int initView() {
        return R.layout.activity_upgrade_complete;
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        if (isInValidClick()) {
            return;
        }
        intentMain();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never just pops this screen; it always launches
        // MainActivity.
        intentMain();
    }

    private void intentMain() {
        Intent intent = new Intent(mContext, MainActivity.class);
        // This adds NEW_TASK to the MainActivity intent; this screen itself is not finished here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
