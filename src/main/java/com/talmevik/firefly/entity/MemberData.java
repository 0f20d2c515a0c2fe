/*
 * Describes a friend list grouped by letter for a node-based list adapter. MemberData holds
 * friends_count and a list of MemberBean groups, and each group can keep its members both as the
 * typed list and as listNode. Only listNode is reported as the group's children, so setList alone
 * gives a group no children in the tree.
 */
package com.talmevik.firefly.entity;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class MemberData {
    /**
     * Stored apart from friends; nothing here keeps it equal to the number of members across the
     * groups.
     */
    private int friends_count;

    public int getFriends_count() {
        return friends_count;
    }

    public void setFriends_count(int friends_count) {
        this.friends_count = friends_count;
    }

    private List<MemberBean> friends;

    public List<MemberBean> getFriends() {
        return friends;
    }

    public void setFriends(List<MemberBean> friends) {
        this.friends = friends;
    }

    public static class MemberBean extends BaseNode {
        private String letter;
        private List<MemberListBean> list;
        /**
         * The tree reads this field through getChildNode, not the typed list above.
         */
        private List<BaseNode> listNode;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<MemberListBean> getList() {
            return list;
        }

        public void setList(List<MemberListBean> list) {
            this.list = list;
        }

        public List<BaseNode> getListNode() {
            return listNode;
        }

        /**
         * The unchecked cast lets a caller pass, for example, a List<MemberListBean> directly. The
         * field then refers to that same list object rather than a copy, so later changes to the
         * caller's list show up as this group's children.
         */
        public void setListNode(List<? extends BaseNode> listNode) {
            this.listNode = (List<BaseNode>) listNode;
        }

        @Override
        public List<BaseNode> getChildNode() {
            return listNode;
        }

        public static class MemberListBean extends BaseNode {
            private String real_name;
            private int id;
            private String head_img;
            private int user_type;
            private String identity_img;
            /**
             * Plain int with no range check; the setter accepts any value.
             */
            private int joined;
            private int selected;
            /**
             * The getter is named isLine and the setter setLine, so under JavaBeans naming the
             * property is line, not isLine.
             */
            private boolean isLine;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public int getUser_type() {
                return user_type;
            }

            public void setUser_type(int user_type) {
                this.user_type = user_type;
            }

            public String getIdentity_img() {
                return identity_img;
            }

            public void setIdentity_img(String identity_img) {
                this.identity_img = identity_img;
            }

            public int getJoined() {
                return joined;
            }

            public void setJoined(int joined) {
                this.joined = joined;
            }

            public int getSelected() {
                return selected;
            }

            public void setSelected(int selected) {
                this.selected = selected;
            }

            public boolean isLine() {
                return isLine;
            }

            public void setLine(boolean line) {
                isLine = line;
            }

            /**
             * Returning null makes each member a leaf under its letter group.
             */
            @Override
            public List<BaseNode> getChildNode() {
                return null;
            }
        }
    }

}
