/*
 * Builds a TitleView from a hand-made attribute set and checks that the color references given
 * there end up as the text colors of both the title and the right-hand text view.
 */
package com.talmevik.common.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.talmevik.common.R;
import com.talmevik.common.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TitleViewTest {

    @Test
    public void colorResourcesInTheLayoutColourTheTitleAndTheRightText() {
        Context context = RuntimeEnvironment.getApplication();
        // The colors go in as @color references rather than literal values, so each assertion
        // compares against the same resource resolved through ContextCompat for the application
        // context.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title_color, "@color/color_ED7428")
                .addAttribute(R.attr.right_text, "保存")
                .addAttribute(R.attr.right_text_color, "@color/gray666666")
                .build();
        TitleView title = new TitleView(context, attrs);
        TextView right = title.findViewById(R.id.tv_right);
        assertEquals(ContextCompat.getColor(context, R.color.color_ED7428), title.getTittle().getCurrentTextColor());
        assertEquals(ContextCompat.getColor(context, R.color.gray666666), right.getCurrentTextColor());
    }
}
