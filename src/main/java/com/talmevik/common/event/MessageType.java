package com.talmevik.common.event;

/*
事件消息类型常量
 */
public class MessageType {
    // 主页我的
    public static final int MESSAGE_TYPE_MAIN_MINE = 0;
    // 结束自己
    public static final int MESSAGE_TYPE_FINISH_SELF = 1;
    // 任务
    public static final int MESSAGE_TYPE_MAIN_TASK = 2;
    // 权益
    public static final int MESSAGE_TYPE_MAIN_EQUITY = 3;
    // 微信登录
    public static final int MESSAGE_TYPE_WE_CHAT_LOGIN = 4;
    // 更新昵称
    public static final int MESSAGE_TYPE_INFO_NICK = 5;
    // 停止服务
    public static final int MESSAGE_TYPE_STOP_SERVICE = 6;
    // 收到聊天信息
    public static final int MESSAGE_TYPE_CHAT_RECEIVE = 7;
    // 清空聊天显示的数据
    public static final int MESSAGE_TYPE_CHAT_CLEAR = 8;
    // 被禁言
    public static final int MESSAGE_TYPE_CHAT_FORBIDDEN = 9;
    // 通知刷新
    public static final int MESSAGE_TYPE_NOTICE_REFRESH = 16;
    // 聊天转发
    public static final int MESSAGE_TYPE_CHAT_FORWARD = 17;
}
