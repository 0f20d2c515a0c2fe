package com.talmevik.firefly.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One chat message, from the history call or built here (sent, pushed, or a local notice). sending
 * and timeStr are only kept on the client.
 */
public class ChatMessage implements MultiItemEntity {
    private String msg_id;
    private int isSend;//1=自己发送
    /**
     * Below 8 this is a chat message and from 8 up a notice; getItemType relies on that split.
     */
    private int type;
    private SendBean send;
    private ContentBean content;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SendBean getSend() {
        return send;
    }

    public void setSend(SendBean send) {
        this.send = send;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Row kind for ChatMessageAdapter. A type of 8 or more is a notice row (8-11 are the mute
     * changes, 9 also the local "muted" notice); below that it is a chat message, its layout picked
     * by content status, odd for my own (isSend 1) and even for the other side.
     */
    @Override
    public int getItemType() {
        // This check comes first, so notice rows never read content.
        if (type >= 8) {
            return 100;
        }
        // Side is 0 for my own message and 1 for the other side, added to an odd base. For
        // example, the other side's image gives 3 + 1 = 4.
        int side = isSend == 1 ? 0 : 1;
        // From here on content is dereferenced without a check, so a chat message must carry
        // content.
        if (content.getStatus() == 2) {
            return 3 + side;
        }
        if (content.getStatus() == 5 || content.getStatus() == 6) {
            return 5 + side;
        }
        // Text (status 1) and any status not matched above fall back to layouts 1 and 2.
        return 1 + side;
    }

    /**
     * The sender of the message.
     */
    public static class SendBean {
        private int uid;
        private String img;
        private String name;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * status is the kind: 1 text, 2 image, 5 article, 6 task. time is in milliseconds.
     */
    public static class ContentBean {
        private int status;
        private String id;
        private String msg;
        private String name;
        private String img;
        private String url;
        /**
         * Milliseconds, the same unit as ChatData msg_time.
         */
        private long time;
        /**
         * Transient and starting at 0, so a message that never had this set reads as sent.
         */
        private transient int sending;//0=已发送，1=发送中，-1=失败
        /**
         * Display text for the time, filled on the client. It is null until set.
         */
        private transient String timeStr;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getSending() {
            return sending;
        }

        public void setSending(int sending) {
            this.sending = sending;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }
    }
}
