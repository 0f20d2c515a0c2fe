/*
 * A dialog that collects a code through a VerificationCodeView, with a title, a submit button, a
 * close icon and a secondary "pass" text whose click handler the caller supplies. Callers
 * configure it with chained setters before show(), which applies the title and submit texts and
 * wires the listeners. Completing the code enables submit and reports the code to OnSubmitListener
 * at once; any later edit disables submit again, and tapping submit reports the last completed
 * code. The dialog cannot be cancelled by back or outside touch, so it closes through the close
 * icon or a dismiss call.
 */
package com.talmevik.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talmevik.common.R;
import com.talmevik.common.widget.vcview.VerificationCodeView;

import java.util.Objects;

public class PasswordDialog extends Dialog {

    private final String TAG = getClass().getSimpleName();

    private Context context;
    private OnSubmitListener submitListener;

    private TextView tv_pass, tv_submit, tv_title;
    private VerificationCodeView vc_code;
    private ImageView iv_close;

    /**
     * An empty string means the text from the layout is kept.
     */
    private String title = "";
    private String submit = "";
    /**
     * Last completed code; null until the first completion.
     */
    private String password;

    private View.OnClickListener passListener;

    public PasswordDialog(Context context) {
        super(context, R.style.dialog);
        init();
    }

    public PasswordDialog(Context context, int theme) {
        super(context, R.style.dialog);
        init();
    }

    public PasswordDialog(Context context, int displayWidth, int displayHeight) {
        super(context, R.style.dialog);
        init();
    }

    /**
     * Sets the window width to the screen width minus 48dp, e.g. 1080px at density 3 gives 1080 -
     * 144 = 936px, with the height wrapping its content.
     */
    private void init() {
        Window window = getWindow();
        if (window != null)
            window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password);
        iv_close = this.findViewById(R.id.iv_close);
        tv_title = this.findViewById(R.id.tv_title);
        tv_submit = this.findViewById(R.id.tv_submit);
        tv_pass = this.findViewById(R.id.tv_pass);
        vc_code = this.findViewById(R.id.vc_code);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // super.show() runs first because on the first show Dialog calls onCreate, where the views
        // are looked up; the fields below are null before that.
        super.show();
        if (!TextUtils.isEmpty(title))
            tv_title.setText(title);
        if (!TextUtils.isEmpty(submit))
            tv_submit.setText(submit);
        if (passListener != null)
            tv_pass.setOnClickListener(passListener);
        vc_code.requestFocus();
        vc_code.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onTextChange(View view, String content) {
                // the entered code is a password and is not logged
                Log.e(TAG, "监听 ： ");
                // The stored password keeps its previous value; only the submit button is disabled
                // until the code is complete again.
                tv_submit.setEnabled(false);
            }

            @Override
            public void onComplete(View view, String content) {
                Log.e(TAG, "结束 ： ");
                password = content;
                tv_submit.setEnabled(true);
                // Completion reports immediately, so a listener may receive the same code twice if
                // the user also taps submit.
                if (submitListener != null)
                    submitListener.onComplete(password);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (submitListener != null)
                    submitListener.onComplete(password);
            }
        });
        // Back presses and outside touches no longer close the dialog.
        setCancelable(false);
        // Asks for the soft keyboard to be shown whenever this window has focus, together with the
        // focus request above.
        Objects.requireNonNull(getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Stored and applied on the next show(); TextUtils.isEmpty treats null as empty, so null also
     * keeps the layout text.
     */
    public PasswordDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PasswordDialog setSubmitText(String submit) {
        this.submit = submit;
        return this;
    }

    /**
     * Applied on show() only when non-null, so passing null later does not remove a handler that
     * is already installed.
     */
    public PasswordDialog setPassListener(View.OnClickListener listener) {
        this.passListener = listener;
        return this;
    }

    public PasswordDialog setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    /**
     * Receives the completed code, or null when submit is tapped before any code has been
     * completed.
     */
    public interface OnSubmitListener {
        void onComplete(String code);
    }
}
