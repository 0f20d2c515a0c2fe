package com.talmevik.firefly.entity;

/**
 * A message pushed by the socket. Note receive.conversationId is camelCase here, unlike
 * conversation_id in the REST answers. type 8-11 are the mute changes: 8 全体解禁, 9 全体禁言, 10 单人解禁, 11
 * 单人禁言. send and content have the fields of a chat record's.
 */
public class PushData {
    /**
     * The int default 0 is none of the mute types 8 to 11, so a missing type is never read as a
     * mute change.
     */
    private int type;
    private String msg_id;
    private int isSend;
    private ReceiveBean receive;
    /**
     * Sharing the ChatMessage types lets a pushed message go into a chat record without converting
     * fields one by one.
     */
    private ChatMessage.SendBean send;
    private ChatMessage.ContentBean content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public int getIsSend() {
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public ReceiveBean getReceive() {
        return receive;
    }

    public void setReceive(ReceiveBean receive) {
        this.receive = receive;
    }

    public ChatMessage.SendBean getSend() {
        return send;
    }

    public void setSend(ChatMessage.SendBean send) {
        this.send = send;
    }

    public ChatMessage.ContentBean getContent() {
        return content;
    }

    public void setContent(ChatMessage.ContentBean content) {
        this.content = content;
    }

    public static class ReceiveBean {
        private String conversationId;

        public String getConversationId() {
            return conversationId;
        }

        public void setConversationId(String conversationId) {
            this.conversationId = conversationId;
        }
    }
}
