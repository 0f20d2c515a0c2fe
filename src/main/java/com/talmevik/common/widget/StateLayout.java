/*
 * Wraps ordinary child views in a FrameLayout that can swap them for an empty-state panel or an
 * error-state panel. showEmpty and showError record the current non-state children, hide them, and
 * call changeEmptyType. changeEmptyType inflates built-in panels where none were supplied, writes
 * the message text and icon, attaches both panels once inside a full-size centred RelativeLayout,
 * and leaves only the panel for the current type visible. hide restores the recorded children and
 * hides both panels. Custom panels, button ids and button listeners take effect only if set before
 * the first show call, because the panels are attached and the built-in buttons wired only once.
 */
package com.talmevik.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmevik.common.R;

import java.util.ArrayList;
import java.util.List;

public class StateLayout extends FrameLayout {

    /**
     * These are the type values the switch in changeEmptyType handles. With any other value set
     * through setEmptyType, for example 2, the panels are still built but neither panel's
     * visibility changes.
     */
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_ERROR = 3;

    private OnRefreshListener mOnRefreshListener;
    /*
     *init properties
     */
    private int mEmptyType = TYPE_EMPTY;

    /**
     * Drawable resource ids drawn above the message text by setTopDrawables; both states start
     * with the same icon.
     */
    private int mErrorDrawable = R.mipmap.ic_layout_state;
    private int mEmptyDrawable = R.mipmap.ic_layout_state;

    /**
     * Default texts written into the message views by refreshMessages; a null message skips that
     * write.
     */
    private String mErrorMessage = "当前网络不可用";
    private String mEmptyMessage = "暂时没有相关数据";
    private String mLoadingMessage = "";

    /**
     * Ids of the buttons looked up inside the built-in panels; a value of 0 or less turns off both
     * wiring and hiding of the button.
     */
    private int mErrorViewButtonId = R.id.buttonError;
    private int mEmptyViewButtonId = R.id.buttonEmpty;

    private View.OnClickListener mErrorButtonClickListener;
    private View.OnClickListener mEmptyButtonClickListener;

    private boolean mShowEmptyButton = true;
    private boolean mShowLoadingButton = true;
    private boolean mShowErrorButton = true;

    private Animation mLoadingAnimation;

    private ViewGroup mErrorView;
    private ViewGroup mEmptyView;

    private TextView mErrorMessageView;
    private TextView mEmptyMessageView;
    /**
     * Ids of the TextViews inside each panel that receive the message. They stay 0 until set by
     * the two-argument setters or defaulted when a built-in panel is inflated, and while 0
     * refreshMessages leaves the panel text alone.
     */
    private int mErrorMessageViewId;
    private int mEmptyMessageViewId;

    /*
     * Helpers
     */
    private boolean mViewsAdded;
    private LayoutInflater mInflater;
    /**
     * Non-state children captured by getChildViews; hideChildView and showChildView toggle exactly
     * these views.
     */
    private List<View> childViews;

    private Context mContext;

    /**
     * Created on the first changeEmptyType call (guarded by mViewsAdded) and added as this
     * layout's last child; it holds both panels.
     */
    private RelativeLayout mEmptyRelativeLayout;

    public StateLayout(Context context) {
        super(context);
        // init runs before mContext is assigned, but it only uses getContext(), which the super
        // constructor has already set.
        init();
        mContext = context;
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        mContext = context;
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        mContext = context;
    }

    public void setOnRefreshListener(OnRefreshListener listener){
        mOnRefreshListener = listener;
    }

    private void init() {
        childViews = new ArrayList<View>();
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 获取正在显示的emptyView
     */
    public ViewGroup getEmptyView(){
        return mEmptyView;
    }

    public void setEmptyView(ViewGroup emptyView) {
        this.mEmptyView = emptyView;
    }

    public void setEmptyViewRes(int layoutRes) {
        // Inflated with no parent, so the layout root's own LayoutParams are not applied; the view
        // is attached later inside the container.
        mEmptyView = (ViewGroup) mInflater.inflate(layoutRes, null);
    }

    public ViewGroup getErrorView(){
        return mErrorView;
    }

    public void setErrorView(ViewGroup errorView) {
        this.mErrorView = errorView;
    }

    public void setErrorViewRes(int layoutRes) {
        mErrorView = (ViewGroup) mInflater.inflate(layoutRes, null);
    }

    public Animation getLoadingAnimation() {
        return mLoadingAnimation;
    }

    /**
     * 设置loading动画
     */
    public void setLoadingAnimation(Animation animation) {
        this.mLoadingAnimation = animation;
    }

    public void setLoadingAnimationRes(int animationRes) {
        mLoadingAnimation = AnimationUtils.loadAnimation(getContext(), animationRes);
    }

    public int getEmptyType() {
        return mEmptyType;
    }

    /**
     * 设置StateLayout显示的类型：图片＋提示等
     */
    public void setEmptyType(int emptyType) {
        // Switches panels without hiding the ordinary children, unlike showEmpty/showError, and
        // builds the panels if this is the first call.
        mEmptyType = emptyType;
        changeEmptyType();
    }

    public String getErrorMessage() {
        return this.mErrorMessage;
    }

    /**
     * The id is looked up in the current error panel on each refreshMessages pass, so it must
     * belong to that panel's layout.
     */
    public void setErrorMessage(String errorMessage, int errorMessageViewId) {
        this.mErrorMessage = errorMessage;
        this.mErrorMessageViewId = errorMessageViewId;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    public String getEmptyMessage() {
        return this.mEmptyMessage;
    }

    public void setEmptyMessage(String emptyMessage, int emptyMessageViewId) {
        this.mEmptyMessage = emptyMessage;
        this.mEmptyMessageViewId = emptyMessageViewId;
    }

    public void setEmptyMessage(String emptyMessage) {
        this.mEmptyMessage = emptyMessage;
    }

    public OnClickListener getEmptyButtonClickListener() {
        return mEmptyButtonClickListener;
    }

    public void setEmptyButtonClickListener(OnClickListener emptyButtonClickListener) {
        this.mEmptyButtonClickListener = emptyButtonClickListener;
    }

    public OnClickListener getErrorButtonClickListener() {
        return mErrorButtonClickListener;
    }

    public void setErrorButtonClickListener(OnClickListener errorButtonClickListener) {
        this.mErrorButtonClickListener = errorButtonClickListener;
    }

    public boolean isEmptyButtonShown(){
        return mShowEmptyButton;
    }

    public void setShowEmptyButton(boolean show){
        this.mShowEmptyButton = show;
    }

    public boolean isLoadingButtonShown(){
        return mShowLoadingButton;
    }

    public void setShowLoadingButton(boolean show){
        this.mShowLoadingButton = show;
    }

    public boolean isErrorButtonShown(){
        return mShowErrorButton;
    }

    public void setShowErrorButton(boolean show){
        this.mShowErrorButton = show;
    }

    public int getErrorViewButtonId() {
        return mErrorViewButtonId;
    }

    public void setErrorViewButtonId(int viewButtonId) {
        this.mErrorViewButtonId = viewButtonId;
    }

    public int getEmptyViewButtonId() {
        return mEmptyViewButtonId;
    }

    public void setEmptyViewButtonId(int emptyViewButtonId) {
        this.mEmptyViewButtonId = emptyViewButtonId;
    }

    public int getErrorDrawable() {
        return mErrorDrawable;
    }

    public void setErrorDrawable(int mErrorDrawable) {
        this.mErrorDrawable = mErrorDrawable;
    }

    public int getEmptyDrawable() {
        return mEmptyDrawable;
    }

    public void setEmptyDrawable(int mEmptyDrawable) {
        this.mEmptyDrawable = mEmptyDrawable;
    }

    /**
     * Appends each child that is not a state view. After the first show the container is itself a
     * child, and isEmptyView filters it out here.
     */
    private void getChildViews() {
        int childCount = getChildCount();
        Log.d("EmptyLayout", "ChildCount:" + childCount);
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (!isEmptyView(v)) {
                childViews.add(v);
            }
        }
    }

    /**
     * Sets every recorded child to GONE so only the state container occupies the frame.
     */
    private void hideChildView() {
        for (View v : childViews) {
            if (isEmptyView(v)) {
                continue;
            }
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Treats null, the container and both panels as state views, so they are never captured or
     * hidden along with the ordinary children.
     */
    private boolean isEmptyView(View v) {
        return v == null || mEmptyRelativeLayout == v || v == mEmptyView || v == mErrorView;
    }

    /**
     * Sets recorded children to VISIBLE unconditionally, whatever their visibility was before
     * showEmpty/showError hid them.
     */
    private void showChildView() {
        for (View v : childViews) {
            if (isEmptyView(v)) {
                continue;
            }
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the panels; the container stays attached and VISIBLE but shows nothing while both
     * panels are GONE.
     */
    private void hideEmptyView() {
        //hide empty layout of default.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the icon and text before showError, so refreshMessages picks them up in the same
     * pass.
     */
    public void showError(int errorDrawable,String errorMessage){

        setErrorDrawable(errorDrawable);
        setErrorMessage(errorMessage);
        showError();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * show error state
     */
    public void showError() {
        // Ordinary children are captured and hidden first; the type is set before changeEmptyType
        // so its switch shows the error panel.
        getChildViews();
        hideChildView();
        mEmptyType = TYPE_ERROR;
        changeEmptyType();
    }

    public void showEmpty(int emptyDrawable,String emptyMessage){
        setEmptyDrawable(emptyDrawable);
        setEmptyMessage(emptyMessage);
        showEmpty();
    }

    /**
     * show empty state
     */
    public void showEmpty() {
        getChildViews();
        hideChildView();
        mEmptyType = TYPE_EMPTY;
        changeEmptyType();
    }

    public void hide() {
        showChildView();
        hideEmptyView();
    }

    /**
     * Order matters here. setDefaultValues runs first so that refreshMessages has panels and
     * message ids to write into, and so that both panels exist before the one-time attach below.
     */
    private void changeEmptyType() {
        setDefaultValues();

        refreshMessages();

        // Runs once per instance. Later calls only toggle visibility, so panels supplied after
        // this point are never attached.
        if (!mViewsAdded) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            mEmptyRelativeLayout = new RelativeLayout(getContext());
            // Gravity.CENTER centres the panels inside the container, which fills this layout.
            mEmptyRelativeLayout.setGravity(Gravity.CENTER);
            mEmptyRelativeLayout.setLayoutParams(params);

            if (mEmptyView != null) {
                mEmptyRelativeLayout.addView(mEmptyView);
            }

            if (mErrorView != null) {
                mEmptyRelativeLayout.addView(mErrorView);
            }

            mViewsAdded = true;
            mEmptyRelativeLayout.setVisibility(View.VISIBLE);
            addView(mEmptyRelativeLayout);
        }

        // After a TYPE_EMPTY or TYPE_ERROR pass exactly one panel is VISIBLE; for example,
        // showError after showEmpty sets mEmptyView GONE and mErrorView VISIBLE.
        switch (mEmptyType) {
            case TYPE_EMPTY:

                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.GONE);
                }
                break;
            case TYPE_ERROR:

                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Runs on every changeEmptyType call, so a message changed with setEmptyMessage appears on the
     * next show call. Each section needs a positive message view id, so a custom panel set without
     * an id keeps its own text.
     */
    private void refreshMessages() {

        //empty text
        if (mEmptyMessageViewId > 0 && mEmptyMessage != null) {

            mEmptyMessageView = mEmptyView.findViewById(mEmptyMessageViewId);
            mEmptyMessageView.setText(mEmptyMessage);

            // The icon is reapplied on every pass, so a drawable changed through setEmptyDrawable
            // shows on the next show call.
            setTopDrawables(mEmptyMessageView, mEmptyDrawable);

        }

        //error text
        if (mErrorMessageViewId > 0 && mErrorMessage != null) {

            mErrorMessageView = mErrorView.findViewById(mErrorMessageViewId);
            mErrorMessageView.setText(mErrorMessage);

            setTopDrawables(mErrorMessageView, mErrorDrawable);

        }
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are first
     * set to its minimum size. The drawable goes in the top slot, above the text.
     */
    private void setTopDrawables(TextView messageView, int drawable) {

        Drawable img = getResources().getDrawable(drawable);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());

        messageView.setCompoundDrawables(null, img, null, null);
    }

    /**
     * Fills in only a panel that is still null, so a supplied panel is used as it is, with no
     * button wiring and no message id defaulting.
     */
    private void setDefaultValues() {

        if (mEmptyView == null) {

            mEmptyView = (ViewGroup) mInflater.inflate(R.layout.view_empty, null);

            // Keeps a message id set earlier through setEmptyMessage(msg, id); otherwise it uses
            // the built-in layout's text view.
            if (mEmptyMessageViewId <= 0) {
                mEmptyMessageViewId = R.id.textViewMessage;
            }

            // The button is wired and shown only when all three conditions hold: the show flag is
            // on, the id is positive and a listener is set. For example, with a listener set but
            // setShowEmptyButton(false), the else branch hides the button.
            if ((mShowEmptyButton && mEmptyViewButtonId > 0 && mEmptyButtonClickListener != null)) {
                View emptyViewButton = mEmptyView.findViewById(mEmptyViewButtonId);
                if (emptyViewButton != null) {
                    emptyViewButton.setOnClickListener(mEmptyButtonClickListener);
                    emptyViewButton.setVisibility(VISIBLE);
                }
            }else{
                if (mEmptyViewButtonId > 0){
                    mEmptyView.findViewById(mEmptyViewButtonId).setVisibility(GONE);
                }
            }
        }

        if (mErrorView == null) {

            mErrorView = (ViewGroup) mInflater.inflate(R.layout.view_error, null);

            if (mErrorMessageViewId <= 0) {
                // Both built-in layouts use the same text view id; the lookups run in separate
                // panels, so they do not clash.
                mErrorMessageViewId = R.id.textViewMessage;
            }

            if (mShowErrorButton){
                // If error view button is set and click listener has been set
                if (mErrorViewButtonId > 0 && mErrorButtonClickListener != null) {
                    View errorViewButton = mErrorView.findViewById(mErrorViewButtonId);
                    if (errorViewButton != null) {
                        errorViewButton.setOnClickListener(mErrorButtonClickListener);
                        errorViewButton.setVisibility(VISIBLE);
                    }
                    // Returning skips the hide step below; the error section is the last work in
                    // the method, so nothing else is skipped.
                    return;
                }
            }

            // Reached when the button is turned off or has no listener; the button is hidden.
            if (mErrorViewButtonId > 0){
                mErrorView.findViewById(mErrorViewButtonId).setVisibility(GONE);
            }
        }
    }

    /**
     * Single-method callback type held in mOnRefreshListener through setOnRefreshListener.
     */
    public interface OnRefreshListener{
        public void refresh();
    }
}
