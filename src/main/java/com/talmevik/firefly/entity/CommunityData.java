/*
 * Holds my community summary: the member categories, each with a count, and the inviter's card.
 * The categories are a list of CommunityCategoryBean and the inviter is a single InviteBean. There
 * is no logic, so a screen reading invite must handle the null case that the class comment allows.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * My community: the member categories with their counts, and the person who invited me (null when
 * none).
 */
public class CommunityData {
    /**
     * One entry per category, kept in the order the payload gives.
     */
    private List<CommunityCategoryBean> list;
    private InviteBean invite;

    public List<CommunityCategoryBean> getList() {
        return list;
    }

    public void setList(List<CommunityCategoryBean> list) {
        this.list = list;
    }

    public InviteBean getInvite() {
        return invite;
    }

    public void setInvite(InviteBean invite) {
        this.invite = invite;
    }

    /**
     * One category tile. The id is kept for follow-up requests about this category, and name and
     * num are for display.
     */
    public static class CommunityCategoryBean {
        private String name;
        /**
         * The count is a string, so it is shown as sent and never added up here.
         */
        private String num;
        private int id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Card data for the person who invited me.
     */
    public static class InviteBean {
        private String head_img;
        /**
         * The key here is spelled identify_img, while the chat types use identity_img. Each field
         * must match its own payload's key.
         */
        private String identify_img;
        private String real_name;
        private String phone_no;

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getIdentify_img() {
            return identify_img;
        }

        public void setIdentify_img(String identify_img) {
            this.identify_img = identify_img;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public void setPhone_no(String phone_no) {
            this.phone_no = phone_no;
        }
    }
}
