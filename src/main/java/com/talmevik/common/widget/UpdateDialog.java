/*
 * Shows an update prompt dialog. Chained calls only store values in fields; no view is touched
 * until show(). onCreate inflates dialog_update and looks up the views, and show() calls
 * super.show() first, which runs onCreate on the first showing. It then copies the stored texts,
 * sizes, hide flags, cancelability and click handlers onto those views. Because of that order, the
 * getters return null before the first show, and setters called while the dialog is showing only
 * take effect on the next show().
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

public class UpdateDialog extends Dialog {

    private TextView titleText, contentTitleText, contentText, bottom_left, bottom_right;
    private LinearLayout bottomView;

    /**
     * Empty strings mean "unset": show() skips any empty value, so the layout's own text stays.
     */
    private String title = "", contentTitle = "", content = "", leftTxt = "", rightTxt = "";
    /**
     * 0 means "keep the layout's text size"; any other value is passed to setTextSize, which reads
     * it as sp.
     */
    private float leftTxtSize = 0, rightTxtSize = 0;
    private boolean isCancelable;
    private View.OnClickListener onLeftListener, onRightClickListener;

    /**
     * show() only ever hides views for these flags and never makes them visible again. Once a flag
     * has hidden a view, clearing the flag later does not bring the view back.
     */
    private boolean isGoneLeft = false, isGoneRight = false, isGoneBottom = false;

    public UpdateDialog(Context context) {
        super(context, R.style.dialog);
        init();
    }

    public UpdateDialog(Context context, int content) {
        super(context, R.style.dialog);
        init();
    }

    public UpdateDialog(Context context, int content, int strId) {
        super(context, R.style.dialog);
        init();
    }

    /**
     * Decor padding is removed so the width set below is the real content width. The width is the
     * screen width minus 48dp, a 24dp margin on each side. For example, on a 1080px-wide screen at
     * density 3, 48dp is 144px, giving 936px.
     */
    private void init() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            View view = dialogWindow.getDecorView();
            view.setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields exist only after this runs, and it runs from the first super.show().
        setContentView(R.layout.dialog_update);
        titleText = findViewById(R.id.tv_dialog_title);
        contentTitleText = findViewById(R.id.tv_dialog_content_title);
        contentText = findViewById(R.id.tv_dialog_content);
        bottom_left = findViewById(R.id.tv_dialog_bottom_left);
        bottom_right = findViewById(R.id.tv_dialog_bottom_right);
        bottomView = findViewById(R.id.ll_dialog_bottom);
    }

    @Override
    public void show() {
        // Must come before the view updates, because on the first show it is what runs onCreate
        // and fills the view fields.
        super.show();
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(contentTitle)) {
            contentTitleText.setText(contentTitle);
            contentTitleText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
            contentText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(leftTxt))
            bottom_left.setText(leftTxt);
        if (leftTxtSize != 0)
            bottom_left.setTextSize(leftTxtSize);
        if (!TextUtils.isEmpty(rightTxt))
            bottom_right.setText(rightTxt);
        if (rightTxtSize != 0)
            bottom_right.setTextSize(rightTxtSize);
        if (isGoneLeft)
            bottom_left.setVisibility(View.GONE);
        if (isGoneRight)
            bottom_right.setVisibility(View.GONE);
        if (isGoneBottom)
            bottomView.setVisibility(View.GONE);
        // isCancelable is false unless openCancelable() was called, so by default the back key
        // does not close the dialog.
        setCancelable(isCancelable);

        // With no right listener set, tapping the right button does nothing; it does not dismiss.
        bottom_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener != null) {
                    onRightClickListener.onClick(v);
                }
            }
        });
        // A left listener replaces the default dismiss, so that listener must call dismiss()
        // itself if the dialog should close.
        bottom_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftListener == null){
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

    /**
     * Takes a flag, unlike goneBottomRight and goneBottom, which can only turn hiding on.
     */
    public UpdateDialog goneBottomLeft(boolean isGoneLeft) {
        this.isGoneLeft = isGoneLeft;
        return this;
    }

    public UpdateDialog goneBottomRight() {
        this.isGoneRight = true;
        return this;
    }

    public UpdateDialog goneBottom() {
        this.isGoneBottom = true;
        return this;
    }

    public UpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateDialog setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public UpdateDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public UpdateDialog setLeftTxt(String leftTxt) {
        this.leftTxt = leftTxt;
        return this;
    }

    public UpdateDialog setRightTxt(String rightTxt) {
        this.rightTxt = rightTxt;
        return this;
    }

    /**
     * There is no matching call to turn this off, so once set the dialog stays cancelable for
     * every later show().
     */
    public UpdateDialog openCancelable() {
        isCancelable = true;
        return this;
    }

    public UpdateDialog setLeftSize(float leftTxtSize) {
        this.leftTxtSize = leftTxtSize;
        return this;
    }

    public UpdateDialog setRightSize(float rightTxtSize) {
        this.rightTxtSize = rightTxtSize;
        return this;
    }

    public UpdateDialog setBottomLeft(View.OnClickListener onLeftListener) {
        this.onLeftListener = onLeftListener;
        return this;
    }

    public UpdateDialog setBottomRight(View.OnClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
        return this;
    }

    /**
     * Sets both the text and the listener, overwriting anything set earlier by setLeftTxt or
     * setBottomLeft(listener).
     */
    public UpdateDialog setBottomLeft(String leftTxt, View.OnClickListener onLeftListener) {
        this.leftTxt = leftTxt;
        this.onLeftListener = onLeftListener;
        return this;
    }

    public UpdateDialog setBottomRight(String rightTxt, View.OnClickListener onRightClickListener) {
        this.rightTxt = rightTxt;
        this.onRightClickListener = onRightClickListener;
        return this;
    }

    /**
     * Returns null until the dialog has been shown once, because the view is found in onCreate.
     */
    public TextView getTitleView() {
        return titleText;
    }

    public TextView getContentView() {
        return contentText;
    }
}
