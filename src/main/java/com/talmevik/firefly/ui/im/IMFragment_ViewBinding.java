package com.talmevik.firefly.ui.im;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevik.firefly.R;

public class IMFragment_ViewBinding implements Unbinder {
  private IMFragment target;

  public IMFragment_ViewBinding(IMFragment target, View source) {
    this.target = target;

    target.rvIm = Utils.findRequiredViewAsType(source, R.id.rv_im, "field 'rvIm'", RecyclerView.class);
    target.llImFriend = Utils.findRequiredViewAsType(source, R.id.ll_im_friend, "field 'llImFriend'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IMFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvIm = null;
    target.llImFriend = null;
  }
}
