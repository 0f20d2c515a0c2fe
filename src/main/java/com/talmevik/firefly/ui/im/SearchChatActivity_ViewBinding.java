/*
 * Wires SearchChatActivity's view fields and callbacks to the views of its layout, and removes
 * them again in unbind. The constructor looks up each required view by id and assigns it to the
 * activity's field. It forwards afterTextChanged from a TextWatcher and routes clicks on three
 * views to onViewClicked. The views carrying listeners are kept in view1 to view4 so that unbind
 * can detach exactly those listeners.
 */
package com.talmevik.firefly.ui.im;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;

public class SearchChatActivity_ViewBinding implements Unbinder {
    private SearchChatActivity target;

    private View view1,view2,view3,view4;
    private TextWatcher tw1;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set.
     */
    public SearchChatActivity_ViewBinding(SearchChatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchChatActivity_ViewBinding(final SearchChatActivity target, View source) {
        this.target = target;

        // The description string becomes part of the exception ButterKnife's Utils throws when the
        // id is missing from the layout.
        View view = Utils.findRequiredView(source, R.id.et_search_chat, "field 'etSearchChat' and method 'afterTextChanged'");
        target.etSearchChat = Utils.castView(view, R.id.et_search_chat, "field 'etSearchChat'", EditText.class);
        view1 = view;
        // Only afterTextChanged forwards to the activity, matching its AFTER_TEXT_CHANGED binding.
        // The other two callbacks stay empty.
        tw1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.afterTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(tw1);
        target.tvSearchTips = Utils.findRequiredViewAsType(source, R.id.tv_search_tips, "field 'tvSearchTips'", TextView.class);
        target.rvFriend = Utils.findRequiredViewAsType(source, R.id.rv_friend, "field 'rvFriend'", RecyclerView.class);
        target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
        target.llSearchResult = Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'llSearchResult'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.iv_search_close, "method 'onViewClicked'");
        view2 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before onViewClicked runs its own
        // isInValidClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_search_del, "method 'onViewClicked'");
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClicked'");
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SearchChatActivity target = this.target;
        // Clearing target first means a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields, then detaches the watcher and the click listeners so
        // the views no longer call into the activity.
        target.etSearchChat = null;
        target.tvSearchTips = null;
        target.rvFriend = null;
        target.rvGroup = null;
        target.llSearchResult = null;

        ((TextView) view1).removeTextChangedListener(tw1);
        tw1 = null;
        view1 = null;

        view2.setOnClickListener(null);
        view2 = null;

        view3.setOnClickListener(null);
        view3 = null;

        view4.setOnClickListener(null);
        view4 = null;
    }
}
