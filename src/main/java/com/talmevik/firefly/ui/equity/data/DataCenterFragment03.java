/*
 * Shows one day's community figures in one of two modes chosen by the isGl argument: GL uses
 * getDataCenter04 and its gl task profits, otherwise getDataCenter03 with its qy task profits and
 * the enterprise texts. When the key argument is true the data panel is replaced by a tips panel
 * whose submit button opens UpgradeCenterActivity with upgradeID. initData reads the arguments and
 * sets panels and texts; onResume creates the date formats, resets the label to today and reloads
 * today's figures on every resume. The date row opens a reusable picker, and a confirmed day
 * reloads the figures for the current mode.
 */
package com.talmevik.firefly.ui.equity.data;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.talmevik.firefly.entity.DataCenter03;
import com.talmevik.firefly.entity.DataCenter04;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.ui.upgrade.UpgradeCenterActivity;
import com.talmevik.firefly.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DataCenterFragment03 extends BaseFragment {
    @BindView(R.id.tv_data_title_01)
    TextView tvDataTitle01;
    @BindView(R.id.tv_data_title_02)
    TextView tvDataTitle02;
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
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.tv_data_tips_title)
    TextView tvDataTipsTitle;
    @BindView(R.id.tv_data_tips_content)
    TextView tvDataTipsContent;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    /**
     * Read from the arguments in initData; true selects the GL request and task fields instead of
     * the QY ones.
     */
    private boolean isGl = false;
    /**
     * Built on the first tap of the date row and reused afterwards.
     */
    private TimePickerView timePickerView;
    /**
     * Created in onResume only when key is false; the picker callback formats the label with it.
     */
    private SimpleDateFormat formatStr;
    /**
     * Created alongside formatStr in onResume; gives the yyyy-MM-dd form sent as the date
     * parameter.
     */
    private SimpleDateFormat formatDate;
    /**
     * Last confirmed day; seeds the picker each time it opens.
     */
    private Calendar selectedTime;
    /**
     * Passed unchanged as the int extra named key when the submit button opens
     * UpgradeCenterActivity.
     */
    private int upgradeID;

    /**
     * showTips becomes the "key" argument: true hides the data panel and shows the tips panel, and no
     * data is ever requested.
     */
    public static DataCenterFragment03 newInstance(boolean isGl, boolean showTips, int id) {
        // Each value is stored under the name that initData and onResume read back.
        Bundle args = new Bundle();
        args.putBoolean("isGl", isGl);
        args.putBoolean("key", showTips);
        args.putInt("upgradeID", id);
        DataCenterFragment03 fragment = new DataCenterFragment03();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments every step is skipped, leaving isGl false, upgradeID 0 and both panels as
     * laid out.
     */
    @Override
    public void initData() {
        if (getArguments() != null) {
            isGl = getArguments().getBoolean("isGl");
            upgradeID = getArguments().getInt("upgradeID");
            // With key true the panels swap and the date label keeps its layout text; with key
            // false today's date is written, and onResume writes it again.
            if (getArguments().getBoolean("key")) {
                llData.setVisibility(View.GONE);
                llTips.setVisibility(View.VISIBLE);
            } else {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                tvDataDate.setText(format.format(calendar.getTime()));
            }
            // The QY case sets the enterprise titles and tips text; for GL the layout's own text stays.
            if (!isGl) {
                tvDataTitle01.setText("企业社群总流量");
                tvDataTitle02.setText("企业社群任务收益");
                tvDataTipsTitle.setText("企业社群总流量");
                tvDataTipsContent.setText("只有企业号，才可享受企业管理流量，可以申请认证获得该收益");
                tvSubmit.setText("申请企业号");
            }
        }
    }

    /**
     * Runs on every resume, so returning from another screen resets the label to today and reloads
     * today's figures even after another day was picked; selectedTime is not reset, so the picker
     * still reopens on the picked day.
     */
    @Override
    public void onResume() {
        super.onResume();
        // With key true no formats are created and no request is sent.
        if (!getArguments().getBoolean("key")) {
            Calendar calendar = Calendar.getInstance();
            formatStr = new SimpleDateFormat("yyyy年MM月dd日");
            tvDataDate.setText(formatStr.format(calendar.getTime()));

            formatDate = new SimpleDateFormat("yyyy-MM-dd");
            // isFirst is true here, so BaseObserver gets a null context for this load.
            if (isGl) {
                getDataGl(true, formatDate.format(calendar.getTime()));
            } else {
                getDataQy(true, formatDate.format(calendar.getTime()));
            }
        }
    }

    /**
     * Requests the QY figures for one yyyy-MM-dd day; the five point_user figures match the GL
     * mode and only the two task fields differ.
     */
    private void getDataQy(boolean isFirst, String dateStr) {
        Map<String, Object> map = new HashMap<>();
        map.put("date", dateStr);
        // ResultFilterUtil turns the response into the DataCenter03 that onSuccess reads.
        RetrofitFactory.getInstance().getApi(FireflyApi.class).getDataCenter03(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new BaseObserver<DataCenter03>(isFirst ? null : mContext) {
                    @Override
                    public void onSuccess(DataCenter03 t) {
                        tvDataYxdjcs.setText(t.getPoint_user().getYx_num_change());
                        tvDataDjrs.setText(t.getPoint_user().getYx_person_num());
                        tvDataQcdjsy.setText(t.getPoint_user().getClick_profit());
                        tvDataDrgxsy.setText(t.getPoint_user().getClick_profit_day());
                        tvDataLjgxsy.setText(t.getPoint_user().getClick_profit_total());
                        tvDataDrqrwsy.setText(t.getTask().getTask_qy_profit_day());
                        tvDataLjsqrwsy.setText(t.getTask().getTask_qy_profit_total());
                    }

                    // Failures on the first load are also toasted and passed to
                    // CommonUtils.RemoteLogin, since isFirst is not checked here.
                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * Same flow as getDataQy, but through getDataCenter04, filling the two task views from the gl
     * fields.
     */
    private void getDataGl(boolean isFirst, String dateStr) {
        Map<String, Object> map = new HashMap<>();
        map.put("date", dateStr);
        RetrofitFactory.getInstance().getApi(FireflyApi.class).getDataCenter04(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<>())
                .subscribe(new BaseObserver<DataCenter04>(isFirst ? null : mContext) {
                    @Override
                    public void onSuccess(DataCenter04 t) {
                        tvDataYxdjcs.setText(t.getPoint_user().getYx_num_change());
                        tvDataDjrs.setText(t.getPoint_user().getYx_person_num());
                        tvDataQcdjsy.setText(t.getPoint_user().getClick_profit());
                        tvDataDrgxsy.setText(t.getPoint_user().getClick_profit_day());
                        tvDataLjgxsy.setText(t.getPoint_user().getClick_profit_total());
                        tvDataDrqrwsy.setText(t.getTask().getTask_gl_profit_day());
                        tvDataLjsqrwsy.setText(t.getTask().getTask_gl_profit_total());
                    }

                    // Reports every failure, first load included, by toast and
                    // CommonUtils.RemoteLogin.
                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }


    /**
     * Layout id for this fragment; it must contain every id the binding class looks up.
     */
    @Override
    public int initView() {
        return R.layout.fragment_data_center_03;
    }


    /**
     * The date row and the submit button both arrive here; the switch picks the action by the
     * tapped view's id.
     */
    @OnClick({R.id.rl_data_date, R.id.tv_submit})
    public void onViewClicked(View view) {
        // One guard covers both views, so an invalid tap opens neither the picker nor the upgrade
        // screen.
        if (isInValidClick()) return;
        switch (view.getId()) {
            case R.id.rl_data_date:
                //时间选择器
                showTimePicker();
                break;
            case R.id.tv_submit:
                // upgradeID from newInstance travels as the int extra named key.
                Intent intent = new Intent(mContext, UpgradeCenterActivity.class);
                intent.putExtra("key", upgradeID);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the picker once and opens it on selectedTime, falling back to today on the first
     * open.
     */
    private void showTimePicker() {

        if (selectedTime == null) {
            selectedTime = Calendar.getInstance();
        }

        if (timePickerView == null) {
            Calendar startDate = Calendar.getInstance();
            // Calendar months count from zero, so month 0 is the first month of the year.
            startDate.set(2010, 0, 1);

            timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                // Uses formatStr and formatDate from onResume and reads isGl at confirmation time
                // to choose the request.
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    tvDataDate.setText(formatStr.format(date));
                    selectedTime.setTime(date);
                    if (isGl) {
                        getDataGl(false, formatDate.format(date));
                    } else {
                        getDataQy(false, formatDate.format(date));
                    }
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
        // Runs on every open, so the wheels start at selectedTime even when the picker was built
        // earlier.
        timePickerView.setDate(selectedTime);
        timePickerView.show();
    }
}
