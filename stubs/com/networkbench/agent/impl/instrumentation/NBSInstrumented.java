// Stand-in for Tingyun's class marker (not served).
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
