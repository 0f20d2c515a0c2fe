/*
 * Models a two-level tree for a node-based list adapter. Each BillData carries a date with zc and
 * sr strings plus a list of child nodes, and BillBean is a leaf holding only a title. What appears
 * under a date is whatever list setData stored.
 */
package com.talmevik.firefly.entity;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class BillData extends BaseNode {
    private String date;
    private String zc;
    private String sr;
    private List<BaseNode> data;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getZc() {
        return zc;
    }

    public void setZc(String zc) {
        this.zc = zc;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public List<BaseNode> getData() {
        return data;
    }

    public void setData(List<BaseNode> data) {
        this.data = data;
    }

    /**
     * Returns the same list as getData, so a null data field gives this node null children.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return data;
    }

    public static class BillBean extends BaseNode {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returning null marks this node as a leaf with no children.
         */
        @Override
        public List<BaseNode> getChildNode() {
            return null;
        }
    }
}
