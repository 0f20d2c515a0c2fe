/*
 * Holds a group's profile: its name, notice, avatar, my nickname in it, member count, member grid
 * and the leader and leave flags. The class has no logic. The client may add grid entries of its
 * own, so code reading member must tell them apart by uid.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * Group profile. The member grid also holds client-made entries whose uid is a mipmap resource id.
 */
public class GroupInfo {
    /**
     * The headcount from the server. It is kept apart from member, so the two can differ when the
     * grid shows only some members.
     */
    private int join_number;
    /**
     * The server's members plus any entries the client adds. The grid order is the list order.
     */
    private List<MemberBean> member;
    private int group_leader;//1=群主
    private String name;
    private String notice;
    private String nickname;
    /**
     * Only 1 allows leaving. Any other value, including the default 0, hides the option.
     */
    private int sign_out;//1=可退群
    private String avatar;

    public int getJoin_number() {
        return join_number;
    }

    public void setJoin_number(int join_number) {
        this.join_number = join_number;
    }

    public List<MemberBean> getMember() {
        return member;
    }

    public void setMember(List<MemberBean> member) {
        this.member = member;
    }

    public int getGroup_leader() {
        return group_leader;
    }

    public void setGroup_leader(int group_leader) {
        this.group_leader = group_leader;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSign_out() {
        return sign_out;
    }

    public void setSign_out(int sign_out) {
        this.sign_out = sign_out;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * One grid cell: an image, a uid and a name.
     */
    public static class MemberBean {
        private String img;
        /**
         * For a real member this is the user id. For a client-made entry it holds a mipmap
         * resource id, so it must not be used as a user id there.
         */
        private int uid;
        private String name;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
