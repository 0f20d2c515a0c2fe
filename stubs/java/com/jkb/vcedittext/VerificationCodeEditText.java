// Small working replacement of the VerificationCodeEditText library (com.jkb.vcedittext),
// written for this project: only the members the app calls.
package com.jkb.vcedittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Arrays;

/**
 * An EditText for a verification code of a fixed number of figures. The number is the layout's
 * android:maxLength, or 6 when none is set. The listener hears every change, and the completed
 * code once its length reaches that number.
 */
public class VerificationCodeEditText extends AppCompatEditText {

    private static final int DEFAULT_FIGURES = 6;

    private int figures = DEFAULT_FIGURES;
    private VerificationAction.OnVerificationCodeChangedListener listener;

    public VerificationCodeEditText(Context context) {
        super(context);
        init();
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        InputFilter[] filters = getFilters();
        InputFilter.LengthFilter length = null;
        for (InputFilter filter : filters) {
            if (filter instanceof InputFilter.LengthFilter) {
                length = (InputFilter.LengthFilter) filter;
            }
        }
        if (length != null) {
            figures = length.getMax();
        } else {
            InputFilter[] withLength = Arrays.copyOf(filters, filters.length + 1);
            withLength[filters.length] = new InputFilter.LengthFilter(figures);
            setFilters(withLength);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener == null) {
                    return;
                }
                listener.onVerCodeChanged(s, start, before, count);
                if (s.length() == figures) {
                    listener.onInputCompleted(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnVerificationCodeChangedListener(VerificationAction.OnVerificationCodeChangedListener listener) {
        this.listener = listener;
    }
}
