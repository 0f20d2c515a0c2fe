/*
 * Wires the chat screen's views into a ChatActivity and later clears them again, following the
 * Butter Knife Unbinder contract. The constructor looks up each view by id in a source view and
 * assigns the typed ones to the activity's fields. It also attaches debounced click listeners that
 * all call the activity's single onViewClicked. Views that carry a listener are also kept in
 * private fields, so unbind can detach their listeners after it nulls the activity's references.
 * unbind may be called only once per instance.
 */
package com.talmevik.firefly.ui.im;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as already cleared.
   */
  private ChatActivity target;

  /**
   * Each view field keeps a clickable view so that unbind can remove its listener. For
   * iv_chat_close, iv_chat_more and the two ll_chat_add views there is no activity field, so these
   * fields are the only references to them here.
   */
  private View viewTvChatSend;

  private View viewIvChatAdd;

  private View viewIvChatClose;

  private View viewIvChatMore;

  private View viewLlChatAddAlbum;

  private View viewLlChatAddPhoto;

  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.tvChatName = Utils.findRequiredViewAsType(source, R.id.tv_chat_name, "field 'tvChatName'", TextView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    target.srlView = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srlView'", SmartRefreshLayout.class);
    target.etChatMessage = Utils.findRequiredViewAsType(source, R.id.et_chat_message, "field 'etChatMessage'", EditText.class);
    // findRequiredView throws if the id is missing from the layout; the description string only
    // feeds that error message.
    view = Utils.findRequiredView(source, R.id.tv_chat_send, "field 'tvChatSend' and method 'onViewClicked'");
    target.tvChatSend = Utils.castView(view, R.id.tv_chat_send, "field 'tvChatSend'", TextView.class);
    viewTvChatSend = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, and each listener here forwards
    // the clicked view to the same onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat_add, "field 'ivChatAdd' and method 'onViewClicked'");
    target.ivChatAdd = Utils.castView(view, R.id.iv_chat_add, "field 'ivChatAdd'", ImageView.class);
    viewIvChatAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llChatFunc = Utils.findRequiredViewAsType(source, R.id.ll_chat_func, "field 'llChatFunc'", LinearLayout.class);
    // Click-only binding: the view is assigned to no activity field and is kept only in
    // viewIvChatClose for unbind.
    view = Utils.findRequiredView(source, R.id.iv_chat_close, "method 'onViewClicked'");
    viewIvChatClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat_more, "method 'onViewClicked'");
    viewIvChatMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat_add_album, "method 'onViewClicked'");
    viewLlChatAddAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat_add_photo, "method 'onViewClicked'");
    viewLlChatAddPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChatName = null;
    target.rvView = null;
    target.srlView = null;
    target.etChatMessage = null;
    target.tvChatSend = null;
    target.ivChatAdd = null;
    target.llChatFunc = null;

    // Each anonymous listener holds the activity through target, so removing the listeners stops
    // the views from keeping the activity reachable.
    viewTvChatSend.setOnClickListener(null);
    viewTvChatSend = null;
    viewIvChatAdd.setOnClickListener(null);
    viewIvChatAdd = null;
    viewIvChatClose.setOnClickListener(null);
    viewIvChatClose = null;
    viewIvChatMore.setOnClickListener(null);
    viewIvChatMore = null;
    viewLlChatAddAlbum.setOnClickListener(null);
    viewLlChatAddAlbum = null;
    viewLlChatAddPhoto.setOnClickListener(null);
    viewLlChatAddPhoto = null;
  }
}
