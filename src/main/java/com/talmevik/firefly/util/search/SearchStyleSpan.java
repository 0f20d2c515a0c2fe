/*
 * A StyleSpan that also paints its text in one fixed orange color. The color is set before the
 * style is applied, both when drawing and when measuring.
 */
package com.talmevik.firefly.util.search;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.StyleSpan;

public class SearchStyleSpan extends StyleSpan {
    SearchStyleSpan(int style) {
        super(style);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#E65A1F"));
        super.updateDrawState(ds);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        ds.setColor(Color.parseColor("#E65A1F"));
        super.updateMeasureState(ds);
    }
}
