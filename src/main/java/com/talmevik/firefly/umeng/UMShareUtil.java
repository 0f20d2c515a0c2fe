/*
 * Builds WeChat share messages and sends them through the shared MyApp.wxApi object. share wraps a
 * web page and may attach a thumbnail loaded with Glide; shareImage wraps a bitmap with a
 * scaled-down thumbnail; both end in send. send picks the chat or timeline scene from platform and
 * does nothing when the API object is null.
 */
package com.talmevik.firefly.umeng;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talmevik.firefly.ui.MyApp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 分享到微信（通过 MyApp.wxApi）。platform：1 微信好友，2 朋友圈。
 */
public class UMShareUtil {

    private static final int THUMB_SIZE = 150;//缩略图边长（微信限制缩略图的大小）

    /**
     * 分享网页链接，imageUrl 为空时不带缩略图
     */
    public static void share(Activity activity, int platform, String title, String description, String url, String imageUrl) {
        WXWebpageObject webpage = new WXWebpageObject(url);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (TextUtils.isEmpty(imageUrl)) {
            send(platform, msg, "webpage");
            return;
        }
        // The image is fetched at 150×150 before sending. The message goes out once whether the
        // load succeeds or fails, with or without a thumbnail, so in this branch sending happens
        // later, not within the call.
        Glide.with(activity).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                msg.setThumbImage(resource);
                send(platform, msg, "webpage");
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                send(platform, msg, "webpage");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 分享图片
     */
    public static void shareImage(Activity activity, int platform, Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Keeps the aspect ratio at a width of 150. A 1080×1920 bitmap gives 150*1920/1080 = 266.
        // The inner max avoids dividing by a zero width, and the outer max keeps the height at
        // least 1.
        int thumbHeight = Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, thumbHeight, true);
        msg.setThumbImage(thumb);
        send(platform, msg, "img");
    }

    private static void send(int platform, WXMediaMessage msg, String type) {
        if (MyApp.wxApi == null) {
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Prefixing the type to the current time in milliseconds gives each request its own
        // transaction tag.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Only 2 selects the timeline; any other value, not just 1, goes to a chat session.
        req.scene = platform == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        MyApp.wxApi.sendReq(req);
    }
}
