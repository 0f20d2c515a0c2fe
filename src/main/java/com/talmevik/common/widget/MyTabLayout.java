/*
 * A TabLayout whose tabs are built from a list of title strings, each tab inflating a custom
 * layout with a title TextView and an indicator image. The one selection listener installed by
 * init restyles the newly selected tab's title (size, solid colour or gradient shader, font) and
 * shows its indicator, and restores the unselected tab to the base size, colour and regular font
 * with no indicator. The styling setters only store fields that are read later, so call them
 * before setTitle and before any selection. Selection also moves an attached ViewPager to the same
 * position and is passed on to an optional OnMyTabListener.
 */
package com.talmevik.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talmevik.common.R;

import java.util.ArrayList;
import java.util.List;

public class MyTabLayout extends TabLayout {

    /**
     * Uses the runtime class's full name, so subclasses log under their own name.
     */
    public final String TAG = getClass().getName();

    /**
     * Holds the same list reference given to setTitle, not a copy.
     */
    private List<String> titles;
    /**
     * Passed straight to TextView.setTextSize, which reads the value as sp.
     */
    private float textSize = 14F;
    private float textSizeSelected = 16F;
    private int textColor;
    private int textColorSelected;
    private boolean textBold = false;
    private boolean textBoldSelected = true;

    /**
     * When true, the selected title is painted with a gradient shader instead of
     * textColorSelected.
     */
    private boolean isTextSelectedGradient = false;
    private LinearGradient mLinearGradient;

    /**
     * Tab positions are used directly as page indexes, so tabs and pages must match one to one.
     */
    private ViewPager viewPager;
    private OnMyTabListener onMyTabListener;

    public MyTabLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MyTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both default colours come from the same resource, so until setTextColor is called the
     * selected tab differs only in size and font.
     */
    private void init(Context context) {
        titles = new ArrayList<>();
        textColor = ContextCompat.getColor(context, R.color.color_1F1F1F);
        textColorSelected = ContextCompat.getColor(context, R.color.color_1F1F1F);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Tabs without a custom view skip the restyling, but the external listener below
                // is still notified.
                if (tab != null && tab.getCustomView() != null) {
                    Log.e(TAG, "onTabSelected = " + tab.getPosition());
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_title);
                    if (isTextSelectedGradient) {
                        setTextViewGradient(textView);
                    } else {
                        textView.setTextColor(textColorSelected);
                    }
                    textView.setTextSize(textSizeSelected);
                    // When textBoldSelected is false the typeface is left as it was, which may be
                    // the regular font set on a previous unselect.
                    if (textBoldSelected)
                        textView.setTypeface(ResourcesCompat.getFont(context, R.font.source_medium));
                    ImageView indicator = tab.getCustomView().findViewById(R.id.iv_indicator);
                    indicator.setImageResource(R.drawable.tab_indicator);
                    if (viewPager != null)
                        viewPager.setCurrentItem(tab.getPosition());
                }
                if (onMyTabListener != null)
                    onMyTabListener.onTabSelected(tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_title);
                    // The shader must be removed first, because a shader on the paint overrides
                    // the plain colour set next.
                    if (isTextSelectedGradient)
                        clearTextViewGradient(textView);
                    textView.setTextColor(textColor);
                    textView.setTextSize(textSize);
                    textView.setTypeface(ResourcesCompat.getFont(context, R.font.source_regular));
                    ImageView indicator = tab.getCustomView().findViewById(R.id.iv_indicator);
                    // Resource id 0 clears the image, hiding the indicator.
                    indicator.setImageResource(0);
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    /**
     * Appends tabs without removing existing ones; when the layout starts empty, TabLayout selects
     * the first added tab, so it receives the selected styling through the listener.
     */
    public void setTitle(List<String> titles) {
        this.titles = titles;
        for (String title : titles) {
            TabLayout.Tab tab = newTab();
            tab.setCustomView(R.layout.layout_tablayout);
            if (tab.getCustomView() != null) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_title);
                textView.setText(title);
                textView.setTextColor(textColor);
                textView.setTextSize(textSize);
            }
            addTab(tab);
        }
    }

    /**
     * Only stores the sizes; tabs styled earlier keep their old size until their next select or
     * unselect.
     */
    public MyTabLayout setTextSize(float size, float sizeSelected) {
        textSize = size;
        textSizeSelected = sizeSelected;
        return this;
    }

    public MyTabLayout setTextColor(int color, int colorSelected) {
        textColor = color;
        textColorSelected = colorSelected;
        return this;
    }

    public MyTabLayout setTextStyle(boolean bold, boolean boldSelected) {
        textBold = bold;
        textBoldSelected = boldSelected;
        return this;
    }

    public MyTabLayout setTextSelectedGradient(boolean gradient) {
        isTextSelectedGradient = gradient;
        return this;
    }

    public MyTabLayout setupViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    /**
     * Replaces any previous listener; only one is held at a time.
     */
    public void addOnMyTabListener(OnMyTabListener onMyTabListener) {
        this.onMyTabListener = onMyTabListener;
    }

    private void setTextViewGradient(TextView textView) {
        // The gradient runs horizontally from x=0 to text size times character count as a rough
        // text width, e.g. a 48px paint and 4 characters give 192px; CLAMP holds the end colour
        // past that.
        mLinearGradient = new LinearGradient(0, 0, textView.getPaint().getTextSize() * textView.getText().length(), 0,
                Color.parseColor("#EF7D2B"), Color.parseColor("#DE3713"), Shader.TileMode.CLAMP);
        textView.getPaint().setShader(mLinearGradient);
        // Forces a redraw so the new shader is used.
        textView.invalidate();
    }

    private void clearTextViewGradient(TextView textView) {
        textView.getPaint().setShader(null);
        textView.invalidate();
    }

    public interface OnMyTabListener {
        void onTabSelected(Tab tab);
    }
}
