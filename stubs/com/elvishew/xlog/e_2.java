// Stand-in for xlog's obfuscated one-argument log call: it logs through the real XLog.
package com.elvishew.xlog;

public final class e_2 {
    public static void a(Object msg) {
        XLog.d(String.valueOf(msg));
    }
}
