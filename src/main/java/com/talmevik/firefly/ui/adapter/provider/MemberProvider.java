/*
 * Renders a member group header (view type 0) showing the group's letter, casting each node it
 * receives to a member group.
 */
package com.talmevik.firefly.ui.adapter.provider;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.MemberData;

public class MemberProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_member_title;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        MemberData.MemberBean memberBean = (MemberData.MemberBean) data;
        helper.setText(R.id.tv_group_member_title, memberBean.getLetter());
    }
}
