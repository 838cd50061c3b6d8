/*
 * Watches a RecyclerView's scrolling to report whether it can still scroll upward, and asks for
 * more data once the list comes to rest near its end. onScrolled records the item count and the
 * last visible position from the layout manager. onScrollStateChanged compares those against
 * loadMoreRange and visibleThreshold when the state becomes idle, so the check uses the figures
 * from the latest scroll.
 */
package com.daldalia.mapp.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class RecyclerViewLoadMoreListener extends RecyclerView.OnScrollListener {

    private boolean isLoading = false;
    private int lastVisibleItemPosition;
    private int totalItemCount;
    private int visibleThreshold = 1;
    private int[] lastPositions;
    private float loadMoreRange = 1.0f;

    private LoadMoreListener onLoadMoreListener;
    private ScrollTopListener onScrollTopListener;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (null != recyclerView) {
            if (null!= onScrollTopListener){
                // canScrollVertically(-1) is false when the list already shows its top.
                boolean canScrollUp = recyclerView.canScrollVertically(-1);
                onScrollTopListener.onScrollTop(canScrollUp);
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Classes are compared exactly, so GridLayoutManager, which extends
            // LinearLayoutManager, gets its own branch, and any other class, subclasses included,
            // reaches the exception.
            if(layoutManager.getClass().equals(LinearLayoutManager.class)) {
                LinearLayoutManager manager = (LinearLayoutManager)layoutManager;
                totalItemCount = manager.getItemCount();
                lastVisibleItemPosition = manager.findLastVisibleItemPosition();
            }
            else if(layoutManager.getClass().equals(GridLayoutManager.class)) {
                GridLayoutManager manager = (GridLayoutManager)layoutManager;
                totalItemCount = manager.getItemCount();
                lastVisibleItemPosition = manager.findLastVisibleItemPosition();
            }
            else if(layoutManager.getClass().equals(StaggeredGridLayoutManager.class)) {
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager)layoutManager;
                totalItemCount = manager.getItemCount();
                // The array is sized from the span count and reused until the span count changes.
                if(lastPositions == null || lastPositions.length != manager.getSpanCount())
                    lastPositions = new int[manager.getSpanCount()];
                manager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItemPosition = findMax(lastPositions);
            }
            else {
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Load-more fires when total × range ≤ last visible + threshold. With 20 items, range 1.0
        // and threshold 1, the last visible position must reach 19; with range 0.8 it must reach
        // 15.
        if(!isLoading && totalItemCount*loadMoreRange <= (lastVisibleItemPosition + visibleThreshold)) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE){
                if (null!= onLoadMoreListener){
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    /**
     * A range below 1 starts loading before the end, e.g. 0.5 with 40 items fires once position 19
     * is visible.
     */
    public void setLoadMoreRange(float range){
        loadMoreRange = range;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener){
        this.onLoadMoreListener = loadMoreListener;
    }
    public void setOnScrollTopListener(ScrollTopListener scrollTopListener){
        this.onScrollTopListener = scrollTopListener;
    }
    /**
     * Returns the largest last-visible position across the staggered spans, e.g. [7, 9] gives 9.
     * The array must hold at least one element.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max)
                max = value;
        }
        return max;
    }

    public interface LoadMoreListener{
        void onLoadMore();
    }
    public interface ScrollTopListener{
        void onScrollTop(boolean canScrollUp);
    }
}
