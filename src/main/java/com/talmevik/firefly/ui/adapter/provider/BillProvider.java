/*
 * Renders the top-level bill node (view type 0) as a header showing its date, casting each node it
 * receives to the bill group.
 */
package com.talmevik.firefly.ui.adapter.provider;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.BillData;

/**
 * @Description 账单Provider
 */

public class BillProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        // Type 0 sends group nodes here; each must be a BillData, which the cast in convert relies
        // on.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bill_top;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        BillData bill = (BillData) data;
        helper.setText(R.id.tv_bill_date, bill.getDate());
    }
}
