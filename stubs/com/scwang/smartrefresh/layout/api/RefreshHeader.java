// Stand-in for SmartRefreshLayout 1.x (not served): a header view shows the pull state.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
    /** Shows that the pull is under way (false) or that it refreshes (true). */
    void onStateChanged(boolean refreshing);
}
