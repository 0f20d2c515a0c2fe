/*
 * Holds one level of the upgrade centre: its ids and status codes, an image and title, and two
 * lists of rights. The lists use separate nested classes, AdvancedBean and BaseBean, with the same
 * three string fields, so a right can't move from one list to the other without copying its fields
 * across.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * One level of the upgrade centre with its base and advanced rights.
 */
public class UpgradeCenter {
    private int id;
    private int next_type;//1=可申请
    /**
     * A second int beside next_type; nothing here ties it to next_type or to id.
     */
    private int next_type_id;
    /**
     * Unset, it reads 0, which is not the 1 case noted beside it.
     */
    private int is_view_xianxia;//1=线下审核中
    private String img;
    private String title;
    /**
     * Both right lists stay null until set; getAdvanced and getBase return the held list itself.
     */
    private List<AdvancedBean> advanced;
    private List<BaseBean> base;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNext_type() {
        return next_type;
    }

    public void setNext_type(int next_type) {
        this.next_type = next_type;
    }

    public int getNext_type_id() {
        return next_type_id;
    }

    public void setNext_type_id(int next_type_id) {
        this.next_type_id = next_type_id;
    }

    public int getIs_view_xianxia() {
        return is_view_xianxia;
    }

    public void setIs_view_xianxia(int is_view_xianxia) {
        this.is_view_xianxia = is_view_xianxia;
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

    public List<AdvancedBean> getAdvanced() {
        return advanced;
    }

    public void setAdvanced(List<AdvancedBean> advanced) {
        this.advanced = advanced;
    }

    public List<BaseBean> getBase() {
        return base;
    }

    public void setBase(List<BaseBean> base) {
        this.base = base;
    }

    /**
     * Same fields as BaseBean and MyUpgrade.UpgradeBean but no shared type, so code that handles
     * all of them must take each type in turn.
     */
    public static class AdvancedBean {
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

    public static class BaseBean {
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
