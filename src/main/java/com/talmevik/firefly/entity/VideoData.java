/*
 * Carries a list of video entries as one result. Each VideoBean holds only display strings: a
 * cover image, a duration, a title, a creation time and a url.
 */
package com.talmevik.firefly.entity;

import java.util.List;

/**
 * One page of tutorial videos.
 */
public class VideoData {
    /**
     * Null until setList is called, because there is no empty default.
     */
    private List<VideoBean> list;

    public List<VideoBean> getList() {
        return list;
    }

    public void setList(List<VideoBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries can be created without an enclosing VideoData.
     */
    public static class VideoBean {
        private String img_video;
        /**
         * Kept as text, not a number, so any arithmetic on it needs parsing first.
         */
        private String video_duration;
        private String title;
        private String create_time;
        private String url;

        public String getImg_video() {
            return img_video;
        }

        public void setImg_video(String img_video) {
            this.img_video = img_video;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
