/*
 * Shows one membership level's details. It reads the level id from the intent, loads the whole
 * level list and displays the entry with that id, filling two LinearLayouts with benefit rows.
 * Both payment buttons share one listener that opens PayMdActivity or PayYhkActivity with the same
 * id. showLevel clears both containers before adding rows, so a repeated load does not duplicate
 * them.
 */
package com.talmevik.firefly.ui.upgrade;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.UpgradeCenter;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.upgrade.pay.PayMdActivity;
import com.talmevik.firefly.ui.upgrade.pay.PayYhkActivity;
import com.talmevik.firefly.util.CommonUtils;

import java.util.List;

/**
 * 等级详情：等级id为int extra "key"；展示该等级的基础权益和专属权益，可选秒豆支付或线下汇款
 */
public class UpgradeDetailActivity extends BaseActivity {

    private TitleView titleView;
    private ImageView ivUpgrade;
    private LinearLayout llBase;
    private LinearLayout llAdvanced;
    /**
     * Is -1 when the extra is missing. It then matches no level unless one has id -1, and the load
     * ends in the data error toast.
     */
    private int upgradeID;

    @Override
    public int initView() {
        return R.layout.activity_upgrade_detail;
    }

    @Override
    public void initData() {
        titleView = findViewById(R.id.title_view);
        titleView.setFinishClickListener(this);
        ivUpgrade = findViewById(R.id.iv_upgrade);
        llBase = findViewById(R.id.ll_upgrade_base);
        llAdvanced = findViewById(R.id.ll_upgrade_advanced);
        upgradeID = getIntent().getIntExtra("key", -1);

        // One listener serves both buttons: the tv_pay_md id picks PayMdActivity, and any other id
        // picks PayYhkActivity.
        View.OnClickListener payListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInValidClick()) return;
                Intent intent = new Intent(mContext, v.getId() == R.id.tv_pay_md ? PayMdActivity.class : PayYhkActivity.class);
                // The level id is forwarded under the same key it arrived on.
                intent.putExtra("key", upgradeID);
                startActivity(intent);
            }
        };
        findViewById(R.id.tv_pay_md).setOnClickListener(payListener);
        findViewById(R.id.tv_pay_yhk).setOnClickListener(payListener);
        getData();
    }

    /**
     * Scans the list in order for the first level whose id equals upgradeID and stops there. If
     * none matches, including when the list is empty, it shows the data error toast.
     */
    private void getData() {
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getUpgradeCenter()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<List<UpgradeCenter>>())
                .subscribe(new BaseObserver<List<UpgradeCenter>>(this) {
                    @Override
                    public void onSuccess(List<UpgradeCenter> data) {
                        for (UpgradeCenter level : data) {
                            if (level.getId() == upgradeID) {
                                showLevel(level);
                                return;
                            }
                        }
                        showToast("数据异常");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * The title and banner come from the level. A null base or advanced list leaves its container
     * empty after the clear.
     */
    private void showLevel(UpgradeCenter level) {
        titleView.setTitleText(level.getTitle());
        GlideTools.loadImage(mContext, level.getImg(), ivUpgrade);
        llBase.removeAllViews();
        if (level.getBase() != null) {
            for (UpgradeCenter.BaseBean bean : level.getBase()) {
                addRight(llBase, bean.getImg(), bean.getTitle(), bean.getContent());
            }
        }
        llAdvanced.removeAllViews();
        if (level.getAdvanced() != null) {
            for (UpgradeCenter.AdvancedBean bean : level.getAdvanced()) {
                addRight(llAdvanced, bean.getImg(), bean.getTitle(), bean.getContent());
            }
        }
    }

    /**
     * 一行权益：图标、名称、说明；说明分三段"前-高亮-后"时去掉"-"，第二段高亮（同我的权益）
     */
    private void addRight(LinearLayout parent, String img, String title, String content) {
        View item = getLayoutInflater().inflate(R.layout.item_my_upgrade, parent, false);
        GlideTools.loadImage(mContext, img, item.findViewById(R.id.iv_my_upgrade));
        ((TextView) item.findViewById(R.id.tv_my_upgrade_title)).setText(title);
        TextView tvContent = item.findViewById(R.id.tv_my_upgrade_content);
        tvContent.setText(content);
        // Example: "每月-10-次" splits into three parts. Joined they give "每月10次", and the span runs
        // from 2 to 2+2=4, covering "10". With fewer than three parts the raw text stays, dashes
        // included. With more than three, all parts are joined and only the second is coloured.
        String[] parts = TextUtils.isEmpty(content) ? new String[0] : content.split("-");
        if (parts.length > 2) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(TextUtils.join("", parts));
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_E65A1F)),
                    parts[0].length(), parts[0].length() + parts[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(ssb);
        }
        parent.addView(item);
    }
}
