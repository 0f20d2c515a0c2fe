/*
 * Plays one video from the url extra in a VideoView with the platform MediaController. It shows a
 * toast instead of playing when the url is empty or playback fails. Playback pauses with the
 * screen and is stopped on destroy.
 */
package com.talmevik.firefly.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talmevik.common.base.BaseActivity;
import com.talmevik.common.widget.TitleView;
import com.talmevik.firefly.R;

/**
 * 视频播放（extra：title 标题，url 视频地址）
 */
public class VideoPlayActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    public int initView() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initData() {
        TitleView titleView = findViewById(R.id.title_view);
        videoView = findViewById(R.id.video_view);
        titleView.setTitleText(getIntent().getStringExtra("title"));
        titleView.setFinishClickListener(this);

        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            showToast("视频地址为空");
            return;
        }
        // Attached before setVideoURI so the controls are ready once the video is prepared.
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener((mp, what, extra) -> {
            showToast("视频播放失败");
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            return true;
        });
        videoView.setVideoURI(Uri.parse(url));
        // Calling start before preparation is allowed; VideoView begins playing once it is
        // prepared.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the screen leaves the foreground; nothing here resumes playback on return.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback runs before super to release the media player.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
