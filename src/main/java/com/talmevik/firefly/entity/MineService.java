/*
 * Pairs a drawable resource id from R.mipmap with a title, and builds a fixed list of seven icon
 * and title entries.
 */
package com.talmevik.firefly.entity;

import com.talmevik.firefly.R;

import java.util.ArrayList;
import java.util.List;

public class MineService {
    private int image;
    private String title;

    public MineService(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds a fresh list on each call, so a caller may reorder or remove entries without
     * affecting later calls. Each index matches the xN suffix of its icon: index 0 is "设置" with
     * ic_mine_x0, and index 6 is "关于萤火" with ic_mine_x6.
     */
    public static List<MineService> getMineServices() {
        List<MineService> mineServices = new ArrayList<>();
        mineServices.add(new MineService(R.mipmap.ic_mine_x0, "设置"));
        mineServices.add(new MineService(R.mipmap.ic_mine_x1, "邀请好友"));
        mineServices.add(new MineService(R.mipmap.ic_mine_x2, "视频教程"));
        mineServices.add(new MineService(R.mipmap.ic_mine_x3, "平台攻略"));
        mineServices.add(new MineService(R.mipmap.ic_mine_x4, "客户服务"));
        mineServices.add(new MineService(R.mipmap.ic_mine_x5, "用户反馈"));
        mineServices.add(new MineService(R.mipmap.ic_mine_x6, "关于萤火"));
        return mineServices;
    }

}
