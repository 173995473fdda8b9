// Stand-in for com.chauthai.swipereveallayout:swipe-reveal-layout (not served): a row whose main
// (last) child slides sideways to reveal the secondary (first) child behind it.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeRevealLayout extends ViewGroup {
    public static final int DRAG_EDGE_LEFT = 1;
    public static final int DRAG_EDGE_RIGHT = 1 << 1;

    interface OpenListener {
        void onOpenChanged(SwipeRevealLayout layout, boolean open);
    }

    private final ViewDragHelper dragHelper;
    private int dragEdge = DRAG_EDGE_LEFT;
    private int mainLeft;
    private boolean open;
    OpenListener openListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mainView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return revealWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return dragEdge == DRAG_EDGE_RIGHT
                        ? Math.max(-revealWidth(), Math.min(0, left))
                        : Math.max(0, Math.min(revealWidth(), left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mainLeft = left;
            }

            // Only drag distance decides here and xvel is ignored, so a short fast fling settles
            // back. The library also opens or closes on a fling past its minimum velocity.
            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                boolean opening = Math.abs(mainLeft) > revealWidth() / 2;
                dragHelper.settleCapturedViewAt(opening ? openLeft() : 0, 0);
                setOpen(opening);
                ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
            }
        });
    }

    /**
     * Any edge but DRAG_EDGE_RIGHT acts as left in this stub. The library also has top and bottom
     * edges that slide vertically.
     */
    public void setDragEdge(int dragEdge) {
        this.dragEdge = dragEdge;
        requestLayout();
    }

    public boolean isOpened() {
        return open;
    }

    public void open(boolean animation) {
        moveTo(openLeft(), animation);
        setOpen(true);
    }

    public void close(boolean animation) {
        moveTo(0, animation);
        setOpen(false);
    }

    private void setOpen(boolean value) {
        if (open != value) {
            open = value;
            if (openListener != null) openListener.onOpenChanged(this, value);
        }
    }

    private void moveTo(int left, boolean animation) {
        View main = mainView();
        if (main == null) return;
        if (animation && dragHelper.smoothSlideViewTo(main, left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            mainLeft = left;
            requestLayout();
        }
    }

    private View mainView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View secondaryView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int revealWidth() {
        View secondary = secondaryView();
        return secondary == null ? 0 : secondary.getMeasuredWidth();
    }

    private int openLeft() {
        return dragEdge == DRAG_EDGE_RIGHT ? -revealWidth() : revealWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        View secondary = secondaryView();
        if (secondary != null) {
            int w = secondary.getMeasuredWidth();
            int left = dragEdge == DRAG_EDGE_RIGHT ? width - w : 0;
            secondary.layout(left, 0, left + w, height);
        }
        View main = mainView();
        if (main != null) main.layout(mainLeft, 0, mainLeft + width, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
