/*
 * Shows one chat conversation, either with a single user or a group, and lets the user page
 * through history, send text and images, and receive pushed messages. mData holds messages
 * newest-first and is shared with the adapter; getData fills it page by page using lastMsgID as
 * the cursor. Each send adds a local placeholder at index 0 with sending set to 1, and sendMsg or
 * uploadImage later find that placeholder by msg id and update it. displayTimeFoRule must run
 * after every change to mData to rebuild the time labels and the photo index. onResume fetches the
 * conversation id and mute flags, which gate incoming pushes; onPause clears the unread count.
 */
package com.talmevik.firefly.ui.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.talmevik.common.Constants;
import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.event.MessageEvent;
import com.talmevik.common.event.MessageType;
import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.network.RetrofitFactory;
import com.talmevik.common.network.error.OnErrorCallBack;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.R;
import com.talmevik.firefly.entity.ChatInfo;
import com.talmevik.firefly.entity.ChatMessage;
import com.talmevik.firefly.entity.ForwardData;
import com.talmevik.firefly.entity.PushData;
import com.talmevik.firefly.network.FireflyApi;
import com.talmevik.firefly.socket.SendMessageUtil;
import com.talmevik.firefly.ui.adapter.ChatMessageAdapter;
import com.talmevik.firefly.ui.home.ArticleDetailActivity;
import com.talmevik.firefly.ui.task.TaskWebActivity;
import com.talmevik.firefly.util.CommonUtils;
import com.talmevik.firefly.util.ConvertDateUtil;
import com.talmevik.firefly.util.GlideEngine;
import com.talmevik.firefly.util.GlideImageEngine;
import com.talmevik.firefly.widget.popup.ChatMsgPopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.listeners.OnClickListener;
import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;
import com.maning.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on BaseActivity for mContext, TAG, addDispose, showToast, isInValidClick and isLogin, and
 * supplies its layout through initView and its setup through initData.
 */
public class ChatActivity extends BaseActivity {

    @BindView(R.id.et_chat_message)
    EditText etChatMessage;
    @BindView(R.id.iv_chat_add)
    ImageView ivChatAdd;
    @BindView(R.id.ll_chat_func)
    LinearLayout llChatFunc;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.srl_view)
    SmartRefreshLayout srlView;
    @BindView(R.id.tv_chat_name)
    TextView tvChatName;
    @BindView(R.id.tv_chat_send)
    TextView tvChatSend;

    /**
     * A single popup instance, created in initData and reused for the 禁言, 复制 and 转发 actions;
     * createMsgPopup only changes its label and click handler.
     */
    private ChatMsgPopup chatMsgPopup;//长按弹窗

    /**
     * The same list instance is handed to the adapter, so every mutation here must be followed by
     * a notify call. Index 0 is the newest message, and older pages are appended at the end.
     */
    private List<ChatMessage> mData;
    private ChatMessageAdapter mAdapter;

    private boolean isGroup;//是否是群组
    private boolean isGroupLeader;//是否是群主
    /**
     * Read from the intent extra "key"; sent as chat_id in requests, and as gid when muting a
     * group member.
     */
    private int chatID;//聊天ID
    /**
     * Stays empty until getInfo succeeds. While it is empty, receiveMessage and the forbidden
     * event drop every push.
     */
    private String conversationId = "";//会话ID
    private String nickname;//用户昵称
    /**
     * Starts false and is overwritten by getInfo (groups only) and by type 8/9 push events.
     * sendMsg and createTextImageMsg both check it.
     */
    private boolean isGroupAllForbidden = false;//群组是否全员禁言 true 是  false 否
    /**
     * Set by getInfo for groups and by type 10/11 push events. Unlike the all-member flag, it
     * blocks the group leader too.
     */
    private boolean isGroupForbidden = false;//群组自己是否禁言 true 是  false 否
    /**
     * Paging cursor holding the id of the oldest loaded message. An empty value asks the server
     * for the newest page.
     */
    private String lastMsgID = "";//消息ID

    /**
     * Rebuilt by displayTimeFoRule in oldest-to-newest order, in parallel with photoPos. Entry i
     * is the image of the message at mData index photoPos[i].
     */
    private ArrayList<String> photos;//存储是聊天图的地址
    /**
     * Example: with images at mData indexes 0 and 2 in a list of 3, the backward walk adds 2 and
     * then 0, giving photoPos [2,0]. Tapping position 0 then opens photos index 1.
     */
    private ArrayList<Integer> photoPos;//存储是聊天图的位置

    /**
     * Runs on the main thread and dispatches on the event type. A clear event empties the list and
     * disables pull-to-load, because no older history remains to fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registerEvent(MessageEvent<PushData> event) {
        Log.e(TAG, "registerEvent: " + event);
        if (event.getType() == MessageType.MESSAGE_TYPE_CHAT_RECEIVE) {
            receiveMessage(event.getMessage());//收到消息
        } else if (event.getType() == MessageType.MESSAGE_TYPE_CHAT_CLEAR) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            srlView.setEnableRefresh(false);
        } else if (event.getType() == MessageType.MESSAGE_TYPE_CHAT_FORBIDDEN) {
            // Applied only when conversationId is known and matches the event's conversation.
            // Codes 8 to 11 toggle the two mute flags, and any other code leaves both flags
            // unchanged.
            int type = event.getMessage().getType();
            if (TextUtils.isEmpty(conversationId)) {
                return;
            }
            if (!TextUtils.equals(conversationId, event.getMessage().getReceive().getConversationId())) {
                return;
            }
            if (type == 8) {//解除全体禁言
                isGroupAllForbidden = false;
            } else if (type == 9) {//设置全体禁言
                isGroupAllForbidden = true;
            } else if (type == 10) {//解除单人禁言
                isGroupForbidden = false;
            } else if (type == 11) {//设置单人禁言
                isGroupForbidden = true;
            }
        } else if (event.getType() == MessageType.MESSAGE_TYPE_CHAT_FORWARD) {
            // Resetting the cursor makes getData(false) fetch the newest page and replace mData,
            // which shows the forwarded message.
            lastMsgID = "";
            getData(false);
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_chat;
    }

    /**
     * Order matters here. isGroup must be read before initAdapter because the adapter receives it,
     * and initAdapter must run before getData because the response callback fills mData and
     * notifies mAdapter.
     */
    @Override
    public void initData() {
        chatID = getIntent().getIntExtra("key", 0);
        isGroup = getIntent().getBooleanExtra("key1", false);
        isGroupLeader = getIntent().getBooleanExtra("key2", false);
        tvChatName.setText(getIntent().getStringExtra("key3"));
        // Used as the sender name on local placeholders until getInfo replaces it with the
        // server's nickname.
        nickname = SPTools.getInstance().getString("name", "");

        photos = new ArrayList<>();
        photoPos = new ArrayList<>();
        chatMsgPopup = new ChatMsgPopup(mContext);

        initEvent();
        initAdapter();
        getData(false);//初始化的时候请求一次数据
    }

    /**
     * Runs on every return to this screen, so changes made elsewhere (for example, mute settings
     * in group info) are reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getInfo();
    }

    /**
     * Wires the keyboard, refresh, touch, text and focus listeners. These five work together to
     * switch between the soft keyboard and the llChatFunc panel.
     */
    private void initEvent() {
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                Log.e(TAG, "onSoftInputChanged: height = " + height);
                // Any positive height means the keyboard opened, so the newest message is scrolled
                // back into view above it.
                if (height > 0) {
                    scrollToPosition();
                }
                // keyboardEvent is set just before the keyboard is hidden on purpose, either by
                // the add button (show panel) or by touching the list (hide panel). That action is
                // applied once the keyboard change is reported.
                if (keyboardEvent == SHOW_KEYBOARD) {//展开键盘的，需要显示功能
                    llChatFunc.setVisibility(View.VISIBLE);
                } else if (keyboardEvent == HIDE_KEYBOARD) {//关闭键盘需要隐藏功能
                    llChatFunc.setVisibility(View.GONE);
                }
                // Reset so that later keyboard changes the user makes do not toggle the panel
                // again.
                keyboardEvent = -1;
            }
        });
        //刷新控件回调
        srlView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down loads the next older page from lastMsgID and appends it to the end
                // of mData.
                getData(true);
            }
        });
        // The same touch listener sits on both the refresh layout and the list, so touching
        // anywhere in the message area dismisses the keyboard or the panel.
        srlView.setOnTouchListener(listener);
        //recyclerView设置滑动监听
        rvView.setOnTouchListener(listener);
        //发送输入框输入变化监听
        etChatMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty input swaps the add button for the send button, and clearing the
                // input swaps them back.
                if (s.length() > 0) {
                    tvChatSend.setVisibility(View.VISIBLE);
                    ivChatAdd.setVisibility(View.GONE);
                } else {
                    tvChatSend.setVisibility(View.GONE);
                    ivChatAdd.setVisibility(View.VISIBLE);
                }
            }
        });
        //输入框焦点回调
        etChatMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e(TAG, "onFocusChange: " + hasFocus);
                // Gaining focus brings up the keyboard, so the panel is hidden to keep the
                // keyboard and panel from showing at the same time.
                if (hasFocus) {
                    llChatFunc.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        mAdapter = new ChatMessageAdapter(mData, isGroup);
        // Only these child views report clicks; the branches below match on their ids.
        mAdapter.addChildClickViewIds(R.id.iv_chat_head, R.id.iv_chat_content, R.id.ll_chat_link, R.id.iv_chat_fail);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns early when BaseActivity's isInValidClick rejects the click.
                if (isInValidClick()) {
                    return;
                }
                // Only the group leader gets the mute popup, and only on other members' messages;
                // isSend 1 marks the user's own messages, as createTextImageMsg sets it.
                if (view.getId() == R.id.iv_chat_head) {//点击头像禁言
                    if (!isGroup) {
                        return;
                    }
                    if (!isGroupLeader) {
                        return;
                    }
                    if (mData.get(position).getIsSend() == 1) {
                        return;
                    }
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int popupX = location[0];
                    int popupY = location[1];
                    // The popup appears 40dp above the avatar, and its x is half of the avatar's
                    // screen x.
                    createMsgPopup("禁言", popupX / 2, popupY - ConvertUtils.dp2px(40), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chatMsgPopup.dismiss();
                            memberForbidden(mData.get(position).getSend().getUid());
                        }
                    });
                } else if (view.getId() == R.id.iv_chat_content) {
                    // Maps the adapter position to the photo index and passes a copy of the URL
                    // list, so a later rebuild of photos does not change the list the browser is
                    // showing.
                    imageBrowser(photoPos.indexOf(position), view, new ArrayList<>(photos));
                } else if (view.getId() == R.id.ll_chat_link) {
                    ChatMessage message = mData.get(position);
                    // Link cards with status 5 open the article screen with the id parsed as an
                    // int. Status 6 opens the web screen and passes a ForwardData so the page can
                    // be forwarded from there.
                    if (message.getContent().getStatus() == 5) {//条的是图解
                        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                        intent.putExtra("key", Integer.parseInt(message.getContent().getId()));
                        startActivity(intent);
                    } else if (message.getContent().getStatus() == 6) {
                        ForwardData data = new ForwardData();
                        data.setMsgTitle(message.getContent().getName());
                        data.setMsgContent(message.getContent().getMsg());
                        data.setMsgImg(message.getContent().getImg());
                        data.setMsgUrl(message.getContent().getUrl());
                        data.setMsgId(message.getContent().getId());
                        Intent intent = new Intent(mContext, TaskWebActivity.class);
                        String url = message.getContent().getUrl();
                        // The comparison covers only the hosts parsed from the two URLs; scheme,
                        // path and query play no part.
                        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(Constants.api("https://main.api.example/")).getHost())) {//令牌只带给本应用的服务器
                            url += "&token=" + SPTools.getInstance().getString("token", "");
                        }
                        intent.putExtra("url", url);
                        intent.putExtra("key", data);
                        startActivity(intent);
                    }
                } else if (view.getId() == R.id.iv_chat_fail) {
                    // Retry for a failed message: it is marked as sending first. Text is resent as
                    // is. An image whose img already holds an http URL is resent directly, while a
                    // local file path is uploaded again first.
                    ChatMessage message = mData.get(position);
                    updateMsgSending(message.getMsg_id(), 1);
                    if (message.getContent().getStatus() == 1) {
                        sendMsg(message.getMsg_id(), SendMessageUtil.createChatMessage(isGroup, chatID, message.getContent().getStatus(), SendMessageUtil.createTextMessage(message.getContent().getMsg())));
                    } else if (message.getContent().getStatus() == 2) {
                        if (message.getContent().getImg().startsWith("http")) {
                            sendMsg(message.getMsg_id(), SendMessageUtil.createChatMessage(isGroup, chatID, message.getContent().getStatus(), SendMessageUtil.createImageMessage(message.getContent().getImg())));
                        } else {
                            uploadImage(message.getMsg_id(), message.getContent().getImg());
                        }
                    }
                }
            }
        });
        // Long-presses on text copy the content, and long-presses on images or link cards forward
        // them.
        mAdapter.addChildLongClickViewIds(R.id.tv_chat_content, R.id.iv_chat_content, R.id.ll_chat_link);
        mAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_chat_content) {//长按复制
                    TextView tvChatContent = view.findViewById(R.id.tv_chat_content);
                    int[] location = new int[2];
                    tvChatContent.getLocationOnScreen(location);
                    int popupX = location[0];
                    int popupY = location[1];
                    // Centres the 60dp-wide target over the bubble. For example, x=100px, width
                    // 400px and 30dp=90px gives 100+200-90=210px.
                    popupX += (tvChatContent.getWidth() / 2 - ConvertUtils.dp2px(30));
                    createMsgPopup("复制", popupX, popupY - ConvertUtils.dp2px(40), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup stays open when the copy fails.
                            if (CommonUtils.copyText(mContext, tvChatContent.getText().toString())) {
                                chatMsgPopup.dismiss();
                            }
                        }
                    });
                } else if (view.getId() == R.id.ll_chat_link || view.getId() == R.id.iv_chat_content) {//长按转发
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int popupX = location[0];
                    int popupY = location[1];
                    popupX += (view.getWidth() / 2 - ConvertUtils.dp2px(30));
                    createMsgPopup("转发", popupX, popupY - ConvertUtils.dp2px(40), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chatMsgPopup.dismiss();
                            ChatMessage message = mData.get(position);
                            Intent intent = new Intent(mContext, ForwardActivity.class);
                            ForwardData data = new ForwardData();//转发
                            // Images are forwarded with key1=1 and only the image, and status-5
                            // links with key1=3. Other links set no key1 but carry the full card
                            // data.
                            if (view.getId() == R.id.iv_chat_content) {//发现是图
                                intent.putExtra("key1", 1);
                                data.setMsgImg(message.getContent().getImg());
                            } else {
                                if (message.getContent().getStatus() == 5) {
                                    intent.putExtra("key1", 3);
                                }
                                data.setMsgTitle(message.getContent().getName());
                                data.setMsgContent(message.getContent().getMsg());
                                data.setMsgImg(message.getContent().getImg());
                                data.setMsgUrl(message.getContent().getUrl());
                                data.setMsgId(message.getContent().getId());
                            }
                            intent.putExtra("key", data);
                            startActivity(intent);
                        }
                    });
                }
                // Every registered long-click id is consumed, which stops it from also firing as a
                // click.
                return true;
            }
        });
        // With reverseLayout set to true, index 0 is drawn at the bottom, so the newest messages
        // at the head of mData sit next to the input bar.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, true);
        rvView.setLayoutManager(manager);
        rvView.setAdapter(mAdapter);
        rvView.setNestedScrollingEnabled(false);
    }

    //展示每条消息之间是否显示时间，相隔2分钟以上
    private void displayTimeFoRule() {
        photos.clear();
        photoPos.clear();
        long time;
        int size = mData.size();
        long lastTime = 0;
        while (--size >= 0) {
            time = mData.get(size).getContent().getTime();
            if (lastTime == 0) {
                mData.get(size).getContent().setTimeStr(ConvertDateUtil.getTimeString(time));
            } else {
                if ((time - lastTime) > 2 * 60 * 1000L) {
                    mData.get(size).getContent().setTimeStr(ConvertDateUtil.getTimeString(time));
                } else {
                    mData.get(size).getContent().setTimeStr("");
                }
            }
            if (mData.get(size).getContent().getStatus() == 2) {//发送的是图片
                photos.add(mData.get(size).getContent().getImg());
                photoPos.add(size);
            }
            lastTime = time;
        }
    }

    @OnClick({R.id.iv_chat_close, R.id.iv_chat_more, R.id.iv_chat_add, R.id.tv_chat_send, R.id.ll_chat_add_photo, R.id.ll_chat_add_album})
    public void onViewClicked(View view) {
        if (isInValidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_chat_close:
                finish();
                break;
            case R.id.iv_chat_more:
                Intent intent;
                // Opens group info or friend info according to isGroup, passing chatID as "key" in
                // both cases.
                if (isGroup) {
                    intent = new Intent(mContext, GroupInfoActivity.class);
                } else {
                    intent = new Intent(mContext, FriendInfoActivity.class);
                }
                intent.putExtra("key", chatID);
                startActivity(intent);
                break;
            case R.id.iv_chat_add:
                // When the keyboard is open, the panel is not shown here; the flag makes the soft
                // input callback show it once the keyboard has closed.
                if (KeyboardUtils.isSoftInputVisible(ChatActivity.this)) {//当前键盘展开
                    keyboardEvent = SHOW_KEYBOARD;
                    KeyboardUtils.hideSoftInput(rvView);
                } else {
                    llChatFunc.setVisibility(View.VISIBLE);
                }
                // Dropping focus means the next tap on the input fires onFocusChange with hasFocus
                // true, which hides the panel again.
                etChatMessage.clearFocus();
                break;
            case R.id.ll_chat_add_photo:
                selectImage(true);
                break;
            case R.id.ll_chat_add_album:
                selectImage(false);
                break;
            case R.id.tv_chat_send:
                // The local id is "l_" plus the id of the current newest message, or "l_" alone
                // when the list is empty. For example, if the newest id is 123, the local id is
                // l_123. updateMsgSending later matches on this id.
                String msgID = "l_";//发送消息
                if (mData.size() > 0) {
                    msgID += mData.get(0).getMsg_id();
                }
                sendMsg(msgID, SendMessageUtil.createChatMessage(isGroup, chatID, SendMessageUtil.MSG_TYPE_TEXT, SendMessageUtil.createTextMessage(etChatMessage.getText().toString())));
                // When the user is muted, createTextImageMsg returns a mute notice instead of a
                // text bubble.
                mData.add(0, createTextImageMsg(SendMessageUtil.MSG_TYPE_TEXT, etChatMessage.getText().toString(), msgID));
                //刷新适配器   滚动到指定的位置
                displayTimeFoRule();
                mAdapter.notifyDataSetChanged();
                scrollToPosition();
                // Clearing the input triggers the TextWatcher, which restores the add button.
                etChatMessage.setText("");
                break;
        }
    }

    /**
     * 选择图片
     */
    private void selectImage(boolean isCamera) {
        RxPermissions rxPermission = new RxPermissions(this);
        addDispose(rxPermission.requestEachCombined("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {//权限都同意
                    if (isCamera) {
                        // compress(true) is what gives the result a compressed path, which the
                        // callback reads.
                        PictureSelector.create(ChatActivity.this).openCamera(PictureMimeType.ofImage()).loadImageEngine(GlideEngine.createGlideEngine()).compress(true).forResult(resultCallbackListener);
                    } else {
                        PictureSelector.create(ChatActivity.this).openGallery(PictureMimeType.ofImage()).loadImageEngine(GlideEngine.createGlideEngine()).selectionMode(1).compress(true).forResult(resultCallbackListener);
                    }
                } else {
                    // When the system can still ask again, a toast explains the need for the
                    // permissions. When it cannot ask again, the user is offered a dialog that
                    // leads to settings.
                    if (permission.shouldShowRequestPermissionRationale) {
                        showToast("发送图片需全部权限");
                    } else {
                        CommonUtils.showDialogGoSetting(mContext);
                    }
                }
            }
        }));
    }

    //选择图片回调
    private OnResultCallbackListener resultCallbackListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            Log.e(TAG, "onActivityResult: " + result.get(0).getCompressPath());
            String imgPath = result.get(0).getCompressPath();
            //上传图片   updateMagSending  刷新适配器   滚动到指定的位置
            String msgID = "2_";
            if (mData.size() > 0) {
                msgID += mData.get(0).getMsg_id();
            }
            uploadImage(msgID, imgPath);
            mData.add(0, createTextImageMsg(SendMessageUtil.MSG_TYPE_IMAGE, imgPath, msgID));
            displayTimeFoRule();
            mAdapter.notifyDataSetChanged();
            scrollToPosition();
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * 图片放大
     * bigImagePaths 为聊天中全部大图的地址（全链接地址），position 为其中点开的一张
     */
    private void imageBrowser(int position, View view, ArrayList<String> bigImagePaths) {
        ImageBrowserConfig.TransformType mShowTransformType = ImageBrowserConfig.TransformType.Transform_Default;
        ImageBrowserConfig.IndicatorType mShowIndicatorType = ImageBrowserConfig.IndicatorType.Indicator_Circle;
        ImageBrowserConfig.ScreenOrientationType mShowScreenOrientationType = ImageBrowserConfig.ScreenOrientationType.Screenorientation_Default;

        MNImageBrowser.with(mContext).setCurrentPosition(position)//当前位置
                .setImageEngine(new GlideImageEngine()) //加载引擎（必须设置，必须）
                .setImageList(bigImagePaths)//图片地址
                .setTransformType(mShowTransformType)//动画效果  默认有：缩放 + 透明度
                .setIndicatorType(mShowIndicatorType)//指示器   默认点
                .setIndicatorHide(false)//是否隐藏指示器  默认不隐藏
                .setScreenOrientationType(mShowScreenOrientationType)//屏幕方向  默认自动
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(FragmentActivity activity, View view, int position, String url) {
                    }
                })
                .setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public void onLongClick(FragmentActivity activity, View view, int position, String url) {
                    }
                })//长按监听
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                    }
                })//监听页面切换
                .setFullScreenMode(true)//是否全屏模式（默认非全屏）
                .setOpenPullDownGestureEffect(true)//是否开启图片下拉手势效果（默认开启）
                .setActivityOpenAnime(R.anim.activity_anmie_in)//打开的时候动画
                .setActivityExitAnime(R.anim.activity_anmie_out)//退出的时候动画
                .show(view);//开始激活显示
    }

    //长复制粘贴框弹窗
    private void createMsgPopup(String tips, int popupX, int popupY, View.OnClickListener listener) {
        chatMsgPopup.showPopupWindow(new ChatMsgPopup.OnPopupClickListener() {
            @Override
            public void getView(View view) {
                TextView tvMsg;
                tvMsg = view.findViewById(R.id.tv_msg);
                tvMsg.setText(tips);
                tvMsg.setOnClickListener(listener);
            }
        }, popupX, popupY);
    }

    /**
     * Created with the main thread's looper when the activity is constructed. receiveMessage uses
     * it to delay and merge adapter refreshes.
     */
    private Handler mHandler = new Handler();

    /**
     * 滚动recyclerView 到指定的位置
     */
    public void scrollToPosition() {
        rvView.scrollToPosition(0);
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) rvView.getLayoutManager();
        if (mLinearLayoutManager != null) {
            mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * 发送消息
     */
    private void sendMsg(String msgID, Map<String, Object> map) {
        if (isGroup) {
            if (isGroupAllForbidden && !isGroupLeader) {//全体禁言，不是群主发送
                updateMsgSending(msgID, "本群已禁言，只有群主能发言");
                return;
            }
            if (isGroupForbidden) {//单人禁言，且被禁言，不能发言
                updateMsgSending(msgID, "你已被禁言，解除禁言请联系群主");
                return;
            }
        }
        String path = "Message/sendSingleMsg";
        if (isGroup) {
            path = "Message/sendGroupMsg";
        }
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class).sendMsg(Constants.IM_URL + path, map).compose(RxSchedulersFinal.applySchedulers()).subscribe(new Consumer<BaseEmptyEntity>() {
            @Override
            public void accept(BaseEmptyEntity emptyEntity) throws Exception {
                if (emptyEntity.getStatus() > 0) {
                    updateMsgSending(msgID, 0);
                } else if (emptyEntity.getStatus() == -5) {
                    updateMsgSending(msgID, "本群已禁言，只有群主能发言");
                } else if (emptyEntity.getStatus() == -6) {
                    updateMsgSending(msgID, "你已被禁言，解除禁言请联系群主");
                } else {
                    updateMsgSending(msgID, -1);
                }
            }
        }, new OnErrorCallBack() {
            @Override
            public void error(int code, String msg) {
                updateMsgSending(msgID, -1);
            }
        }));
    }

    /**
     * 更新消息的状态    0  发送成功  1 发送中  -1 发送失败
     */
    private void updateMsgSending(String msgID, int sending) {
        Log.e(TAG, "updateMsgSending: msgID = " + msgID + "   sending = " + sending);
        for (int i = 0; i < mData.size(); i++) {
            if (TextUtils.equals(mData.get(i).getMsg_id(), msgID)) {
                mData.get(i).getContent().setSending(sending);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 修改消息
     */
    private void updateMsgSending(String msgID, String msg) {
        for (int i = 0; i < mData.size(); i++) {
            if (TextUtils.equals(mData.get(i).getMsg_id(), msgID)) {
                mData.get(i).getContent().setSending(0);
                mData.get(i).getContent().setMsg(msg);
                mData.get(i).setIsSend(2);
                mData.get(i).setType(9);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 接收服务器聊天信息
     */
    private void receiveMessage(PushData data) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        if (!TextUtils.equals(conversationId, data.getReceive().getConversationId())) {
            return;
        }
        ChatMessage message = new ChatMessage();
        ChatMessage.SendBean sendBean = new ChatMessage.SendBean();
        sendBean.setUid(data.getSend().getUid());
        sendBean.setImg(data.getSend().getImg());
        sendBean.setName(data.getSend().getName());
        message.setSend(sendBean);

        ChatMessage.ContentBean contentBean = new ChatMessage.ContentBean();
        contentBean.setStatus(data.getContent().getStatus());
        contentBean.setId(data.getContent().getId());
        contentBean.setMsg(data.getContent().getMsg());
        contentBean.setName(data.getContent().getName());
        contentBean.setImg(data.getContent().getImg());
        contentBean.setUrl(data.getContent().getUrl());
        contentBean.setTime(data.getContent().getTime());
        message.setContent(contentBean);

        message.setMsg_id(data.getMsg_id());
        message.setType(data.getType());
        message.setIsSend(data.getIsSend());

        mData.add(0, message);
        mAdapter.notifyItemInserted(0);
        displayTimeFoRule();
        //延迟刷新适配器
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        }, 200);
    }

    /**
     * 分页获取数据
     */
    private void getData(boolean isLoad) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", isGroup ? 2 : 1);
        map.put("chat_id", chatID);
        map.put("last_msg_id", lastMsgID);
        map.put("page_num", 20);
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class).getChatMsg(Constants.IM_URL + "Message/getChatRecord", map).compose(RxSchedulersFinal.applySchedulers()).map(new ResultFilterUtil<List<ChatMessage>>()).subscribe(new Consumer<List<ChatMessage>>() {
            @Override
            public void accept(List<ChatMessage> chatMessages) throws Exception {
                if (isLoad) {
                    srlView.finishRefresh();
                } else {
                    mData.clear();//加载第一页的信息清空之前的信息
                }
                // For example, 20 results leave pull-to-load enabled, while 13 or 0 disable it
                // because no older page remains.
                if (chatMessages.size() == 0 || chatMessages.size() % 20 != 0) {//禁用下拉刷新
                    srlView.setEnableRefresh(false);
                }
                mData.addAll(chatMessages);
                if (mData.size() > 0) {
                    // The last element is the oldest loaded message, so the next pull-down
                    // continues from there.
                    lastMsgID = mData.get(mData.size() - 1).getMsg_id();
                }
                displayTimeFoRule();
                mAdapter.notifyDataSetChanged();
            }
        }, new OnErrorCallBack() {
            @Override
            public void error(int code, String msg) {
                if (isLoad) {
                    // finishRefresh(false) ends the pull animation as a failure. The error code is
                    // then passed to CommonUtils.RemoteLogin.
                    srlView.finishRefresh(false);
                }
                showToast(msg);
                CommonUtils.RemoteLogin(mContext, code);
            }
        }));
    }

    /**
     * 上传图片
     */
    private void uploadImage(String msgID, String filePath) {
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        Map<String, RequestBody> map = new HashMap<>();
        map.put("image\"; filename=\"" + file.getName(), requestBody);

        RetrofitFactory.getInstance().getApi(FireflyApi.class).uploadImageIM(Constants.IM_URL + "Upload/uploadPic", map).compose(RxSchedulersFinal.applySchedulers()).map(new ResultFilterUtil<String>()).subscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(String url) {
                // Replaces the local path with the server URL, so a later retry takes the http
                // branch and the image browser loads the uploaded file.
                for (int i = 0; i < mData.size(); i++) {//显示的消息也换成上传后的地址
                    if (TextUtils.equals(mData.get(i).getMsg_id(), msgID)) {
                        mData.get(i).getContent().setImg(url);
                        break;
                    }
                }
                sendMsg(msgID, SendMessageUtil.createChatMessage(isGroup, chatID, SendMessageUtil.MSG_TYPE_IMAGE, SendMessageUtil.createImageMessage(url)));
            }

            @Override
            public void onFailure(int code, String msg) {
                // Marks the placeholder as failed so it can be retried with iv_chat_fail.
                updateMsgSending(msgID, -1);
                showToast(msg);
                CommonUtils.RemoteLogin(mContext, code);
            }
        });
    }

    /**
     * 禁言
     */
    private void memberForbidden(int uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("gid", chatID);
        map.put("uid", uid);
        addDispose(RetrofitFactory.getInstance().getApi(FireflyApi.class).memberForbidden(Constants.IM_URL + "Group/memberForbidden", map).compose(RxSchedulersFinal.applySchedulers()).subscribe(new Consumer<BaseEmptyEntity>() {
            @Override
            public void accept(BaseEmptyEntity emptyEntity) throws Exception {
                showToast(emptyEntity.getMsg());
            }
        }, new OnErrorCallBack() {
            @Override
            public void error(int code, String msg) {
                showToast(msg);
                CommonUtils.RemoteLogin(mContext, code);
            }
        }));
    }

    /**
     * Uses the same mute checks as sendMsg, so a muted user sees a notice entry instead of their
     * own bubble. Otherwise it builds an own message (isSend 1) with the stored avatar, the
     * nickname, the current time and sending 1. msg is stored as text for MSG_TYPE_TEXT and as the
     * image path for any other type.
     */
    private ChatMessage createTextImageMsg(int type, String msg, String msgID) {
        if (isGroup) {
            if (isGroupAllForbidden && !isGroupLeader) {//全体禁言，不是群主发送
                return createForbiddenMsg("本群已禁言，只有群主能发言", msgID);
            }
            if (isGroupForbidden) {//单人禁言，且被禁言，不能发言
                return createForbiddenMsg("你已被禁言，解除禁言请联系群主", msgID);
            }
        }
        ChatMessage message = new ChatMessage();
        ChatMessage.SendBean sendBean = new ChatMessage.SendBean();
        sendBean.setImg(SPTools.getInstance().getString("head", ""));
        sendBean.setName(nickname);
        message.setSend(sendBean);
        ChatMessage.ContentBean contentBean = new ChatMessage.ContentBean();
        contentBean.setStatus(type);
        if (type == SendMessageUtil.MSG_TYPE_TEXT) {
            contentBean.setMsg(msg);
        } else {
            contentBean.setImg(msg);
        }
        contentBean.setTime(System.currentTimeMillis());
        contentBean.setSending(1);
        message.setMsg_id(msgID);
        message.setContent(contentBean);
        message.setIsSend(1);
        return message;
    }

    /**
     * 禁言的假消息体
     */
    private ChatMessage createForbiddenMsg(String msg, String msgID) {
        ChatMessage message = new ChatMessage();
        ChatMessage.ContentBean contentBean = new ChatMessage.ContentBean();
        contentBean.setMsg(msg);
        contentBean.setTime(System.currentTimeMillis());
        contentBean.setSending(0);
        message.setContent(contentBean);
        message.setMsg_id(msgID);
        message.setIsSend(2);
        message.setType(9);
        return message;
    }

    /**
     * 获取会话信息
     */
    private void getInfo() {
        if (!isLogin()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", isGroup ? 2 : 1);
        map.put("chat_id", chatID);
        RetrofitFactory.getInstance().getApi(FireflyApi.class).getChatInfo(Constants.IM_URL + "Message/getConversationId", map).compose(RxSchedulersFinal.applySchedulers()).map(new ResultFilterUtil<ChatInfo>()).subscribe(new BaseObserver<ChatInfo>() {
            @Override
            public void onSuccess(ChatInfo info) {
                conversationId = info.getConversation_id();
                nickname = info.getNickname();
                if (isGroup) {
                    isGroupLeader = info.getIs_group_leader() == 1;
                    isGroupAllForbidden = info.getAll_forbidden() == 2;
                    isGroupForbidden = info.getForbidden() == 2;
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 设置会话未读条数为0
     */
    private void clearUnread() {
        if (!isLogin()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("conversation_id", conversationId);
        RetrofitFactory.getInstance().getApi(FireflyApi.class).clearUnread(Constants.IM_URL + "Message/upReadTime", map).compose(RxSchedulersFinal.applySchedulers()).subscribe(new BaseObserver<BaseEmptyEntity>() {
            @Override
            public void onSuccess(BaseEmptyEntity data) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearUnread();//离开聊天页清除
    }

    @Override
    public boolean initEventBus() {
        return true;
    }

    private static final int SHOW_KEYBOARD = 0;//展开键盘
    private static final int HIDE_KEYBOARD = 1;//隐藏键盘
    /**
     * -1 means no panel action is pending. The value is set just before the keyboard is hidden and
     * consumed by the soft input callback.
     */
    private int keyboardEvent = -1;//当前状态

    //处理键盘与功能键盘切换
    private boolean isScrolling = false;
    /**
     * On ACTION_DOWN, an open keyboard is hidden with the HIDE flag so the panel closes as well;
     * otherwise the panel is hidden directly. Returning false lets the touch go on to scroll or
     * refresh.
     */
    private View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e(TAG, "onTouch: event = " + event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (KeyboardUtils.isSoftInputVisible(ChatActivity.this)) {//当前键盘展开
                    keyboardEvent = HIDE_KEYBOARD;
                    KeyboardUtils.hideSoftInput(rvView);
                } else {
                    llChatFunc.setVisibility(View.GONE);
                }
            }
            return false;
        }
    };
}
