/*
 * Holds two stream settings, a surface output and a boxed width and height in final fields, all
 * taken from a SurfaceBuilder when it is constructed.
 */
package unnamed;

public final class CameraConfig {
  public final StreamPrimary primary;
  public final StreamSecondary secondary;
  public final SurfaceOutput surface;
  public final Integer width;
  public final Integer height;

  /**
   * Each builder value is cast to the field's type, so a value of another type throws
   * ClassCastException here, while a null passes through unchanged.
   */
  public CameraConfig(SurfaceBuilder surfaceBuilder) {
    this.primary = (StreamPrimary) surfaceBuilder.primary;
    this.secondary = (StreamSecondary) surfaceBuilder.secondary;
    this.surface = (SurfaceOutput) surfaceBuilder.surface;
    this.width = (Integer) surfaceBuilder.width;
    this.height = (Integer) surfaceBuilder.height;
  }
}
