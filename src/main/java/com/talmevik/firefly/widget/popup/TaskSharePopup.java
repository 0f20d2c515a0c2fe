/*
 * Shows a full-width popup at the bottom of the screen with two close controls, then passes its
 * view to the caller to wire the rest. showPopupWindow builds and shows the popup at once and
 * replaces any popup held from an earlier call. dismiss and both close controls act on that latest
 * popup.
 */
package com.talmevik.firefly.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.talmevik.common.widget.popup.MyPopupWindow;
import com.talmevik.firefly.R;

public class TaskSharePopup {
    private MyPopupWindow popupWindow;
    private Context context;
    private OnPopupClickListener onPopupClickListener;

    public TaskSharePopup(Context context){
        this.context=context;
    }
    public interface OnPopupClickListener {
        void getView(View view);
    }

    public MyPopupWindow showPopupWindow(OnPopupClickListener onPopupClickListener){
        this.onPopupClickListener = onPopupClickListener;
        popupWindow= new MyPopupWindow.Builder(context)
                .setView(R.layout.popup_task_popup)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popup_anim_style)
                .setViewOnclickListener(listener)
                .setOutsideTouchable(true)
                .create();
        // Gravity.BOTTOM with zero offsets places the popup flush with the bottom edge.
        popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    private MyPopupWindow.ViewInterface listener=new MyPopupWindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            switch (layoutResId){
                case R.layout.popup_task_popup:
                    // Both close controls dismiss the same popup. They are wired before the caller
                    // sees the view, so a caller that sets its own click listener on either id
                    // replaces this one.
                    view.findViewById(R.id.ll_task_share_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindow!=null){
                                popupWindow.dismiss();
                            }
                        }
                    });
                    view.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindow!=null){
                                popupWindow.dismiss();
                            }
                        }
                    });
                    // Called last, after the close handlers are set, so the caller gets a view
                    // whose close controls already work.
                    if (onPopupClickListener!=null){
                        onPopupClickListener.getView(view);
                    }
                    break;
            }
        }
    };

    /**
     * Does nothing if showPopupWindow has not run yet.
     */
    public void dismiss() {
        if (popupWindow!=null){
            popupWindow.dismiss();
        }
    }
}
