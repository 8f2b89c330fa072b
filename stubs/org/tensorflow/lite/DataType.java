// Stand-in for TensorFlow Lite (org.tensorflow.lite.DataType): element types of a tensor.
package org.tensorflow.lite;

/**
 * Only UINT8 here; the real enum lists more types.
 */
public enum DataType {
    UINT8
}
