/*
 * Holds two lists of group summaries for one user, one of groups led and one of groups joined. The
 * two nested classes have the same three fields but are separate types, so a MyGroupBean can't be
 * put in the invite list, or the other way round.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * The groups I lead and the groups I joined.
 */
public class MyGroup {
    private List<MyGroupBean> my_group;
    /**
     * Independent of my_group; nothing here stops the same group id appearing in both lists.
     */
    private List<InviteGroupBean> invite_group;

    public List<MyGroupBean> getMy_group() {
        return my_group;
    }

    public void setMy_group(List<MyGroupBean> my_group) {
        this.my_group = my_group;
    }

    public List<InviteGroupBean> getInvite_group() {
        return invite_group;
    }

    public void setInvite_group(List<InviteGroupBean> invite_group) {
        this.invite_group = invite_group;
    }

    public static class MyGroupBean {
        /**
         * id is a primitive int, so a group whose id is never set reads 0.
         */
        private int id;
        private String avatar;
        private String name;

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
    }

    public static class InviteGroupBean {
        private int id;
        private String avatar;
        private String name;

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
    }
}
