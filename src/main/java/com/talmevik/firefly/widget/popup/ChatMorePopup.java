/*
 * Shows a full-width bottom sheet with a caller-supplied message and a cancel button, over a
 * dimmed background. The text and the callback are stored by showPopupWindow and read when the
 * layout is bound. The caller then receives the root view to attach its own actions.
 */
package com.talmevik.firefly.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talmevik.common.widget.popup.MyPopupWindow;
import com.talmevik.firefly.R;

public class ChatMorePopup {

    private MyPopupWindow popupWindow;
    private OnPopupClickListener onPopupClickListener;
    /**
     * Put into the message view when the layout is bound. It must be set before the window is
     * created, as showPopupWindow does.
     */
    private String tips;

    public interface OnPopupClickListener {
        void getView(View view);
    }

    public ChatMorePopup(Context context) {
        this.context = context;
    }

    private Context context;

    public MyPopupWindow showPopupWindow(String tips, OnPopupClickListener onPopupClickListener) {
        this.tips = tips;
        this.onPopupClickListener = onPopupClickListener;
        popupWindow = new MyPopupWindow.Builder(context)
                .setView(R.layout.popup_chat_more)
                .setWidthAndHeight(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popup_anim_style)
                .setViewOnclickListener(listener)
                .setBackGroundLevel(0.5f)//大于1f屏幕背景变亮，反之则暗
                .setOutsideTouchable(true)
                .create();

        popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.BOTTOM, 0, 0);

        return popupWindow;
    }

    private MyPopupWindow.ViewInterface listener = new MyPopupWindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutId) {
            if (layoutId == R.layout.popup_chat_more) {

                TextView tvChatMore = view.findViewById(R.id.tv_chat_more);
                tvChatMore.setText(tips);

                // Cancel only closes the window; it does not notify the caller.
                view.findViewById(R.id.tv_chat_more_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });

                // Runs after the text and cancel are set, so the caller sees them already in
                // place.
                if (onPopupClickListener != null) {
                    onPopupClickListener.getView(view);
                }

            }
        }
    };

    /**
     * No-op when no window has been created yet.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

}
