// Stand-in for SlidingMenu: a menu behind an activity's window content, shown and hidden by toggle().
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * toggle() slides the content aside to show the menu and back to hide it. With sliding enabled, a swipe
 * right from the left edge opens it; a swipe left, or a tap on the content beside it, closes it.
 */
public class SlidingMenu extends FrameLayout {
    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final int mTouchSlop;
    private int mBehindWidth;
    private float mFadeDegree;
    private float mOffset;
    private boolean mShowing;
    private boolean mSlidingEnabled = true;
    private float mDownX;
    private boolean mTapToClose;
    private ValueAnimator mAnimator;
    private OnOpenedListener mOpenedListener;
    private OnClosedListener mClosedListener;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBehindWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        mBehind = new FrameLayout(context);
        mBehind.setVisibility(INVISIBLE);
        addView(mBehind, new LayoutParams(mBehindWidth, LayoutParams.MATCH_PARENT));
        mAbove = new FrameLayout(context);
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the menu behind the whole content of the activity's window. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        mAbove.addView(content);
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        mBehind.removeAllViews();
        mBehind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBehindWidthRes(int resId) {
        mBehindWidth = getResources().getDimensionPixelSize(resId);
        mBehind.getLayoutParams().width = mBehindWidth;
        mBehind.requestLayout();
        setOffset(mOffset);
    }

    /** How much the menu fades while it slides: 0 not at all, 1 from invisible. */
    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return mShowing;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    /** Slides the menu in or out; the listener hears of it once the slide ends. */
    public void toggle() {
        final boolean showing = !mShowing;
        mShowing = showing;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, showing ? 1f : 0f).setDuration(250);
        mAnimator.addUpdateListener(animator -> setOffset((Float) animator.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mShowing != showing) {
                    return;
                }
                setOffset(showing ? 1f : 0f);
                if (showing && mOpenedListener != null) {
                    mOpenedListener.onOpened();
                } else if (!showing && mClosedListener != null) {
                    mClosedListener.onClosed();
                }
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        mAbove.setTranslationX(offset * mBehindWidth);
        mBehind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mBehind.setAlpha(1 - mFadeDegree * (1 - offset));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mTapToClose = mShowing && mDownX > mBehindWidth;
                return mTapToClose;
            case MotionEvent.ACTION_MOVE:
                return slid(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mShowing || mSlidingEnabled && mDownX < getWidth() / 10f;
            case MotionEvent.ACTION_MOVE:
                slid(ev);
                return true;
            case MotionEvent.ACTION_UP:
                if (mTapToClose) {
                    toggle();
                }
                return true;
            default:
                return true;
        }
    }

    /** Opens on a swipe right from the left edge (if sliding is enabled), closes on a swipe left. */
    private boolean slid(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        boolean open = !mShowing && mSlidingEnabled && mDownX < getWidth() / 10f && dx > mTouchSlop;
        if (open || mShowing && dx < -mTouchSlop) {
            mTapToClose = false;
            toggle();
            return true;
        }
        return false;
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }
}
