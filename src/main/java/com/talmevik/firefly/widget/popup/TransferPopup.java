/*
 * Builds a wrap-content popup that lists platforms with a logo and a name on each row, and reports
 * the tapped platform to a listener the caller supplies. createChoice stores the list and the
 * listener, builds the adapter, and then builds the popup. The view listener attaches a
 * RecyclerView to that adapter when it is given the popup_transfer layout. The popup is returned
 * without being shown, so the caller positions it. A tap dismisses the popup before the listener
 * runs.
 */
package com.talmevik.firefly.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.popup.MyPopupWindow;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.TransferPlatform;

import java.util.List;

public class TransferPopup{

    private MyPopupWindow popupWindow;
    private Context context;
    private List<TransferPlatform> platformData;
    private OnPopupChoiceClickListener popupChoiceClickListener;
    /**
     * Raw type; each createChoice call rebuilds it over the list passed to that call.
     */
    private BaseQuickAdapter mAdapter;

    public TransferPopup(Context context){
        this.context=context;
    }

    /**
     * Receives the platform on the tapped row, once per tap, after the popup has been dismissed.
     */
    public interface OnPopupChoiceClickListener {
        void choice(TransferPlatform platform);
    }

    public MyPopupWindow createChoice(List<TransferPlatform> platformData, OnPopupChoiceClickListener popupChoiceClickListener){
        this.platformData=platformData;
        this.popupChoiceClickListener = popupChoiceClickListener;
        // Runs before the builder so that mAdapter already wraps this call's list when the view
        // listener attaches it.
        initAdapter();
        popupWindow= new MyPopupWindow.Builder(context)
                .setView(R.layout.popup_transfer)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popup_view_anim_style)
                .setViewOnclickListener(listener)
                .setOutsideTouchable(true)
                .create();
        return popupWindow;
    }

    private MyPopupWindow.ViewInterface listener=new MyPopupWindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            switch (layoutResId){
                case R.layout.popup_transfer:
                    RecyclerView recyclerView = view.findViewById(R.id.rv_view);
                    // No item decoration is added here, unlike the feedback list.
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(mAdapter);
                    break;
            }
        }
    };

    private void initAdapter() {
        mAdapter = new BaseQuickAdapter<TransferPlatform, BaseViewHolder>(R.layout.item_transfer_platform, platformData) {
            @Override
            protected void convert(BaseViewHolder helper, TransferPlatform item) {
                // Runs on every bind, so a recycled row is set to the current platform's logo and
                // name.
                GlideTools.loadImage(context, item.getLogo(), helper.getView(R.id.iv_logo));
                helper.setText(R.id.tv_name, item.getName());
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The popup is dismissed even when no choice listener was given.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (popupChoiceClickListener != null) {
                    // position comes from the adapter built over platformData, so the lookup
                    // returns the tapped entry.
                    popupChoiceClickListener.choice(platformData.get(position));
                }
            }
        });
    }
}
