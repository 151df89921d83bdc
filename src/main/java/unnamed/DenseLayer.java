package unnamed;

/** One dense layer of an RTFM network: weights[inWidth * out + in], biases, activation and its parameter. */
public final class DenseLayer {
  public final int inWidth;
  public final int outWidth;
  /**
   * The weight from input in to output out sits at inWidth * out + in. With inWidth 4, output 2's
   * weight for input 1 is weights[9].
   */
  public final float[] weights;
  public final float[] biases;
  public final int activation;
  public final float param;

  public DenseLayer(int inWidth, int outWidth, float[] weights, float[] biases, int activation, float param) {
    this.inWidth = inWidth;
    this.outWidth = outWidth;
    this.weights = weights;
    this.biases = biases;
    this.activation = activation;
    this.param = param;
  }
}
