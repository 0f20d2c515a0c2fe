package com.talmevik.firefly.entity;

import java.util.List;

/**
 * One page of articles (the home feed, or the articles I liked).
 */
public class HomexList {
    /**
     * Items reuse the home feed's article shape, so both lists bind the same way.
     */
    private List<HomexData.ArticleBean> article;

    public List<HomexData.ArticleBean> getArticle() {
        return article;
    }

    public void setArticle(List<HomexData.ArticleBean> article) {
        this.article = article;
    }
}
