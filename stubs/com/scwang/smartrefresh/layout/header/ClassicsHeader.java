// Stand-in for SmartRefreshLayout 1.x's text header (not served).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }

    @Override
    public void onStateChanged(boolean refreshing) {
        setText(refreshing ? "正在刷新..." : "下拉刷新");
    }
}
