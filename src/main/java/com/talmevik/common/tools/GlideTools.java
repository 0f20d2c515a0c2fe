/*
 * Static helpers that each build one Glide request from a url into an ImageView. They differ only
 * in the shape transform and in whether the drawable fades in. Glide.with(context) ties each
 * request to the lifecycle of the given context.
 */
package com.talmevik.common.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.talmevik.common.R;

/**
 * Image loading with Glide: plain, circle and rounded corners; the NoAnim variants show the
 * image without the cross-fade. Circle images are heads: the default head shows until one loads,
 * and stays for an empty url.
 */
public class GlideTools {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * dontAnimate turns off Glide's transition, so the drawable is set at once instead of fading
     * in.
     */
    public static void loadImageNoAnim(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * circleCrop scales and crops to the centre square, then masks it to a circle; the transform
     * applies only to the loaded image, not to the placeholder.
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .circleCrop()
                .placeholder(R.mipmap.ic_head_def)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadCircleImageNoAnim(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .circleCrop()
                .placeholder(R.mipmap.ic_head_def)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * @param radius corner radius in px
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView, int radius) {
        // Order matters: CenterCrop first fills the view's size, then RoundedCorners rounds that
        // cropped bitmap, so the rounding lands on the visible edges; radius 20 gives 20 px
        // corners.
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadRoundImageNoAnim(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .dontAnimate()
                .into(imageView);
    }
}
