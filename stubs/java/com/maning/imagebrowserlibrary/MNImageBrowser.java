// Small working replacement of the MNImageBrowser library (com.maning.imagebrowserlibrary),
// written for this project: only the members the app calls.
package com.maning.imagebrowserlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import com.maning.imagebrowserlibrary.listeners.OnClickListener;
import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;
import com.maning.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

/**
 * Shows one image (of a list, the one at the current position) on black in a full-screen dialog
 * built in code (no activity, no manifest entry), loaded through the given ImageEngine with a
 * spinner until it is in. A tap tells the click listener and closes the browser; a long press
 * tells the long-click listener; a downward fling closes it when the pull-down effect is on; so
 * does Back. The open and exit animations are played on the image.
 */
public class MNImageBrowser {

    private final Context context;
    private int currentPosition;
    private ImageEngine imageEngine;
    private String imageUrl;
    private ArrayList<String> imageList;
    private ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
    private ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Circle;
    private boolean indicatorHide;
    private ImageBrowserConfig.ScreenOrientationType screenOrientationType = ImageBrowserConfig.ScreenOrientationType.Screenorientation_Default;
    private OnClickListener onClickListener;
    private OnLongClickListener onLongClickListener;
    private OnPageChangeListener onPageChangeListener;
    private boolean fullScreenMode;
    private boolean openPullDownGestureEffect = true;
    private int openAnim;
    private int exitAnim;

    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setCurrentPosition(int position) {
        currentPosition = position;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public MNImageBrowser setImageUrl(String url) {
        imageUrl = url;
        return this;
    }

    /**
     * The images to browse; the one at the current position is shown.
     */
    public MNImageBrowser setImageList(ArrayList<String> urls) {
        imageList = urls;
        return this;
    }

    public MNImageBrowser setTransformType(ImageBrowserConfig.TransformType type) {
        transformType = type;
        return this;
    }

    public MNImageBrowser setIndicatorType(ImageBrowserConfig.IndicatorType type) {
        indicatorType = type;
        return this;
    }

    public MNImageBrowser setIndicatorHide(boolean hide) {
        indicatorHide = hide;
        return this;
    }

    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType type) {
        screenOrientationType = type;
        return this;
    }

    public MNImageBrowser setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
        return this;
    }

    public MNImageBrowser setOnLongClickListener(OnLongClickListener listener) {
        onLongClickListener = listener;
        return this;
    }

    public MNImageBrowser setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
        return this;
    }

    /**
     * Whether the status bar is hidden while the browser is open.
     */
    public MNImageBrowser setFullScreenMode(boolean fullScreen) {
        fullScreenMode = fullScreen;
        return this;
    }

    /**
     * Whether a downward fling closes the browser.
     */
    public MNImageBrowser setOpenPullDownGestureEffect(boolean open) {
        openPullDownGestureEffect = open;
        return this;
    }

    public MNImageBrowser setActivityOpenAnime(int animRes) {
        openAnim = animRes;
        return this;
    }

    public MNImageBrowser setActivityExitAnime(int animRes) {
        exitAnim = animRes;
        return this;
    }

    /**
     * Opens the browser; view is the thumbnail it was opened from.
     */
    public void show(View view) {
        if (imageList != null) {
            imageUrl = imageList.get(currentPosition);
        }
        final Dialog dialog = new Dialog(context, fullScreenMode
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progress = new ProgressBar(context);
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        final FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onClickListener != null) {
                    onClickListener.onClick(activity, image, currentPosition, imageUrl);
                }
                close(dialog, image);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick(activity, image, currentPosition, imageUrl);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (openPullDownGestureEffect && velocityY > 0 && velocityY > Math.abs(velocityX)) {
                    close(dialog, image);
                    return true;
                }
                return false;
            }
        });
        root.setOnTouchListener((v, event) -> detector.onTouchEvent(event));

        dialog.setContentView(root);
        dialog.show();
        if (openAnim != 0) {
            image.startAnimation(AnimationUtils.loadAnimation(context, openAnim));
        }
        if (imageEngine != null) {
            imageEngine.loadImage(context, imageUrl, image, progress, null);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(currentPosition);
        }
    }

    private void close(final Dialog dialog, ImageView image) {
        if (exitAnim == 0) {
            dialog.dismiss();
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, exitAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        image.startAnimation(animation);
    }
}
