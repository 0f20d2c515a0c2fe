/*
 * Shows a small popup sized to its content at given screen coordinates. The popup has no behavior
 * of its own: once the layout is bound, the root view goes to the caller, which wires every
 * action.
 */
package com.talmevik.firefly.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.talmevik.common.widget.popup.MyPopupWindow;
import com.talmevik.firefly.R;

public class ChatMsgPopup {

    private MyPopupWindow popupWindow;
    private OnPopupClickListener onPopupClickListener;

    public interface OnPopupClickListener {
        void getView(View view);
    }

    public ChatMsgPopup(Context context) {
        this.context = context;
    }

    private Context context;

    /**
     * With Gravity.NO_GRAVITY, x and y are offsets from the screen's top-left corner, so the
     * caller must supply absolute positions, for example a touch point.
     */
    public MyPopupWindow showPopupWindow(OnPopupClickListener onPopupClickListener, int x, int y) {
        this.onPopupClickListener = onPopupClickListener;
        popupWindow = new MyPopupWindow.Builder(context)
                .setView(R.layout.popup_chat_msg)
                .setWidthAndHeight(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popup_view_top_anim_style)//自定义动画
                .setViewOnclickListener(listener)
                .setOutsideTouchable(true)
                .create();
        popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.NO_GRAVITY, x, y);

        return popupWindow;
    }

    private MyPopupWindow.ViewInterface listener = new MyPopupWindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutId) {
            // Without a callback the popup shows but nothing inside it responds; it can still be
            // closed by touching outside or through dismiss.
            if (layoutId == R.layout.popup_chat_msg) {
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
