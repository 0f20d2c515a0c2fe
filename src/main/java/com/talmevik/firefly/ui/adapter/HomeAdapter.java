/*
 * Binds home-feed articles into four row layouts chosen by each item's view type: 1 and 3 are
 * article rows, and -1 and -3 are advert rows. For every row, convert first derives a shortened
 * author name and a title with an indent for pinned items. It then fills the views that belong to
 * the row's layout. Finally it sets the bottom divider again, because rows are recycled and a
 * stale state would carry over from the previous item.
 */
package com.talmevik.firefly.ui.adapter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.HomexData;

import java.util.Arrays;
import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomexData.ArticleBean, BaseViewHolder> {
    private static final String TAG = HomeAdapter.class.getName();
    /**
     * Each item's view type selects which layout is inflated for its row, so the types registered
     * here must match the values that items report.
     */
    public HomeAdapter(List<HomexData.ArticleBean> data) {
        super(data);
        //第1个参数即为viewType,第2个参数为布局
        addItemType(1, R.layout.item_homex_info_01);
        addItemType(3, R.layout.item_homex_info_02);
        // Negative types are adverts; their rows show the raw title without the pinned indent.
        addItemType(-1, R.layout.item_homex_info_advert01);
        addItemType(-3, R.layout.item_homex_info_advert02);
    }

    @Override
    protected void convert(BaseViewHolder bvh, HomexData.ArticleBean model){
        //名称过长时截取
        String realname=model.getReal_name();
        // A null or empty name is passed through unchanged. A name longer than seven characters
        // keeps its first seven and gains "...", so a 15-character name becomes 10 characters.
        if(!TextUtils.isEmpty(realname)){
            if(realname.length()>7){
                realname = realname.substring(0,7)+"...";
            }
        }
        String title=model.getTitle();
        // Pinned items get two full-width spaces before the title; article rows (types 1 and 3)
        // also show iv_home_top for the same flag.
        if(model.getIsTop()==1) {
            title = "　　" + title;
        }
        // Any type other than -1, -3 and 3 falls through to the type-1 binding.
        switch (bvh.getItemViewType()) {
            case -1:
                bvh.setText(R.id.tv_home_advert_title, model.getTitle());
                GlideTools.loadRoundImage(bvh.itemView.getContext(), model.getThumb(), bvh.getView(R.id.iv_home_advert), ConvertUtils.dp2px(4));
                GlideTools.loadRoundImage(bvh.itemView.getContext(), model.getImg(), bvh.getView(R.id.iv_home_advert_logo),ConvertUtils.dp2px(2));
                bvh.setText(R.id.tv_home_advert_name, realname);
                break;
            case -3:
                // The thumb field holds a comma-separated list of image URLs. Only the first three
                // fill slots, and an unused slot is cleared (a null load), so a recycled row keeps no
                // image of its earlier item. split always returns at least one element, so slot one
                // is always loaded.
                List<String> adImgs2= Arrays.asList(model.getThumb().split(","));
                if (adImgs2.size() > 0) {
                    GlideTools.loadRoundImage(bvh.itemView.getContext(), adImgs2.get(0), bvh.getView(R.id.iv_home_advert_01), ConvertUtils.dp2px(4));
                }
                if (adImgs2.size() > 1) {
                    GlideTools.loadRoundImage(bvh.itemView.getContext(), adImgs2.get(1), bvh.getView(R.id.iv_home_advert_02), ConvertUtils.dp2px(4));
                } else {
                    GlideTools.loadRoundImage(bvh.itemView.getContext(), null, bvh.getView(R.id.iv_home_advert_02), ConvertUtils.dp2px(4));
                }
                if (adImgs2.size() > 2) {
                    GlideTools.loadRoundImage(bvh.itemView.getContext(), adImgs2.get(2), bvh.getView(R.id.iv_home_advert_03), ConvertUtils.dp2px(4));
                } else {
                    GlideTools.loadRoundImage(bvh.itemView.getContext(), null, bvh.getView(R.id.iv_home_advert_03), ConvertUtils.dp2px(4));
                }
                bvh.setText(R.id.tv_home_advert_title, model.getTitle());
                GlideTools.loadRoundImage(bvh.itemView.getContext(), model.getImg(), bvh.getView(R.id.iv_home_advert_logo),ConvertUtils.dp2px(2));
                bvh.setText(R.id.tv_home_advert_name, realname);
                break;
            case 3:
                // Same three-slot fill as the advert case above, but into the info row's image
                // views.
                List<String> adImgs= Arrays.asList(model.getThumb().split(","));
                if (adImgs.size() > 0) {
                    GlideTools.loadRoundImage(bvh.itemView.getContext(), adImgs.get(0), bvh.getView(R.id.iv_home_info_01), ConvertUtils.dp2px(4));
                }
                if (adImgs.size() > 1) {
                    GlideTools.loadRoundImage(bvh.itemView.getContext(), adImgs.get(1), bvh.getView(R.id.iv_home_info_02), ConvertUtils.dp2px(4));
                } else {
                    GlideTools.loadRoundImage(bvh.itemView.getContext(), null, bvh.getView(R.id.iv_home_info_02), ConvertUtils.dp2px(4));
                }
                if (adImgs.size() > 2) {
                    GlideTools.loadRoundImage(bvh.itemView.getContext(), adImgs.get(2), bvh.getView(R.id.iv_home_info_03), ConvertUtils.dp2px(4));
                } else {
                    GlideTools.loadRoundImage(bvh.itemView.getContext(), null, bvh.getView(R.id.iv_home_info_03), ConvertUtils.dp2px(4));
                }
                bvh.setText(R.id.tv_home_info_title, title);
                GlideTools.loadRoundImage(bvh.itemView.getContext(), model.getImg(), bvh.getView(R.id.iv_home_info_logo),ConvertUtils.dp2px(2));
                bvh.setText(R.id.tv_home_info_name, realname);
                bvh.setText(R.id.tv_home_info_date, model.getCreate_time());
                // Both branches are needed, because a recycled row must hide the pinned icon that
                // its earlier item may have shown.
                if(model.getIsTop()==1) {
                    bvh.setGone(R.id.iv_home_top,false);
                }else{
                    bvh.setGone(R.id.iv_home_top,true);
                }
                break;
            case 1:
            default:
                GlideTools.loadRoundImage(bvh.itemView.getContext(), model.getThumb(), bvh.getView(R.id.iv_home_info), ConvertUtils.dp2px(4));
                bvh.setText(R.id.tv_home_info_title, title);
                GlideTools.loadRoundImage(bvh.itemView.getContext(), model.getImg(), bvh.getView(R.id.iv_home_info_logo),ConvertUtils.dp2px(2));
                bvh.setText(R.id.tv_home_info_name, realname);
                bvh.setText(R.id.tv_home_info_date, model.getCreate_time());
                if(model.getIsTop()==1) {
                    bvh.setGone(R.id.iv_home_top,false);
                }else{
                    bvh.setGone(R.id.iv_home_top,true);
                }
                break;
        }
        // Layout positions count header views, so the last data row sits at header count plus size
        // minus one. With one header and five items, position 5 hides its divider and all other
        // rows show theirs.
        if (getData().size() + getHeaderLayoutCount() - 1 == bvh.getLayoutPosition()) {
            bvh.setVisible(R.id.view_line,false);
        } else {
            bvh.setVisible(R.id.view_line,true);
        }
    }
}
