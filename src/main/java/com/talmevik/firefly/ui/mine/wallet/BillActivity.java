/*
 * Shows a paged list of bill entries for one month and bill type, together with that month's
 * expense and income totals. initData sets the month to the current year-month and loads page 1.
 * The month picker, the type popup and load-more all set the shared fields time, selectedBillType
 * and page, then call getDataList. A page-1 reply replaces the list, footer, empty view and
 * totals, while later pages append. A short or empty page ends paging and adds a "no more" footer.
 */
package com.talmevik.firefly.ui.mine.wallet;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.Bill;
import com.talmevik.firefly.entity.BillData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.widget.popup.BillPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的账单
 */
public class BillActivity extends BaseActivity implements OnLoadMoreListener {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.rv_view)
    RecyclerView recyclerView;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srl_view;
    @BindView(R.id.tv_bill_type)
    TextView tvBillType;
    @BindView(R.id.tv_bill_date)
    TextView tv_bill_date;
    @BindView(R.id.rl_bill)
    RelativeLayout rlBill;
    @BindView(R.id.tv_bill_zc)
    TextView tv_bill_zc;
    @BindView(R.id.tv_bill_sr)
    TextView tv_bill_sr;

    /**
     * Untyped reference to the adapter built in initAdapter over mData; getDataList changes its
     * footer and empty views through it.
     */
    private BaseQuickAdapter adapter;//适配器
    private TimePickerView timePickerView;
    /**
     * Month last chosen in the picker, kept so the picker reopens on it; it stays null until the
     * picker is first opened.
     */
    private Calendar defSelected;
    private BillPopup billPopup;
    /**
     * Backing list shared with the adapter; getDataList clears or extends it in place and then
     * calls notifyDataSetChanged.
     */
    private List<Bill.BillListBean> mData;
    /**
     * Month sent as "time", in the same yyyy-MM form the picker callback writes.
     */
    private String time;
    /**
     * page is the next page to request, starting at 1; selectedBillType is the type last chosen,
     * sent as "type", and defaults to 1.
     */
    private int page = 1,
            selectedBillType = 1;//账单类型

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        srl_view.setOnLoadMoreListener(this);
        billPopup = new BillPopup(mContext);
        time = new SimpleDateFormat("yyyy-MM").format(new Date());//当前时间
        Log.e(TAG, "initData: time" + time);
        // The adapter and mData must exist before getDataList, because its reply handler writes
        // into both.
        initAdapter();
        getDataList();
    }

    @OnClick({R.id.iv_bill_date, R.id.ll_bill_type})
    public void onViewClicked(View view) {
        if (isInValidClick())return;
        switch (view.getId()) {
            case R.id.iv_bill_date://时间选择
                showTimePicker();
                break;
            case R.id.ll_bill_type://账单类型
                initBillPopup();
                break;
        }
    }

    /**
     * adapter初始化
     */
    private void initAdapter() {
        mData = new ArrayList<>();
        adapter = new BaseQuickAdapter<Bill.BillListBean, BaseViewHolder>(R.layout.item_bill_child, mData) {
            @Override
            protected void convert(BaseViewHolder helper, Bill.BillListBean item) {
                GlideTools.loadImage(mContext, item.getLogo(), helper.getView(R.id.iv_bill_type));
                helper.setText(R.id.tv_bill_title, item.getTitle());
                helper.setText(R.id.tv_bill_content, item.getRemark());
                helper.setText(R.id.tv_bill_date, item.getCreate_time_date());
                // An inc value of 1 is shown as outgoing, with a minus sign and color_3A3432; any
                // other value gets a plus sign and color_E65A1F.
                if (item.getInc() == 1) {
                    helper.setText(R.id.tv_bill_money, "-" + item.getMoney());
                    helper.setTextColorRes(R.id.tv_bill_money,R.color.color_3A3432);
                } else {
                    helper.setText(R.id.tv_bill_money, "+" + item.getMoney());
                    helper.setTextColorRes(R.id.tv_bill_money,R.color.color_E65A1F);
                }
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 初始化无更多数据
     */
    private void initBottomView() {
        // Inflated against the RecyclerView's parent without attaching, so it gets layout params
        // from that parent while the adapter adds it as a footer.
        View view = getLayoutInflater().inflate(R.layout.layout_bottom, (ViewGroup) recyclerView.getParent(), false);
        TextView textView = view.findViewById(R.id.tv_bottom);
        textView.setText("已无更多数据加载");
        adapter.addFooterView(view);

    }

    /**
     * 获取账单数据
     */
    private void getDataList() {
        // Only page 1 shows the blocking dialog; later pages rely on the refresh layout's
        // load-more indicator.
        if (page == 1) {
            showLoadingDialog();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", selectedBillType);
        map.put("time", time);
        map.put("currentPage", page);
        // The subscription is handed to addDispose; errors arrive at OnErrorCallBack as a code and
        // a message.
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getBill(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<Bill>())
                .subscribe(new Consumer<Bill>() {
                    @Override
                    public void accept(Bill data) throws Exception {
                        // A page-1 reply replaces everything: the old footer and empty view are
                        // removed and mData is cleared before the new rows go in, and the header
                        // shows the reply's year and totals.
                        if (page == 1){
                            hideLoadingDialog();
                            adapter.removeAllFooterView();
                            adapter.removeEmptyView();
                            mData.clear();
                            tv_bill_date.setText(data.getYear());
                            tv_bill_zc.setText("支出："+data.getZhichu());
                            tv_bill_sr.setText("收入："+data.getShouyi());
                        }else {
                            srl_view.finishLoadMore();
                        }
                        mData.addAll(data.getList());
                        // Checked after the append, so the empty view appears only when the whole
                        // list, not just this page, is empty.
                        if (mData.size() < 1){
                            adapter.setEmptyView(R.layout.view_load_empty);
                        }
                        // Paging assumes full pages of 10 rows. After page 1 returns 10 rows, 10 %
                        // 10 is 0, so load-more stays on and page becomes 2. If page 2 then
                        // returns 4 rows, 14 % 10 is 4, so load-more is turned off and the footer
                        // is added. An empty page also stops paging, even when the total is a
                        // multiple of 10.
                        if (data.getList().size() == 0 || mData.size() % 10 != 0) {
                            srl_view.setEnableLoadMore(false);
                            initBottomView();
                        } else {
                            srl_view.setEnableLoadMore(true);
                            // page only advances here, so a failed request asks for the same page
                            // again on the next load-more.
                            page++;
                        }
                        // The whole list is refreshed because rows may have been cleared as well
                        // as added.
                        adapter.notifyDataSetChanged();
                    }
                }, new OnErrorCallBack() {
                    @Override
                    public void error(int code, String msg) {
                        // Closes whichever indicator this request opened: the load-more spinner
                        // for later pages, or the dialog for page 1.
                        if (page > 1) {
                            srl_view.finishLoadMore();
                        }else {
                            hideLoadingDialog();
                        }
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext,code);
                    }
                }));

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the page value left by the last full reply.
        getDataList();
    }

    /**
     * 弹出时间控件
     */
    private void showTimePicker() {
        // defSelected and the picker are each built once and reused on later opens.
        if (defSelected == null) {
            defSelected = Calendar.getInstance();
        }
        if (timePickerView == null) {
            // The selectable range ends at the moment the picker is first built; startDate uses
            // month index 0 because Calendar months start at 0.
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            startDate.set(2000, 0, 1);//开始时间
            timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    Log.d("getTime()", "choice date millis: " + date.getTime());
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                    // A choice stores the new month, remembers it for the next open, and reloads
                    // from page 1, which clears the list in the reply handler.
                    time = format.format(date);
                    defSelected.setTime(date);
                    page = 1;
                    getDataList();
                }
            })
                    .setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                    .setContentTextSize(16)//字体大小
                    .setTextColorCenter(0xFF333333)//设置选中项的颜色
                    .setTextColorOut(0xFF999999)//设置没有被选中项的颜色
                    .setSubCalSize(18)//确定和取消文字大小
                    .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                    .isCyclic(false)//是否循环滚动
                    .setSubmitColor(0xFFFF961E)//确定按钮文字颜色
                    .setCancelColor(0xFF333333)//取消按钮文字颜色
                    .setTitleBgColor(0xFFF1F1F1)//标题背景颜色
                    .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                    .setDividerColor(0xFFE6E6E6)
                    .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                    .setLabel("", "", "", "", "", "")//设置默认时间单位
                    .setRangDate(startDate, selectedDate)//起始终止年月日设定
                    .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
        }
        // Opens on the last chosen month, or on the current month before any choice has been made.
        timePickerView.setDate(defSelected);//注：如果不设置默认时间，则自动设置成当前时间
        timePickerView.show();
    }

    /**
     * 弹出账单类型选择
     */
    private void initBillPopup() {
        billPopup.createChoice(new BillPopup.OnPopupChoiceClickListener() {
            @Override
            public void choice(int type, String name) {
                // Same reset as a month change: the new type is stored, the label updated, and
                // loading restarts from page 1.
                selectedBillType = type;
                tvBillType.setText(name);
                page = 1;
                getDataList();
                Log.e(TAG, "selectedBillType: " + selectedBillType + " " + name);
            }
        }).showAsDropDown(rlBill);
    }

    private List<BaseNode> getEntity() {
        List<BaseNode> lv0 = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            List<BaseNode> lv1 = new ArrayList<>();
            for (int j = 0; j <= 5; j++) {
                BillData.BillBean bill = new BillData.BillBean();
                bill.setTitle("我是第" + i + "层 第" + j + "个");
                lv1.add(bill);
            }
            BillData billData = new BillData();
            billData.setDate(i + "月");
            billData.setData(lv1);
            lv0.add(billData);
        }
        return lv0;
    }


    @Override
    public int initView() {
        return R.layout.activity_bill;
    }
}
