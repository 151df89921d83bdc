package com.lanredor.kyc.scan;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.ArraysKt;

import unnamed.DenseLayer;

/**
 * A dense classifier loaded from the bundled RTFM file.
 *
 * Format: a big-endian "RTFM" magic and version 2, a label length of 1 to
 * 128 followed by the label and eight further header bytes, then records of
 * a u8 tag, a length and a body: 3 the 16 x 16 input grid (before any
 * layer), 2 a dense layer with its weights, biases and activation, 4 a float
 * that is skipped. The last layer must have 37 outputs. The reader refuses
 * to build a network that cannot run.
 */
public final class RtfmClassifier {
  /**
   * Dense layers in file order. classify runs them in this order.
   */
  public final ArrayList layers;

  public RtfmClassifier(byte[] bytes) {
    this.layers = new ArrayList();
    ByteBuffer buffer = ByteBuffer.wrap(bytes);
    // "RTFM" magic, then the format version.
    if (buffer.getInt() != 1381254733 || buffer.get() != 2) {
      throw new IllegalArgumentException("Failed requirement.");
    }
    // The label must be 1 to 128 bytes, and the label plus the eight header bytes must still be
    // present before the skip.
    int labelLength = buffer.getInt();
    if (!(1 <= labelLength && labelLength < 129) || buffer.remaining() < labelLength + 8) {
      throw new IllegalArgumentException("Failed requirement.");
    }
    // Skip the label and the eight header bytes after it.
    buffer.position(buffer.position() + labelLength + 8);

    // Required input width of the next dense layer: 256 for the 16 x 16 grid, then each layer's
    // output width.
    int width = 256;
    boolean sawInput = false;
    while (buffer.hasRemaining()) {
      byte tag = buffer.get();
      int length = buffer.getInt();
      // Zero-length bodies are refused as well as bodies running past the end.
      if (length <= 0 || length > buffer.remaining()) {
        throw new IllegalArgumentException("Failed requirement.");
      }
      // The slice starts at the body and is capped at its length. The outer buffer moves past the
      // body before parsing, so a record never reads into the next one. A body shorter than its
      // fields throws BufferUnderflowException.
      ByteBuffer body = buffer.slice();
      body.limit(length);
      buffer.position(buffer.position() + length);

      switch (tag) {
        case 3:
          // The input grid must appear once, before any dense layer, and must be 16 x 16.
          if (sawInput || !layers.isEmpty() || body.getInt() != 16 || body.getInt() != 16) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          sawInput = true;
          break;
        case 4:
          if (length != 4) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          body.getFloat();
          break;
        case 2: {
          if (!sawInput) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          int inWidth = body.getInt();
          int outWidth = body.getInt();
          // Layers must chain, with inWidth equal to the previous width. Output widths above 1024
          // are refused.
          if (inWidth != width || !(1 <= outWidth && outWidth < 1025)
              || body.getShort() != 0) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          // The short must be 0; the two ints after it are read and not used.
          body.getInt();
          body.getInt();
          // Weights are indexed by output row: weights[inWidth * out + in].
          int weightCount = inWidth * outWidth;
          float[] weights = new float[weightCount];
          for (int index = 0; index < weightCount; index++) {
            weights[index] = body.getFloat();
          }
          if (body.getShort() != 0) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          body.getInt();
          body.getInt();
          float[] biases = new float[outWidth];
          for (int index = 0; index < outWidth; index++) {
            biases[index] = body.getFloat();
          }
          // 2: leaky ReLU with the parameter as slope; 30: softmax with the
          // parameter as temperature.
          byte activation = body.get();
          if (activation != 2 && activation != 30) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          // Softmax needs a positive temperature. The slope only has to be finite.
          float param = body.getFloat();
          if (Float.isInfinite(param) || Float.isNaN(param)
              || (activation == 30 && !(param > 0f))) {
            throw new IllegalArgumentException("Failed requirement.");
          }
          for (float weight : weights) {
            if (Float.isInfinite(weight) || Float.isNaN(weight)) {
              throw new IllegalArgumentException("Failed requirement.");
            }
          }
          for (float bias : biases) {
            if (Float.isInfinite(bias) || Float.isNaN(bias)) {
              throw new IllegalArgumentException("Failed requirement.");
            }
          }
          layers.add(new DenseLayer(inWidth, outWidth, weights, biases, activation, param));
          width = outWidth;
          break;
        }
        // Unknown tags throw IllegalStateException instead of the argument error used elsewhere.
        default:
          throw new IllegalStateException(
              "Unsupported RTFM layer " + tag);
      }
      // Every body must be consumed exactly; leftover bytes are refused.
      if (body.hasRemaining()) {
        throw new IllegalArgumentException("Failed requirement.");
      }
    }

    // The final output width must be 37, one score per class.
    if (!sawInput || this.layers.isEmpty() || width != 37) {
      throw new IllegalArgumentException("Failed requirement.");
    }
  }

  /**
   * One score per class for a 256-element vector. A value of unexpected
   * size or any non-finite element is rejected rather than scored.
   */
  public final float[] classify(float[] features) {
    // The input must be exactly 256 finite values.
    if (!(features.length == 256)) {
      throw new IllegalArgumentException("Failed requirement.");
    }
    for (float value : features) {
      if (Float.isInfinite(value) || Float.isNaN(value)) {
        throw new IllegalArgumentException("Failed requirement.");
      }
    }
    float[] current = features;
    Iterator iterator = this.layers.iterator();
    while (iterator.hasNext()) {
      DenseLayer layer = (DenseLayer) iterator.next();
      int width = layer.outWidth;
      float param = layer.param;
      int activation = layer.activation;
      float[] next = new float[width];
      for (int index = 0; index < width; index++) {
        float sum = layer.biases[index];
        // current.length equals inWidth because the reader checked that the widths chain.
        int limit = current.length;
        for (int feature = 0; feature < limit; feature++) {
          sum += current[feature]
              * layer.weights[(layer.inWidth * index) + feature];
        }
        // Leaky ReLU: e.g. a sum of -2 with slope 0.1 becomes -0.2.
        if (activation == 2 && sum < 0f) {
          sum *= param;
        }
        next[index] = sum;
      }
      if (activation == 30) {
        // Subtracting the peak keeps exp from overflowing. The largest term is exp(0) = 1, so
        // total is at least 1.
        float peak = ArraysKt.maxOrThrow(next);
        float total = 0f;
        for (int index = 0; index < width; index++) {
          // Dividing by the temperature flattens the scores above 1 and sharpens them below 1.
          next[index] = (float) Math.exp((next[index] - peak) / param);
          total += next[index];
        }
        for (int index = 0; index < width; index++) {
          next[index] = next[index] / total;
        }
      }
      current = next;
    }
    return current;
  }
}
