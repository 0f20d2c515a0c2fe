/*
 * Offers a list of bill categories in a popup and reports the one picked. createChoice stores the
 * callback and builds the window but does not show it, so the caller must display the returned
 * window where it wants. When the layout is bound, all nine rows get one shared click listener.
 * That listener turns the clicked view's id into a numeric code and a label, passes them to the
 * callback, then closes the window. Unlike the other sheets, no background dimming level is set.
 */
package com.talmevik.firefly.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talmevik.common.widget.popup.MyPopupWindow;
import com.talmevik.firefly.R;

public class BillPopup {

    private MyPopupWindow popupWindow;

    //选择回调
    private OnPopupChoiceClickListener popupChoiceClickListener;
    public interface OnPopupChoiceClickListener{
        void choice(int id, String name);
    }

    private Context context;
    public BillPopup(Context context){
        this.context = context;
    }

    /**
     * Each call replaces the stored callback and builds a new window. The field keeps the latest
     * window, which the click listener dismisses.
     */
    public MyPopupWindow createChoice(OnPopupChoiceClickListener popupChoiceClickListener){

        this.popupChoiceClickListener = popupChoiceClickListener;

        popupWindow = new MyPopupWindow.Builder(context)
                .setView(R.layout.popup_bill)
                .setWidthAndHeight(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popup_view_anim_style)
                .setViewOnclickListener(listener)
                .setOutsideTouchable(true)
                .create();
        return popupWindow;
    }

    private MyPopupWindow.ViewInterface listener = new MyPopupWindow.ViewInterface() {
        @Override
        public void getChildView(View view, int layoutId) {
            // Each row only forwards clicks. The shared listener tells rows apart by view id, so a
            // new row needs both a listener here and a case below.
            if (layoutId == R.layout.popup_bill){
                //全部
                RelativeLayout rlBill01 = view.findViewById(R.id.rl_bill_01);
                //提现
                RelativeLayout rlBill02 = view.findViewById(R.id.rl_bill_02);
                //转账
                RelativeLayout rlBill03 = view.findViewById(R.id.rl_bill_03);
                //退款
                RelativeLayout rlBill04 = view.findViewById(R.id.rl_bill_04);
                //个人流量
                RelativeLayout rlBill05 = view.findViewById(R.id.rl_bill_05);
                //社群流量
                RelativeLayout rlBill06 = view.findViewById(R.id.rl_bill_06);
                //管理流量
                RelativeLayout rlBill07 = view.findViewById(R.id.rl_bill_07);
                //企业流量
                RelativeLayout rlBill08 = view.findViewById(R.id.rl_bill_08);
                //其他
                RelativeLayout rlBill09 = view.findViewById(R.id.rl_bill_09);

                rlBill01.setOnClickListener(onClickListener);
                rlBill02.setOnClickListener(onClickListener);
                rlBill03.setOnClickListener(onClickListener);
                rlBill04.setOnClickListener(onClickListener);
                rlBill05.setOnClickListener(onClickListener);
                rlBill06.setOnClickListener(onClickListener);
                rlBill07.setOnClickListener(onClickListener);
                rlBill08.setOnClickListener(onClickListener);
                rlBill09.setOnClickListener(onClickListener);
            }
        }
    };

    /**
     * 选择提示：1-全部，2-提现，3-转账，4-退款，5-个人流量，6-社群流量
     * 7-管理流量，8-企业流量，9-其他
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Defaults used when the clicked view matches no case: the callback then receives -1
            // and an empty name.
            int id = -1;
            String name = "";
            // Example: tapping the fourth row gives id 4 and its refund label. The codes run from
            // 1 to 9 in the same order as the rows.
            switch (v.getId()) {
                case R.id.rl_bill_01:
                    id = 1;
                    name = "全部";
                    break;
                case R.id.rl_bill_02:
                    id = 2;
                    name = "提现";
                    break;
                case R.id.rl_bill_03:
                    id = 3;
                    name = "转账";
                    break;
                case R.id.rl_bill_04:
                    id = 4;
                    name = "退款";
                    break;
                case R.id.rl_bill_05:
                    id = 5;
                    name = "个人流量";
                    break;
                case R.id.rl_bill_06:
                    id = 6;
                    name = "社群流量";
                    break;
                case R.id.rl_bill_07:
                    id = 7;
                    name = "管理流量";
                    break;
                case R.id.rl_bill_08:
                    id = 8;
                    name = "企业流量";
                    break;
                case R.id.rl_bill_09:
                    id = 9;
                    name = "其他";
                    break;
            }
            // The callback runs before the dismiss, so it sees the choice while the window is
            // still open. Without a callback, the click still closes the window.
            if (popupChoiceClickListener != null){
                popupChoiceClickListener.choice(id, name);
            }
            popupWindow.dismiss();
        }
    };



}
