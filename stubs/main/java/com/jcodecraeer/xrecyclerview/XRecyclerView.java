// Stand-in for com.jcodecraeer:xrecyclerview's XRecyclerView (not served): a RecyclerView with the
// pull-refresh and load-more switches and the LoadingListener that the app calls. It draws no
// header or footer; load-more fires when the list is scrolled to its end, and not again until
// loadMoreComplete.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private LoadingListener loadingListener;
    private boolean loadingData;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Also fires when the list is empty or too short to scroll, since
                // canScrollVertically(1) is then false; XRecyclerView itself calls onLoadMore only
                // when it holds more items than it shows.
                if (newState == SCROLL_STATE_IDLE && loadingMoreEnabled && loadingListener != null
                        && !loadingData && !canScrollVertically(1)) {
                    loadingData = true;
                    loadingListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Pull-refresh is only a switch here: this stand-in has no pull gesture, so onRefresh is not
     * called by it.
     */
    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** Ends a load-more, so the next scroll to the end loads again. */
    public void loadMoreComplete() {
        loadingData = false;
    }

    /**
     * Drops the listener so a released screen is not called back.
     */
    public void destroy() {
        loadingListener = null;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
