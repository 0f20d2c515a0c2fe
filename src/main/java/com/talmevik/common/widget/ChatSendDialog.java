/*
 * Shows a confirmation dialog with a recipient's avatar and name and a preview of one item to
 * send: an image, a link text or a task card, selected by chatType. The chained setters only store
 * values, and show() first calls super.show(), which inflates the views in onCreate on first use,
 * then copies the stored values into them. Setters must therefore run before show(); later changes
 * appear only at the next show. The window width is fixed once at construction to the screen width
 * minus 60dp.
 */
package com.talmevik.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talmevik.common.R;
import com.talmevik.common.tools.GlideTools;

public class ChatSendDialog extends Dialog {
    private ImageView ivHead;
    private TextView tvName;
    private String head = "";
    private String name = "";

    private TextView dialogClose;
    private TextView dialogSubmit;
    private String dialogCloseText = "";
    private String dialogSubmitText = "";

    //状态判断发送消息类型 1 图片 2 任务 3 链接
    private int chatType = 0;
    private RelativeLayout rlDialogImage;
    private ImageView ivChatImage;
    private String chatImage = "";

    private RelativeLayout rlDialogInfo;
    private TextView tvChatInfo;
    private String chatInfo = "";

    private RelativeLayout rlDialogTask;
    private ImageView ivChatTask;
    private TextView tvChatTaskName;
    private TextView tvChatTaskNum;
    private TextView tvChatTaskContent;
    private String chatIcon = "";
    private String chatName = "";
    private String chatNum = "";
    private String chatContent = "";

    /**
     * Defaults to false, so back press does not close the dialog unless openCancelable was called.
     */
    private boolean isCancelable;

    private View.OnClickListener onCloseClickListener;
    private View.OnClickListener onSubmitClickListener;

    /**
     * Kept for the Glide image loads in show().
     */
    private Context context;

    public ChatSendDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        init();
    }

    public ChatSendDialog(Context context, int themeResId) {
        super(context, R.style.dialog);
        this.context = context;
        init();
    }

    public ChatSendDialog(Context context, int themeResId, int showType) {
        super(context, R.style.dialog);
        this.context = context;
        init();
    }

    /**
     * Size is computed once here from the screen width at construction; e.g. a 1080px screen at 3x
     * density gives 1080 - 180 = 900px wide, with wrap-content height.
     */
    private void init() {
        Window window = this.getWindow();
        if (window != null) {
            // Zeroing the decor padding lets the content fill the width set below.
            window.getDecorView().setPadding(0, 0, 0, 0);
        }

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views exist only after onCreate, which the platform runs on the first show; setter calls
        // before that only store values.
        this.setContentView(R.layout.dialog_chat_send);

        ivHead = findViewById(R.id.iv_chat_receive);
        tvName = findViewById(R.id.tv_chat_receive_name);
        dialogClose = findViewById(R.id.tv_dialog_close);
        dialogSubmit = findViewById(R.id.tv_dialog_submit);
        rlDialogImage = findViewById(R.id.rl_dialog_image);
        ivChatImage = findViewById(R.id.iv_chat_image);
        rlDialogInfo = findViewById(R.id.rl_dialog_info);
        tvChatInfo = findViewById(R.id.tv_chat_info);
        rlDialogTask = findViewById(R.id.rl_dialog_task);
        ivChatTask = findViewById(R.id.iv_chat_task);
        tvChatTaskName = findViewById(R.id.tv_chat_task_name);
        tvChatTaskNum = findViewById(R.id.tv_chat_task_num);
        tvChatTaskContent = findViewById(R.id.tv_chat_task_content);
    }

    @Override
    public void show() {
        // super.show() comes first so that onCreate has created the views before they are filled
        // below.
        super.show();

        // Empty values skip the update, leaving the layout's default text or image, or what an
        // earlier show set.
        if (!TextUtils.isEmpty(head)) {
            GlideTools.loadCircleImage(context, head, ivHead);
        }
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }
        if (!TextUtils.isEmpty(dialogCloseText)) {
            dialogClose.setText(dialogCloseText);
        }
        if (!TextUtils.isEmpty(dialogSubmitText)) {
            dialogSubmit.setText(dialogSubmitText);
        }

        // chatType holds whatever the last set*Data call stored; at its default 0 no preview panel
        // is made visible here.
        if (chatType == 1) {
            rlDialogImage.setVisibility(View.VISIBLE);
            GlideTools.loadImage(context, chatImage, ivChatImage);
        } else if (chatType == 3) {
            rlDialogInfo.setVisibility(View.VISIBLE);
            // The text is shown with a fixed prefix; string concatenation turns a null chatInfo
            // into "null".
            tvChatInfo.setText("【链接】" + chatInfo);
        } else if (chatType == 2) {
            rlDialogTask.setVisibility(View.VISIBLE);
            GlideTools.loadImage(context, chatIcon, ivChatTask);
            tvChatTaskName.setText(chatName);
            // E.g. chatNum "10" is displayed as "+10秒豆".
            tvChatTaskNum.setText("+" + chatNum + "秒豆");
            tvChatTaskContent.setText(chatContent);
        }

        // Applied on every show, so an openCancelable call made between shows takes effect.
        setCancelable(isCancelable);

        // Listeners are rebound on each show and read the fields at click time; with a custom
        // listener the dialog stays open unless that listener dismisses it, without one the button
        // just dismisses.
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseClickListener != null) {
                    onCloseClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        dialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSubmitClickListener != null) {
                    onSubmitClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * One-way: nothing here sets the flag back to false.
     */
    public ChatSendDialog openCancelable() {
        this.isCancelable = true;
        return this;
    }

    public ChatSendDialog setReceiveData(String head, String name) {
        this.head = head;
        this.name = name;
        return this;
    }

    /**
     * Each set*Data call overwrites chatType, so only the kind from the last call is shown; values
     * from earlier kinds are kept but not displayed.
     */
    public ChatSendDialog setChatImageData(String chatImage) {
        this.chatType = 1;
        this.chatImage = chatImage;
        return this;
    }

    public ChatSendDialog setChatInfoData(String chatInfo) {
        this.chatType = 3;
        this.chatInfo = chatInfo;
        return this;
    }

    public ChatSendDialog setChatTaskData(String chatIcon, String chatName, String chatNum, String chatContent) {
        this.chatType = 2;
        this.chatIcon = chatIcon;
        this.chatName = chatName;
        this.chatNum = chatNum;
        this.chatContent = chatContent;
        return this;
    }

    public ChatSendDialog setCloseText(String dialogCloseText) {
        this.dialogCloseText = dialogCloseText;
        return this;
    }

    public ChatSendDialog setCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        return this;
    }

    /**
     * Sets the button text and listener in one call; a null listener restores the default dismiss.
     */
    public ChatSendDialog setCloseClickListener(String dialogCloseText, View.OnClickListener onCloseClickListener) {
        this.dialogCloseText = dialogCloseText;
        this.onCloseClickListener = onCloseClickListener;
        return this;
    }

    public ChatSendDialog setSubmitText(String dialogSubmitText) {
        this.dialogSubmitText = dialogSubmitText;
        return this;
    }

    public ChatSendDialog setSubmitClickListener(View.OnClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
        return this;
    }

    public ChatSendDialog setSubmitClickListener(String dialogSubmitText, View.OnClickListener onSubmitClickListener) {
        this.dialogSubmitText = dialogSubmitText;
        this.onSubmitClickListener = onSubmitClickListener;
        return this;
    }

}
