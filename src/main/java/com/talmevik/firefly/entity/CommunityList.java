/*
 * Holds one page of community members, each a CommunityListBean row with avatar, name, phone,
 * level name and join time. It has no paging state, so callers track page numbers and append the
 * lists themselves.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * One page of community members.
 */
public class CommunityList {
    private List<CommunityListBean> list;

    public List<CommunityListBean> getList() {
        return list;
    }

    public void setList(List<CommunityListBean> list) {
        this.list = list;
    }

    /**
     * One member row. All text fields are kept exactly as sent.
     */
    public static class CommunityListBean {
        private String head_img;
        private String real_name;
        private String phone_no;
        private String user_type_name;
        /**
         * The join time stays a string. No date parsing or time zone handling happens here.
         */
        private String create_time;
        /**
         * This int is kept as sent. The class gives none of its values a meaning.
         */
        private int now_user;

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

        public String getPhone_no() {
            return phone_no;
        }

        public void setPhone_no(String phone_no) {
            this.phone_no = phone_no;
        }

        public String getUser_type_name() {
            return user_type_name;
        }

        public void setUser_type_name(String user_type_name) {
            this.user_type_name = user_type_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getNow_user() {
            return now_user;
        }

        public void setNow_user(int now_user) {
            this.now_user = now_user;
        }
    }
}
