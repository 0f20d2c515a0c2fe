/*
 * Holds a list of accounts under the current user, stored in a field named friends of the nested
 * FriendsBean type.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * The manager accounts signed up under me.
 */
public class SignUpGlh {
    private List<FriendsBean> friends;

    public List<FriendsBean> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendsBean> friends) {
        this.friends = friends;
    }

    /**
     * A separate type from SearchChat.FriendsBean: it has no special_id, so it can't be used where
     * that one is expected.
     */
    public static class FriendsBean {
        /**
         * An unset id reads 0.
         */
        private int id;
        private String head_img;
        private String real_name;
        private String identity_img;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getIdentity_img() {
            return identity_img;
        }

        public void setIdentity_img(String identity_img) {
            this.identity_img = identity_img;
        }
    }
}
