// Stand-in for TensorFlow Lite (org.tensorflow.lite.TensorFlowLite): names the runtime.
package org.tensorflow.lite;

public final class TensorFlowLite {
    public static String version() {
        // Fixed text; the real call returns the runtime's version.
        return "stand-in (no TensorFlow Lite runtime)";
    }
}
