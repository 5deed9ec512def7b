package com.fenrarix.client.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that calls its LoadMoreListener when the user scrolls down to the last row.
 * lastRequestPage is kept for the pages' "same page only once" guard; reset() clears it.
 */
public class LoadMoreRV extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener mLoadMoreListener;
    private int lastRequestPage = 0;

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
        if (dy <= 0 || mLoadMoreListener == null || getAdapter() == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= getAdapter().getItemCount() - 1) {
            mLoadMoreListener.onLoadMore();
        }
    }
}
