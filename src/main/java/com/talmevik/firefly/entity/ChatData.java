/*
 * Holds one row of the conversation list. The id is read according to type, and the row carries
 * the last message, its time and an unread count. It is a plain holder with no logic, so whatever
 * the payload sets is what the list shows.
 */
package com.talmevik.firefly.entity;

/**
 * One row of the conversation list. msg_time is in milliseconds, the same unit as a pushed
 * message's content time.
 */
public class ChatData {
    /**
     * Meaningful only together with type: the same int is a user id when type is 1 and a group id
     * when type is 2.
     */
    private int id;//用户ID或群ID
    private int type;//1=私聊，2=群聊
    private int is_group_leader;
    private String name;
    /**
     * The conversation is keyed by this string, separate from the numeric id above.
     */
    private String conversation_id;
    private String img;
    /**
     * A separate badge image from img, the avatar.
     */
    private String identity_img;
    private String msg;
    private long msg_time;
    /**
     * No lower or upper bound is kept here, so a zero or negative count is passed on as is.
     */
    private int msg_unread;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_group_leader() {
        return is_group_leader;
    }

    public void setIs_group_leader(int is_group_leader) {
        this.is_group_leader = is_group_leader;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIdentity_img() {
        return identity_img;
    }

    public void setIdentity_img(String identity_img) {
        this.identity_img = identity_img;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(long msg_time) {
        this.msg_time = msg_time;
    }

    public int getMsg_unread() {
        return msg_unread;
    }

    public void setMsg_unread(int msg_unread) {
        this.msg_unread = msg_unread;
    }
}
