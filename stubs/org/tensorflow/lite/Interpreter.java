// Stand-in for TensorFlow Lite (org.tensorflow.lite.Interpreter). The runtime is native code that
// does not load on this host, so it can't infer here: a model's bytes are checked to be there and
// are not read. It presents the tensors of a quantized image labeler (one 32x32 RGB image in, one
// class out, both UINT8) and run() fills each output row with full confidence for that class, so
// that its callers run to the end.
package org.tensorflow.lite;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class Interpreter implements AutoCloseable {
    private final Tensor input = new Tensor(new int[]{1, 32, 32, 3}, DataType.UINT8);
    private final Tensor output = new Tensor(new int[]{1, 1}, DataType.UINT8);

    public static class Options {
    }

    public Interpreter(File modelFile, Options options) {
        if (!modelFile.isFile() || modelFile.length() == 0) {
            throw new IllegalArgumentException("Cannot open the model " + modelFile);
        }
    }

    public Interpreter(ByteBuffer model, Options options) {
        if (model == null || model.capacity() == 0) {
            throw new IllegalArgumentException("The model is empty");
        }
    }

    /**
     * Ignores input and sets every output byte to 255; the real Interpreter runs the model.
     */
    public void run(Object input, Object output) {
        for (byte[] row : (byte[][]) output) {
            Arrays.fill(row, (byte) 255);
        }
    }

    public Tensor getInputTensor(int index) {
        return input;
    }

    public Tensor getOutputTensor(int index) {
        return output;
    }

    @Override
    public void close() {
    }
}
