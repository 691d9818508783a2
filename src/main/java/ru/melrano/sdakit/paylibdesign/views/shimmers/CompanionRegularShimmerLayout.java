/*
 * FrameLayout that, once inflated, wraps all of its inflated children in one c_2 child. It creates
 * the c_2 at match-parent size and appends it last. It then moves the earlier children into it one
 * at a time, keeping their order.
 */
package ru.melrano.sdakit.paylibdesign.views.shimmers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import m2.c_2;

import yb.t_2;

/** FrameLayout that moves its inflated children into a shimmer view */
public final class CompanionRegularShimmerLayout extends FrameLayout {

    /**
     * Null until onFinishInflate runs; right after that, it is the only direct child of this
     * layout.
     */
    private c_2 shimmerLayout;

    private final Context context;

    private final AttributeSet attributeSet;
    private final int defStyleAttr;

    public CompanionRegularShimmerLayout(Context layoutContext, AttributeSet attributeSet, int defStyleAttr) {
        super(layoutContext, attributeSet, defStyleAttr);
        t_2.f(layoutContext, "layoutContext");
        this.context = layoutContext;
        this.attributeSet = attributeSet;
        this.defStyleAttr = defStyleAttr;
    }

    public CompanionRegularShimmerLayout(Context layoutContext, AttributeSet attributeSet) {
        this(layoutContext, attributeSet, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        c_2 shimmerView = new c_2(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shimmerView.setLayoutParams(layoutParams);
        shimmerLayout = shimmerView;
        addView((View) shimmerView);
        // The shimmer view was appended last; move every child before it into the shimmer view.
        while (getChildAt(0)!=null) {
            View innerChild = getChildAt(0);
            // Example: inflated children A and B give [A, B, S]. A moves, then B, leaving [S]
            // holding A and B. Child 0 is then S, so the method returns. With no inflated
            // children, S is child 0 at once.
            if (innerChild==shimmerLayout) return;
            removeView(innerChild);
            shimmerLayout.addView(innerChild);
        }
    }
}
