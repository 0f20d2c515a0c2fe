/*
 * Shows a wrap-content popup at a screen position the caller gives, then hands the popup's view
 * back to the caller, who wires up its contents. showPopupWindow builds and shows the popup in one
 * step and replaces any popup held from an earlier call. dismiss closes that latest popup and does
 * nothing if none has been built yet.
 */
package com.talmevik.firefly.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.talmevik.common.widget.popup.MyPopupWindow;
import com.talmevik.firefly.R;

public class HomePopup {
    private MyPopupWindow popupWindow;
    private Context context;
    private OnPopupClickListener onPopupClickListener;

    public HomePopup(Context context){
        this.context=context;
    }
    public interface OnPopupClickListener {
        void getView(View view);
    }

    public MyPopupWindow showPopupWindow(OnPopupClickListener onPopupClickListener,int x,int y){
        this.onPopupClickListener = onPopupClickListener;
        popupWindow= new MyPopupWindow.Builder(context)
                .setView(R.layout.popup_home)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popup_view_left_anim_style)
                .setViewOnclickListener(listener)
                .setOutsideTouchable(true)
                .create();
        // x and y go straight to showAtLocation with Gravity.NO_GRAVITY, and the popup's own
        // content view is passed as the parent view.
        popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.NO_GRAVITY, x, y);
        return popupWindow;
    }

    private MyPopupWindow.ViewInterface listener=new MyPopupWindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutResId) {
            switch (layoutResId){
                case R.layout.popup_home:
                    // With no listener the popup still shows, but nothing is wired to its
                    // contents.
                    if (onPopupClickListener!=null){
                        onPopupClickListener.getView(view);
                    }
                    break;
            }
        }
    };

    public void dismiss() {
        if (popupWindow!=null){
            popupWindow.dismiss();
        }
    }
}
