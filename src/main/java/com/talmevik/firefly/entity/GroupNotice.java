package com.talmevik.firefly.entity;

/**
 * The group notice and who wrote it.
 */
public class GroupNotice {
    /**
     * The author's name and avatar shown above the notice.
     */
    private GroupLeaderBean group_leader;
    /**
     * The time stays a string as sent, with no parsing.
     */
    private String notice_time;
    private String notice;
    /**
     * Only 0 is given a meaning here. Any nonzero value, not just 1, reads as leader.
     */
    private int is_group_leader;//0=不是群主

    public GroupLeaderBean getGroup_leader() {
        return group_leader;
    }

    public void setGroup_leader(GroupLeaderBean group_leader) {
        this.group_leader = group_leader;
    }

    public String getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(String notice_time) {
        this.notice_time = notice_time;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getIs_group_leader() {
        return is_group_leader;
    }

    public void setIs_group_leader(int is_group_leader) {
        this.is_group_leader = is_group_leader;
    }

    /**
     * The author card: name and avatar.
     */
    public static class GroupLeaderBean {
        private String real_name;
        private String head_img;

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
    }
}
