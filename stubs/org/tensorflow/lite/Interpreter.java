// Stands in for TensorFlow Lite's Interpreter (no host runtime): the placeholder model file names the model, whose outputs are computed from the inputs by localserver.StyleMath.
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import localserver.StyleMath;

/**
 * Runs one of two colour computations, chosen by the text prefix of the model buffer, and fills
 * output 0 from StyleMath.
 */
public final class Interpreter implements AutoCloseable {
    static final String PREDICT = "PASTICHE-STAND-IN style_predict", TRANSFER = "PASTICHE-STAND-IN style_transfer";

    private final boolean predict;
    private int[] inputShape;
    private boolean closed;

    public Interpreter(ByteBuffer byteBuffer, Options options) {
        byte[] bytes = new byte[byteBuffer.remaining()];
        byteBuffer.duplicate().get(bytes);
        String model = new String(bytes, StandardCharsets.US_ASCII).trim();
        // TensorFlow Lite parses a FlatBuffer model here, but this accepts only text starting with
        // one of the two prefixes, and it never reads Options.
        predict = model.startsWith(PREDICT);
        if (!predict && !model.startsWith(TRANSFER)) {
            throw new IllegalArgumentException("Contents of the model buffer do not encode a valid TensorFlow Lite model.");
        }
        inputShape = predict ? new int[] {1, 256, 256, 3} : new int[] {1, 384, 384, 3};
    }

    public void resizeInput(int idx, int[] dims) {
        checkNotClosed();
        // TensorFlow Lite lets any input be resized, but here only input 0 can be.
        if (idx != 0) throw new IllegalArgumentException("Input error: Can not resize input " + idx + ": only input 0 takes an image.");
        inputShape = dims.clone();
    }

    /** Style predict: input 0 an image, output 0 the 100 style values. Transfer: inputs 0 the content image and 1 the style values, output 0 the styled image. */
    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        checkNotClosed();
        if (inputs == null || inputs.length != (predict ? 1 : 2)) {
            throw new IllegalArgumentException("Input error: Expected num of inputs is " + (predict ? 1 : 2) + " but got " + (inputs == null ? 0 : inputs.length));
        }
        if (outputs == null || !outputs.containsKey(0)) throw new IllegalArgumentException("Input error: Outputs should not be null or empty.");
        int pixels = inputShape[0] * inputShape[1] * inputShape[2];
        float[] image = read(inputs[0], pixels * 3);
        float[] result = predict ? StyleMath.styleVector(image) : StyleMath.restyle(image, read(inputs[1], StyleMath.STYLE_SIZE));
        if (count(outputs.get(0)) != result.length) {
            throw new IllegalArgumentException("Cannot copy from a TensorFlowLite tensor of " + result.length + " values to a Java object of " + count(outputs.get(0)) + ".");
        }
        // Only output 0 is written, whereas TensorFlow Lite fills every output index in the map.
        fill(outputs.get(0), result, 0);
    }

    @Override
    public void close() { closed = true; }

    private void checkNotClosed() {
        if (closed) throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
    }

    /** Float values of a direct float buffer or nested float arrays, which must hold exactly n values. */
    private static float[] read(Object input, int n) {
        float[] values;
        if (input instanceof ByteBuffer) {
            ByteBuffer buffer = ((ByteBuffer) input).duplicate().order(ByteOrder.nativeOrder());
            buffer.rewind();
            values = new float[buffer.remaining() / 4];
            buffer.asFloatBuffer().get(values);
        } else {
            values = new float[count(input)];
            copy(input, values, 0);
        }
        if (values.length != n) {
            throw new IllegalArgumentException("Cannot copy to a TensorFlowLite tensor with " + n * 4 + " bytes from a Java object with " + values.length * 4 + " bytes.");
        }
        return values;
    }

    private static int count(Object array) {
        if (array instanceof float[]) return ((float[]) array).length;
        if (!(array instanceof Object[])) throw new IllegalArgumentException("DataType error: cannot resolve DataType of " + (array == null ? "null" : array.getClass().getName()));
        int n = 0;
        for (Object item : (Object[]) array) n += count(item);
        return n;
    }

    private static int copy(Object array, float[] into, int pos) {
        if (array instanceof float[]) {
            float[] a = (float[]) array;
            System.arraycopy(a, 0, into, pos, a.length);
            return pos + a.length;
        }
        for (Object item : (Object[]) array) pos = copy(item, into, pos);
        return pos;
    }

    private static int fill(Object array, float[] from, int pos) {
        if (array instanceof float[]) {
            float[] a = (float[]) array;
            System.arraycopy(from, pos, a, 0, a.length);
            return pos + a.length;
        }
        for (Object item : (Object[]) array) pos = fill(item, from, pos);
        return pos;
    }

    public static class Options {
        int numThreads = -1;

        public Options setNumThreads(int numThreads) {
            this.numThreads = numThreads;
            return this;
        }
    }
}
