/*
 * Holds one task-center response: a banner list typed as MineXData.BannnerBean, a QiandaoBean, a
 * qitaurl string and a list of TasklistBean entries. QiandaoBean adds num_day, is_lingqu and its
 * own list of QiandaoListBean items, each with title, beishu, img, is_linqu and num. Every value
 * is stored and returned as set, with no parsing of beishu or money and no range check on the
 * counts, so callers must handle null lists and parts.
 */
package com.talmevik.firefly.entity;

import java.util.List;

public class TaskCenterData {
    /**
     * Reuses the nested type from MineXData rather than declaring its own, so any change to that
     * type changes what this field holds.
     */
    private List<MineXData.BannnerBean> banner;
    private QiandaoBean qiandao;
    private String qitaurl;
    private List<TasklistBean> tasklist;

    public QiandaoBean getQiandao() {
        return qiandao;
    }

    public void setQiandao(QiandaoBean qiandao) {
        this.qiandao = qiandao;
    }

    public String getQitaurl() {
        return qitaurl;
    }

    public void setQitaurl(String qitaurl) {
        this.qitaurl = qitaurl;
    }

    public List<TasklistBean> getTasklist() {
        return tasklist;
    }

    public void setTasklist(List<TasklistBean> tasklist) {
        this.tasklist = tasklist;
    }

    public List<MineXData.BannnerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<MineXData.BannnerBean> banner) {
        this.banner = banner;
    }

    public static class QiandaoBean {
        private int num_day;
        private int is_lingqu;
        /**
         * Null until set; getList returns the stored list itself, so edits made through it change
         * this object's list.
         */
        private List<QiandaoListBean> list;

        public List<QiandaoListBean> getList() {
            return list;
        }

        public void setList(List<QiandaoListBean> list) {
            this.list = list;
        }

        public int getNum_day() {
            return num_day;
        }

        public void setNum_day(int num_day) {
            this.num_day = num_day;
        }

        public int getIs_lingqu() {
            return is_lingqu;
        }

        public void setIs_lingqu(int is_lingqu) {
            this.is_lingqu = is_lingqu;
        }

        public static class QiandaoListBean {
            private String title;
            /**
             * Kept as a string, so a caller must parse it before any arithmetic.
             */
            private String beishu;
            private String img;
            /**
             * Spelled is_linqu here but is_lingqu on QiandaoBean; these are separate fields on
             * different classes, and neither is derived from the other.
             */
            private int is_linqu;
            private int num;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBeishu() {
                return beishu;
            }

            public void setBeishu(String beishu) {
                this.beishu = beishu;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getIs_linqu() {
                return is_linqu;
            }

            public void setIs_linqu(int is_linqu) {
                this.is_linqu = is_linqu;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }

    public static class TasklistBean {
        private int id;
        private String name;
        private String about;
        private String logo_url;
        /**
         * num and num_ok are independent ints, and nothing here stops num_ok from exceeding num or
         * going negative. A ratio such as num_ok / num needs a zero check first: with num 0,
         * integer division throws ArithmeticException.
         */
        private int num;
        private int num_ok;
        /**
         * Kept as a string, so a value such as "1.50" keeps its trailing zero until a caller
         * parses it.
         */
        private String money;
        private int status_type;
        private String linkurl;
        /**
         * An int flag next to the xianzhicon text; the class does not link them, so xianzhicon may
         * hold text whatever is_xianzhi is.
         */
        private int is_xianzhi;
        private String xianzhicon;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAbout() {
            return about;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getNum_ok() {
            return num_ok;
        }

        public void setNum_ok(int num_ok) {
            this.num_ok = num_ok;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getStatus_type() {
            return status_type;
        }

        public void setStatus_type(int status_type) {
            this.status_type = status_type;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }

        public int getIs_xianzhi() {
            return is_xianzhi;
        }

        public void setIs_xianzhi(int is_xianzhi) {
            this.is_xianzhi = is_xianzhi;
        }

        public String getXianzhicon() {
            return xianzhicon;
        }

        public void setXianzhicon(String xianzhicon) {
            this.xianzhicon = xianzhicon;
        }
    }
}
