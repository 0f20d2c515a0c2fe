/*
 * Asks for an inviter's ID, shows whose it is, and forwards the registration bundle with that ID
 * to RegisterActivity01. Typing is limited to digits and hyphens. After each edit any pending
 * lookup is cancelled, and for ten or more characters a new one is posted on mHandler to run
 * getPhoneInfo a second later. The inviter card's visibility is the shared state: getPhoneInfo
 * makes it visible only for text still in the field, and onViewClicked accepts the ID only while
 * the card is visible.
 */
package com.talmevik.firefly.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.GlideTools;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.PhoneInfo;
import com.talmevik.firefly.network.FireflyApi;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity05 extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.rl_invite_info)
    RelativeLayout rlInviteInfo;
    @BindView(R.id.iv_invite_icon)
    ImageView ivInviteIcon;
    @BindView(R.id.tv_invite_name)
    TextView tvInviteName;

    private Bundle bundleData;
    private Handler mHandler;

    @Override
    public int initView() {
        return R.layout.activity_register_05;
    }

    @Override
    public void initData() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        titleView.setFinishClickListener(this);
        bundleData=getIntent().getBundleExtra("key");

        InputFilter phoneFilter = new InputFilter() {
            Pattern pattern = Pattern.compile("[^0-9-]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Judges the whole inserted chunk: if any character in it is outside 0-9 and '-',
                // the empty string drops all of it (pasting 12a3 inserts nothing), while null
                // keeps the input as typed.
                Matcher matcher = pattern.matcher(source);
                if (!matcher.find()) {
                    return null;
                } else {
                    return "";
                }
            }
        };
        etPhone.setFilters(new InputFilter[]{phoneFilter});

        // Bound to the looper of the thread running initData, so the posted lookups run there too.
        mHandler=new Handler();

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Cancelling every pending runnable on each edit means only the last edit, after
                // one quiet second, reaches getPhoneInfo.
                mHandler.removeCallbacksAndMessages(null);

                // Ten or more characters trigger a lookup one second after typing stops; the card
                // of the old text is hidden until it succeeds, so submit refuses the input.
                if(s.toString().length()>9){
                    rlInviteInfo.setVisibility(View.GONE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the field's text when the runnable runs, not when it was
                            // posted, and with the cancel above the two are the same.
                            getPhoneInfo(s.toString());
                        }
                    },1000);
                }

                // Below ten characters the card is emptied as well as hidden, so no previous
                // avatar or name remains in it.
                if(s.toString().length()<10){
                    ivInviteIcon.setImageResource(0);
                    tvInviteName.setText("");
                    rlInviteInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean isImmersionBar() {
        return false;
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked(View view){
        if(isInValidClick()){
            return;
        }
        if(view.getId()==R.id.tv_submit){

            String phone=etPhone.getText().toString();
            // The visibility check fails both while the card is GONE during a pending lookup and
            // while it is INVISIBLE after a failed one, so only an ID the lookup confirmed for the
            // current text gets through.
            if(TextUtils.isEmpty(phone)||rlInviteInfo.getVisibility()!=View.VISIBLE){
                showToast("请输入邀请人荧火ID");
            }else{
                Intent intent=new Intent(mContext,RegisterActivity01.class);
                // Adds invite_phone to the received bundle itself and passes it on under the same
                // key.
                bundleData.putString("invite_phone",phone);
                intent.putExtra("key",bundleData);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取电话用户信息
     */
    private void getPhoneInfo(String specialId){

        Map<String,Object>map=new HashMap<>();
        map.put("special_id",specialId);

        RetrofitFactory.getInstance().getApi(FireflyApi.class).getPhoneInfo(map).compose(RxSchedulersFinal.applySchedulers())
        .map(new ResultFilterUtil<PhoneInfo>())
        .subscribe(new BaseObserver<PhoneInfo>(this) {
            @Override
            public void onSuccess(PhoneInfo model) {
                // An answer for text that has since been edited is not shown.
                if (!specialId.equals(etPhone.getText().toString())) {
                    return;
                }
                rlInviteInfo.setVisibility(View.VISIBLE);
                GlideTools.loadCircleImage(mContext,model.getHead_img(),ivInviteIcon);
                tvInviteName.setText(model.getReal_name());
            }

            @Override
            public void onFailure(int errcode, String errmsg) {
                // INVISIBLE still fails the submit check while keeping the card's space in the
                // layout.
                rlInviteInfo.setVisibility(View.INVISIBLE);
                showToast(errmsg);
            }
        });
    }
}
