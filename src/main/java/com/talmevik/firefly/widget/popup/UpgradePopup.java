/*
 * Shows a full-width popup at the bottom of the screen that lists entries, each with an icon, a
 * title and content, plus a close icon. showPopupWindow stores the list, builds the adapter, and
 * then builds and shows the popup in one step. The view listener wires the close icon and attaches
 * the adapter to a RecyclerView. Rows have no click handling, so the list is display-only, and the
 * popup closes through the close icon or dismiss.
 */
package com.talmevik.firefly.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.popup.MyPopupWindow;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.UpgradeCenter;

import java.util.List;

public class UpgradePopup {
    private MyPopupWindow popupWindow;
    private Context context;
    private List<UpgradeCenter.BaseBean> basisData;
    /**
     * Raw type; rebuilt over basisData on every showPopupWindow call.
     */
    private BaseQuickAdapter mAdapter;

    public UpgradePopup(Context context){
        this.context=context;
    }
    public interface OnPopupClickListener {
        void getView(View view);
    }

    public MyPopupWindow showPopupWindow(List<UpgradeCenter.BaseBean> basisData){
        this.basisData=basisData;
        // Must come before the builder so that mAdapter wraps the new list by the time the view
        // listener attaches it.
        initAdapter();
        popupWindow= new MyPopupWindow.Builder(context)
                .setView(R.layout.popup_upgrade)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popup_anim_style)
                .setViewOnclickListener(listener)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();
        popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    private MyPopupWindow.ViewInterface listener=new MyPopupWindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            switch (layoutResId){
                case R.layout.popup_upgrade:
                    // The close icon dismisses the popup held in the field, which is the one from
                    // the latest showPopupWindow call.
                    view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindow!=null){
                                popupWindow.dismiss();
                            }
                        }
                    });
                    RecyclerView recyclerView = view.findViewById(R.id.rv_view);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(mAdapter);
                    break;
            }
        }
    };

    public void dismiss() {
        if (popupWindow!=null){
            popupWindow.dismiss();
        }
    }

    private void initAdapter() {
        mAdapter=new BaseQuickAdapter<UpgradeCenter.BaseBean, BaseViewHolder>(R.layout.item_upgrade_popup, basisData) {
            @Override
            protected void convert(BaseViewHolder helper, UpgradeCenter.BaseBean item) {
                // Each bind rewrites the icon, title and content for the entry being bound.
                GlideTools.loadImage(context, item.getImg(), helper.getView(R.id.iv_icon));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_content, item.getContent());
            }
        };
    }
}
