/*
 * Shows a friend's info screen whose one action clears the chat history with that friend. The
 * friend's id comes from the "key" extra, and a tap on tv_chat_clear opens a ChatMorePopup asking
 * for confirmation. Confirming calls the IM server's clearChatRecord endpoint, and on success a
 * MESSAGE_TYPE_CHAT_CLEAR event is posted on EventBus.
 */
package com.talmevik.firefly.ui.im;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmevik.common.Constants;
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
import com.talmevik.firefly.widget.popup.ChatMorePopup;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 好友信息
 */
public class FriendInfoActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView titleView;

    /**
     * Read from the "key" extra, 0 when the extra is absent, and sent unchanged as chat_id.
     */
    private int friendID;
    /**
     * Created once in initData and reused for every confirmation, so it must exist before the
     * first click.
     */
    private ChatMorePopup chatMorePopup;

    @Override
    public int initView() {
        return R.layout.activity_chat_friend;
    }

    @Override
    public void initData() {
        titleView.setFinishClickListener(this);
        friendID = getIntent().getIntExtra("key", 0);
        chatMorePopup = new ChatMorePopup(mContext);
    }

    @OnClick(R.id.tv_chat_clear)
    public void onViewClicked(View view) {
        if (isInValidClick()) return;
        if (view.getId() == R.id.tv_chat_clear) {
            chatMorePopup.showPopupWindow("确定清空聊天记录？", new ChatMorePopup.OnPopupClickListener() {
                @Override
                public void getView(View view) {
                    view.findViewById(R.id.tv_chat_more_submit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chatMorePopup.dismiss();
                            clearChatRecord();
                        }
                    });
                }
            });
        }
    }

    private void clearChatRecord() {
        Map<String, Object> data = new HashMap<>();
        // The request body holds only the type value 1 and the friend's id as chat_id.
        data.put("type", 1);
        data.put("chat_id", friendID);
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .clearChatRecord(Constants.IM_URL + "Message/clearChatRecord", data)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(FriendInfoActivity.this) {
                    @Override
                    public void onSuccess(BaseEmptyEntity entry) {
                        // The server's message is shown for both outcomes, and only a positive
                        // status posts the clear event.
                        showToast(entry.getMsg());
                        if (entry.getStatus() > 0) {
                            EventBus.getDefault().post(new MessageEvent(MessageType.MESSAGE_TYPE_CHAT_CLEAR));
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // Failure shows the error and passes the code to CommonUtils.RemoteLogin,
                        // and no event is posted.
                        showToast(errorMsg);
                        CommonUtils.RemoteLogin(mContext, code);
                    }
                });
    }
}
