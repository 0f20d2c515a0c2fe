package com.talmevik.firefly.entity;

/**
 * Conversation info for an open chat. The forbidden flags use 2 for on.
 */
public class ChatInfo {
    private String conversation_id;
    private String nickname;
    /**
     * Here 1 means group leader, while the two mute flags below treat 2 as on, so the flags can't
     * share one check.
     */
    private int is_group_leader;//1=群主
    private int all_forbidden;//2=全体禁言
    /**
     * Covers only me. The group-wide mute is all_forbidden, and the two are separate flags.
     */
    private int forbidden;//2=自己被禁言

    public String getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIs_group_leader() {
        return is_group_leader;
    }

    public void setIs_group_leader(int is_group_leader) {
        this.is_group_leader = is_group_leader;
    }

    public int getAll_forbidden() {
        return all_forbidden;
    }

    public void setAll_forbidden(int all_forbidden) {
        this.all_forbidden = all_forbidden;
    }

    public int getForbidden() {
        return forbidden;
    }

    public void setForbidden(int forbidden) {
        this.forbidden = forbidden;
    }
}
