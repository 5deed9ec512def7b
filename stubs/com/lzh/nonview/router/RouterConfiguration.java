// Stand-in for the router library's configuration (the library is not served): the route tables
// that the app adds and its one interceptor.
package com.lzh.nonview.router;

import android.app.Activity;
import android.net.Uri;
import com.lzh.nonview.router.interceptors.RouteInterceptor;
import com.lzh.nonview.router.module.RouteCreator;
import java.util.HashMap;
import java.util.Map;

public final class RouterConfiguration {
    private static final RouterConfiguration INSTANCE = new RouterConfiguration();
    private final Map<String, Class<? extends Activity>> rules = new HashMap<>();
    private RouteInterceptor interceptor;

    public static RouterConfiguration get() {
        return INSTANCE;
    }

    public RouterConfiguration addRouteCreator(RouteCreator creator) {
        rules.putAll(creator.createActivityRouteRules());
        return this;
    }

    public RouterConfiguration setInterceptor(RouteInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public RouteInterceptor getInterceptor() {
        return interceptor;
    }

    /** The page for scheme://host/path of the uri, or null. */
    public Class<? extends Activity> find(Uri uri) {
        return rules.get(uri.getScheme() + "://" + uri.getHost() + uri.getPath());
    }
}
