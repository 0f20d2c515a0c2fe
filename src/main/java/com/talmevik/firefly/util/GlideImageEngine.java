/*
 * Starts a Glide request for the URL into the given ImageView and attaches a listener. Both of its
 * callbacks, failure and success, end in hideProgress, so the progress view and the custom image
 * view disappear however the load ends. Both callbacks also return false, so Glide still does its
 * own handling of the target after the views are hidden.
 */
package com.talmevik.firefly.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.maning.imagebrowserlibrary.ImageEngine;

/**
 * 大图浏览（MNImageBrowser）的图片加载引擎：加载结束（成功或失败）后隐藏加载进度
 */
public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView, final View progressView, final View customImageView) {
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                hideProgress(progressView, customImageView);
                // Returning false means the event is not consumed; returning true would stop Glide
                // from updating the target with the result.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                hideProgress(progressView, customImageView);
                return false;
            }
        }).into(imageView);
    }

    /**
     * Each view is checked on its own because either may be null; setting GONE on an already
     * hidden view changes nothing.
     */
    private static void hideProgress(View progressView, View customImageView) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (customImageView != null) {
            customImageView.setVisibility(View.GONE);
        }
    }
}
