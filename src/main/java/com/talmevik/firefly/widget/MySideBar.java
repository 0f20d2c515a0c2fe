/*
 * Draws a vertical column of index labels and turns touches on it into a selected position. The
 * labels sit in a band of 27 equal slots that covers the middle three quarters of the view height,
 * and fewer labels are centered inside that band. onDraw computes and stores the size and row
 * height. Touch handling reads those stored values to map a Y coordinate back to a row, so touches
 * only resolve after a draw has run. A new selection calls the listener, redraws with a filled
 * circle behind the chosen label and shows the optional overlay; lifting the finger hides the
 * overlay.
 */
package com.talmevik.firefly.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talmevik.firefly.R;

import java.util.ArrayList;
import java.util.List;

public class MySideBar extends View {

    // 触摸事件


    private TextView overlay;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;


    /**
     * 右侧的26字母 + 搜索 + 热点 列表
     */
    private List<String> mLetters;
    /**
     * 选择的
     */
    int choose = -1;

    /**
     * 尺寸
     */

    private int mItemHeight;
    /**
     * Width, height and row height are refreshed on every onDraw. Before the first draw they are
     * zero, and then every touch resolves to -1.
     */
    private int mWidth;
    private int mHeight;
    /**
     * 字体画笔颜色，字体大小
     */
    private int mTextColor;
    private int mTextColorChoose;

    private float mTextSize;
    private float mTextSizeChoose;
    private Paint paint = new Paint();
    private Paint paintChoose = new Paint();
    private Paint bgPaint = new Paint();

    /**
     * Fill color for the circle behind the selected label. Unlike the text colors and sizes, it
     * cannot be overridden from XML.
     */
    private int mTextBgColor;

    public MySideBar(Context context) {
        super(context, null);
        init(context, null);
    }

    public MySideBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs);
    }

    public MySideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 初始化字母表
        mLetters = new ArrayList<>();
        mTextColor = ContextCompat.getColor(context,R.color.color_3A3432);
        mTextColorChoose = ContextCompat.getColor(context,R.color.white);
        mTextBgColor = ContextCompat.getColor(context,R.color.color_E65A1F);

        mTextSize = context.getResources().getDimensionPixelSize(R.dimen.sp_11);
        mTextSizeChoose = context.getResources().getDimensionPixelSize(R.dimen.sp_11);

        // Resource defaults are read first and then replaced by any values given as XML
        // attributes, so the paints set up afterwards pick up the final values. Text sizes from
        // XML are read as plain floats, not as dimensions.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.QuickSideBarView);
            mTextColor = a.getColor(R.styleable.QuickSideBarView_sidebarTextColor, mTextColor);
            mTextColorChoose = a.getColor(R.styleable.QuickSideBarView_sidebarTextColorChoose, mTextColorChoose);
            mTextSize = a.getFloat(R.styleable.QuickSideBarView_sidebarTextSize, mTextSize);

            mTextSizeChoose = a.getFloat(R.styleable.QuickSideBarView_sidebarTextSizeChoose, mTextSizeChoose);
            a.recycle();
        }

        initTextPaint();
    }


    private void initTextPaint(){
        // 普通的字母画笔
        paint.setColor(mTextColor);
        // 抗锯齿
        paint.setAntiAlias(true);
        // 设置字体大小
        paint.setTextSize(mTextSize);
        // 设置字体粗细
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // 防抖动
        paint.setDither(true);
        // 被选择的字母画笔
        paintChoose.setColor(mTextColorChoose);
        // 抗锯齿
        paintChoose.setAntiAlias(true);
        // 设置字体大小
        paintChoose.setTextSize(mTextSizeChoose);
        // 设置字体粗细
        paintChoose.setTypeface(Typeface.DEFAULT_BOLD);
        // 防抖动
        paintChoose.setDither(true);

        // Replaces the field's initial Paint with a fill paint for the selection circle.
        bgPaint =  new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setAntiAlias(true);
        bgPaint.setFilterBitmap(true);
        bgPaint.setDither(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(mTextBgColor);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 获取高度
        mHeight = getHeight();
        // 获取宽度
        mWidth = getWidth();


        Log.d("TAG", "onDraw: mHeight = " + mHeight);
        Log.d("TAG", "onDraw: mWidth = " + mWidth);
        Log.d("TAG", "onDraw: mHeight / 27 = " + mHeight / 27);
        // Integer row height: the 27 slots share three quarters of the view height. For example, a
        // height of 1080 gives 1080*3/4/27 = 30 pixels.
        mItemHeight = mHeight * 3 / 4 / 27;

        Log.d("TAG", "onDraw: mItemHeight = " + mItemHeight);

        for (int i = 0; i < mLetters.size(); i++) {
            // 这里measureText返回的是字符的宽度
            float xPos = mWidth / 2F - paint.measureText(mLetters.get(i)) / 2;
            // The baseline sits at the bottom of row i, counted from the band top at mHeight/8,
            // plus half of the unused slots to center fewer than 27 labels. With a height of 1080
            // and 27 labels, label 0 lands at 30 + 0 + 135 = 165; with 10 labels the block shifts
            // down by 17*30/2 = 255.
            float yPos = mItemHeight * i + mItemHeight + (27 - mLetters.size()) * mItemHeight / 2F + mHeight / 4F / 2F;

            Log.d("TAG", "onDraw: xPos = "+xPos+"---- yPos "+yPos);
            Log.d("TAG", "onDraw: 111111111111111111 = "+((paintChoose.getFontMetrics().descent - paintChoose.getFontMetrics().ascent) / 2 - paintChoose.getFontMetrics().descent));
            String word = mLetters.get(i);
            // 设置Item的颜色 根据位置
            if (i == choose) {
                // The circle has a radius of half a row and is centered horizontally. Its Y is the
                // row middle pushed down by half the font height minus the descent, plus the same
                // offsets as the text.
                canvas.drawCircle(mWidth / 2F,mItemHeight / 2F + ((paintChoose.getFontMetrics().descent - paintChoose.getFontMetrics().ascent) / 2 - paintChoose.getFontMetrics().descent) + mItemHeight * i + (27 - mLetters.size()) * mItemHeight / 2F + mHeight/4F/2F,mItemHeight/2F,bgPaint);
                canvas.drawText(word, xPos, yPos, paintChoose);
            } else {
                canvas.drawText(word, xPos, yPos, paint);

            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 触摸的Y坐标
        final int action = event.getAction();
        final float y = event.getY();
        // 之前选中的位置
        final int oldChoose = choose;
        //触摸落点Position
        Log.d("TAG", "dispatchTouchEvent: choose = "+choose+"---- y "+y);
        Log.d("TAG", "dispatchTouchEvent: min = "+( (27 - mLetters.size()) * mItemHeight / 2F));
        Log.d("TAG", "dispatchTouchEvent: max = "+(mItemHeight * mLetters.size() + mItemHeight + (27 - mLetters.size()) * mItemHeight / 2F));
        // Maps Y to a row by subtracting the same offset used in onDraw and dividing by the row
        // height; points outside the label block give -1. With a height of 1080 and 27 labels the
        // block spans 135 to 945, so y = 200 gives (200 - 135) / 30 = 2.
        final int c = (y > (27 - mLetters.size()) * mItemHeight / 2F + mHeight/4F/2F && y < (mItemHeight * mLetters.size() + (27 - mLetters.size()) * mItemHeight / 2F+mHeight/4F/2F)) ? (int) ((y - ((27 - mLetters.size()) * mItemHeight / 2F + mHeight/4F/2F)) / mItemHeight) : -1;

        if (c != -1) {
            Log.d("TAG", "dispatchTouchEvent: realY = "+(y - ((27 - mLetters.size()) * mItemHeight / 2F + mHeight/4F/2F))+"---- c "+c);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A listener must be set for any selection to happen; without one, choose never
                // changes and the overlay is never shown. Moves that stay within the same row do
                // nothing.
                if (oldChoose != c && onTouchingLetterChangedListener != null) {
                    if (c >= 0 && c < mLetters.size()) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(c);
                        choose = c;
                        invalidate();
                        if (overlay != null) {
                            overlay.setVisibility(VISIBLE);
                            overlay.setText(mLetters.get(choose));
                        }
                    }
                }
                break;
            // On lift the overlay is hidden and the view redrawn, but choose keeps its value.
            case MotionEvent.ACTION_UP:
                invalidate();
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                break;
        }
        // Returns true without calling super, so this view's own onTouchEvent and touch listeners
        // never run and the whole gesture stays with this view.
        return true;
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public List<String> getLetters() {
        return mLetters;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws. getLetters returns that same list, so
     * changes made through either reference show on the next draw.
     */
    public void setLetters(List<String> letters) {
        this.mLetters = letters;
        invalidate();
    }

    /**
     * Receives the index into the letter list of a newly touched label.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int position);
    }
}
