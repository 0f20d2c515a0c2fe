/*
 * Holds one inviter in the group leader's approval list: a name, an avatar, how many people they
 * invited, and their user id.
 */
package com.talmevik.firefly.entity;

/**
 * One inviter waiting for the group leader's approval.
 */
public class GroupExamine {
    private String head_img;
    private String real_name;
    /**
     * The count comes from the server, separate from any detail list loaded later.
     */
    private int invite_num;
    private int invite_uid;

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getInvite_num() {
        return invite_num;
    }

    public void setInvite_num(int invite_num) {
        this.invite_num = invite_num;
    }

    public int getInvite_uid() {
        return invite_uid;
    }

    public void setInvite_uid(int invite_uid) {
        this.invite_uid = invite_uid;
    }
}
