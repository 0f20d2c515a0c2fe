/*
 * Builds a wrap-content popup that lists feedback entries by name and reports the tapped entry to
 * a listener the caller supplies. createChoice stores the list and the listener, builds the
 * adapter, and then builds the popup. The view listener given to the builder attaches a
 * RecyclerView to that adapter when it is handed the popup_feedback layout. The popup is returned
 * without being shown, so the caller decides where it appears. A tap dismisses the popup first and
 * then passes the entry at the tapped position to the listener.
 */
package com.talmevik.firefly.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.widget.popup.MyPopupWindow;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.FeedbackList;
import com.talmevik.firefly.util.decoration.VItemDecoration;

import java.util.List;

public class FeedbackPopup {

    /**
     * Replaced on each createChoice call, so the item-click handler dismisses whichever popup was
     * built last.
     */
    private MyPopupWindow popupWindow;
    private Context context;
    private List<FeedbackList> feedbackData;
    private OnPopupChoiceClickListener popupChoiceClickListener;
    /**
     * Raw type; initAdapter sets it and the view listener attaches it to the RecyclerView.
     */
    private BaseQuickAdapter mAdapter;

    public FeedbackPopup(Context context){
        this.context=context;
    }

    public interface OnPopupChoiceClickListener {
        void choice(FeedbackList feedback);
    }

    public MyPopupWindow createChoice(List<FeedbackList> feedbackData, OnPopupChoiceClickListener popupChoiceClickListener){
        this.feedbackData=feedbackData;
        this.popupChoiceClickListener = popupChoiceClickListener;
        // Runs before the builder so that mAdapter already wraps this call's list when the view
        // listener attaches it.
        initAdapter();
        popupWindow= new MyPopupWindow.Builder(context)
                .setView(R.layout.popup_feedback)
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
                case R.layout.popup_feedback:
                    RecyclerView recyclerView = view.findViewById(R.id.rv_view);
                    // Both decoration arguments are 12 dp converted to pixels; at a screen density
                    // of 3.0 that is 36 px each.
                    recyclerView.addItemDecoration(new VItemDecoration(ConvertUtils.dp2px(12), ConvertUtils.dp2px(12)));
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(mAdapter);
                    break;
            }
        }
    };

    private void initAdapter() {
        // The list is passed by reference, so changes to feedbackData after this call show up in
        // the adapter only once it is notified.
        mAdapter = new BaseQuickAdapter<FeedbackList, BaseViewHolder>(R.layout.item_feedback, feedbackData) {
            @Override
            protected void convert(BaseViewHolder helper, FeedbackList item) {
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
                    popupChoiceClickListener.choice(feedbackData.get(position));
                }
            }
        });
    }
}
