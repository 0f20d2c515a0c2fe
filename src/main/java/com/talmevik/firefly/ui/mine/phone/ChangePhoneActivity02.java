/*
 * Collects the new phone number. It shows the masked current number, keeps the input to digits and
 * '-', and offers an area-code picker. On submit, checkPhone asks the server whether the number is
 * free; if it is, ChangePhoneActivity01 opens in change mode with the new number. The chosen area
 * code only changes tvRegisterCode and selectedPos, and checkPhone sends only the typed number.
 * The screen closes on MESSAGE_TYPE_FINISH_SELF, which is posted after the change succeeds.
 */
package com.talmevik.firefly.ui.mine.phone;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.AreaCode;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 更换手机号
 */
public class ChangePhoneActivity02 extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.tv_change_phone)
    TextView tvChangePhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_register_code)
    TextView tvRegisterCode;

    /**
     * Loaded once in initData; the picker lists this list, and the selection callback indexes into
     * it.
     */
    private List<AreaCode> areaCodes;
    /**
     * Created the first time the picker is opened, then reused on later clicks.
     */
    private OptionsPickerView optionPicker;
    /**
     * Index of the last chosen area code. It starts at 0, so the picker opens on the first entry
     * until the user picks another.
     */
    private int selectedPos;

    /**
     * Closes this screen when ChangePhoneActivity01 posts the finish event after a successful
     * change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(MessageEvent event) {
        if (event.getType() == MessageType.MESSAGE_TYPE_FINISH_SELF) {
            finish();
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_change_phone_02;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        String phone = getIntent().getStringExtra("key");
        // Only a null check is made. An empty string does not match the mask, so just the label
        // prefix is shown.
        if (phone != null)
            tvChangePhone.setText("当前手机号： " + phone.replaceAll("(\\d{3})\\d{4}(\\w{4})", "$1****$2"));
        areaCodes = AreaCode.getAreaCodes();

        InputFilter inputfilter = new InputFilter() {
            // Matches any character other than a digit or '-'.
            Pattern pattern = Pattern.compile("[^0-9-]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If the inserted text holds any disallowed character, the whole insertion is
                // dropped by returning "". For example, pasting "138 1234" inserts nothing because
                // of the space. Returning null keeps the input unchanged.
                Matcher matcher = pattern.matcher(source);
                if (!matcher.find())
                    return null;
                else
                    return "";
            }
        };
        etPhone.setFilters(new InputFilter[]{inputfilter});
    }

    @OnClick({R.id.iv_close, R.id.ll_register_code, R.id.tv_submit})
    public void onViewClicked(View view) {
        if (isInValidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_close:
                etPhone.setText("");
                break;
            case R.id.ll_register_code:
                initOptionPicker(tvRegisterCode);
                break;
            case R.id.tv_submit:
                String phone = etPhone.getText().toString();
                // Only emptiness is checked here; the filter is the only limit on the number's
                // format.
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入新手机号码");
                    return;
                }
                checkPhone(phone);
                break;
            default:
                break;
        }
    }

    //检测手机号是否存在
    private void checkPhone(final String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone_no", phone);
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .checkPhone(map)
                .compose(RxSchedulersFinal.<BaseEmptyEntity>applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity entity) {
                        // A status above zero means the number is not yet bound. The number and
                        // "key1" = true put ChangePhoneActivity01 into change mode.
                        if (entity.getStatus() > 0) {
                            Intent intent = new Intent(mContext, ChangePhoneActivity01.class);
                            intent.putExtra("key", phone);
                            intent.putExtra("key1", true);
                            startActivity(intent);
                        } else {
                            showToast("该手机号已被绑定");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showToast(message);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }

    /**
     * Builds the picker on the first call only, so its selection listener keeps writing to the
     * textView passed that first time.
     */
    private void initOptionPicker(final TextView textView) {
        if (optionPicker == null) {
            optionPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {//返回的分别是三个级别的选中位置
                    selectedPos = options1;
                    // Shows the chosen entry's code with a '+' in front and keeps its index for
                    // the next opening.
                    textView.setText("+" + areaCodes.get(options1).getCode());
                }
            }).setContentTextSize(16)
                    .setTextColorCenter(0xFF333333)
                    .setTextColorOut(0xFF999999)
                    .setSubCalSize(18)
                    .setOutSideCancelable(true)
                    .setSubmitColor(0xFFFF961E)
                    .setCancelColor(0xFF333333)
                    .setTitleBgColor(0xFFF1F1F1)
                    .setBgColor(0xFFFFFFFF)
                    .setDividerColor(0xFFE6E6E6)
                    .setLineSpacingMultiplier(2f)
                    .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
            optionPicker.setPicker(areaCodes);
        }
        // Hides the keyboard so it does not cover the picker, then reopens the picker on the last
        // selection.
        KeyboardUtils.hideSoftInput(this);
        optionPicker.setSelectOptions(selectedPos);
        optionPicker.show();
    }

    @Override
    public boolean initEventBus() {
        return true;
    }
}
