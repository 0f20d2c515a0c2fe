/*
 * Holds the home feed rows. The feed uses two nested types: BannerBean for banner images and
 * ArticleBean for article and advert rows. ArticleBean gives its type straight to the multi-type
 * adapter as the row kind, so the server's type value alone picks the layout.
 */
package com.talmevik.firefly.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Home feed. Holds the banner and article row types; no top-level field is read yet.
 */
public class HomexData {

    /**
     * One banner, holding just its image address.
     */
    public static class BannerBean {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }

    /**
     * An article or advert row; its type is also its row kind: 1 and 3 articles, -1 and -3
     * adverts.
     */
    public static class ArticleBean implements MultiItemEntity {
        /**
         * This value is also the row kind, so changing it changes which layout the row uses.
         */
        private int type;
        private String real_name;
        private String title;
        /**
         * One string holding several addresses. To get each image, split it on commas. For example
         * "a,b,c" gives three images.
         */
        private String thumb;//逗号分隔的图片地址
        private String img;
        private String create_time;
        /**
         * Only 1 marks the row as pinned. Any other value is a normal row.
         */
        private int isTop;//1=置顶
        private int article_id;
        /**
         * This int is kept as sent. The class gives it no unit or meaning.
         */
        private int num;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public int getArticle_id() {
            return article_id;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        /**
         * Returns type with no mapping. For example, a row of type -3 reaches the adapter as kind
         * -3, and a value with no registered layout is passed on unchanged.
         */
        @Override
        public int getItemType() {
            return type;
        }
    }
}
