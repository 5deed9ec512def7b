// Stand-in for Bugly's crash reporter (not served; the real one uploads to its own servers):
// it reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean upload) {
            return this;
        }
    }
}
