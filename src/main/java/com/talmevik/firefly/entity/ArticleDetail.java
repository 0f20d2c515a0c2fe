/*
 * Plain holder with a getter and setter for each field and no logic of its own.
 */
package com.talmevik.firefly.entity;

/**
 * One article for the detail screen; content is HTML.
 */
public class ArticleDetail {
    private String title;
    private String real_name;
    /**
     * Kept as a String; nothing here parses or formats it.
     */
    private String create_time;
    private String content;
    /**
     * An int field is 0 until set, so an article without the value counts as not liked under the 1
     * rule.
     */
    private int is_like;//1=已点赞

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }
}
