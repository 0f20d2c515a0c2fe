package com.talmevik.firefly.socket;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 聊天消息体的组装。发送走 HTTP：Message/sendSingleMsg（单聊）或 Message/sendGroupMsg（群聊），
 * 请求体为 JSON：
 * <pre>
 * {"type": 1 单聊 | 2 群聊, "chat_id": 对方用户ID或群ID,
 *  "content": {"status": 消息类型, "msg": .., "img": .., "name": .., "url": .., "id": ..}}
 * </pre>
 * content 与聊天记录（ChatMessage.content）和推送（PushData.content）的字段一致。
 */
public class SendMessageUtil {

    public static final int MSG_TYPE_TEXT = 1;//文字
    public static final int MSG_TYPE_IMAGE = 2;//图片
    public static final int MSG_TYPE_ARTICLE = 5;//图解（链接）
    public static final int MSG_TYPE_TASK = 6;//任务（链接）

    /**
     * 完整的发送消息体
     *
     * @param isGroup    是否群聊
     * @param receiverId 单聊为对方用户ID，群聊为群ID
     * @param msgType    消息类型，即 content.status
     * @param content    createTextMessage / createImageMessage / createLinkMessage 的结果
     */
    public static Map<String, Object> createChatMessage(boolean isGroup, int receiverId, int msgType, Map<String, Object> content) {
        // LinkedHashMap keeps the keys in the order they are put.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", isGroup ? 2 : 1);
        body.put("chat_id", receiverId);
        Map<String, Object> msgContent = new LinkedHashMap<>();
        // status goes in first, so a "status" key inside content overwrites msgType.
        msgContent.put("status", msgType);
        // content must not be null, because putAll(null) throws.
        msgContent.putAll(content);
        body.put("content", msgContent);
        return body;
    }

    /**
     * 文字消息
     */
    public static Map<String, Object> createTextMessage(String text) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("msg", text);
        return content;
    }

    /**
     * 图片消息，imageUrl 为上传后的地址
     */
    public static Map<String, Object> createImageMessage(String imageUrl) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("img", imageUrl);
        return content;
    }

    /**
     * 链接消息（任务、图解）
     *
     * @param content 描述
     * @param img     封面
     * @param title   标题
     * @param url     链接地址
     * @param id      任务或图解的ID
     */
    public static Map<String, Object> createLinkMessage(String content, String img, String title, String url, String id) {
        Map<String, Object> link = new LinkedHashMap<>();
        // Link messages reuse msg for the description and name for the title.
        link.put("msg", content);
        link.put("img", img);
        link.put("name", title);
        link.put("url", url);
        // id is sent as a String here, unlike the int chat_id.
        link.put("id", id);
        return link;
    }

    /**
     * 会话列表里显示的最后一条消息
     */
    public static String convertMsgType(int status, String msg) {
        // Type 1 and any unknown status show the text itself, and null text shows as empty.
        switch (status) {
            case MSG_TYPE_IMAGE:
                return "[图片]";
            case MSG_TYPE_ARTICLE:
                return "[图解]";
            case MSG_TYPE_TASK:
                return "[任务]";
            default://文字和系统提示
                return msg == null ? "" : msg;
        }
    }
}
