package com.talmevik.firefly.ui.mine.me;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class NicknameActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.et_nickname)
    EditText etNickname;

    @Override
    public int initView() {
        return R.layout.activity_nickname;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        // The text is set before the filter is installed, so the filter does not check the
        // starting value.
        etNickname.setText(getIntent().getStringExtra("key"));
        //输入中含有中英文、数字以外的字符时整段丢弃
        InputFilter nickCodeFilter = new InputFilter() {
            // Matches any one character outside the allowed set; a single match means the whole
            // inserted text is rejected.
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                // Returning null keeps the insertion as typed, while returning "" drops all of it,
                // so pasting "ab!" inserts nothing rather than "ab".
                if(!matcher.find()){
                    return null;
                }else{
                    return "";
                }
            }
        };
        // setFilters replaces the field's filter array with this one filter.
        etNickname.setFilters(new InputFilter[]{nickCodeFilter});
    }

    @OnClick({R.id.iv_close, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Taps are ignored whenever isInValidClick returns true.
        if (isInValidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_close:
                etNickname.setText("");
                break;
            case R.id.tv_submit:
                String content = etNickname.getText().toString();
                // Length is counted in Java chars, so each allowed Chinese character counts as
                // one. "ab" passes, while "a" or a 13-character name shows the hint toast.
                if (TextUtils.isEmpty(content) || content.length() < 2 || content.length() > 12) {
                    showToast("昵称由2-12个字符的中英文、数字组成");
                } else {
                    changeNickname(content);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改昵称
     * @param content 新昵称
     */
    private void changeNickname(String content) {
        Map<String, Object> map = new HashMap<>();
        // changeInfo takes its fields as a map; this request sends type 2 together with the new
        // name.
        map.put("type", 2);
        map.put("content", content);
        RetrofitFactory.getInstance().getApi(FireflyApi.class)
                .changeInfo(map)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(mContext) {
                    @Override
                    public void onSuccess(BaseEmptyEntity baseEmptyEntity) {
                        // A response counts as success only when its status is positive; otherwise
                        // the same failure toast as a network error appears.
                        if (baseEmptyEntity.getStatus() > 0) {
                            showToast("提交成功");
                            EventBus.getDefault().post(new MessageEvent<>(MessageType.MESSAGE_TYPE_INFO_NICK, content));
                            // Closing waits 800 ms after the toast and event instead of finishing
                            // at once.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 800);
                        } else {
                            showToast("提交失败");
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        showToast("提交失败");
                        CommonUtils.RemoteLogin(mContext, status);
                    }
                });
    }
}
