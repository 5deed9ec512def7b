package com.fenrarix.client.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that calls its LoadMoreListener once each time the user scrolls down to the last
 * row: not again while that row stays in view, unless new rows have arrived. lastRequestPage is
 * kept for the pages' "same page only once" guard; reset() clears it.
 */
public class LoadMoreRV extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener mLoadMoreListener;
    private int lastRequestPage = 0;
    /** The item count when the listener was last called with the last row in view, -1 once it left. */
    private int loadMoreAtCount = -1;

    public LoadMoreRV(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreListener getMLoadMoreListener() {
        return mLoadMoreListener;
    }

    public void setMLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public int getLastRequestPage() {
        return lastRequestPage;
    }

    public void setLastRequestPage(int page) {
        lastRequestPage = page;
    }

    public void reset() {
        lastRequestPage = 0;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mLoadMoreListener == null || getAdapter() == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = getAdapter().getItemCount();
        if (((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() < count - 1) {
            loadMoreAtCount = -1;
        } else if (dy > 0 && loadMoreAtCount != count) {
            loadMoreAtCount = count;
            mLoadMoreListener.onLoadMore();
        }
    }
}
