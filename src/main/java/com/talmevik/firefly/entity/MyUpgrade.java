/*
 * Holds a user's level rights as two lists of the same nested UpgradeBean shape, one for rights
 * held and one for rights still locked, plus a next-level id and an image.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * My level rights: those I hold and those still locked.
 */
public class MyUpgrade {
    /**
     * An int starts at 0 when never set, so an unset value lands on the 0 case noted beside it.
     */
    private int upgrade;//下一等级ID，0=不显示升级
    private String img;
    /**
     * now and lock are separate lists; nothing here keeps a right out of both.
     */
    private List<UpgradeBean> now;
    private List<UpgradeBean> lock;

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<UpgradeBean> getNow() {
        return now;
    }

    public void setNow(List<UpgradeBean> now) {
        this.now = now;
    }

    public List<UpgradeBean> getLock() {
        return lock;
    }

    public void setLock(List<UpgradeBean> lock) {
        this.lock = lock;
    }

    /**
     * Has no id, unlike MineXData.UpgradeBean, so the two nested classes can't stand in for each
     * other.
     */
    public static class UpgradeBean {
        private String img;
        private String title;
        private String content;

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
