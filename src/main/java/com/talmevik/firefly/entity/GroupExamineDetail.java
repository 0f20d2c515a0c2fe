/*
 * Holds the review of one inviter's request. It has the inviter's card, the invite count, and the
 * invited people as InviteMemberBean rows. The server fills the rows, then the client writes
 * selected on each row as it is ticked, so the same objects carry both data and selection state.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * The people one inviter asked to join; selected is set on the client as each is ticked.
 */
public class GroupExamineDetail {
    private InviteUserBean invite_user;
    /**
     * Sent alongside the list. The two are not checked against each other, so the number shown may
     * differ from list.size().
     */
    private int invite_num;
    /**
     * This list is the one the selection marks are written into, so replacing it loses every tick.
     */
    private List<InviteMemberBean> list;

    public InviteUserBean getInvite_user() {
        return invite_user;
    }

    public void setInvite_user(InviteUserBean invite_user) {
        this.invite_user = invite_user;
    }

    public int getInvite_num() {
        return invite_num;
    }

    public void setInvite_num(int invite_num) {
        this.invite_num = invite_num;
    }

    public List<InviteMemberBean> getList() {
        return list;
    }

    public void setList(List<InviteMemberBean> list) {
        this.list = list;
    }

    /**
     * The inviter's card: an avatar and a name.
     */
    public static class InviteUserBean {
        private String head_img;
        private String real_name;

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
    }

    /**
     * One invited person. The server data comes with a selected flag that the client changes.
     */
    public static class InviteMemberBean {
        private String head_img;
        private String real_name;
        /**
         * Only 1 counts as selected. The default 0 and any other value read as not selected, so
         * each row starts unticked unless the payload says otherwise.
         */
        private int selected;//1=选中
        /**
         * This id names the person when the chosen ones are sent back.
         */
        private int id;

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

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
