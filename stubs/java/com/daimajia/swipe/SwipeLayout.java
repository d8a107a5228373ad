// Stand-in for the swipe layout library (com.daimajia.swipe), written for this project because
// the library is not served here. Only what the app's code calls, overrides or extends.
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that slides open. Its last child is the surface view (shown when closed); the child
 * before it is the bottom view, placed at the right edge under the surface. Opening moves the
 * surface left by the bottom view's width, revealing it; the bottom view is invisible while the
 * row is closed. A horizontal drag opens or closes it (unless a SwipeDenier refuses the touch),
 * and so do open() and close(). Swipe listeners hear onStartOpen, onOpen and onClose; layout
 * listeners are called after every layout.
 */
public class SwipeLayout extends FrameLayout {
    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        /** The row starts to open (from closed). */
        void onStartOpen(SwipeLayout layout);

        /** The row is fully open. */
        void onOpen(SwipeLayout layout);

        /** The row is fully closed. */
        void onClose(SwipeLayout layout);
    }

    public interface OnLayout {
        void onLayout(SwipeLayout layout);
    }

    public interface SwipeDenier {
        /** True to refuse swiping for the gesture that starts with this touch. */
        boolean shouldDenySwipe(MotionEvent event);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<OnLayout> layoutListeners = new ArrayList<>();
    private final List<SwipeDenier> swipeDeniers = new ArrayList<>();
    private final int touchSlop;
    private boolean open;
    private boolean dragging;
    private boolean denied;
    private float downX;
    private float downY;
    private float startOffset;
    private ValueAnimator animator;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void addOnLayoutListener(OnLayout listener) {
        layoutListeners.add(listener);
    }

    public void addSwipeDenier(SwipeDenier denier) {
        swipeDeniers.add(denier);
    }

    /** Open, Close, or Middle while being dragged or animated. */
    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (dragging || (animator != null && animator.isRunning())) {
            return Status.Middle;
        }
        int reveal = revealWidth();
        if (surface == null || reveal == 0) {
            return open ? Status.Open : Status.Close;
        }
        float offset = surface.getTranslationX();
        if (offset == 0f) return Status.Close;
        if (offset == -reveal) return Status.Open;
        return Status.Middle;
    }

    /** Opens with animation and tells the listeners. */
    public void open() {
        open(true, true);
    }

    /**
     * Opens the row: animated if smooth, else at once. With notify the swipe listeners hear
     * onStartOpen (if it was closed) and onOpen when it is open.
     */
    public void open(boolean smooth, boolean notify) {
        if (notify && getOpenStatus() == Status.Close) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onStartOpen(this);
        }
        open = true;
        moveTo(-revealWidth(), smooth, notify);
    }

    /** Closes with animation and tells the listeners. */
    public void close() {
        close(true, true);
    }

    public void close(boolean smooth) {
        close(smooth, true);
    }

    /** Closes the row: animated if smooth, else at once. With notify the listeners hear onClose. */
    public void close(boolean smooth, boolean notify) {
        open = false;
        moveTo(0, smooth, notify);
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 2) : null;
    }

    private int revealWidth() {
        View bottom = getBottomView();
        return bottom != null ? bottom.getWidth() : 0;
    }

    private void setOffset(float offset) {
        View surface = getSurfaceView();
        if (surface == null) return;
        surface.setTranslationX(offset);
        View bottom = getBottomView();
        if (bottom != null) {
            bottom.setVisibility(offset != 0f ? VISIBLE : INVISIBLE);
        }
    }

    private void moveTo(float target, boolean smooth, final boolean notify) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        View surface = getSurfaceView();
        if (!smooth || surface == null || !isLaidOut()) {
            setOffset(target);
            if (notify) settled();
            return;
        }
        animator = ValueAnimator.ofFloat(surface.getTranslationX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && notify) settled();
            }
        });
        animator.start();
    }

    private void settled() {
        for (SwipeListener l : new ArrayList<>(swipeListeners)) {
            if (open) l.onOpen(this);
            else l.onClose(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int r = getWidth() - getPaddingRight();
            bottomView.layout(r - bottomView.getMeasuredWidth(), bottomView.getTop(), r, bottomView.getBottom());
        }
        if (!dragging && (animator == null || !animator.isRunning())) {
            setOffset(open ? -revealWidth() : 0f);
        }
        for (OnLayout l : new ArrayList<>(layoutListeners)) {
            l.onLayout(this);
        }
    }

    private void touchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        View surface = getSurfaceView();
        startOffset = surface != null ? surface.getTranslationX() : 0f;
        dragging = false;
        denied = getBottomView() == null;
        for (SwipeDenier d : swipeDeniers) {
            if (d.shouldDenySwipe(event)) denied = true;
        }
    }

    /** Starts a drag when the finger has moved sideways more than the touch slop. */
    private boolean maybeStartDrag(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (!denied && !dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            boolean wasClosed = getOpenStatus() == Status.Close;
            if (animator != null) animator.cancel();
            dragging = true;
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            if (wasClosed && dx < 0) {
                for (SwipeListener l : new ArrayList<>(swipeListeners)) l.onStartOpen(this);
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return maybeStartDrag(event);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                return !denied;
            case MotionEvent.ACTION_MOVE:
                if (maybeStartDrag(event)) {
                    float offset = startOffset + event.getX() - downX;
                    setOffset(Math.max(-revealWidth(), Math.min(0f, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    View surface = getSurfaceView();
                    float offset = surface != null ? surface.getTranslationX() : 0f;
                    if (offset < -revealWidth() / 2f) {
                        open = true;
                        moveTo(-revealWidth(), true, true);
                    } else {
                        close(true, true);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
