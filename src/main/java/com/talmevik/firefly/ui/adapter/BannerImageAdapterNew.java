/*
 * Supplies a banner carousel with home-page banner entries, one image page per entry.
 * onCreateHolder inflates the banner_image layout, and onBindView loads the entry's image URL into
 * it with rounded corners; the holder only keeps the root view cast to ImageView.
 */
package com.talmevik.firefly.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.HomexData;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class BannerImageAdapterNew extends BannerAdapter<HomexData.BannerBean, BannerImageAdapterNew.BannerImageHolder> {

    public BannerImageAdapterNew(List<HomexData.BannerBean> datas) {
        super(datas);
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The root of banner_image must be an ImageView, because both this cast and the one in the
        // holder throw ClassCastException otherwise.
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, HomexData.BannerBean data, int position, int size) {
        // The corner radius is 5 dp converted to pixels for the screen density, for example 10 px
        // at density 2.0.
        GlideTools.loadRoundImage(holder.itemView.getContext(), data.getImg_url(), holder.imageView, ConvertUtils.dp2px(5));
    }

    static class BannerImageHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        BannerImageHolder(View view) {
            super(view);
            imageView = (ImageView) view;
        }
    }
}
