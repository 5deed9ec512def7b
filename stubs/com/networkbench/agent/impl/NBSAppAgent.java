// Stand-in for Tingyun's monitoring agent (not served; the real one reports to its own servers):
// it starts nothing.
package com.networkbench.agent.impl;

import android.content.Context;

public final class NBSAppAgent {
    public static NBSAppAgent setLicenseKey(String key) {
        return new NBSAppAgent();
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    public void start(Context context) {
    }
}
