/*
 * Bundles the data behind one profile screen in three parts: the user record, a list of banners
 * and a list of level rows. Each part is its own nested class and is reached through a getter on
 * the outer object, which returns the held reference as it is. Nothing here checks, copies or
 * links the parts, so a part that was never set stays null.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * The "mine" tab: my profile, the banners (key "bannner", spelled that way by the server, also
 * reused by the task centre) and the level rows.
 */
public class MineXData {
    private UserBean user;
    /**
     * The field, getter and setter all keep the three-n spelling; keep them in step if any of them
     * is renamed.
     */
    private List<BannnerBean> bannner;
    /**
     * Named data though it holds level rows; this UpgradeBean is the one nested here, not
     * MyUpgrade.UpgradeBean, which has no id field.
     */
    private List<UpgradeBean> data;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<BannnerBean> getBannner() {
        return bannner;
    }

    public void setBannner(List<BannnerBean> bannner) {
        this.bannner = bannner;
    }

    public List<UpgradeBean> getData() {
        return data;
    }

    public void setData(List<UpgradeBean> data) {
        this.data = data;
    }

    /**
     * All profile fields are strings, so special_id and phone_no keep any leading zeros and are
     * never parsed here.
     */
    public static class UserBean {
        private String head_img;
        private String real_name;
        private String special_id;
        private String identify_img;
        private String phone_no;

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

        public String getSpecial_id() {
            return special_id;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }

        public String getIdentify_img() {
            return identify_img;
        }

        public void setIdentify_img(String identify_img) {
            this.identify_img = identify_img;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public void setPhone_no(String phone_no) {
            this.phone_no = phone_no;
        }
    }

    /**
     * One banner: the image to show, the jump target, and int codes for how it acts.
     */
    public static class BannnerBean {
        private int id;
        private String img_url;
        private String jump_url;
        private int type;//2=功能，3=链接
        /**
         * is_login is compared as a code, not a boolean; an unset field reads 0, which is not the
         * code noted beside it.
         */
        private int is_login;//2=需要登录
        private int banner_type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIs_login() {
            return is_login;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public int getBanner_type() {
            return banner_type;
        }

        public void setBanner_type(int banner_type) {
            this.banner_type = banner_type;
        }

        @Override
        public String toString() {
            // Lists every field in declaration order with the two strings wrapped in single
            // quotes, e.g. BannnerBean{id=3, img_url='a.png', jump_url='null', type=2, ...}; a
            // null string prints as the word null inside the quotes.
            return "BannnerBean{id=" + id + ", img_url='" + img_url + "', jump_url='" + jump_url
                    + "', type=" + type + ", is_login=" + is_login + ", banner_type=" + banner_type + "}";
        }
    }

    /**
     * One level row; unlike the banner's int id, this id is a String, so compare it with equals.
     */
    public static class UpgradeBean {
        private String id;
        private String img;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
