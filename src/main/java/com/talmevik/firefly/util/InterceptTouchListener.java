/*
 * Decides, gesture by gesture, whether a vertical RecyclerView or its horizontally paging parent
 * receives the touch stream, by calling requestDisallowInterceptTouchEvent on the list's parent.
 * The down event blocks the parent, and moves under the touch slop keep that choice. Larger moves
 * release the parent for horizontal drags, or keep it blocked only while the list can still scroll
 * vertically. Up or cancel always release it. Every path returns false, so the touched view still
 * handles the event itself.
 */
package com.talmevik.firefly.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向滑动的 Banner 里嵌套竖向列表：竖向滑动且列表还能滚动时不让父控件拦截，
 * 横向滑动交还给 Banner 翻页
 */
public class InterceptTouchListener implements View.OnTouchListener {

    private final RecyclerView recyclerView;
    private final int touchSlop;
    private float downX;
    private float downY;

    public InterceptTouchListener(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Density-scaled slop; a move below it on both axes counts as no drag yet.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = recyclerView.getParent();
        // With no parent there is nobody to hand the gesture to.
        if (parent == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Blocking on down keeps the parent from taking the gesture before its direction
                // is known.
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    break;
                }
                if (Math.abs(dx) > Math.abs(dy)) {//横向：交给 Banner
                    parent.requestDisallowInterceptTouchEvent(false);
                } else {//竖向：列表能往手指方向滚动时自己处理
                    // A finger moving down (dy > 0) scrolls the content toward its top, hence
                    // canScrollVertically(-1). At the top of the list that is false, so the parent
                    // may intercept.
                    parent.requestDisallowInterceptTouchEvent(recyclerView.canScrollVertically(dy > 0 ? -1 : 1));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                parent.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }
}
