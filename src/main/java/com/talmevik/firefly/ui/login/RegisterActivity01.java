/*
 * First registration step: collects a nickname and forwards it to RegisterActivity02 in the Bundle
 * received under "key". initData must run before any click, since it loads that Bundle and
 * installs the character filter. Both buttons write "nickname" into that same Bundle (an empty
 * string on skip) and pass it on.
 */
package com.talmevik.firefly.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.gyf.immersionbar.ImmersionBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity01 extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;

    @BindView(R.id.et_name)
    EditText etName;
    private Bundle bundleData;

    @Override
    public boolean isImmersionBar() {
        return false;
    }

    @Override
    public int initView() {
        return R.layout.activity_register_01;
    }

    @Override
    public void initData() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        titleView.setFinishClickListener(this);
        bundleData = getIntent().getBundleExtra("key");
        // Each insert is checked as a whole. If it holds any character outside ASCII letters,
        // digits and U+4E00–U+9FA5, returning "" drops the whole insert; otherwise null keeps it.
        // Typing "a" stays, while pasting "ab!" inserts nothing. Length is not checked here.
        InputFilter filter = new InputFilter() {
            Pattern pattern=Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5]");
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher= pattern.matcher(source);
                if(!matcher.find()){
                    return null;
                }else{
                    return "";
                }
            }
        };
        // setFilters replaces the field's whole filter array, so this filter becomes the only one
        // on it.
        etName.setFilters(new InputFilter[]{filter});
    }

    @OnClick({R.id.tv_register_skip, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Clicks that isInValidClick rejects end here, before any navigation.
        if(isInValidClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.tv_register_skip:
                KeyboardUtils.hideSoftInput(this);
                Intent intent = new Intent(mContext, RegisterActivity02.class);
                // Skip stores an empty nickname rather than leaving the key unset, so "nickname"
                // is present in the Bundle the next screen receives.
                bundleData.putString("nickname", "");
                intent.putExtra("key", bundleData);
                startActivity(intent);
                break;
            case R.id.tv_submit:
                String nickname = etName.getText().toString();
                // Bounds are inclusive and count String length: "ab" passes, while "a" or a
                // 13-character name shows the toast and does not navigate.
                if(TextUtils.isEmpty(nickname) || nickname.length()<2 || nickname.length()>12){
                    showToast("昵称由2-12个字符的中英文、数字组成");
                    return;
                }

                KeyboardUtils.hideSoftInput(this);
                Intent intent2 = new Intent(mContext, RegisterActivity02.class);
                // The same Bundle object is changed and sent again, so keys put by earlier screens
                // travel on with it.
                bundleData.putString("nickname", nickname);
                intent2.putExtra("key", bundleData);
                startActivity(intent2);
                break;
        }
    }
}
