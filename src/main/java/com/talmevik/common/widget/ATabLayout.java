/*
 * Shows one tab per title string, each tab carrying an inflated custom view whose title TextView
 * is restyled on every selection change. A select/unselect listener registered in the constructor
 * swaps text color or a gradient shader, size, background and typeface, and on selection moves a
 * bound ViewPager to the tab's position. After styling, it forwards each selection to a single
 * external callback. The style setters only store values, so they take effect only for tabs built
 * or re-selected after they are called.
 */
package com.talmevik.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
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

public class ATabLayout extends TabLayout {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    public final String TAG = getClass().getName();

    //文字大小颜色样式
    private List<String> titles;
    /**
     * Passed to TextView.setTextSize(float), so both are in sp; with both left at 14, selection
     * changes no size until setTextSize is called.
     */
    private float textSize = 14;
    private float textSizeSelected = 14;
    private int textColor;
    private int textColorSelected;
    private boolean textBold = false;
    private boolean textBoldSelected = true;
    /**
     * When true, the selected title is painted with a horizontal gradient shader instead of
     * textColorSelected.
     */
    private boolean isTextSelectedGradient = false;

    private LinearGradient mLinearGradient;

    /**
     * Held only to push the selected position into it; nothing here listens to the pager, so
     * swiping pages does not move the tab.
     */
    private ViewPager viewPager;

    public ATabLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ATabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ATabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Default colors are read from resources here, before any setter can run; the listener is
     * registered once per instance.
     */
    private void init(Context context){
        titles = new ArrayList<>();
        textColor = ContextCompat.getColor(context,R.color.gray666666);
        textColorSelected = ContextCompat.getColor(context,R.color.white);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(@Nullable Tab tab) {
                if(tab!=null){
                    // Tabs without a custom view are not restyled, but they still reach
                    // onMyTabListener below.
                    if(tab.getCustomView()!=null){
                        Log.e(TAG,"onTabSelected = "+tab.getPosition());
                        TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_tab_title);
                        if(isTextSelectedGradient){
                            setTextViewGradient(tvTitle);
                        } else {
                            tvTitle.setTextColor(textColorSelected);
                        }
                        tvTitle.setTextSize(textSizeSelected);
                        tvTitle.setBackgroundResource(R.drawable.bg_50_0_ed7528);

                        // When textBoldSelected is false the typeface is left untouched, so the
                        // title keeps the font it got when last unselected.
                        if(textBoldSelected) {
                            tvTitle.setTypeface(ResourcesCompat.getFont(context, R.font.source_medium));
                        }

                        if(viewPager!=null){
                            viewPager.setCurrentItem(tab.getPosition());
                        }
                    }
                }

                // Runs for every selection, including a null tab or one without a custom view.
                if(onMyTabListener!=null){
                    onMyTabListener.onTabSelected(tab);
                }
            }

            @Override
            public void onTabUnselected(@Nullable Tab tab) {
                if(tab!=null){
                    if(tab.getCustomView()!=null){
                        TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_tab_title);
                        // The shader has to be removed explicitly, because while a paint shader is
                        // set it paints the text and the color set below would not show.
                        if(isTextSelectedGradient){
                            clearTextViewGradient(tvTitle);
                        }
                        tvTitle.setTextColor(textColor);
                        tvTitle.setTextSize(textSize);
                        tvTitle.setBackgroundResource(R.drawable.bg_50_0_ffffff);
                        // The medium font when textBold is set, else the regular one.
                        tvTitle.setTypeface(ResourcesCompat.getFont(context, textBold ? R.font.source_medium : R.font.source_regular));
                    }
                }
            }

            @Override
            public void onTabReselected(@Nullable Tab tab) {

            }
        });
    }

    //为每个标题添加一个自定义视图的 tab
    public void setTitle(List<String> titles) {
        // New tabs are appended after any existing ones; the stored list is not read elsewhere
        // here. Each title gets the unselected color and size but no typeface, so it shows the
        // layout's font until it is first unselected.
        this.titles = titles;

        for (String title : titles) {
            Tab tab = newTab();
            tab.setCustomView(R.layout.layout_tablayout_a);
            if (tab.getCustomView() != null) {
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_tab_title);
                tvTitle.setText(title);
                tvTitle.setTextColor(textColor);
                tvTitle.setTextSize(textSize);
            }
            // Adding the first tab to an empty TabLayout selects it and runs the select listener
            // above, so the style setters must be called before setTitle for that first tab to get
            // the selected style.
            addTab(tab);
        }
    }

    /**
     * 设置 tabSelected / tabUnselected 的 textSize
     * @param textSize          未选择的 textSize
     * @param textSizeSelected  选择的 textSize
     * */
    public ATabLayout setTextSize(float textSize, float textSizeSelected) {
        // Tabs already built are not restyled; the new sizes apply at the next select, unselect or
        // setTitle.
        this.textSize = textSize;
        this.textSizeSelected = textSizeSelected;
        return this;
    }

    /**
     * 设置 tabSelected / tabUnselected 的 textColor
     * @param textColor          未选择的 textColor
     * @param textColorSelected  选择的 textColor
     * */
    public ATabLayout setTextColor(int textColor, int textColorSelected) {
        this.textColor = textColor;
        this.textColorSelected = textColorSelected;
        return this;
    }

    /**
     * 设置 tabSelected / tabUnselected 的 字体样式 粗细
     * @param textBold          未选择是否文字为“加粗样式”
     * @param textBoldSelected  选择是否文字为“加粗样式”
     * */
    public ATabLayout setTextStyle(boolean textBold, boolean textBoldSelected) {
        this.textBold = textBold;
        this.textBoldSelected = textBoldSelected;
        return this;
    }

    /**
     * 设置 tabSelected 的 文字是否要设置渐变
     * @param isTextSelectedGradient        是否文字要设置渐变
     * */
    public ATabLayout setTextSelectedGradient(boolean isTextSelectedGradient) {
        this.isTextSelectedGradient = isTextSelectedGradient;
        return this;
    }

    //绑定ViewPager
    public ATabLayout setupViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    /**
     * Single slot: each addOnMyTabListener call replaces the previous listener rather than adding
     * another.
     */
    private OnMyTabListener onMyTabListener;
    public void addOnMyTabListener(OnMyTabListener onMyTabListener) {
        this.onMyTabListener = onMyTabListener;
    }
    public interface OnMyTabListener {
        void onTabSelected(Tab tab);
    }

    private void setTextViewGradient(TextView textView){
        // The gradient runs from x=0 to the paint's pixel text size times the character count,
        // clamping to the end color beyond that; e.g. 42px text with 4 characters spans 0 to
        // 168px.
        mLinearGradient = new LinearGradient(0,0, textView.getPaint().getTextSize()*textView.getText().length(),0, Color.parseColor("#EF7D2B"), Color.parseColor("#DE3713"), Shader.TileMode.CLAMP);
        textView.getPaint().setShader(mLinearGradient);
        // Changing the paint does not redraw by itself, so invalidate forces the shader to show.
        textView.invalidate();
    }
    private void clearTextViewGradient(TextView textView){
        textView.getPaint().setShader(null);
        textView.invalidate();
    }
}
