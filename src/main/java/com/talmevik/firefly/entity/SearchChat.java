/*
 * Holds one search result split into friends and groups. Each side has a list of nested records
 * and its own int count. The counts are separate fields and are never worked out from the list
 * sizes, so with friends_count 12 and 5 friends listed, 7 are not in the list.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * Friends and groups matching a search; the counts are the full totals, the lists may be shorter.
 */
public class SearchChat {
    /**
     * May be null when never set; check it before calling size.
     */
    private List<FriendsBean> friends;
    private List<GroupBean> group;
    /**
     * Stays 0 if never set, even when friends holds items.
     */
    private int friends_count;
    private int group_count;

    public List<FriendsBean> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendsBean> friends) {
        this.friends = friends;
    }

    public List<GroupBean> getGroup() {
        return group;
    }

    public void setGroup(List<GroupBean> group) {
        this.group = group;
    }

    public int getFriends_count() {
        return friends_count;
    }

    public void setFriends_count(int friends_count) {
        this.friends_count = friends_count;
    }

    public int getGroup_count() {
        return group_count;
    }

    public void setGroup_count(int group_count) {
        this.group_count = group_count;
    }

    public static class FriendsBean {
        private int id;
        private String head_img;
        private String real_name;
        /**
         * Spelled identity_img here, while MineXData.UserBean uses identify_img; the two accessor
         * names are not interchangeable.
         */
        private String identity_img;
        private String special_id;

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

        public String getSpecial_id() {
            return special_id;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }
    }

    /**
     * One matched group; join_number is per group and separate from group_count above, which
     * counts groups.
     */
    public static class GroupBean {
        private int id;
        private String avatar;
        private String name;
        private int join_number;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getJoin_number() {
            return join_number;
        }

        public void setJoin_number(int join_number) {
            this.join_number = join_number;
        }
    }
}
