/*
 * Shows a confirmation dialog for forwarding an image, task or article to one chosen chat, and
 * sends it when the user confirms. Each show method fills a ChatSendDialog with the receiver's
 * avatar and name plus a preview. On submit it builds the message payload with SendMessageUtil and
 * calls sendMsg. sendMsg posts to the group or single-chat endpoint. When the server reports
 * success, it closes the dialog and notifies the caller's OnResultListener.
 */
package com.talmevik.firefly.ui.im;

import android.content.Context;

import com.talmevik.common.Constants;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.ToastUtil;
import com.talmevik.common.widget.ChatSendDialog;
import com.talmevik.firefly.entity.ForwardData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.socket.SendMessageUtil;
import com.talmevik.firefly.util.CommonUtils;

import java.util.Map;

public class ForwardUtil{

    public static void showImageDialog(Context context, boolean isGroup, ForwardData forwardData, OnResultListener listener){
        ChatSendDialog dialog = new ChatSendDialog(context);
        dialog.setReceiveData(forwardData.getReceiveHead(),forwardData.getReceiveName()).setChatImageData(forwardData.getMsgImg())
                .setSubmitClickListener(v -> {
                    // The endpoint follows isGroup: true gives Constants.IM_URL +
                    // "Message/sendGroupMsg", and false gives "Message/sendSingleMsg".
                    String url = isGroup?"Message/sendGroupMsg":"Message/sendSingleMsg";
                    sendMsg(context,dialog,url,SendMessageUtil.createChatMessage(
                            isGroup,
                            forwardData.getReceiveID(),SendMessageUtil.MSG_TYPE_IMAGE, SendMessageUtil.createImageMessage(forwardData.getMsgImg())),listener);
        }).show();
    }

    public static void showTaskDialog(Context context, boolean isGroup, ForwardData forwardData, OnResultListener listener){
        ChatSendDialog dialog = new ChatSendDialog(context);
        // The task preview uses the image, title, id and content, while the sent payload also
        // carries msgUrl.
        dialog.setReceiveData(forwardData.getReceiveHead(),forwardData.getReceiveName())
                .setChatTaskData(forwardData.getMsgImg(),forwardData.getMsgTitle(),forwardData.getMsgId(),forwardData.getMsgContent())
                .setSubmitClickListener(v -> {
                    String url = isGroup?"Message/sendGroupMsg":"Message/sendSingleMsg";
                    sendMsg(context,dialog,url,SendMessageUtil.createChatMessage(
                            isGroup,
                            forwardData.getReceiveID(),SendMessageUtil.MSG_TYPE_TASK, SendMessageUtil.createLinkMessage(forwardData.getMsgContent(),forwardData.getMsgImg(),
                                    forwardData.getMsgTitle(),forwardData.getMsgUrl(),forwardData.getMsgId())),listener);
                }).show();
    }

    public static void showInfoDialog(Context context, boolean isGroup, ForwardData forwardData, OnResultListener listener){
        ChatSendDialog dialog = new ChatSendDialog(context);
        // Only the title is previewed, but the payload is the same link message as for a task,
        // sent as MSG_TYPE_ARTICLE.
        dialog.setReceiveData(forwardData.getReceiveHead(),forwardData.getReceiveName())
                .setChatInfoData(forwardData.getMsgTitle())
                .setSubmitClickListener(v -> {
            String url = isGroup?"Message/sendGroupMsg":"Message/sendSingleMsg";
            sendMsg(context,dialog,url,SendMessageUtil.createChatMessage(
                    isGroup,
                    forwardData.getReceiveID(),SendMessageUtil.MSG_TYPE_ARTICLE, SendMessageUtil.createLinkMessage(forwardData.getMsgContent(),forwardData.getMsgImg(),
                            forwardData.getMsgTitle(),forwardData.getMsgUrl(),forwardData.getMsgId())),listener);
        }).show();
    }

    /**
     * Needs a non-null dialog because it is dismissed on success; listener may be null.
     */
    public static void sendMsg(Context context, ChatSendDialog dialog, String url, Map<String,Object> data, OnResultListener listener){
        RetrofitFactory.getInstance()
                .getApi(FireflyApi.class)
                .sendMsg(Constants.IM_URL+url,data)
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new BaseObserver<BaseEmptyEntity>(context) {
                    @Override
                    public void onSuccess(BaseEmptyEntity entry) {
                        // A positive status counts as sent. Zero or negative leaves the dialog
                        // open and shows the server's msg.
                        if (entry.getStatus()>0){
                            dialog.dismiss();
                            if (listener != null){
                                listener.onResult();
                            }
                        }else{
                            ToastUtil.showToast(entry.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // On a failed request the dialog stays open, the error is shown, and the
                        // code goes to CommonUtils.RemoteLogin.
                        ToastUtil.showToast(errorMsg);
                        CommonUtils.RemoteLogin(context,code);
                    }
                });
    }

    /**
     * Called once per successful send, after the dialog has been dismissed.
     */
    public interface OnResultListener{
        void onResult();
    }
}
