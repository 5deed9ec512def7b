// Stand-in for SmartRefreshLayout 1.x (not served; 2.x needs AndroidX): the layout's type.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
