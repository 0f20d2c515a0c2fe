/*
 * Shows a full-width bottom sheet for sharing an article, over a dimmed background.
 * showPopupWindow stores the type and the callback. When the layout is bound, those stored values
 * pick which sections are forced visible, and the caller receives the root view so it can wire its
 * own share actions. The close button dismisses the window; the caller's hooks run after
 * visibility is set, so it sees the final state.
 */
package com.talmevik.firefly.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talmevik.common.widget.popup.MyPopupWindow;
import com.talmevik.firefly.R;

public class ArticleSharePopup {

    private MyPopupWindow popupWindow;
    private OnPopupClickListener onPopupClickListener;
    /**
     * Read only when the view is bound, so it must be set before the window is created, as
     * showPopupWindow does.
     */
    private int type;

    public interface OnPopupClickListener {
        void getView(View view);
    }

    public ArticleSharePopup(Context context) {
        this.context = context;
    }

    private Context context;

    /**
     * type picks which sections are forced visible: 1 shows title, app share and more; 2 shows
     * title and app share; 3 and other values leave the layout defaults.
     */
    public MyPopupWindow showPopupWindow(int type, OnPopupClickListener onPopupClickListener) {
        this.type = type;
        this.onPopupClickListener = onPopupClickListener;
        popupWindow = new MyPopupWindow.Builder(context)
                .setView(R.layout.popup_article_popup)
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
            // Sections are only ever switched to visible here, never hidden, so anything the
            // layout shows by default stays shown for every type.
            if (layoutId == R.layout.popup_article_popup) {

                RelativeLayout rlTitle = view.findViewById(R.id.rl_title);
                LinearLayout llShareApp = view.findViewById(R.id.ll_share_app);
                LinearLayout llMore = view.findViewById(R.id.ll_more);

                if (type == 1) {
                    rlTitle.setVisibility(View.VISIBLE);
                    llShareApp.setVisibility(View.VISIBLE);
                    llMore.setVisibility(View.VISIBLE);
                } else if (type == 2) {
                    rlTitle.setVisibility(View.VISIBLE);
                    llShareApp.setVisibility(View.VISIBLE);
                } else if (type == 3) {

                }

                view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });

                // Called last, after the close button is wired, so the caller can look up and hook
                // any other view in the sheet.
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
