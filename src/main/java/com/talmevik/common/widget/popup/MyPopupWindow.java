package com.talmevik.common.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built from a layout: the Builder inflates it, hands the view to a ViewInterface to
 * wire up, and can dim the activity behind the popup while it is shown.
 */
public class MyPopupWindow extends PopupWindow {

    private final Context context;
    private final float backGroundLevel;

    private MyPopupWindow(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.backGroundLevel = builder.backGroundLevel;
        // Inflated without a parent, so the root's layout_width and layout_height are dropped and
        // the Builder's width and height apply.
        View view = LayoutInflater.from(builder.context).inflate(builder.layoutResId, null);
        setContentView(view);
        setWidth(builder.width);
        setHeight(builder.height);
        // 0 keeps the platform's default animation.
        if (builder.animationStyle != 0) {
            setAnimationStyle(builder.animationStyle);
        }
        // A background is needed for outside touches and the back key to dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(builder.outsideTouchable);
        // Focusable follows the same flag. A focusable popup gets the key events, so the back key
        // can dismiss it.
        setFocusable(builder.outsideTouchable);
        if (builder.listener != null) {
            // Called once, at creation, after the view is set, so the views are wired before the
            // first show.
            builder.listener.getChildView(view, builder.layoutResId);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The activity is dimmed only after the popup has been shown.
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(backGroundLevel);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setWindowAlpha(backGroundLevel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full alpha. Closing by an outside touch or the back key also goes through
        // dismiss().
        setWindowAlpha(1f);
    }

    /**
     * Below 1f the activity window is darker, above it brighter.
     */
    private void setWindowAlpha(float alpha) {
        // Only an Activity has a window to dim. With any other context the alpha is left alone.
        if (!(context instanceof Activity)) return;
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Skips setAttributes, and the relayout it triggers, when the alpha is unchanged.
        if (params.alpha == alpha) return;
        // For example, 0.5f draws the activity at half opacity and 1f draws it normally.
        params.alpha = alpha;
        window.setAttributes(params);
    }

    /**
     * Gets the inflated view and its layout id, to find and wire up the child views.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private final Context context;
        /**
         * Must be set with setView. An id of 0 makes the inflation fail.
         */
        private int layoutResId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int animationStyle;
        private ViewInterface listener;
        /**
         * The default of 1f means no dimming.
         */
        private float backGroundLevel = 1f;
        /**
         * The default of false means the popup is neither outside-touchable nor focusable.
         */
        private boolean outsideTouchable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Alpha of the activity window while the popup is shown: below 1f darker, above brighter.
         */
        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public MyPopupWindow create() {
            return new MyPopupWindow(this);
        }
    }
}
