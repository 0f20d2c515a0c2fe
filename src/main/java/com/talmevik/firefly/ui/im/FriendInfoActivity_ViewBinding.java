/*
 * Binds the title view into a FriendInfoActivity and sends debounced clicks on tv_chat_clear to
 * its onViewClicked. unbind reverses both and throws if the binding was already cleared.
 */
package com.talmevik.firefly.ui.im;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

public class FriendInfoActivity_ViewBinding implements Unbinder {
  private FriendInfoActivity target;

  private View viewTvChatClear;

  public FriendInfoActivity_ViewBinding(FriendInfoActivity target) {
    // Searches from the window's decor view, so the layout must be set before this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  public FriendInfoActivity_ViewBinding(final FriendInfoActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    view = Utils.findRequiredView(source, R.id.tv_chat_clear, "method 'onViewClicked'");
    viewTvChatClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FriendInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;

    // Removing the listener drops its hold on the activity that was captured as target.
    viewTvChatClear.setOnClickListener(null);
    viewTvChatClear = null;
  }
}
