/*
 * Renders a bill child node (view type 1) as a single title line, casting each node it receives to
 * a bill item.
 */
package com.talmevik.firefly.ui.adapter.provider;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.BillData;

public class BillChildProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        // The node adapter sends type-1 nodes here, so every node it routes to this provider must
        // be a BillBean or the cast in convert fails.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bill_child;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        BillData.BillBean bill = (BillData.BillBean) data;
        helper.setText(R.id.tv_bill_title, bill.getTitle());
    }
}
