/*
 * Feeds a banner on the mine page, turning each banner entry into one image view that loads the
 * entry's image URL with 5dp rounded corners.
 */
package com.talmevik.firefly.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.MineXData;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * @Description 我的页Banner的适配器
 */

public class MineBannerImageAdapter extends BannerAdapter<MineXData.BannnerBean, MineBannerImageAdapter.BannerImageHolder> {

    public MineBannerImageAdapter(List<MineXData.BannnerBean> data) {
        super(data);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The cast requires banner_image to have an ImageView as its root view, because the holder
        // keeps that same view as its image.
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, MineXData.BannnerBean data, int position, int size) {
        // Only the image is bound; the position and size parameters are not used.
        GlideTools.loadRoundImage(holder.itemView.getContext(), data.getImg_url(), holder.imageView, ConvertUtils.dp2px(5));
    }

    /**
     * Holds the row's root view, already cast to ImageView, so binding skips a view lookup.
     */
    static class BannerImageHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        BannerImageHolder(View view) {
            super(view);
            imageView = (ImageView) view;
        }
    }
}
