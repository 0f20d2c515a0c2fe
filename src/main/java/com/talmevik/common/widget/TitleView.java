/*
 * Builds a title bar. The constructor reads the title_attrs XML attributes, inflates layout_title
 * into this RelativeLayout, and then passes each value through the same public setters that
 * callers use later. Most setters treat 0 as "keep the layout's own value". setRightIcon and
 * setRightText instead hide their view when given 0 or empty text. The child view fields are
 * assigned only in initView, so every setter relies on the constructor having finished inflating.
 */
package com.talmevik.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmevik.common.R;
import com.talmevik.common.tools.ClickUtil;

public class TitleView extends RelativeLayout {

    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_title;
    private TextView tv_right;
    private Context context;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Every attribute is copied into a local before recycle(), because the TypedArray must not
        // be read after it is recycled.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.title_attrs);
        // -1 is the "no background given" sentinel that initView checks before touching the
        // background.
        int title_bg = typedArray.getResourceId(R.styleable.title_attrs_title_bg, -1);      // 设置背景颜色
        String title_name = typedArray.getString(R.styleable.title_attrs_title_name);       // 设置标题名字
        // A default of 0 means "unset", so a fully transparent colour (0x00000000) set in XML is
        // also ignored by setTitleTextColor.
        int title_color = typedArray.getColor(R.styleable.title_attrs_title_color, 0);       // 设置标题颜色
        // Defaults to true, so the left icon shows unless the attribute explicitly says false.
        boolean is_left = typedArray.getBoolean(R.styleable.title_attrs_is_left, true);      // 是否显示左边图标
        int left_icon = typedArray.getResourceId(R.styleable.title_attrs_left_icon, 0);     // 左边图标
        String right_text = typedArray.getString(R.styleable.title_attrs_right_text);       // 设置右边文本
        int right_text_color = typedArray.getColor(R.styleable.title_attrs_right_text_color, 0);
        int right_icon = typedArray.getResourceId(R.styleable.title_attrs_right_icon, 0);   // 右边图标
        typedArray.recycle();
        initView(context, title_bg, title_name, title_color, is_left, left_icon, right_text, right_text_color, right_icon);
    }

    private void initView(Context context, int title_bg, String title_name, int title_color, boolean is_left, int left_icon, String right_text, int right_text_color, int right_icon) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns the root itself, so titleView is this TitleView
        // and the lookups below search its newly added children.
        RelativeLayout titleView = (RelativeLayout) inflater.inflate(R.layout.layout_title, this, true);
        tv_title = titleView.findViewById(R.id.tv_title);
        tv_right = titleView.findViewById(R.id.tv_right);
        iv_left = titleView.findViewById(R.id.iv_left);
        iv_right = titleView.findViewById(R.id.iv_right);
        // The background goes onto the inner rl_title_view, not onto this outer layout.
        if (title_bg != -1) {
            titleView.findViewById(R.id.rl_title_view).setBackgroundResource(title_bg);
        }
        setTitleText(title_name);
        setTitleTextColor(title_color);
        setLeftVisibility(is_left);
        setLeftIcon(left_icon);
        setRightText(right_text);
        setRightTextColor(right_text_color);
        setRightIcon(right_icon);
    }

    /**
     * Only the existing layout params are changed, so the new width applies on the next layout
     * pass.
     */
    public void setTitleWidth(int width) {
        tv_title.getLayoutParams().width = width;
    }

    public void setTitleText(String title_name) {
        tv_title.setText(title_name);
    }

    /**
     * 0 is skipped, so the layout's colour stays; a transparent colour cannot be set through here.
     */
    public void setTitleTextColor(int title_color) {
        if (title_color != 0){
            tv_title.setTextColor(title_color);
        }
    }

    public void setLeftVisibility(boolean is_left) {
        if (is_left) {
            iv_left.setVisibility(VISIBLE);
        } else {
            iv_left.setVisibility(GONE);
        }
    }

    /**
     * 0 keeps whatever drawable the layout already shows.
     */
    public void setLeftIcon(int lefticon) {
        if (lefticon != 0){
            iv_left.setImageResource(lefticon);
        }
    }

    /**
     * Unlike the left icon, 0 hides this view, and a later non-zero id shows it again. Showing or
     * hiding the icon is tied entirely to whether an image is given.
     */
    public void setRightIcon(int righticon) {
        if (righticon == 0) {
            iv_right.setVisibility(GONE);
        } else {
            iv_right.setImageResource(righticon);
            iv_right.setVisibility(VISIBLE);
        }
    }

    /**
     * Both null and "" hide the text view; any other text sets it and makes it visible again.
     */
    public void setRightText(String right_text) {
        if (TextUtils.isEmpty(right_text)){
            tv_right.setVisibility(View.GONE);
        } else {
            tv_right.setText(right_text);
            tv_right.setVisibility(View.VISIBLE);
        }
    }

    public void setRightTextColor(int right_text_color) {
        if (right_text_color != 0){
            tv_right.setTextColor(right_text_color);
        }
    }

    /**
     * Passing null is ignored, so an existing listener cannot be cleared through this method.
     */
    public void setLeftClickListener(View.OnClickListener l) {
        if (l != null) {
            iv_left.setOnClickListener(l);
        }
    }

    public void setRightClickListener(View.OnClickListener l) {
        if (l != null) {
            iv_right.setOnClickListener(l);
        }
    }

    public TextView getTittle(){
        return tv_title;
    }

    public void setRightTextClickListener(View.OnClickListener l) {
        if (l != null) {
            tv_right.setOnClickListener(l);
        }
    }

    /**
     * Writes to the same left-icon listener as setLeftClickListener, so whichever call runs last
     * wins. A click is dropped when ClickUtil.isFastDoubleClick reports true, so repeated taps do
     * not call finish() twice.
     */
    public void setFinishClickListener(final Activity activity) {
        if (activity != null) {
            iv_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    activity.finish();
                }
            });
        }
    }
}
