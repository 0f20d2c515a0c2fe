/*
 * Holds one page of notice entries as a plain mutable holder: the outer list is read through
 * getList, and each MessageChildBean carries the title, content, time string and two int fields of
 * one entry.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * One page of notices of a category.
 */
public class MessageChildData {
    /**
     * Stays null until setList is called; getList hands back this same list object, so changes
     * made through it show here.
     */
    private List<MessageChildBean> list;

    public List<MessageChildBean> getList() {
        return list;
    }

    public void setList(List<MessageChildBean> list) {
        this.list = list;
    }

    public static class MessageChildBean {
        private String title;
        private String content;
        /**
         * create_time is kept as a string, so any ordering or formatting is left to the reader.
         */
        private String create_time;
        private int type;//跳转类型
        /**
         * gid is a primitive int, so an entry that never had it set reads 0.
         */
        private int gid;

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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }
    }
}
