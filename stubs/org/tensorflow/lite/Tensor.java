// Stand-in for TensorFlow Lite (org.tensorflow.lite.Tensor): a tensor's shape and element type.
package org.tensorflow.lite;

public final class Tensor {
    private final int[] shape;
    private final DataType dataType;

    Tensor(int[] shape, DataType dataType) {
        this.shape = shape;
        this.dataType = dataType;
    }

    public int[] shape() {
        return shape.clone();
    }

    public DataType dataType() {
        return dataType;
    }
}
