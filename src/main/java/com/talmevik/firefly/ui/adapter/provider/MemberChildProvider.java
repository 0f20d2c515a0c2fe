/*
 * Renders one group member row (view type 1) with avatar, name and identity badge. The mode passed
 * to the constructor decides whether a selection icon appears: mode 0 hides it. Any other mode
 * shows the checked icon for selected members, and also for joined members, which additionally get
 * a mask. Every other member shows the unchecked icon. The divider follows the item's line flag.
 */
package com.talmevik.firefly.ui.adapter.provider;


import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.MemberData;

public class MemberChildProvider extends BaseNodeProvider {

    /**
     * Fixed for the provider's lifetime; 0 means no selection column, and any other value turns it
     * on.
     */
    private int type;

    public MemberChildProvider(int type) {
        this.type = type;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_member;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        MemberData.MemberBean.MemberListBean memberListBean = (MemberData.MemberBean.MemberListBean) item;
        GlideTools.loadCircleImageNoAnim(helper.itemView.getContext(), memberListBean.getHead_img(), helper.getView(R.id.iv_group_member));
        helper.setText(R.id.tv_group_member_name, memberListBean.getReal_name());
        GlideTools.loadImageNoAnim(helper.itemView.getContext(), memberListBean.getIdentity_img(), helper.getView(R.id.iv_group_member_status));
        // The mask is hidden first so a recycled row drops it; only the joined, unselected branch
        // shows it again.
        helper.setGone(R.id.view_mask,true);
        if (type == 0) {
            helper.setGone(R.id.iv_group_select, true);
        } else {
            helper.setGone(R.id.iv_group_select, false);
            // Selection wins over joined: a member who is both gets the checked icon with no mask.
            if (memberListBean.getSelected() == 1) {
                helper.setImageResource(R.id.iv_group_select, R.mipmap.ic_group_examine_01);
            } else {
                if (memberListBean.getJoined() == 1) {
                    helper.setGone(R.id.view_mask,false);
                    helper.setImageResource(R.id.iv_group_select, R.mipmap.ic_group_examine_01);
                }else{
                    helper.setImageResource(R.id.iv_group_select, R.mipmap.ic_group_examine_02);
                }
            }
        }
        // The divider is hidden when isLine is false, so the item decides where dividers end.
        helper.setGone(R.id.view_line, !memberListBean.isLine());
    }
}
