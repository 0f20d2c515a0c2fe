/*
 * Adapts a flattened tree to a list. MemberBean nodes are drawn by MemberProvider as type 0, and
 * MemberListBean nodes by MemberChildProvider as type 1. The constructor's type is passed only to
 * the child provider.
 */
package com.talmevik.firefly.ui.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.talmevik.firefly.entity.MemberData;
import com.talmevik.firefly.ui.adapter.provider.MemberChildProvider;
import com.talmevik.firefly.ui.adapter.provider.MemberProvider;

import java.util.List;

/**
 * 按首字母分组的成员列表：字母标题（类型 0）+ 成员（类型 1）。
 * type 0 不显示选择框，其他值显示选择状态。
 */
public class MemberAdapter extends BaseNodeAdapter {

    public MemberAdapter(int type) {
        super();
        // Each provider's item type must match the value getItemType returns for its node class.
        addNodeProvider(new MemberProvider());
        addNodeProvider(new MemberChildProvider(type));
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof MemberData.MemberBean) {
            return 0;
        } else if (node instanceof MemberData.MemberBean.MemberListBean) {
            return 1;
        }
        // -1 for any other node class, which no provider handles.
        return -1;
    }
}
