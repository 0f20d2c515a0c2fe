/*
 * Holds a group's two switches, join approval and group-wide mute.
 */
package com.talmevik.firefly.entity;

/**
 * Group settings; 2 means on.
 */
public class GroupManage {
    /**
     * Only 2 means on. Any other value, including the default 0, is treated as off.
     */
    private int confirm;//2=入群需审核
    private int forbid;//2=全体禁言

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    public int getForbid() {
        return forbid;
    }

    public void setForbid(int forbid) {
        this.forbid = forbid;
    }
}
