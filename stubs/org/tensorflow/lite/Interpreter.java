// Stand-in for TensorFlow Lite (org.tensorflow.lite.Interpreter). The runtime is native code that
// does not load on this host, so no model can be opened: the constructors throw
// IllegalArgumentException, as the real Interpreter does for a model it cannot read, and the
// callers take their "incompatible model" paths.
package org.tensorflow.lite;

import java.io.File;
import java.nio.ByteBuffer;

public final class Interpreter implements AutoCloseable {
    public static class Options {
    }

    public Interpreter(File modelFile, Options options) {
        throw new IllegalArgumentException("TensorFlow Lite is not available on this host: cannot open " + modelFile);
    }

    public Interpreter(ByteBuffer model, Options options) {
        throw new IllegalArgumentException("TensorFlow Lite is not available on this host");
    }

    public void run(Object input, Object output) {
        throw new IllegalStateException("Interpreter has no model");
    }

    public Tensor getInputTensor(int index) {
        throw new IllegalStateException("Interpreter has no model");
    }

    public Tensor getOutputTensor(int index) {
        throw new IllegalStateException("Interpreter has no model");
    }

    @Override
    public void close() {
    }
}
