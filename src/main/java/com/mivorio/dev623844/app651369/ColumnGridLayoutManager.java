/*
 * Grid layout manager that, on tablets, raises the span count so each column is close to the
 * screen width divided by the current count. On attach it keeps a weak reference to its
 * RecyclerView, and on detach it clears that reference; computeSpanCount works through it. If the
 * view has no width yet, a one-shot SpanCountUpdater reapplies the count after the next layout.
 * The setSpanCount override keeps the spanCount field in step, so that field is the minimum for
 * each recompute.
 */
package com.mivorio.dev623844.app651369;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    final protected int computeSpanCount(int minimumSpanCount) {
        final RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return minimumSpanCount;
        }

        // Width is not known yet: return minimumSpanCount and recompute on the next global layout
        if (recyclerView.getWidth() == 0) {
            ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return minimumSpanCount;
        }

        int spanCount = minimumSpanCount;
        Context context = recyclerView.getContext();
        if (DisplayUtils.isTablet(context)) {
            int recyclerViewWidth = recyclerView.getWidth();

            // Example: screen 1200, minimum 2 gives a target column width of 600.
            int gridColumnTargetWidth = DisplayUtils.screenWidth(context) / minimumSpanCount;

            int gridColumnWidth;
            int minWidthDelta = Integer.MAX_VALUE;
            int prevDelta = Integer.MAX_VALUE;
            // Tries counts from the minimum up to the minimum plus 8. With recycler width 1800 and
            // target 600: a count of 2 gives 900 (delta 300), 3 gives 600 (delta 0, chosen), 4
            // gives 450 (delta 150 rises), so 3 is returned.
            for (int i = 0; i < 9; i++) {
                int candidateSpanCount = minimumSpanCount + i;
                gridColumnWidth = recyclerViewWidth / candidateSpanCount;
                int curDelta = Math.abs(gridColumnWidth - gridColumnTargetWidth);
                if (curDelta < minWidthDelta) {
                    spanCount = candidateSpanCount;
                    minWidthDelta = curDelta;
                }
                else if (curDelta > prevDelta) {
                    return spanCount;
                }
                prevDelta = curDelta;
            }
        }
        else {
            recyclerView.getWidth();
        }
        // Off tablets the minimum comes back unchanged.
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<RecyclerView>(view);

        // The stored count is passed in as the minimum, and the result is never below it, so the
        // count can only grow across attaches.
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // After detach, computeSpanCount returns its argument unchanged until the next attach.
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;
        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Before Jelly Bean only the older removal method exists; removing first makes the
                // listener run once.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // This assumes the view's layout manager is a GridLayoutManager and sets the count
            // through it.
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.setSpanCount(computeSpanCount(spanCount));
        }
    }
}
