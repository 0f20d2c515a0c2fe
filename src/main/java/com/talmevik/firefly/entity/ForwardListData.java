/*
 * Holds one recent chat in the forward picker. It gives the target's avatar, name, badge and id,
 * and type tells whether that target is a user or a group.
 */
package com.talmevik.firefly.entity;

/**
 * One recent chat to forward to.
 */
public class ForwardListData {
    private String img;
    private String name;
    private int type;//1=用户，2=群
    private String identity_img;
    /**
     * Read together with type: the same int is a user id or a group id.
     */
    private int id;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIdentity_img() {
        return identity_img;
    }

    public void setIdentity_img(String identity_img) {
        this.identity_img = identity_img;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
