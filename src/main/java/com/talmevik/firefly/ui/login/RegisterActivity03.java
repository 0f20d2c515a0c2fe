/*
 * Registration step that takes a phone number and an optional area code, then calls getYzm with
 * them. On a positive status it opens RegisterActivity04 with the phone in a new "key" Bundle.
 * selectedPos is shared: the area-code picker writes it, and getYzm reads it to build the number
 * it sends. The picker is built on first open and reused after that.
 */
package com.talmevik.firefly.ui.login;

import android.content.Intent;
import android.os.Bundle;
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
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.AreaCode;
import com.talmevik.firefly.network.FireflyApi;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity03 extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.tv_register_code)
    TextView tvRegisterCode;
    @BindView(R.id.et_phone)
    EditText etPhone;

    /**
     * Index into areaCodes; it stays 0 until the user picks a code, and at 0 no prefix is added.
     */
    private int selectedPos;
    private List<AreaCode> areaCodes;
    private OptionsPickerView optionPicker;

    @Override
    public boolean isImmersionBar() {
        return false;
    }

    @Override
    public int initView() {
        return R.layout.activity_register_03;
    }

    @Override
    public void initData() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        titleView.setFinishClickListener(this);
        // Loaded once; the picker and getYzm both index this same list by selectedPos.
        areaCodes = AreaCode.getAreaCodes();
        // Any insert containing a character other than a digit or "-" is dropped whole: "138" is
        // kept and "13a" inserts nothing.
        InputFilter filter = new InputFilter() {
            Pattern pattern=Pattern.compile("[^0-9-]");
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher= pattern.matcher(source);
                if(!matcher.find()){
                    return null;
                }else{
                    return "";
                }
            }
        };
        etPhone.setFilters(new InputFilter[]{filter});
    }

    @OnClick({R.id.tv_submit, R.id.ll_register_code})
    public void onViewClicked(View view) {
        if(isInValidClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.ll_register_code:
                // Passes the label that the picker's listener updates with the chosen code.
                initOptionPicker(tvRegisterCode);
                break;
            case R.id.tv_submit:
                String phone = etPhone.getText().toString();
                // Only emptiness is checked, so a lone "-" still goes on to getYzm.
                if(TextUtils.isEmpty(phone)){
                    showToast("请输入手机号码");
                    return;
                }
                KeyboardUtils.hideSoftInput(this);
                getYzm(phone);
                break;
        }
    }

    private void getYzm(String phone){
        // Index 0 adds no prefix. Any other index prepends its code with no "+" or separator:
        // code "852" and phone "1234" give "8521234". The code is asked for that same number.
        String dataPhone = selectedPos != 0 ? areaCodes.get(selectedPos).getCode() + phone : phone;
        Map<String, Object> map = new HashMap<>();
        map.put("phone_no", dataPhone);
        // phone_type is sent as the integer 1.
        map.put("phone_type", 1);
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .getYzm(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity data) {
                        // A status above 0 counts as success. Zero or a negative status shows the
                        // server message and stays on this screen.
                        if (data.getStatus() > 0) {
                            showToast("验证码发送成功");
                            Intent intent = new Intent(mContext, RegisterActivity04.class);
                            Bundle bundleData = new Bundle();
                            // The new Bundle holds only "phone", so that key is the only one
                            // RegisterActivity04 receives from this screen.
                            bundleData.putString("phone", dataPhone);
                            intent.putExtra("key", bundleData);
                            startActivity(intent);
                        } else {
                            showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String result) {
                        showToast(result);
                    }
                });
    }

    /**
     * 区号选择列表
     */
    private void initOptionPicker(TextView textView) {
        // Built once. The listener keeps the TextView from this first call, so a later call with
        // another view would still update the first one.
        if (optionPicker == null) {
            //条件选择器初始化
            optionPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int option3, View v) {
                    //返回的分别是三个级别的选中位置
                    selectedPos = options1;
                    // The label shows the code with a leading "+", while getYzm prepends the code
                    // without one.
                    textView.setText("+" + areaCodes.get(options1).getCode());
                }
            })
            .setContentTextSize(16)   // 设置选项字体大小
            .setTextColorCenter(0xFF333333)
            .setTextColorOut(0xFF999999)
            .setSubCalSize(18)
            .setOutSideCancelable(true)
            .setSubmitColor(0XFFFF961E)
            .setCancelColor(0XFF333333)
            .setTitleBgColor(0XFFF1F1F1)
            .setBgColor(0XFFFFFFFF)
            .setDividerColor(0XFFE6E6E6)
            .setLineSpacingMultiplier(2)
            .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
            .build();
            // The options are areaCodes itself, so options1 in the listener indexes that same
            // list.
            optionPicker.setPicker(areaCodes);//添加数据源
        }
        KeyboardUtils.hideSoftInput(this);
        // Reopens on the last chosen row, or on row 0 before any pick.
        optionPicker.setSelectOptions(selectedPos);
        optionPicker.show();
    }
}
