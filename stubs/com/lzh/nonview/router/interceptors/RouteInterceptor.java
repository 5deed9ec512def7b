// Stand-in for the router library's interceptor type (the library is not served).
package com.lzh.nonview.router.interceptors;

import android.content.Context;
import android.net.Uri;

public interface RouteInterceptor {
    /** True stops the route; onIntercepted then runs instead. */
    boolean intercept(Uri uri, Context context);

    void onIntercepted(Uri uri, Context context);
}
