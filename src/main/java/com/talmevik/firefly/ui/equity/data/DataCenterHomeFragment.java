/*
 * Shows two blocks of data-center figures: platform totals for one chosen day, and personal
 * earnings for a chosen mode and period. Each block is fetched through FireflyApi and written
 * straight into bound text views. initData formats the current day both as a display label and as
 * the yyyy-MM-dd request value, then loads both blocks. Tapping a mode tab sets moldPos, recolors
 * the tabs and resets the personal period to now. Tapping a date row opens a day or month picker
 * depending on moldPos. The pickers, the selected Calendars and the two SimpleDateFormat fields
 * are shared state, and the formats stay null until initData runs.
 */
package com.talmevik.firefly.ui.equity.data;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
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
import com.talmevik.firefly.entity.DataCenterHomePersonal;
import com.talmevik.firefly.entity.DataCenterHomePlatform;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * desc 数据中心首页
 */
public class DataCenterHomeFragment extends BaseFragment {
    @BindView(R.id.tv_data_platform_date)
    TextView tvDataPlatformDate;
    @BindView(R.id.tv_data_platform_djcs)
    TextView tvDataPlatformDjcs;
    @BindView(R.id.tv_data_platform_djrs)
    TextView tvDataPlatformDjrs;
    @BindView(R.id.tv_data_platform_yxdjcs)
    TextView tvDataPlatformYxdjcs;
    @BindView(R.id.tv_data_platform_qcdjsy)
    TextView tvDataPlatformQcdjsy;
    @BindView(R.id.ll_data_personal_date)
    LinearLayout llDataPersonalDate;
    @BindView(R.id.tv_data_personal_date)
    TextView tvDataPersonalDate;
    @BindView(R.id.iv_data_personal_date)
    ImageView ivDataPersonalDate;
    @BindView(R.id.tv_data_profit_total)
    TextView tvDataProfitTotal;
    @BindView(R.id.tv_data_money)
    TextView tvDataMoney;
    @BindView(R.id.tv_data_profit_sq)
    TextView tvDataProfitSq;
    @BindView(R.id.tv_data_profit_qy)
    TextView tvDataProfitQy;
    @BindView(R.id.tv_data_profit_gr)
    TextView tvDataProfitGr;
    @BindView(R.id.tv_data_profit_gl)
    TextView tvDataProfitGl;
    /**
     * The list index equals the moldPos value of each tab, and selectProfitMold relies on that
     * when it highlights the tab at pos.
     */
    @BindViews({R.id.tv_data_personal_ss, R.id.tv_data_personal_rb, R.id.tv_data_personal_yb, R.id.tv_data_personal_lj})
    List<TextView> dataPersonalMold;

    /**
     * Both day pickers are built lazily on first open and reused afterwards; each one reopens at
     * its own remembered Calendar.
     */
    private TimePickerView timePlatformPickerView;
    private TimePickerView timePickerView;
    /**
     * Last day confirmed in the platform picker; null until that picker is first opened.
     */
    private Calendar selectedPlatformTime;
    /**
     * Day the personal day picker opens at; setDataPersonalDate resets it to now whenever the mode
     * changes.
     */
    private Calendar selectedTime;

    /*
    月选择器
     */
    private TimePickerView monthPickerView;
    /**
     * Month the personal month picker opens at; also reset to now on every mode change.
     */
    private Calendar selectedMonth;
    /*
    收益方式 0实时 1日报 2月报 3累计
    */
    private int moldPos = 0;
    /**
     * 年月日格式化
     */
    private SimpleDateFormat formatStr;
    /**
     * Day format sent as the date request parameter, while formatStr holds the matching display
     * form for labels.
     */
    private SimpleDateFormat formatDate;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public DataCenterHomeFragment() {
    }

    /**
     * Attaches an empty argument Bundle; no arguments are read back anywhere in this class.
     */
    public static DataCenterHomeFragment newInstance() {
        Bundle args = new Bundle();
        DataCenterHomeFragment fragment = new DataCenterHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Supplies the layout resource that BaseFragment uses for this screen.
     */
    @Override
    public int initView() {
        return R.layout.fragment_data_center_home;
    }

    @Override
    public void initData() {

        // Both blocks start on the current day, and one Calendar feeds both the label text and the
        // request value, so the two always match.
        Calendar instance = Calendar.getInstance();
        formatStr = new SimpleDateFormat("yyyy年MM月dd日");
        formatDate = new SimpleDateFormat("yyyy-MM-dd");
        String format = formatDate.format(instance.getTime());
        tvDataPlatformDate.setText(formatStr.format(instance.getTime()));
        // Passing true marks the automatic first load: failures stay silent, and the observer is
        // given a null context instead of mContext.
        getDataPlatform(true, format);

        tvDataPersonalDate.setText(formatStr.format(instance.getTime()));
        // moldPos starts at 0, which has no selectable date, so the arrow is hidden and the row
        // disabled, matching case 0 in setDataPersonalDate.
        ivDataPersonalDate.setVisibility(View.INVISIBLE);
        llDataPersonalDate.setEnabled(false);
        // moldPos is still 0 here, so this request sends type 1.
        getDataPersonal(format);
    }

    /*
     * 三方平台数据
     */
    private void getDataPlatform(boolean isFirst, String date) {
        Map<String, Object> map = new HashMap<>();
        map.put("date", date);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getDataCenterHomePlatform(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new BaseObserver<DataCenterHomePlatform>(isFirst ? null : mContext) {
                    @Override
                    public void onSuccess(DataCenterHomePlatform platform) {
                        // Each getter result is set as text unchanged; no formatting or null
                        // handling happens here.
                        tvDataPlatformDjcs.setText(platform.getTotal_num());
                        tvDataPlatformDjrs.setText(platform.getYx_person_num());
                        tvDataPlatformYxdjcs.setText(platform.getYx_num_change());
                        tvDataPlatformQcdjsy.setText(platform.getProfit());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Only user-triggered reloads report errors: a toast with the message,
                        // then CommonUtils.RemoteLogin with the code.
                        if (!isFirst) {
                            showToast(msg);
                            CommonUtils.RemoteLogin(mContext, code);
                        }
                    }
                });
    }

    /*
     * 个人收益数据 0实时 1日报 2月报 3累计
     */
    private void getDataPersonal(String date) {
        int type;
        switch (moldPos) {
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            default:
                type = 1;
                break;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("date", date);
        map.put("type", type);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .getDataCenterHomePersonal(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new BaseObserver<DataCenterHomePersonal>(mContext) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(DataCenterHomePersonal personal) {
                        // The total is shown twice: total_profit2 with the 秒豆 unit, and
                        // total_profit in full-width brackets after ¥.
                        tvDataProfitTotal.setText(personal.getTotal_profit2() + "秒豆");
                        tvDataMoney.setText("（约¥ " + personal.getTotal_profit() + "）");
                        tvDataProfitSq.setText(personal.getSq_profit());
                        tvDataProfitQy.setText(personal.getQy_profit());
                        tvDataProfitGr.setText(personal.getPerson_profit());
                        tvDataProfitGl.setText(personal.getGl_profit());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * Handles the two date rows and the four mode tabs. When isInValidClick returns true, the
     * click is dropped before any dispatch.
     */
    @OnClick({R.id.ll_data_platform_date, R.id.ll_data_personal_date,
            R.id.tv_data_personal_ss, R.id.tv_data_personal_rb, R.id.tv_data_personal_yb,
            R.id.tv_data_personal_lj
    })
    public void onViewClicked(View view) {
        if (isInValidClick()) return;
        switch (view.getId()) {
            case R.id.ll_data_platform_date:
                showPlatformTimePicker();
                break;
            case R.id.ll_data_personal_date:
                // The personal date row is enabled only in modes 1 and 2, so mode 2 opens the
                // month picker and mode 1 opens the day picker.
                if (moldPos == 2) {
                    showMonthPicker();
                } else {
                    showTimePicker();
                }
                break;
            case R.id.tv_data_personal_ss:
                selectProfitMold(0);
                break;
            case R.id.tv_data_personal_rb:
                selectProfitMold(1);
                break;
            case R.id.tv_data_personal_yb:
                selectProfitMold(2);
                break;
            case R.id.tv_data_personal_lj:
                selectProfitMold(3);
                break;
            default:
                break;
        }
    }

    /*
    个人收益方式
     */

    private void selectProfitMold(int pos) {
        if (moldPos == pos) return;
        for (int i = 0; i < dataPersonalMold.size(); i++) {
            TextView textView = dataPersonalMold.get(i);
            if (i == pos) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_E65A1F));
            } else {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_B2B2B2));
            }
        }
        // Must be set before setDataPersonalDate, which switches on moldPos, and before
        // getDataPersonal, which reads moldPos for the type.
        moldPos = pos;
        setDataPersonalDate();
    }

    /**
     * Resets the personal period to now for the current mode and reloads. Modes 0 and 3 show the
     * current day with the row disabled. Mode 1 shows the current day with the row enabled for the
     * day picker. Mode 2 shows and sends only the month.
     */
    private void setDataPersonalDate() {
        Calendar instance = Calendar.getInstance();
        // Both pickers therefore reopen at the current time after any mode switch.
        selectedTime = instance;
        selectedMonth = instance;
        SimpleDateFormat format;
        switch (moldPos) {
            case 0:
            case 3:
                tvDataPersonalDate.setText(formatStr.format(instance.getTime()));
                ivDataPersonalDate.setVisibility(View.INVISIBLE);
                llDataPersonalDate.setEnabled(false);
                getDataPersonal(formatDate.format(instance.getTime()));
                break;
            case 1:
                tvDataPersonalDate.setText(formatStr.format(instance.getTime()));
                ivDataPersonalDate.setVisibility(View.VISIBLE);
                llDataPersonalDate.setEnabled(true);
                getDataPersonal(formatDate.format(instance.getTime()));
                break;
            case 2:
                // Month mode builds its own yyyy年MM月 display format and yyyy-MM request format
                // instead of using the day formats held in fields.
                format = new SimpleDateFormat("yyyy年MM月");
                tvDataPersonalDate.setText(format.format(instance.getTime()));
                ivDataPersonalDate.setVisibility(View.VISIBLE);
                llDataPersonalDate.setEnabled(true);
                format = new SimpleDateFormat("yyyy-MM");
                getDataPersonal(format.format(instance.getTime()));
                break;
        }
    }

    /*
    三方平台日选择
     */
    private void showPlatformTimePicker() {
        if (selectedPlatformTime == null) {
            selectedPlatformTime = Calendar.getInstance();
        }
        if (timePlatformPickerView == null) {
            Calendar startTime = Calendar.getInstance();
            int startYear = 2010;
            // Calendar months are zero-based, so 0 here is the first month of the year.
            startTime.set(startYear, 0, 1);
            //时间选择器
            timePlatformPickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {

                    // On confirm, the label, the remembered Calendar and the reload all use the
                    // picked date; passing false lets failures show.
                    tvDataPlatformDate.setText(formatStr.format(date));
                    selectedPlatformTime.setTime(date);
                    getDataPlatform(false, formatDate.format(date));
                }
            })
                    //年月日时分秒 的显示与否，不设置则默认全部显示
                    .setType(new boolean[]{true, true, true, false, false, false})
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
                    .setLineSpacingMultiplier(2.0f)
                    .setLabel("", "", "", "", "", "")
                    .setRangDate(startTime, Calendar.getInstance())
                    .setDecorView(Objects.requireNonNull(getActivity()).getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
        }
        // setDate runs on every open so the wheels start at the last confirmed day rather than at
        // the build time.
        timePlatformPickerView.setDate(selectedPlatformTime);
        timePlatformPickerView.show();
    }

    /*
    个人收益日选择
    */
    private void showTimePicker() {
        if (selectedTime == null) {
            selectedTime = Calendar.getInstance();
        }
        if (timePickerView == null) {
            Calendar startTime = Calendar.getInstance();
            int startYear = 2010;
            startTime.set(startYear, 0, 1);
            //时间选择器
            timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Debug output only; nothing below depends on it.
                    Log.d("getTime()", "format.format(date): " + formatStr.format(date));
                    tvDataPersonalDate.setText(formatStr.format(date));
                    selectedTime.setTime(date);
                    getDataPersonal(formatDate.format(date));
                }
            })
                    //年月日时分秒 的显示与否，不设置则默认全部显示
                    .setType(new boolean[]{true, true, true, false, false, false})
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
                    .setLineSpacingMultiplier(2.0f)
                    .setLabel("", "", "", "", "", "")
                    .setRangDate(startTime, Calendar.getInstance())
                    .setDecorView(Objects.requireNonNull(getActivity()).getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
        }
        timePickerView.setDate(selectedTime);
        timePickerView.show();
    }

    /*
          个人月收益选择
           */
    private void showMonthPicker() {
        if (selectedMonth == null) {
            selectedMonth = Calendar.getInstance();
        }
        if (monthPickerView == null) {
            Calendar startTime = Calendar.getInstance();
            int startYear = 2010;
            startTime.set(startYear, 0, 1);
            //时间选择器
            monthPickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    SimpleDateFormat format;
                    format = new SimpleDateFormat("yyyy年MM月");
                    tvDataPersonalDate.setText(format.format(date));
                    selectedMonth.setTime(date);
                    format = new SimpleDateFormat("yyyy-MM");
                    getDataPersonal(format.format(date));
                }
            })
                    //年月日时分秒 的显示与否，不设置则默认全部显示
                    .setType(new boolean[]{true, true, false, false, false, false})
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
                    .setLineSpacingMultiplier(2.0f)
                    .setLabel("", "", "", "", "", "")
                    .setRangDate(startTime, Calendar.getInstance())
                    .setDecorView(Objects.requireNonNull(getActivity()).getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
        }
        // Reopens at selectedMonth, which setDataPersonalDate resets to now on each mode change.
        monthPickerView.setDate(selectedMonth);
        monthPickerView.show();
    }
}
