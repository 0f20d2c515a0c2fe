/*
 * Shows a modal progress indicator whose view is inflated in the constructor, so it is ready
 * before show(). show() applies an optional message set through setLoading; otherwise the layout's
 * text stays.
 */
package com.talmevik.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmevik.common.R;

public class LoadingDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView tvLoading;
    private String loadingText;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        createLoadingDialog(context);
    }

    private void createLoadingDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        progressBar = v.findViewById(R.id.pb_loading);
        tvLoading = v.findViewById(R.id.tv_loading);
        // Taps outside do not close it; the back key follows setCancelable, which is not changed
        // here.
        setCanceledOnTouchOutside(false);

        setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        super.show();
        // Null or empty text leaves the layout's message or the one from an earlier show.
        if(!TextUtils.isEmpty(loadingText)){
            tvLoading.setText(loadingText);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    //自定义加载内容文字
    public LoadingDialog setLoading(String loadingText) {
        this.loadingText = loadingText;
        return this;
    }

}
