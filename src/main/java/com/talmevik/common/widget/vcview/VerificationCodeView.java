/*
 * Builds six EditText boxes in code and drives them with one shared TextWatcher and one key
 * listener, so the row acts as a single field. Each added digit moves focus to the first empty box
 * and reports the joined text. A delete empties the last filled box whichever box has focus, and
 * requestFocus is overridden so focus entering the view lands on the first empty box.
 */
package com.talmevik.common.widget.vcview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of six one-digit boxes for a numeric code or password. Typing moves to the next empty box,
 * delete clears the last filled one; the listener hears every change and the completed code.
 */
public class VerificationCodeView extends LinearLayout {

    /**
     * Box count, and also the length at which onComplete fires.
     */
    private static final int NUMBER = 6;

    private final EditText[] boxes = new EditText[NUMBER];
    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are dp converted to px: at density 3 the boxes are 132 px tall with 12 px side
        // margins.
        int size = (int) (44 * density);
        int margin = (int) (4 * density);
        for (int i = 0; i < NUMBER; i++) {
            EditText box = new EditText(context);
            // Width 0 with weight 1 shares the row width equally among the boxes.
            LayoutParams params = new LayoutParams(0, size, 1);
            params.setMargins(margin, 0, margin, 0);
            box.setLayoutParams(params);
            box.setGravity(Gravity.CENTER);
            box.setPadding(0, 0, 0, 0);
            box.setTextColor(Color.parseColor("#1F1F1F"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // Holds each box to one character, so further typing only lands once focus has moved
            // on to an empty box.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setCursorVisible(false);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setStroke((int) Math.max(1, density), Color.parseColor("#DDDDDD"));
            background.setCornerRadius(4 * density);
            box.setBackground(background);
            // The same watcher and key listener serve every box; they work on the whole array, not
            // on the box that fired.
            box.addTextChangedListener(watcher);
            box.setOnKeyListener(keyListener);
            boxes[i] = box;
            addView(box);
        }
    }

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only an added digit moves focus; after a clear (length 0) focus stays where the key
            // listener put it.
            if (s.length() != 0) {
                focusFirstEmpty();
            }
            String content = getContent();
            if (onCodeFinishListener != null) {
                onCodeFinishListener.onTextChange(VerificationCodeView.this, content);
                // Fires after onTextChange on every change that leaves all six boxes filled, so it
                // fires again each time the row is refilled after a delete.
                if (content.length() == NUMBER) {
                    onCodeFinishListener.onComplete(VerificationCodeView.this, content);
                }
            }
        }
    };

    private final OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of delete is handled, scanning from the end so the last filled box
            // is cleared whichever box has focus; returning true consumes the key so the focused
            // box does not delete as well. With all boxes empty it returns false and the key
            // passes on.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                for (int i = NUMBER - 1; i >= 0; i--) {
                    if (boxes[i].length() != 0) {
                        boxes[i].setText("");
                        boxes[i].requestFocus();
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Focus goes to the first empty box (the last one when all are filled).
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return focusFirstEmpty();
    }

    private boolean focusFirstEmpty() {
        for (EditText box : boxes) {
            if (box.length() == 0) {
                return box.requestFocus();
            }
        }
        return boxes[NUMBER - 1].requestFocus();
    }

    private String getContent() {
        StringBuilder content = new StringBuilder();
        for (EditText box : boxes) {
            // Boxes are joined in order and an empty box adds nothing, so a gap shortens the
            // string: boxes "1", "", "3" give "13".
            content.append(box.getText());
        }
        return content.toString();
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }
}
