/*
 * Builds upgrade-center banner pages, each with a background image, a title and a vertical list of
 * that level's advanced entries. onBindView fills the page views and then creates a
 * BaseQuickAdapter over getAdvanced(). Each row of that adapter loads an icon, sets a title,
 * colours one '-'-delimited part of its content and hides its divider on the last row. After the
 * inner list gets its layout manager and adapter, an InterceptTouchListener is set on it.
 */
package com.talmevik.firefly.ui.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.UpgradeCenter;
import com.talmevik.firefly.util.InterceptTouchListener;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.Arrays;
import java.util.List;

public class BannerUpgradeAdapter extends BannerAdapter<UpgradeCenter, BannerUpgradeAdapter.BannerImageHolder> {

    public BannerUpgradeAdapter(List<UpgradeCenter> datas) {
        super(datas);
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The item_upgrade_center_banner layout must contain iv_upgrade_bg, tv_upgrade_type and
        // rv_upgrade, which the holder looks up once.
        View bannerView = BannerUtils.getView(parent, R.layout.item_upgrade_center_banner);
        return new BannerImageHolder(bannerView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, UpgradeCenter data, int position, int size) {
        GlideTools.loadImage(holder.itemView.getContext(), data.getImg(), holder.ivUpgradeBg);
        holder.tvUpgradeType.setText(data.getTitle());

        List<UpgradeCenter.AdvancedBean> specials = data.getAdvanced();
        BaseQuickAdapter<UpgradeCenter.AdvancedBean, BaseViewHolder> quickAdapter = new BaseQuickAdapter<UpgradeCenter.AdvancedBean, BaseViewHolder>(R.layout.item_upgrade_center_special, specials) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, UpgradeCenter.AdvancedBean advancedBean) {
                GlideTools.loadImage(holder.itemView.getContext(), advancedBean.getImg(), baseViewHolder.getView(R.id.iv_icon));
                baseViewHolder.setText(R.id.tv_title, advancedBean.getTitle());
                String content = advancedBean.getContent();
                // With three or more '-' parts, the dashes are dropped and the second part is
                // coloured. For example, "Earn-20%-more" shows "Earn20%more" with "20%" coloured.
                // A single dash, or none, shows the text unchanged, dash included. String.split
                // drops trailing empty parts, so "a-b-" counts as two parts and is shown raw.
                if (!TextUtils.isEmpty(content) && content.contains("-")) {
                    List<String> contentList = Arrays.asList(content.split("-"));
                    if (contentList.size() > 2) {
                        StringBuilder contentNew = new StringBuilder();
                        for (int i = 0; i < contentList.size(); i++) {
                            contentNew.append(contentList.get(i));
                        }
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_E65A1F));
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentNew);
                        // Part two sits directly after part one in the joined text. So the span
                        // starts at part one's length and ends after adding part two's length: 4
                        // to 7 in the example above.
                        spannableStringBuilder.setSpan(foregroundColorSpan, contentList.get(0).length(), contentList.get(0).length() + contentList.get(1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        baseViewHolder.setText(R.id.tv_content, spannableStringBuilder);
                    } else {
                        baseViewHolder.setText(R.id.tv_content, content);
                    }
                } else {
                    baseViewHolder.setText(R.id.tv_content, content);
                }

                // Only the row at the last index of specials hides its divider. The else branch
                // shows it again explicitly because recycled rows would otherwise keep a hidden
                // divider.
                if ((specials.size() - 1) == baseViewHolder.getLayoutPosition()) {
                    baseViewHolder.setVisible(R.id.view_line, false);
                } else {
                    baseViewHolder.setVisible(R.id.view_line, true);
                }
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
        holder.rvUpgrade.setLayoutManager(linearLayoutManager);
        holder.rvUpgrade.setAdapter(quickAdapter);
        // setOnTouchListener replaces any listener from an earlier bind, so each bind leaves
        // exactly one InterceptTouchListener on the list.
        holder.rvUpgrade.setOnTouchListener(new InterceptTouchListener(holder.itemView.getContext(), holder.rvUpgrade));
    }

    /**
     * Caches the three page views found at creation so binding does no view lookups.
     */
    static class BannerImageHolder extends RecyclerView.ViewHolder {

        ImageView ivUpgradeBg;
        TextView tvUpgradeType;
        RecyclerView rvUpgrade;

        BannerImageHolder(View view) {
            super(view);
            ivUpgradeBg = view.findViewById(R.id.iv_upgrade_bg);
            tvUpgradeType = view.findViewById(R.id.tv_upgrade_type);
            rvUpgrade = view.findViewById(R.id.rv_upgrade);
        }
    }
}
