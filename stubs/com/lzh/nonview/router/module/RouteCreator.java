// Stand-in for the router library's route table type (the library is not served).
package com.lzh.nonview.router.module;

import android.app.Activity;
import java.util.Map;

public interface RouteCreator {
    Map<String, Class<? extends Activity>> createActivityRouteRules();
}
