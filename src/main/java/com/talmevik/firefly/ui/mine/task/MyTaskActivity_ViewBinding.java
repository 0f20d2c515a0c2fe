/*
 * Connects MyTaskActivity's title view, tab layout and pager fields to views looked up by id, and
 * unbind sets those fields back to null.
 */
package com.talmevik.firefly.ui.mine.task;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevik.common.widget.MyTabLayout;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class MyTaskActivity_ViewBinding implements Unbinder {
    private MyTaskActivity target;

    public MyTaskActivity_ViewBinding(MyTaskActivity target) {
        // The activity form searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MyTaskActivity_ViewBinding(MyTaskActivity target, View source) {
        this.target = target;

        // Lookup fails if a view with this id is absent or has another type.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.mtlTask = Utils.findRequiredViewAsType(source, R.id.mtl_task, "field 'mtlTask'", MyTabLayout.class);
        target.vpTask = Utils.findRequiredViewAsType(source, R.id.vp_task, "field 'vpTask'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MyTaskActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding is released once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.mtlTask = null;
        target.vpTask = null;
    }
}
