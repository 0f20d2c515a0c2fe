/*
 * Shows one day's figures from the getDataCenter02 request, starting with today and switching to
 * any day the user picks. initData creates both date formats, shows today's date in the long form
 * and requests today's figures. The date row opens a picker that is built once and reused. A
 * confirmed pick updates the label, stores the day in selectedTime and requests that day again, so
 * the formats made in initData must exist before any pick arrives. Each successful response
 * overwrites the seven figure views.
 */
package com.talmevik.firefly.ui.equity.data;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.talmevik.common.base.BaseFragment;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.DataCenter02;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DataCenterFragment02 extends BaseFragment {


    /**
     * Built on the first tap of the date row and kept, so later taps only reset its date and show
     * it again.
     */
    private TimePickerView timePickerView;
    /**
     * Display form for the date label; set in initData and reused by the picker callback.
     */
    private SimpleDateFormat formatStr;
    /**
     * Form of the date request parameter; the picker callback also relies on initData having set
     * it.
     */
    private SimpleDateFormat formatDate;
    /**
     * Last day the user confirmed; null until the picker first opens, then it seeds every later
     * open.
     */
    private Calendar selectedTime;

    @BindView(R.id.tv_data_date)
    TextView tvDataDate;
    @BindView(R.id.tv_data_yxdjcs)
    TextView tvDataYxdjcs;
    @BindView(R.id.tv_data_djrs)
    TextView tvDataDjrs;
    @BindView(R.id.tv_data_qcdjsy)
    TextView tvDataQcdjsy;
    @BindView(R.id.tv_data_drgxsy)
    TextView tvDataDrgxsy;
    @BindView(R.id.tv_data_ljgxsy)
    TextView tvDataLjgxsy;
    @BindView(R.id.tv_data_drqrwsy)
    TextView tvDataDrqrwsy;
    @BindView(R.id.tv_data_ljsqrwsy)
    TextView tvDataLjsqrwsy;

    /**
     * The arguments bundle is empty; nothing is read back from it.
     */
    public static DataCenterFragment02 newInstance() {
        Bundle args = new Bundle();
        DataCenterFragment02 fragment = new DataCenterFragment02();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Initial load: isFirst is true here, so a failed request stays silent instead of showing a
     * toast.
     */
    @Override
    public void initData() {
        Calendar calendar = Calendar.getInstance();
        formatStr = new SimpleDateFormat("yyyy年MM月dd日");
        tvDataDate.setText(formatStr.format(calendar.getTime()));

        formatDate = new SimpleDateFormat("yyyy-MM-dd");
        getData(true, formatDate.format(calendar.getTime()));
    }

    /**
     * dateStr must be in the "yyyy-MM-dd" form sent as the "date" parameter.
     */
    private void getData(boolean isFirst, String dateStr) {
        // The request carries a single entry, the day in yyyy-MM-dd form.
        Map<String, Object> map = new HashMap<>();
        map.put("date", dateStr);
        // RxSchedulersFinal supplies the schedulers, then ResultFilterUtil turns the response into
        // the DataCenter02 that BaseObserver receives; the first load gives BaseObserver a null
        // context, later loads give it mContext.
        RetrofitFactory.getInstance().getApi(FireflyApi.class).getDataCenter02(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new BaseObserver<DataCenter02>(isFirst ? null : mContext) {
                    // Point_user fills the five click figures and task fills the two task-profit
                    // figures; the values go into the views unchanged.
                    @Override
                    public void onSuccess(DataCenter02 t) {
                        tvDataYxdjcs.setText(t.getPoint_user().getYx_num_change());
                        tvDataDjrs.setText(t.getPoint_user().getYx_person_num());
                        tvDataQcdjsy.setText(t.getPoint_user().getClick_profit());
                        tvDataDrgxsy.setText(t.getPoint_user().getClick_profit_day());
                        tvDataLjgxsy.setText(t.getPoint_user().getClick_profit_total());
                        tvDataDrqrwsy.setText(t.getTask().getTask_sq_profit_day());
                        tvDataLjsqrwsy.setText(t.getTask().getTask_sq_profit_total());
                    }

                    // For a picked day the message is toasted and the code passed to
                    // CommonUtils.RemoteLogin; on the first load both steps are skipped.
                    @Override
                    public void onFailure(int code, String msg) {
                        if (isFirst) return;
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * Returns early when isInValidClick reports the tap as invalid, so the picker is not opened.
     */
    @OnClick(R.id.rl_data_date)
    public void onViewClicked() {
        if (isInValidClick()) return;
        //时间选择器
        showTimePicker();
    }

    /**
     * Creates the picker on first use and opens it on the last confirmed day, or on today when
     * nothing has been picked yet.
     */
    private void showTimePicker() {

        if (selectedTime == null) {
            selectedTime = Calendar.getInstance();
        }

        if (timePickerView == null) {
            Calendar startDate = Calendar.getInstance();
            // Calendar months count from zero, so month 0 is the first month; only year, month and
            // day are set here.
            startDate.set(2010, 0, 1);

            timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                // Runs when the user confirms: label, stored day and request are updated in that
                // order, with isFirst false so failures are reported.
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    tvDataDate.setText(formatStr.format(date));
                    selectedTime.setTime(date);
                    getData(false, formatDate.format(date));
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setContentTextSize(16)
                    .setTextColorCenter(0xFF333333)
                    .setTextColorOut(0xFF999999)
                    .setSubCalSize(18)
                    .setOutSideCancelable(true)
                    .isCyclic(false)
                    .setSubmitColor(0xFFFF961E)
                    .setCancelColor(0xFF333333)
                    .setTitleBgColor(0xFFF1F1F1)
                    .setBgColor(0xFFFFFFFF)
                    .setDividerColor(0xFFE6E6E6)
                    .setLineSpacingMultiplier(2.f)
                    .setLabel("", "", "", "", "", "")
                    .setRangDate(startDate, Calendar.getInstance())
                    .setDecorView(Objects.requireNonNull(getActivity()).getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
        }
        // Runs on every open, not only after building, so the wheels always start at selectedTime.
        timePickerView.setDate(selectedTime);
        timePickerView.show();
    }

    /**
     * Layout id for this fragment; every id bound by the binding class must exist in it.
     */
    @Override
    public int initView() {
        return R.layout.fragment_data_center_02;
    }


}
