/*
 * Builds a confirm-style dialog with a title, a content text and a bottom bar of two text buttons,
 * configured through chainable setters. The setters only store values. show calls super.show
 * first, which on the first show runs onCreate to inflate the layout and bind the views. It then
 * copies the stored values onto those views and installs the button click handlers. Values changed
 * after show take effect only on the next show call, and the window width is fixed at construction
 * to the screen width less 48dp.
 */
package com.talmevik.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talmevik.common.R;

/**
 * 不需要左右按钮时调用 {@link #goneBottomLeft()} 或 {@link #goneBottomRight()}
 */
public class TipsDialog extends Dialog {

    private TextView titleText;
    private TextView contentText;
    private LinearLayout bottomView;

    private TextView bottom_left;
    private TextView bottom_right;

    private View.OnClickListener onLeftListener;
    private View.OnClickListener onRightClickListener;

    private String title = "";
    private String content = "";
    private String leftTxt = "";
    private String rightTxt = "";
    /**
     * A value of 0 keeps the layout's text size; any other value is applied with
     * TextView.setTextSize, which reads it in sp.
     */
    private float leftTxtSize = 0;
    private float rightTxtSize = 0;

    /**
     * These flags are only ever set to true; show hides the matching view but never makes it
     * visible again.
     */
    private boolean isGoneLeft = false;
    private boolean isGoneRight = false;
    private boolean isGoneBottom = false; //移除底部栏

    //------------------关闭策略--------------------
    private boolean isCancelable;
    //------------------关闭策略--------------------

    public TipsDialog(Context context) {
        super(context, R.style.dialog);
        init();
    }

    public TipsDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public TipsDialog(Context context, int messageTextColor, int anim) {
        super(context, R.style.dialog);
        init();
    }

    /**
     * Zeroes the decor view padding so the content can span the window width computed next. For
     * example, a 1080px-wide screen at density 3 gives 1080 - 144 = 936px.
     */
    private void init() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        titleText = findViewById(R.id.tv_dialog_title);
        contentText = findViewById(R.id.tv_dialog_content);
        bottom_left = findViewById(R.id.tv_dialog_bottom_left);
        bottom_right = findViewById(R.id.tv_dialog_bottom_right);
        bottomView = findViewById(R.id.ll_dialog_bottom);
    }

    @Override
    public void show() {
        super.show();
        // Empty or null texts are skipped, leaving the layout's own text and visibility for that
        // view.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
            contentText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(leftTxt)) {
            bottom_left.setText(leftTxt);
        }
        // A size is applied only when a non-zero value was stored through
        // setLeftSize/setRightSize.
        if (leftTxtSize != 0) {
            bottom_left.setTextSize(leftTxtSize);
        }
        if (!TextUtils.isEmpty(rightTxt)) {
            bottom_right.setText(rightTxt);
        }

        if (rightTxtSize != 0) {
            bottom_right.setTextSize(rightTxtSize);
        }

        if (isGoneLeft) {
            bottom_left.setVisibility(View.GONE);
        }

        if (isGoneRight) {
            bottom_right.setVisibility(View.GONE);
        }

        if (isGoneBottom) {
            bottomView.setVisibility(View.GONE);
        }

        // Defaults to false, so back press and outside touch do not close the dialog unless
        // openCancelable was called.
        setCancelable(isCancelable);

        // Handlers are reattached on every show; with a null right listener the right button does
        // nothing.
        bottom_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener != null) {
                    onRightClickListener.onClick(v);
                }
            }
        });

        // Unlike the right button, a left listener replaces the default dismiss, so it must
        // dismiss the dialog itself if that is wanted.
        bottom_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftListener == null) {
                    // 未传入点击事件的时候 dismiss
                    dismiss();
                } else {
                    onLeftListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    //------------------------ 对外提供的方法 ---------------------------------

    public TipsDialog goneBottomLeft() {
        this.isGoneLeft = true;
        return this;
    }

    public TipsDialog goneBottomRight() {
        this.isGoneRight = true;
        return this;
    }
    /**
     * Hides the whole bottom bar, including both buttons, regardless of the left and right flags.
     */
    public TipsDialog goneBottom() {
        this.isGoneBottom = true;
        return this;
    }
    public TipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipsDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TipsDialog setLeftTxt(String leftTxt) {
        this.leftTxt = leftTxt;
        return this;
    }

    public TipsDialog setRightTxt(String rightTxt) {
        this.rightTxt = rightTxt;
        return this;
    }

    public TipsDialog openCancelable() {

        this.isCancelable = true;
        return this;
    }

    public TipsDialog setLeftSize(float leftTxtSize) {
        this.leftTxtSize = leftTxtSize;
        return this;
    }

    public TipsDialog setRightSize(float rightTxtSize) {
        this.rightTxtSize = rightTxtSize;
        return this;
    }

    public TipsDialog setBottomLeft(View.OnClickListener listener) {
        this.onLeftListener = listener;
        return this;
    }

    public TipsDialog setBottomRight(View.OnClickListener listener) {
        this.onRightClickListener = listener;
        return this;
    }

    /**
     * Sets the text and the listener together; an empty text keeps the layout's own label.
     */
    public TipsDialog setBottomLeft(String leftTxt, View.OnClickListener listener) {
        this.leftTxt = leftTxt;
        this.onLeftListener = listener;
        return this;
    }

    public TipsDialog setBottomRight(String rightTxt, View.OnClickListener listener) {
        this.rightTxt = rightTxt;
        this.onRightClickListener = listener;
        return this;
    }


    /**
     * Null until onCreate has run, that is, before the first show.
     */
    public TextView getTitleView() {
        return titleText;
    }

    public TextView getContentView() {
        return contentText;
    }
}
