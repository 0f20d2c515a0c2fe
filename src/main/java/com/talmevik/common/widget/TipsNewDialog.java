/*
 * Shows a notice dialog with a title, a content text and a single close text, configured through
 * chainable setters that only store values. show calls super.show, which on the first show runs
 * onCreate to inflate the layout and bind the three views. It then applies the stored texts, the
 * title flag and the cancel setting, and attaches the close handler. The window is sized at
 * construction to the screen width less 80dp, with the height wrapping the content.
 */
package com.talmevik.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talmevik.common.R;

public class TipsNewDialog extends Dialog {

    private TextView titleText;
    private TextView contentText;

    private TextView closeText;

    private View.OnClickListener onClickListener;


    private String title = "";
    private String content = "";
    private String close = "";


    /**
     * When true, the title is hidden even if a title text was set, since show applies this flag
     * after the text.
     */
    private boolean isGoneTitle = false;

    //------------------关闭策略--------------------
    private boolean isCancelable;
    //------------------关闭策略--------------------

    public TipsNewDialog(Context context) {
        super(context, R.style.dialog);
        init();
    }

    public TipsNewDialog(Context context, int theme) {
        super(context, R.style.dialog);
        init();
    }

    public TipsNewDialog(Context context, int messageTextColor, int anim) {
        super(context, R.style.dialog);
        init();
    }

    private void init() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Narrower than TipsDialog: at density 3 on a 1080px screen, 1080 - 240 = 840px.
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips_new);
        titleText = findViewById(R.id.tv_dialog_title);
        contentText = findViewById(R.id.tv_dialog_content);
        closeText = findViewById(R.id.tv_dialog_close);
    }

    @Override
    public void show() {
        super.show();
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
            contentText.setVisibility(View.VISIBLE);
        }
        // The close text is made visible only when a label was given; otherwise the layout's own
        // state is kept.
        if (!TextUtils.isEmpty(close)) {
            closeText.setText(close);
            closeText.setVisibility(View.VISIBLE);
        }
        if (isGoneTitle) {
            titleText.setVisibility(View.GONE);
        }

        // False unless openCancelable was called, so back press and outside touch leave the dialog
        // open.
        setCancelable(isCancelable);

        // There is no default dismiss here: with a null listener the close text does nothing, so
        // the listener must dismiss the dialog itself.
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    //------------------------ 对外提供的方法 ---------------------------------

    public TipsNewDialog goneTitle() {
        this.isGoneTitle = true;
        return this;
    }

    public TipsNewDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipsNewDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TipsNewDialog setClose(String close) {
        this.close = close;
        return this;
    }

    public TipsNewDialog openCancelable() {

        this.isCancelable = true;
        return this;
    }

    public TipsNewDialog setCloseClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    /**
     * Sets the label and the listener together; an empty label keeps the layout's default text and
     * visibility.
     */
    public TipsNewDialog setCloseClickListener(String close, View.OnClickListener listener) {
        this.close = close;
        this.onClickListener = listener;
        return this;
    }


    /**
     * Null until the first show has run onCreate.
     */
    public TextView getTitleView() {
        return titleText;
    }

    public TextView getContentView() {
        return contentText;
    }


}
