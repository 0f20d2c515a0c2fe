/*
 * Builds a general dialog with an optional title and body, two bottom buttons and a corner cancel
 * icon. Chained setters store text, sizes, hide flags and listeners. show() calls super.show(),
 * which creates the views in onCreate on first use, then applies the stored values. Setters
 * therefore have to run before show(). Text that is empty and sizes left at 0 keep the layout's
 * defaults.
 */
package com.talmevik.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevik.common.R;

public class FunctionDialog extends Dialog {
    private ImageView ivCancel;
    private TextView titleText;
    private TextView contentText;
    private TextView bottom_left;
    private TextView bottom_right;
    private LinearLayout bottomView;

    private String title = "";
    private String content = "";

    private String leftTxt = "";
    private String rightTxt = "";

    /**
     * 0 means keep the layout's size; any other value goes to setTextSize in sp.
     */
    private float leftTxtSize = 0;
    private float rightTxtSize = 0;

    /**
     * The hide flags only ever turn true, so a part hidden once stays hidden on later shows of the
     * same instance.
     */
    private boolean goneIvCancel = false;
    private boolean isGoneLeft = false;
    private boolean isGoneRight = false;
    private boolean isGoneBottom = false;

    //是否可取消
    private boolean isCancelable;


    private View.OnClickListener onLeftListener;
    private View.OnClickListener onRightClickListener;

    public FunctionDialog(Context context) {
        super(context, R.style.dialog);
    }

    public FunctionDialog(Context context, int themeResId) {
        super(context, R.style.dialog);
    }

    public FunctionDialog(Context context, int themeResId, int showType) {
        super(context, R.style.dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_function);

        ivCancel = findViewById(R.id.iv_dialog_cancel);
        titleText = findViewById(R.id.tv_dialog_title);
        contentText = findViewById(R.id.tv_dialog_content);
        bottom_left = findViewById(R.id.tv_dialog_bottom_left);
        bottom_right = findViewById(R.id.tv_dialog_bottom_right);
        bottomView = findViewById(R.id.ll_dialog_bottom);

        // The cancel icon always dismisses, regardless of isCancelable or the button listeners.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // super.show() must run before the views are touched, since it triggers onCreate on the
        // first show.
        super.show();
        if (goneIvCancel) {
            ivCancel.setVisibility(View.GONE);
        }

        // Title and content are made VISIBLE only when non-empty; otherwise their layout
        // visibility is left as is.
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
        if (leftTxtSize != 0) {
            bottom_left.setTextSize(leftTxtSize);
        }

        if (!TextUtils.isEmpty(rightTxt)) {
            bottom_right.setText(rightTxt);
        }
        if (rightTxtSize != 0) {
            bottom_right.setTextSize(rightTxtSize);
        }

        // Hiding runs after the text updates, so a hidden button still receives its text;
        // goneBottom hides the whole container, both buttons included, whatever their own flags.
        if (isGoneLeft) {
            bottom_left.setVisibility(View.GONE);
        }
        if (isGoneRight) {
            bottom_right.setVisibility(View.GONE);
        }
        if (isGoneBottom) {
            bottomView.setVisibility(View.GONE);
        }

        // Defaults to false, so back press does not close the dialog unless openCancelable was
        // called.
        setCancelable(isCancelable);

        // Without a listener the right button does nothing and the dialog stays open, whereas the
        // left button falls back to dismiss.
        bottom_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener != null) {
                    onRightClickListener.onClick(v);
                }
            }
        });

        bottom_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftListener == null) {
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

    public FunctionDialog goneIvCancel() {
        this.goneIvCancel = true;
        return this;
    }

    public FunctionDialog goneBottomLeft() {
        this.isGoneLeft = true;
        return this;
    }

    public FunctionDialog goneBottomRight() {
        this.isGoneRight = true;
        return this;
    }

    public FunctionDialog goneBottom() {
        this.isGoneBottom = true;
        return this;
    }

    public FunctionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FunctionDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public FunctionDialog setLeftTxt(String leftTxt) {
        this.leftTxt = leftTxt;
        return this;
    }

    public FunctionDialog setRightTxt(String rightTxt) {
        this.rightTxt = rightTxt;
        return this;
    }


    public FunctionDialog openCancelable() {
        this.isCancelable = true;
        return this;
    }

    public FunctionDialog setLeftSize(float leftTxtSize) {
        this.leftTxtSize = leftTxtSize;
        return this;
    }

    public FunctionDialog setRightSize(float rightTxtSize) {
        this.rightTxtSize = rightTxtSize;
        return this;
    }

    public FunctionDialog setBottomLeft(View.OnClickListener onLeftListener) {
        this.onLeftListener = onLeftListener;
        return this;
    }

    public FunctionDialog setBottomRight(View.OnClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
        return this;
    }

    /**
     * A null listener here brings back the left button's default dismiss.
     */
    public FunctionDialog setBottomLeft(String txt, View.OnClickListener onLeftListener) {
        this.leftTxt = txt;
        this.onLeftListener = onLeftListener;
        return this;
    }

    public FunctionDialog setBottomRight(String txt, View.OnClickListener onRightClickListener) {
        this.rightTxt = txt;
        this.onRightClickListener = onRightClickListener;
        return this;
    }

    /**
     * Returns null until onCreate has run, i.e. before the first show.
     */
    public TextView getTitleView() {
        return titleText;
    }

    public TextView getContentView() {
        return contentText;
    }

}
